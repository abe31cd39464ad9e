package app.ui;

/**
 * Datos del sistema en el que se ejecuta el programa, y registro de errores.
 */
public final class Platform {

    private static final String osName = System.getProperty("os.name", "").toLowerCase();

    public static final boolean isMacOs = osName.startsWith("mac");
    public static final boolean isLinux = osName.startsWith("linux");
    public static final boolean isWindows = osName.startsWith("windows");

    public static final boolean isJava9OrLater = !System.getProperty("java.specification.version", "").startsWith("1.");

    public static final boolean isMacOs10_16OrEarlier = isMacOs && compareOsVersion(10, 16) <= 0;
    public static final boolean isMacOs10_10OrEarlier = isMacOs && compareOsVersion(10, 10) <= 0;

    /** Flujo compartido que muestra los errores en un diálogo. */
    private static ErrorReportStream errorStream;

    /** Clase que llamó a {@link #markCaller}: la clase principal del programa. */
    static Class<?> mainClass;

    private Platform() {
    }

    private static int compareOsVersion(int major, int minor) {
        String[] parts = System.getProperty("os.version", "0").split("\\D+");
        int osMajor = parts.length > 0 && !parts[0].isEmpty() ? Integer.parseInt(parts[0]) : 0;
        int osMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return osMajor != major ? Integer.compare(osMajor, major) : Integer.compare(osMinor, minor);
    }

    /**
     * Recuerda la clase que llama a este método, desde la que se localiza la
     * carpeta de datos del programa.
     */
    public static void markCaller() {
        mainClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
    }

    /**
     * Registra el error y lo muestra al usuario.
     */
    public static void logError(Throwable e) {
        ErrorLogger.report(e);
        ErrorReportStream stream;
        synchronized (Platform.class) {
            if (errorStream == null)
                errorStream = new ErrorReportStream(null);
            stream = errorStream;
        }
        synchronized (stream) {
            String message = e.getLocalizedMessage();
            stream.println(message != null ? message : e.toString());
            stream.println();
            stream.println("#StackTrace#");
            e.printStackTrace(stream);
        }
        stream.flush();
    }

    /**
     * Muestra los errores pendientes.
     */
    public static void flush() {
        ErrorReportStream stream;
        synchronized (Platform.class) {
            stream = errorStream;
        }
        if (stream != null)
            stream.flush();
    }

    public static RuntimeException toRuntimeException(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }
}
