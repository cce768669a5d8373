package com.RalroVio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder and file helpers for the local album and recordings.
 */
public class LocalFile {

	/**
	 * True when path is a folder, either already there or made now (with its parents).
	 */
	public static boolean CreateDirectory(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File dir = new File(path);
		if (dir.isDirectory()) {
			return true;
		}
		// Another thread may have made it meanwhile, hence the second look.
		return dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * Full paths of the files in path whose extension is ext, case ignored, sorted by name. Empty
	 * when the folder is missing or unreadable.
	 */
	public static List<String> GetMatchExtFiles(String path, String ext) {
		List<String> result = new ArrayList<String>();
		if (path == null || ext == null) {
			return result;
		}
		// listFiles gives null, not an empty array, when path is not a readable folder.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return result;
		}
		// Sorted before filtering, so the result comes out in name order.
		Arrays.sort(files);
		for (File file : files) {
			if (!file.isFile()) {
				continue;
			}
			String name = file.getName();
			// Only the text after the last dot counts, so "a.tar.JPG" matches "jpg". A name
			// without a dot matches no extension.
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(ext)) {
				result.add(file.getAbsolutePath());
			}
		}
		return result;
	}

	/**
	 * True when the file was deleted; false when it is missing or could not be removed.
	 */
	public static boolean deleteFile(String fileName) {
		if (fileName == null) {
			return false;
		}
		File file = new File(fileName);
		// isFile comes first, so a folder is never deleted here.
		return file.isFile() && file.delete();
	}
}
