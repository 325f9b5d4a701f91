/*
 * Runs queued tasks one at a time, in order, on the looper of the thread that built it: plain
 * tasks via a handler message, IdleRunnable tasks once that message queue is idle; TaskHandler
 * removes and runs the head, then calls processNext.
 */
package jp.obtenor.app.widgets;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue {
    LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private MessageQueue messageQueue;
    private TaskHandler handler;

    public IdleTaskQueue() {
        super();
        this.messageQueue = Looper.myQueue();
        this.handler = new TaskHandler(this);
    }

    public void enqueue(Runnable r) {
        synchronized (tasks) {
            tasks.add(r);

            // Only an add to an empty list starts processing; later tasks wait for the running one
            // to finish.
            if (tasks.size() == 1) {
                processNext();
            }
        }
    }

    public void enqueueOnIdle(Runnable r) {
        enqueue(new IdleRunnable(this, r));
    }

    void processNext() {
        if (tasks.size() > 0) {
            Runnable task = tasks.getFirst();
            if (task instanceof IdleRunnable) {
                // run once the message queue becomes idle
                messageQueue.addIdleHandler(handler);
            } else {
                // run on the next handler message
                handler.sendEmptyMessage(1);
            }
        }
    }
}
