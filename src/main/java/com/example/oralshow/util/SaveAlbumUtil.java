package com.example.oralshow.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class SaveAlbumUtil {
    /** Puts a video file into the device's media library, where the gallery shows it. */
    public static void saveVideo(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
    }
}
