/*
 * Returns its argument unchanged, so decode gives back exactly the text passed in.
 */
package app;

public class StringCodec {
    public static String decode(String text) {
        return text;
    }
}
