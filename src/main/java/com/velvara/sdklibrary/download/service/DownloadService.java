/*
 * Runs each start request's download on its own thread, so the service may hold several at once.
 * Progress goes out as package-only broadcasts that only rise, from 0 before connecting up to at
 * most 99 while reading, then 100 after the rename. A failure is logged and the partial file
 * removed, with no further broadcast, so listeners only see progress stop.
 */
package com.velvara.sdklibrary.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvara.sdklibrary.download.bean.FileInfo;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.util.DevicesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级包下载服务
 *
 * "ACTION_START" with the extra "fileinfo" downloads FileInfo's url on a thread into the update
 * folder as <fileName>.apk, broadcasting "ACTION_UPDATE" with the int "finished" (0..100) as it
 * goes. The file is written under a temporary name and 100 is sent only once the finished file
 * is in place, so a listener may install it at 100.
 */
public class DownloadService extends Service {

    /**
     * Intent action that starts a download; the FileInfo must be under the extra "fileinfo".
     */
    public static final String ACTION_START = "ACTION_START";
    /**
     * Broadcast action for progress; the int extra "finished" holds the percent.
     */
    public static final String ACTION_UPDATE = "ACTION_UPDATE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or any other action is ignored.
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
            if (fileInfo != null) {
                // One thread per request, so two starts download in parallel.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(fileInfo);
                        // stopSelf with this id stops the service only if no later start has
                        // arrived, so a finished download does not end one still running.
                        stopSelf(startId);
                    }
                }).start();
            }
        }
        // The service is not recreated after the system kills it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    private void download(FileInfo fileInfo) {
        File dir = new File(DevicesUtil.getFilePath(this, "/ZALVALIA/downloads/"));
        File target = new File(dir, fileInfo.getFileName() + ".apk");
        // Bytes go here first; the .apk name appears only once the download is complete.
        File part = new File(dir, fileInfo.getFileName() + ".apk.part");
        HttpURLConnection conn = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // Listeners hear 0 before the connection is made.
            sendProgress(0);
            conn = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            // Connect and read each give up after 10 seconds, ending in the IOException path.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status but 200 fails the download, redirects included.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length; progress then stays at 0 until 100.
            long length = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = 0;
            // Both streams close before the rename below.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // 100 is sent after the file is in place
                    int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    // Only rises are sent: with length 100000, 8192 bytes give 8 and 16384 give
                    // 16, and chunks that leave the percent unchanged send nothing.
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        sendProgress(percent);
                    }
                }
            }
            // A stream that ends early, e.g. 60000 of 100000 bytes, is treated as a failure.
            if (length > 0 && done != length) {
                throw new IOException("incomplete download: " + done + "/" + length);
            }
            // An older file with the target name is deleted first, as the rename may not replace
            // it.
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            // Sent only once the complete file has its final name.
            sendProgress(100);
        } catch (IOException e) {
            // Only IOException is caught here; the percent listeners get no failure message.
            CWLog.e("DownloadService", "download failed: " + e);
            // The partial file is removed so it is never taken as complete.
            part.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sendProgress(int finished) {
        Intent intent = new Intent(ACTION_UPDATE);
        // Limits the broadcast to receivers in this app's package.
        intent.setPackage(getPackageName());
        intent.putExtra("finished", finished);
        sendBroadcast(intent);
    }
}
