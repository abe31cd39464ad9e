package app.ui;

/** Builds the opening bytes of a connection: 2-byte big-endian values. */
final class HandshakeBuilder {
  /** DataMembers. */
  private final byte[] bytes;
  private int length;

  /** Constructors & Finalizers. */
  HandshakeBuilder(int size) {
    bytes = new byte[size];
  }

  /** Methods. */
  final void add(int value) {
    bytes[length++] = (byte) (value >> 8);
    bytes[length++] = (byte) value;
  }

  final byte[] toBytes() {
    return bytes;
  }
}
