package audio;

/**
 * Told on the main thread when an AudioEffectPlayer's sound ends or is stopped.
 */
public interface PlayerListener {
    void onPlaybackStopped();
}
