/*
 * Drives a LoadRecordingsListener through the AsyncTask phases: onStarted on the UI thread,
 * runInBackground on a worker thread, then onFinished on the UI thread. A null callback turns
 * every phase into a no-op.
 */
package app.task;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {
    public LoadRecordingsListener callback;

    public BackgroundTask(LoadRecordingsListener loadRecordings) {
        callback = loadRecordings;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        if (callback != null) {
            callback.runInBackground();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
