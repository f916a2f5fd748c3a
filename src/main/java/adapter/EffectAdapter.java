/*
 * Binds each VoiceEffect to an item_sound row and sends the row's play and save taps to the owning
 * MyEffectActivity's playEffect and saveEffect. The adapter keeps no playing state of its own. The
 * activity changes an effect's isPlaying flag and calls notifyDataSetChanged, and getView then
 * redraws the icon from that flag.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.MyEffectActivity;

import java.util.ArrayList;

import recording.VoiceEffect;

/**
 * Rows of voice effects: name, play (showing whether it plays) and save.
 */
public class EffectAdapter extends ArrayAdapter<VoiceEffect> {
    public final MyEffectActivity activity;

    public EffectAdapter(MyEffectActivity activity, ArrayList<VoiceEffect> effects) {
        super(activity, R.layout.item_sound, effects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it comes. Every text, icon and listener below is set again,
        // so a reused row never keeps the previous effect's name, icon or click handlers.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sound, parent, false);
        }
        final VoiceEffect effect = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(effect.name);
        ImageView playButton = view.findViewById(R.id.btn_play);
        playButton.setImageResource(effect.isPlaying ? R.drawable.mpause : R.drawable.mplay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.playEffect(effect);
            }
        });
        TextView saveButton = view.findViewById(R.id.btn_action);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.saveEffect(effect);
            }
        });
        return view;
    }
}
