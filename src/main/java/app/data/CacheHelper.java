/*
 * Deletes the files directly inside the data subfolder of the app's cache folder.
 */
package app.data;

import java.io.File;

import org.sopcast.android.SopApplication;

// Data kept on disk, in the cache folder's "data"
public class CacheHelper {
    public static void clear() {
        File[] files = new File(SopApplication.instance.getCacheDir(), "data").listFiles();
        // listFiles returns null when the folder is absent or cannot be read, and then nothing is
        // deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
