/*
 * Starts a StringBuilder holding text, so a message can be built by appending.
 */
package app.text;

public class LogMessageBuilder {
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
