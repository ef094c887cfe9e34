/*
 * Background task that gets a bitmap for one file name. If a file with that name exists in the
 * cache directory, it is read from there. Otherwise the task downloads contentUrl plus the name,
 * saves the image to the cache directory and passes it to MainActivity's in-memory cache.
 * doInBackground returns the bitmap, or null if the download was skipped or failed.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import in.solravel.allhindiradios.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import text.TextBuilder;

public final class ImageLoadTask extends android.os.AsyncTask {
    /**
     * Count of downloads in progress, shared by all tasks; it is raised before and lowered after
     * each download attempt.
     */
    public static int activeDownloads = 0;
    public final String fileName;

    public Bitmap bitmap;

    public ImageLoadTask(String str) {
        fileName = str;
    }

    /**
     *
     * @param object The parameters of the task.
     */
    @Override
    public final Object doInBackground(Object[] object) {
        String str = "";

        // The cache path and the name are joined as plain strings, with no separator added.
        if (new File(MainActivity.activityInstance.cachePath + this.fileName).exists()) {
            str = this.fileName;
            Log.d("DDD", " pic loaded from memcache == " + str);
            this.bitmap = BitmapFactory.decodeFile(MainActivity.activityInstance.cachePath + str);
            MainActivity.activityInstance.cacheBitmap(str, this.bitmap);
        } else {
            String url = TextBuilder.concat(new StringBuilder(), MainActivity.activityInstance.contentUrl, this.fileName);
            boolean hasFreeSpace = MainActivity.activityInstance.hasFreeSpace;
            Bitmap bitmap = null;
            // When MainActivity reports no free space there is no download, and the result is
            // null.
            if (hasFreeSpace) {
                activeDownloads++;
                try {
                    URLConnection openConnection = new URL(url).openConnection();
                    Log.d("DDD", " pic == " + url);
                    InputStream input = openConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    // A stream that fails to decode gives null and is neither saved nor cached.
                    if (bitmap != null) {
                        try (FileOutputStream stream = new FileOutputStream(MainActivity.activityInstance.cachePath + this.fileName)) {
                            Log.d("DDD", " pic saved to  " + MainActivity.activityInstance.cachePath + this.fileName);
                            // A name containing "jpg" anywhere is saved as JPEG and any other name
                            // as PNG, both at quality 100.
                            bitmap.compress(this.fileName.contains("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, stream);
                        } catch (IOException e) {
                            Log.d("DDD", " pic not saved - " + e.getLocalizedMessage());
                        } catch (Exception ignored) {}
                    }
                } catch (Exception ignored) {}
                // Network and decode failures are caught above, so this decrement runs after every
                // attempt.
                activeDownloads--;
            }
            this.bitmap = bitmap;
            if (bitmap != null) {
                MainActivity.activityInstance.cacheBitmap(this.fileName, bitmap);
            }
        }
        return this.bitmap;
    }

}
