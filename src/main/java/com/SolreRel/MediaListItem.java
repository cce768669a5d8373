package com.SolreRel;

import android.graphics.Bitmap;

/**
 * One cell of the photo or video grid: its thumbnail, file and label.
 */
public class MediaListItem {
	/**
	 * thumbnail shown in the cell, null until loaded
	 */
	public Bitmap bmp;
	/**
	 * full path of the file
	 */
	public String fileName;
	/**
	 * label, the file name without its folder
	 */
	public String description;
	public boolean isShowDelete;
	/**
	 * the whole image; the grid leaves it unset, as the photo viewer decodes the picture it shows
	 */
	private Bitmap bigBmp;

	/**
	 * Returns the full path, not the label; description holds the bare name.
	 */
	public String getFileName() {
		return fileName;
	}

	public Bitmap getBigBmp() {
		return bigBmp;
	}

	public void setBigBmp(Bitmap bigBmp) {
		this.bigBmp = bigBmp;
	}
}
