package task;

/**
 * A piece of work handed on to run when its caller is ready.
 */
public interface LoadCallback {
    void onFinished();
}
