/*
 * Two file helpers: an extension check against StoragePaths.mediaExtensions, and an append-only
 * log of paths in the app's files directory.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class StorageUtils {
    private static final String DELETED_FILES = "deleted_files.txt";

    // a media file by its extension
    public static boolean hasKnownExtension(String path) {
        int dot = path.lastIndexOf('.');
        // Only the text after the last dot counts, lower-cased, so "clip.MP4" tests "mp4"; a path
        // with no dot gives false.
        return dot != -1 && StoragePaths.mediaExtensions.contains(path.substring(dot + 1).toLowerCase());
    }

    // notes a large media file that is about to be deleted
    public static void saveFileEntry(Context context, String path) {
        try {
            // The true flag makes the writer append, one path per line; write errors are dropped.
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), DELETED_FILES), true);
            writer.write(path + "\n");
            writer.close();
        } catch (IOException e) {
        }
    }
}
