// Stand-in for the QR code scanner screen. Instead of the camera it reads the newest image in
// /sdcard/DCIM/Camera/, decodes the QR code in it and returns the text as the extra
// "resultCodeDeviceName" (RESULT_OK), or says why not and returns RESULT_CANCELED.
package com.zijunlin.Zxing.Demo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Picks the most recently modified file in the camera folder whose name ends in a common image
 * extension. It halves the decode size until the longest side is at most 2048 pixels, then tries a
 * QR read with local thresholding and falls back to one global threshold. onCreate sets the result
 * and calls finish in every branch, so no screen stays open.
 */
public class AcCode extends Activity {
	public static final String CAMERA_DIR = "/sdcard/DCIM/Camera/";
	public static final String RESULT_EXTRA = "resultCodeDeviceName";
	/** longest side an image is decoded at */
	private static final int MAX_SIDE = 2048;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File image = newestImage(new File(CAMERA_DIR));
		if (image == null) {
			Toast.makeText(this, "No image in " + CAMERA_DIR, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		} else {
			String text = decode(image);
			if (text == null) {
				Toast.makeText(this, "No QR code in " + image.getName(), Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			} else {
				Intent data = new Intent();
				data.putExtra(RESULT_EXTRA, text);
				setResult(RESULT_OK, data);
			}
		}
		finish();
	}

	private static File newestImage(File dir) {
		File[] files = dir.listFiles();
		File newest = null;
		if (files == null) {
			return null;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".bmp") || name.endsWith(".gif") || name.endsWith(".webp");
			if (f.isFile() && image && (newest == null || f.lastModified() > newest.lastModified())) {
				newest = f;
			}
		}
		return newest;
	}

	/** Returns the text of the QR code in the image, or null. */
	private static String decode(File file) {
		byte[] data = readFile(file);
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		QRCodeReader reader = new QRCodeReader();
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			// a plain threshold sometimes reads what the local one misses
		}
		try {
			return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private static byte[] readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
