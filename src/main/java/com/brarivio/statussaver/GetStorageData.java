package com.brarivio.statussaver;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a status into the StatusSaver folder on external storage, and deletes one.
 */
public class GetStorageData {

    public void download(String path, String name, Context context) {
        File copy = new File(Environment.getExternalStorageDirectory(), "StatusSaver/" + name);
        copy.getParentFile().mkdirs();
        try (FileInputStream in = new FileInputStream(path); FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return;
        }
        // The media scanner indexes the copy so that galleries show it.
        MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, null, null);
    }

    public void delete(String path) {
        new File(path).delete();
    }
}
