/*
 * Deletes a recording's file when the dialog button is pressed, then refreshes the creation list.
 * The click handler wraps the deletion in a LoadCallback and pushes it onto the shared ActionQueue
 * stack for its worker thread. That callback then posts a Runnable to the UI thread, which drops
 * the item, toggles the empty view and redraws the adapter.
 */
package effects.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.callatra.callvoicechanger.activities.MyCreationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import common.ActionQueue;
import recording.Recording;
import task.LoadCallback;
import app.text.LogMessageBuilder;
import utils.AppUtils;

public class DeleteRecordingListener
  implements DialogInterface.OnClickListener
{
  public final MyCreationActivity activity;
  public final Recording item;

  public DeleteRecordingListener(MyCreationActivity activity, Recording item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // A recording without a path queues nothing.
    if (AppUtils.isEmpty(this.item.path))
      return;
    // Creates the shared queue on first use; the code below reads its static pending stack and
    // worker.
    if (ActionQueue.instance == null)
      ActionQueue.instance = new ActionQueue();
    LoadCallback localDeleteAction = new LoadCallback()
    {
      @Override
      public void onFinished()
      {
        StringBuilder localStringBuilder = LogMessageBuilder.startBuilder("");
        try
        {
          localStringBuilder.append(DeleteRecordingListener.this.item.path);
        }
        catch (Exception localException)
        {
        }
        Log.e("---DeleteFile", localStringBuilder.toString());
        File localFile = new File(DeleteRecordingListener.this.item.path);
        // Only a regular file is removed; a directory or a missing path is skipped, yet the list
        // refresh still runs.
        if ((localFile.exists()) && (localFile.isFile()))
          localFile.delete();
        // The list, empty view and adapter belong to the UI, so the update is posted to the main
        // thread instead of running on the worker.
        DeleteRecordingListener.this.activity.runOnUiThread(new RefreshListRunnable());
      }

      public class RefreshListRunnable
        implements Runnable
      {
        @Override
        public void run()
        {
          DeleteRecordingListener.this.activity.recordings.remove(DeleteRecordingListener.this.item);
          LinearLayout localEmptyView = DeleteRecordingListener.this.activity.noImageLayout;
          ArrayList<Recording> localRecordings = DeleteRecordingListener.this.activity.recordings;
          // The empty view shows when the list is null or empty; deleting the only recording
          // leaves size 0, so it becomes VISIBLE.
          localEmptyView.setVisibility((localRecordings != null) && (localRecordings.size() != 0) ? View.GONE : View.VISIBLE);
          BaseAdapter localAdapter = DeleteRecordingListener.this.activity.adapter;
          if (localAdapter != null)
            localAdapter.notifyDataSetChanged();
        }
      }
    };
    Stack<LoadCallback> localStack = ActionQueue.pending;
    // Without a pending stack the action is dropped and the file stays.
    if (localStack == null)
      return;
    // The push and notifyAll share the stack's lock, so a thread waiting on that stack wakes to
    // take the new action.
    synchronized (localStack)
    {
      ActionQueue.pending.push(localDeleteAction);
      ActionQueue.pending.notifyAll();
    }
    // A thread can be started only once, so it is started only while still NEW; later clicks only
    // add to the stack.
    if (ActionQueue.worker.getState() == Thread.State.NEW)
    {
      ActionQueue.running = true;
      ActionQueue.worker.start();
    }
  }
}
