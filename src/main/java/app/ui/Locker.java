package app.ui;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Cerrojo reentrante que se libera con <i>try-with-resources</i>.
 */
public final class Locker {

    private final ReentrantLock lock = new ReentrantLock();
    private final LockHandle handle = lock::unlock;

    public LockHandle acquire() {
        lock.lock();
        return handle;
    }
}
