/*
 * Tells whether a file exists at a path; a null path counts as missing.
 */
package com.example.oralshow.util;

import java.io.File;

public class StorageUtil {
    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
