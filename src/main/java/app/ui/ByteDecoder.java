package app.ui;

import java.nio.charset.StandardCharsets;

final class ByteDecoder {

    private ByteDecoder() {
    }

    /**
     * Devuelve los bytes como texto UTF-8.
     */
    static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
