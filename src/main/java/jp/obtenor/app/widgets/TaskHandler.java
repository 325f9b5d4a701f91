/*
 * Executes IdleTaskQueue's head task, either as a handler message or as an idle handler. The task
 * runs outside the lock so it may enqueue more work, and queueIdle returns false so each idle
 * registration ends after one run.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class TaskHandler extends Handler implements MessageQueue.IdleHandler {
    final IdleTaskQueue queue;

    TaskHandler(IdleTaskQueue queue) {
        super();
        this.queue = queue;
    }

    public void handleMessage(Message msg) {
        Runnable task;
        synchronized (queue.tasks) {
            if (queue.tasks.size() == 0) {
                return;
            }
            task = (Runnable) queue.tasks.removeFirst();
        }

        task.run();

        synchronized (queue.tasks) {
            queue.processNext();
        }
    }

    public boolean queueIdle() {
        handleMessage(null);
        return false;
    }
}
