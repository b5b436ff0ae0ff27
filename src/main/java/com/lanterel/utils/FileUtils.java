/*
 * Deletes path only when it is a regular file; directories and missing paths are left alone.
 */
package com.lanterel.utils;

import java.io.File;

public class FileUtils {

	public static void delFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}
}
