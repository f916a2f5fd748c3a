package common;

import java.util.Stack;

import task.LoadCallback;

/**
 * Runs queued callbacks one at a time on its worker thread, off the main thread. The worker waits
 * on pending while it is empty.
 */
public class ActionQueue implements Runnable {
    public static ActionQueue instance;
    public static Stack<LoadCallback> pending;
    public static Thread worker;
    public static volatile boolean running;

    public ActionQueue() {
        pending = new Stack<>();
        worker = new Thread(this, "ActionQueue");
    }

    @Override
    public void run() {
        while (running) {
            LoadCallback callback;
            synchronized (pending) {
                while (pending.isEmpty()) {
                    try {
                        pending.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                callback = pending.pop();
            }
            callback.onFinished();
        }
    }
}
