package app.ui;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Rutas del programa.
 */
public final class AppPaths {

    private AppPaths() {
    }

    /**
     * Carpeta junto al programa: la que contiene el <i>.jar</i> de la clase
     * marcada con {@link Platform#markCaller} (para una carpeta de clases, su
     * carpeta padre), o si no la carpeta de trabajo.
     */
    public static String getDataDirectory() {
        Class<?> mainClass = Platform.mainClass;
        if (mainClass != null) {
            CodeSource source = mainClass.getProtectionDomain().getCodeSource();
            if (source != null && source.getLocation() != null) {
                try {
                    File parent = new File(source.getLocation().toURI()).getAbsoluteFile().getParentFile();
                    if (parent != null)
                        return parent.getPath();
                } catch (URISyntaxException | IllegalArgumentException e) {
                    // carpeta de trabajo
                }
            }
        }
        return System.getProperty("user.dir");
    }
}
