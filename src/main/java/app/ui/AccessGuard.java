/*
 * Decides whether a remote address may connect, throwing SecurityException when it may not.
 * Loopback always passes. Other addresses are checked for flooding, then against block and allow
 * sets where "ALL" is a wildcard. Each refusal is counted per address under a lock, and enough
 * refusals make the flood check fail.
 */
package app.ui;

import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public final class AccessGuard {

    private HashSet blockedHosts;
    private HashSet allowedHosts;
    private Locker guard;
    private HashMap requestCounters;

    /**
     * Hosts are compared as {@link InetAddress#getHostAddress()} text; "ALL" stands for any host.
     */
    public AccessGuard(Collection<String> blocked, Collection<String> allowed) {
        this.blockedHosts = new HashSet(blocked);
        this.allowedHosts = new HashSet(allowed);
        this.guard = new Locker();
        this.requestCounters = new HashMap();
    }

    public void checkAddress(InetAddress address) {
        if (!address.isLoopbackAddress()) {
            String hostAddress = address.getHostAddress();
            if (this.isFlooding(hostAddress)) {
                throw this.createAccessException("DoS", hostAddress);
            }

            // A blocked "ALL" refuses any address not explicitly allowed. An explicitly blocked
            // address is refused even if it is also allowed. An allowed address, or an allowed
            // "ALL", passes. Otherwise only site-local addresses pass, so with empty sets a
            // site-local address passes and a public one is refused.
            if (!this.blockedHosts.contains("ALL") || this.allowedHosts.contains(hostAddress)) {
                if (this.blockedHosts.contains(hostAddress)) {
                    throw this.createAccessException("Acceso denegado", hostAddress);
                }

                if (!this.allowedHosts.contains(hostAddress) && !this.allowedHosts.contains("ALL")) {
                    if (!address.isSiteLocalAddress()) {
                        throw this.createAccessException("Acceso denegado", hostAddress);
                    }

                    return;
                }

                return;
            }

            throw this.createAccessException("Acceso denegado", hostAddress);
        }

    }

    private SecurityException createAccessException(String reason, String hostAddress) {
        // Building the exception records the refusal, so every denial feeds the flood counter
        // while passing checks never count.
        this.recordRequest(hostAddress);
        return new SecurityException(reason + " desde: " + hostAddress);
    }

    private boolean isFlooding(String hostAddress) {
        // The same lock as recordRequest guards the counter map. The finally block closes the lock
        // and attaches any close failure to the original exception.
        LockHandle lock = this.guard.acquire();
        Throwable failure = null;

        boolean result;
        try {
            RequestCounter counter = (RequestCounter)this.requestCounters.get(hostAddress);
            result = counter != null && counter.isOverLimit();
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            if (lock != null) {
                if (failure != null) {
                    try {
                        lock.close();
                    } catch (Throwable suppressed) {
                        failure.addSuppressed(suppressed);
                    }
                } else {
                    lock.close();
                }
            }

        }

        return result;
    }

    public void recordRequest(String hostAddress) {
        LockHandle lock = this.guard.acquire();
        Throwable failure = null;

        try {
            RequestCounter counter = (RequestCounter)this.requestCounters.get(hostAddress);
            // The first refusal creates a counter that already holds one hit.
            if (counter == null) {
                this.requestCounters.put(hostAddress, new RequestCounter());
            } else {
                counter.recordHit();
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            if (lock != null) {
                if (failure != null) {
                    try {
                        lock.close();
                    } catch (Throwable suppressed) {
                        failure.addSuppressed(suppressed);
                    }
                } else {
                    lock.close();
                }
            }

        }

    }
}
