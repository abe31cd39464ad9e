package app.ui;

/**
 * Cerrojo adquirido con {@link Locker#acquire}; {@link #close} lo libera.
 */
public interface LockHandle extends AutoCloseable {

    @Override
    void close();
}
