package common;

/**
 * The sound file that was saved last.
 */
public class SavedVoiceFile {
    public static String name;
    public static String path;
}
