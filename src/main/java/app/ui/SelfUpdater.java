package app.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.jar.JarFile;

/**
 * Actualiza el archivo <i>Run.jar</i> que está junto al programa en ejecución.
 * <p>
 * 
 * El <i>Run.jar</i> incluido como recurso en el programa se extrae en el mismo
 * directorio con el nombre <i>Run_update.jar</i>, y al cerrar el programa
 * sustituye al <i>Run.jar</i> existente. Sólo se actualiza si la fecha de
 * <i>Run.jar</i> difiere de la indicada en el manifiesto del programa.
 * <p>
 * 
 * Para el reemplazo se utiliza {@link Runtime#addShutdownHook}; en Windows se
 * lanza {@code cmd /c ping localhost & move}.
 */
public abstract class SelfUpdater {
    /**
     * Indica que ya se ha intentado la actualización, para hacerlo una sola
     * vez.
     */
    private static boolean updating;

    /**
     * Programa la sustitución de <i>Run.jar</i> por la versión incluida en el
     * programa en ejecución.
     */
    public static void scheduleUpdate() {
        // Sólo se intenta una vez
        if (updating) {
            return;
        }

        try {
            updating = true;
            URI jarFileUri = findJarUri();

            // Comprueba si se ha ejecutado desde un .class
            if (jarFileUri == null) {
                return;
            }

            File programJar = new File(jarFileUri);
            File runJar = new File(programJar.getParent(), "Run.jar");
            if (!runJar.exists()) {
                return;
            }

            long sourceModified = readLastModified(programJar);
            if (sourceModified == 0) {
                return;
            }

            // Comprueba si la actualización es necesaria
            if (isSameTimestamp(runJar, sourceModified)) {
                return;
            }

            File resourceJar = new File(programJar.getParent(), "Run_update.jar");
            extractJar(resourceJar, sourceModified);
            scheduleReplace(resourceJar, runJar);
        } catch (AssertionError | Exception e) {
            Platform.logError(e);
        }
    }

    /**
     * Busca el archivo <i>.jar</i> que se está ejecutando, en función de donde
     * esté el recurso <i>Run.jar</i>.
     * <p>
     * 
     * Si el recurso no está dentro de un <i>.jar</i>, devuelve {@code null}.
     * 
     * @return {@code "file:/..../programa.jar"}
     */
    private static URI findJarUri() throws URISyntaxException {
        String prefix = "jar:";
        String slashRunJar = "/Run.jar";
        String suffix = "!" + slashRunJar;

        // "jar:file:/.../programa.jar!/Run.jar"
        URL resourceUrl = SelfUpdater.class.getResource(slashRunJar);
        if (resourceUrl == null) {
            return null;
        }

        String url = resourceUrl.toString();
        if (!url.startsWith(prefix) || !url.endsWith(suffix)) {
            return null;
        }

        // "file:/.../programa.jar"
        url = url.substring(prefix.length());
        if (!url.startsWith("file:")) {
            return null;
        }

        url = url.substring(0, url.length() - suffix.length());
        return new URI(url);
    }

    /**
     * Lee el parámetro {@code Run-LastModified} que se ha almacenado en el
     * manifiesto del archivo <i>.jar</i>.
     * 
     * @param jar archivo <i>.jar</i> en ejecución
     * @return fecha que se indica en el manifiesto, o {@code 0}
     */
    private static long readLastModified(File jar) throws IOException {
        try (JarFile file = new JarFile(jar, false)) {
            String value = file.getManifest().getMainAttributes().getValue("Run-LastModified");
            if (value == null) {
                return 0L;
            }

            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }

    /**
     * Intenta extraer el archivo <i>.jar</i>, y mantener la fecha original.
     * 
     * @param file escribe el archivo en esta ruta
     * @param lastModified fecha a establecer en el archivo después de
     *        escribirlo
     */
    private static void extractJar(File file, long lastModified)
            throws IOException {
        // Si ya se extrajo con esa fecha, no se vuelve a escribir
        if (isSameTimestamp(file, lastModified)) {
            return;
        }

        try (InputStream in = SelfUpdater.class.getResourceAsStream("/Run.jar");
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        file.setLastModified(lastModified);
    }

    private static boolean isSameTimestamp(File file, long lastModified) {
        return Math.abs(file.lastModified() - lastModified) < 2000;
    }

    /**
     * Al cerrar el programa, reemplaza {@code target} por {@code source}.
     * <p>
     * 
     * Fuera de Windows se hace un simple {@code File.renameTo}.
     * <p>
     * 
     * En Windows el comando que se lanza es: {@code ping localhost & move
     * /Y "source.jar" "target.jar"}.
     * 
     * @param source archivo extraído del programa en ejecución
     * @param target archivo <i>Run.jar</i> a reemplazar
     */
    private static void scheduleReplace(File source, File target) {
        final Runtime runtime = Runtime.getRuntime();
        runtime.addShutdownHook(new Thread(() -> {
            try {
                if (!source.exists() || !target.exists()) {
                    return;
                }

                if (Platform.isWindows) {
                    runtime.exec(new String[] {
                            "cmd", "/c", "ping", "localhost", "&", "move", "/Y", "\"" + source + "\"", "\"" + target + "\""
                    });
                } else {
                    target.delete();
                    source.renameTo(target);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }));
    }
}
