package app.ui;

public final class Util {

    private Util() {
    }

    /**
     * Indica si los dos valores son nulos, o iguales.
     */
    public static boolean valuesEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
