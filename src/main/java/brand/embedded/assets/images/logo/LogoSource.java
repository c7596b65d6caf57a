/*
 * Returns the logo as one constant Base64 text, which the caller must decode before use.
 */
package brand.embedded.assets.images.logo;

// The provider's logo: a plain placeholder PNG
public class LogoSource {
    public static String encodedLogo() {
        return "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42mNwXuBOU8QwasGoBaMWjFowasGoBaMWjFowasGoBaMWDBULACOkqD3HRc8LAAAAAElFTkSuQmCC";
    }
}
