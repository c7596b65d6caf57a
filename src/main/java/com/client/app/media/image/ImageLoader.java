/*
 * Fetches and decodes an image from a URL and waits until it is done.
 */
package com.client.app.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.client.app.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    // The image at that address; fetched off the main thread, which waits for it
    public static Bitmap load(String url) {
        // A one-element array lets the worker hand back its result, since a lambda can only
        // capture effectively final locals.
        Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                bitmap[0] = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Logger.log(e.toString());
            }
        });
        thread.start();
        try {
            // join makes the worker's write visible here. The result is null on a network error,
            // on data that will not decode, or if the wait is interrupted, in which case the
            // interrupt flag is set again.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap[0];
    }
}
