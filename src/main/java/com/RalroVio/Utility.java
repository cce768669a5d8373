package com.RalroVio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.SolreRel.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Shared helpers: file names, the quit prompt, external storage and image decoding.
 */
public class Utility {
	/**
	 * Folder name for one account: server and user name, then a digest of the password, joined by
	 * "_". Characters other than letters, digits, '.' and '-' become %XX, so the name is one path
	 * segment and different accounts get different names.
	 */
	public static String ToFileName(String server, String userName, String password) {
		return Escape(server) + "_" + Escape(userName) + "_" + Digest(password);
	}

	/**
	 * Works on the UTF-8 bytes, so every byte of a non-ASCII character becomes its own %XX, and "a
	 * b" gives "a%20b". '_' is escaped too, so the "_" separators in ToFileName stay unambiguous.
	 */
	private static String Escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback to the
			// platform charset is not reached in practice.
			bytes = text.getBytes();
		}
		for (byte b : bytes) {
			// Masked to 0..255, so bytes above 0x7F are not negative and print as two hex digits.
			int c = b & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-') {
				sb.append((char) c);
			} else {
				sb.append('%').append(String.format(Locale.US, "%02X", c));
			}
		}
		return sb.toString();
	}

	// first 8 hex digits of the MD5 of the password, so it is not written out in the path
	private static String Digest(String text) {
		if (text == null) {
			text = "";
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// 4 bytes give 8 hex digits.
			for (int i = 0; i < 4; i++) {
				sb.append(String.format(Locale.US, "%02x", md5[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Used when MD5 or UTF-8 is not available: hashCode as 8 hex digits. A negative hash
			// prints as its two's complement, so -1 gives "ffffffff".
			return String.format(Locale.US, "%08x", text.hashCode());
		}
	}

	/**
	 * Shows the quit prompt (layout quit_pop) centred over anchor's window. Sure finishes the
	 * main window holding this screen (and so every screen it holds), or the screen itself when
	 * it runs alone; cancel closes the prompt.
	 */
	public static void ShowConfirmDialog(final Activity activity, View anchor) {
		// Inflated without a parent, so the popup's WRAP_CONTENT sizes decide the prompt's size.
		View view = activity.getLayoutInflater().inflate(R.layout.quit_pop, null);
		// The last argument makes the popup focusable, so it takes the back key.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.quit_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// getParent is non-null only for a screen embedded in another activity. Finishing
				// that host also closes every screen it holds.
				Activity main = activity.getParent();
				if (main != null) {
					main.finish();
				} else {
					activity.finish();
				}
			}
		});
		view.findViewById(R.id.quit_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// A background lets a touch outside or the back key close the focusable popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * A width x height thumbnail of the image file, cropped from its centre; null when the file
	 * cannot be decoded.
	 */
	public static Bitmap GetThumbImage(String fileName, int width, int height) {
		if (fileName == null || width <= 0 || height <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the size; no pixels are allocated.
		BitmapFactory.decodeFile(fileName, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// Largest power of two that still leaves the image at least as big as the thumbnail.
		int sample = 1;
		// 4000x3000 to 200x150: a sample of 16 gives 250x187, and 32 would give 125x93, so the
		// loop stops at 16.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		// Only powers of two reach here, so the decoder uses the sample size as computed.
		options.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(fileName, options);
		if (bmp == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT frees the sampled bitmap once the crop is made; bmp must not be
		// used after this.
		return ThumbnailUtils.extractThumbnail(bmp, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * The whole image in the file, or null when it cannot be decoded.
	 */
	public static Bitmap getBitmap(String fileName) {
		if (fileName == null) {
			return null;
		}
		return BitmapFactory.decodeFile(fileName);
	}
}
