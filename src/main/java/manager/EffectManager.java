package manager;

import java.util.ArrayList;

import recording.VoiceEffect;

/**
 * Holds the effects loaded from assets/effects.dat. An effect's isPlaying flag marks it as playing.
 */
public class EffectManager {
    public static EffectManager instance;
    public ArrayList<VoiceEffect> effects;

    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    /**
     * Clears the playing state of every effect.
     */
    public void reload() {
        if (effects != null) {
            for (VoiceEffect effect : effects) {
                effect.isPlaying = false;
            }
        }
    }
}
