/*
 * Per-address hit count with a one-minute idle reset, used to detect flooding.
 */
package app.ui;

class RequestCounter {

    private long lastActivity = System.currentTimeMillis();
    private int hits;

    RequestCounter() {
        this.recordHit();
    }

    final void recordHit() {
        this.lastActivity = System.currentTimeMillis();
        ++this.hits;
    }

    final boolean isOverLimit() {
        long now = System.currentTimeMillis();
        // The gap is measured from the last hit or check, every check restarts it, and the sixth
        // hit reports over limit.
        if (now - this.lastActivity > 60000L) {
            this.hits = 0;
        }

        this.lastActivity = now;
        return this.hits > 5;
    }

}
