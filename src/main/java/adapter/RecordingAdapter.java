/*
 * Binds each saved Recording to an item_sound row, with its creation time formatted in the default
 * locale's date-time style. A play tap clears isPlaying on every recording in the shared list,
 * marks the tapped one, redraws the list and only then tells listener, so at most one row shows
 * the pause icon. Delete only opens a confirm dialog whose yes button is a DeleteRecordingListener
 * for that recording.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.MyCreationActivity;

import java.text.DateFormat;
import java.util.ArrayList;

import effects.ui.CancelDialogListener;
import effects.ui.DeleteRecordingListener;
import recording.Recording;

/**
 * Rows of saved sounds: name, date, play and delete (after a confirm dialog).
 */
public class RecordingAdapter extends ArrayAdapter<Recording> {

    public interface RecordingAdapterListener {
        void playRecording(Recording recording);
    }

    public final MyCreationActivity activity;
    /**
     * The same list handed to the superclass, kept so the play handler can reset every recording,
     * including rows that are off screen.
     */
    public final ArrayList<Recording> recordings;
    /**
     * Optional: while it is null, play taps still swap the icons but nothing else is told.
     */
    public RecordingAdapterListener listener;

    public RecordingAdapter(MyCreationActivity activity, ArrayList<Recording> recordings) {
        super(activity, R.layout.item_sound, recordings);
        this.activity = activity;
        this.recordings = recordings;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sound, parent, false);
        }
        final Recording recording = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(recording.name);
        ((TextView) view.findViewById(R.id.tv_date)).setText(DateFormat.getDateTimeInstance().format(recording.created));
        ImageView playButton = view.findViewById(R.id.btn_play);
        playButton.setImageResource(recording.isPlaying ? R.drawable.mpause : R.drawable.mplay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Recording other : recordings) {
                    other.isPlaying = false;
                }
                recording.isPlaying = true;
                // The whole list is redrawn because the flags of other visible rows changed too;
                // refreshing only this row would leave a stale pause icon on another.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.playRecording(recording);
                }
            }
        });
        TextView deleteButton = view.findViewById(R.id.btn_action);
        deleteButton.setText(R.string.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.delete_confirm)
                        .setPositiveButton(R.string.yes, new DeleteRecordingListener(activity, recording))
                        .setNegativeButton(R.string.no, new CancelDialogListener(activity))
                        .show();
            }
        });
        return view;
    }
}
