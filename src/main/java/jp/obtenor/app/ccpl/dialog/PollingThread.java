/*
 * Lets a caller block in runUntilDone, which calls onTick and then waits up to 100 ms for this
 * thread, until the thread has ended.
 */
package jp.obtenor.app.ccpl.dialog;

public abstract class PollingThread extends Thread {
    // calls onTick() every 100 ms until this thread has finished
    public void runUntilDone(String str) {
        long deadline = System.currentTimeMillis() + 2000;
        while (true) {
            // onTick runs at least once, even when the thread has already ended.
            onTick();
            try {
                join(100);
            } catch (InterruptedException e) {
            }
            // This is the only way out of the loop; the deadline value never ends it.
            if (!isAlive()) {
                break;
            }
            long now = System.currentTimeMillis();
            if (now >= deadline) {
                deadline = 5000 + now;
            }
        }
        try {
            join(100);
        } catch (Throwable th) {
        }
    }

    public abstract void onTick();
}
