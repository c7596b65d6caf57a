// Stand-in for the okgo HTTP library, which no registry here serves: only what this app calls.
package com.lzy.okgo.callback;

import java.io.File;

// Where a download is saved, and what follows it, on the main thread
public abstract class FileCallback {
    public final File file;

    public FileCallback(String folder, String fileName) {
        this.file = new File(folder, fileName);
    }

    public abstract void onSuccess(File file);

    public abstract void onError(Exception e);
}
