/*
 * Callbacks that BackgroundTask calls in order: onStarted, runInBackground, then onFinished.
 */
package app.task;

public interface LoadRecordingsListener {

    void onFinished();

    void runInBackground();

    void onStarted();
}
