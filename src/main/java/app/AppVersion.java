/*
 * Build version numbers; SopCast offers an update only when a release's versionCode is greater
 * than versionCode.
 */
package app;

// The same as the manifest's versionCode and versionName
public class AppVersion {
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
