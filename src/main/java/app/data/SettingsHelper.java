/*
 * Gson target for the update part of the sign-in answer; AuthRequestTask fills updateInfo, and
 * SopCast compares release.versionCode with AppVersion.
 */
package app.data;

// The update offer of the last sign-in answer
public class SettingsHelper {
    public static UpdateInfo updateInfo;

    public static class UpdateInfo {
        public Release release;
        public int incompatibleVersion;
    }

    public static class Release {
        public String versionName;
        public int versionCode;
        public String changeLog;
        public String url;
    }
}
