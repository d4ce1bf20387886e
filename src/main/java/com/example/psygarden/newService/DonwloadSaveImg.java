/*
 * Downloads an image on a new background thread into the public Pictures directory, then asks the
 * media scanner to index the file. It reports the outcome on the UI thread with a toast and a
 * callback. Success is judged only by whether the whole try block finished.
 */
package com.example.psygarden.newService;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片并保存到相册（公共图片目录），完成后在主线程回调
 */
public class DonwloadSaveImg {

    public interface SaveCallBack {
        void saveSuccess();

        void saveFaild();
    }

    public static void donwloadImg(final Activity activity, final String imgUrl, final SaveCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // file doubles as the success flag: it is non-null afterwards only if every step
                // below completed.
                File file = null;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // The file name is the URL's last path segment. A URL with no path gives null
                    // here, and new File(dir, null) throws NullPointerException, which ends up as
                    // a failure.
                    file = new File(dir, Uri.parse(imgUrl).getLastPathSegment());
                    HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which stops the loop; each
                        // pass writes only the n bytes actually read.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Without this broadcast the new file may not show up in the gallery until the
                    // media store rescans.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, even one thrown after the file was created, turns the outcome
                    // into a failure.
                    file = null;
                }
                // A final copy is needed because the UI-thread Runnable cannot read the reassigned
                // local file.
                final boolean saved = file != null;
                // The toasts and both callbacks run on the main thread, so callBack may touch
                // views; callBack must not be null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            Toast.makeText(activity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                            callBack.saveSuccess();
                        } else {
                            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                            callBack.saveFaild();
                        }
                    }
                });
            }
        }).start();
    }
}
