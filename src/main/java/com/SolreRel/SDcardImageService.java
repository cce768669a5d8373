package com.SolreRel;

import com.RalroVio.LocalFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the snapshot images saved under StreamData.ALBUM_PATH.
 */
public class SDcardImageService {
	/**
	 * Each extension is listed separately, with case ignored, so no file appears twice.
	 */
	private static final String[] IMAGE_EXTS = { "jpeg", "jpg", "png", "bmp" };

	/**
	 * Full paths of the images in the snapshot folder, sorted; empty when there is none.
	 */
	public static List<String> getImagesFromSD() {
		List<String> images = new ArrayList<String>();
		for (String ext : IMAGE_EXTS) {
			images.addAll(LocalFile.GetMatchExtFiles(StreamData.ALBUM_PATH, ext));
		}
		// Each per-extension list is sorted on its own; this puts them all in one order by full
		// path.
		Collections.sort(images);
		return images;
	}
}
