/*
 * Marks a task so IdleTaskQueue runs it only when the looper's message queue is idle.
 */
package jp.obtenor.app.widgets;

class IdleRunnable implements Runnable {
    final IdleTaskQueue queue;
    Runnable task;

    IdleRunnable(IdleTaskQueue queue, Runnable r) {
        this.queue = queue;
        this.task = r;
    }

    @Override
    public void run() {
        task.run();
    }
}
