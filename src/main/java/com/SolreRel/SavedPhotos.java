/*
 * Browses the image paths returned by SDcardImageService.getImagesFromSD() in a thumbnail Gallery
 * and shows the selected picture, scaled, as the background of a large ImageView, along with its
 * name, pixel size, file size and modification time. The list pathImgs backs both the adapter and
 * the selection listener, so a gallery position indexes straight into it. Selecting an item
 * decodes the file into currentBmp and resets imageScale to 1.5. The zoom buttons and a delayed
 * handler message then rescale currentBmp through ScaleImage. Deleting removes the file and its
 * path, reselects position 0 and refreshes the adapter.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SavedPhotos extends Activity {
	private Bitmap currentBmp;
	private ImageAdapter adapter;
	List<android.graphics.Bitmap> imageList = new ArrayList<Bitmap>();
	List<File> imageFile = new ArrayList<File>();
	private final String TAG = "SavePhotos";
	private Button BackButton;
	private TextView TextFileSize, TextLastModify, TextFileName;
	private ZoomControls btnZoom;
	private Gallery gallery;
	private ImageView imageView;
	private MyHandler handler;
	private Button btnDelete;
	/**
	 * Current zoom factor applied to currentBmp; it is reset to 1.5 whenever a picture is shown,
	 * and the zoom buttons multiply it by 1.5 or by FACTOR.
	 */
	private float imageScale = 1.5f;
	/**
	 * Gallery position of the picture on screen; OnDeleteImage deletes the path at this index.
	 */
	int currentPic = 0;
	private List<String> pathImgs = new ArrayList<String>();
	/**
	 * Multiplier for one zoom-out step, and also the bound at or below which zoom-out is disabled.
	 */
	private final float FACTOR = 0.5f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savedphotos);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The path list is loaded once here; after this it changes only through OnDeleteImage.
		pathImgs = SDcardImageService.getImagesFromSD();
		TextLastModify = (TextView) findViewById(R.id.TextLastModify);
		TextFileSize = (TextView) findViewById(R.id.TextFileSize);
		TextFileName = (TextView) findViewById(R.id.TextFileName);
		BackButton = (Button) findViewById(R.id.Photo_back);
		BackButton.setOnClickListener(listener);
		btnZoom = (ZoomControls) findViewById(R.id.zcScale);
		// The constructor flag is isZoomOut, so the zoom-in button gets false and the zoom-out
		// button gets true.
		btnZoom.setOnZoomInClickListener(new OnZoom(false));
		btnZoom.setOnZoomOutClickListener(new OnZoom(true));

		gallery = (Gallery) findViewById(R.id.picturesTaken);
		adapter = new ImageAdapter(this);// 初始化适配器
		gallery.setAdapter(adapter);
		imageView = (ImageView) findViewById(R.id.ImageView01);
		// With no pictures there is nothing to scale, so the zoom controls are hidden; the gallery
		// still gets an adapter whose count is zero.
		if (pathImgs.size() == 0) {
			btnZoom.setVisibility(View.INVISIBLE);
		}
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DeleteImage();
            }
        });
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				try {
					// Decodes the whole file at full size. A null result skips the display update,
					// but currentPic still moves to this position.
					Bitmap bmp = BitmapFactory.decodeFile(pathImgs
							.get(position));
					if (bmp != null) {
						int picWidth = bmp.getWidth();
						int picheight = bmp.getHeight();
						File file = new File(pathImgs.get(position));
						Date LastModifyTime = new Date(file.lastModified());
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM/dd/yyyy HH:mm:ss");
						String dateString = formatter.format(LastModifyTime);
						long length = file.length();
						// Size in KB to two decimals: 51200 bytes shows 50.00 and 1536 bytes shows
						// 1.50. The cast assumes NumberFormat.getInstance() returns a
						// DecimalFormat for the default locale.
						double flength = (float) (length / 1024.0);
						DecimalFormat df = (DecimalFormat) NumberFormat
								.getInstance();
						df.applyPattern("0.00");
						TextFileSize.setText(" " + picWidth + "x" + picheight
								+ "  " + df.format(flength) + "KB" + "  "
								+ dateString);
						TextFileName.setText(" " + file.getName());
						TextLastModify.setText(" " + dateString);
						currentBmp = null;
						currentBmp = bmp;
						imageView.setBackgroundDrawable(new BitmapDrawable(bmp));
						// A newly selected picture starts at scale 1.5 with both zoom directions
						// enabled, however far the previous one was zoomed.
						btnZoom.setIsZoomInEnabled(true);
						btnZoom.setIsZoomOutEnabled(true);
						imageScale = 1.5f;
						ScaleImage(imageScale);
						System.out.println("当前图片：" + position + "  "
								+ pathImgs.get(position));
					}
					currentPic = position;
				} catch (Exception ex) {
					Log.i(TAG, "pathImgs。size-->" + pathImgs.size()
							+ "position-->" + position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
			
		handler = new MyHandler();
		// After a 200 ms pause on a background thread, message 0 goes to handler, which was
		// created on the UI thread and runs ScaleImage there. Nothing is posted when the list is
		// empty.
		if (pathImgs.size() != 0) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(200);
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// 向后返回
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Exposes pathImgs to the Gallery: each item is the path string, each item id is its position,
	 * and each view is a 120x120 thumbnail decoded from the file.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		private int mGalleryItemBackground;

		public ImageAdapter(Context c) {
			try {

				mContext = c;
				// obtainStyledAttributes here is the enclosing activity's method. If the theme
				// sets no galleryItemBackground, the resource id falls back to 0.
				TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
				mGalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
				typedArray.recycle();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return pathImgs.size();
		}

		@Override
		public Object getItem(int position) {
			return pathImgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused. Each call builds a new ImageView and decodes the full
			// image file, which FIT_XY then stretches to 120x120 pixels.
			ImageView iv = new ImageView(mContext);
			try {
				iv.setImageBitmap(BitmapFactory
						.decodeFile((String) getItem(position)));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new Gallery.LayoutParams(120, 120));
				iv.setBackgroundResource(mGalleryItemBackground);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return iv;
		}

	}

	/**
	 * Builds a scaled copy of currentBmp with a uniform Matrix scale and sets it as the image
	 * view's background. currentBmp itself stays unscaled, so every call starts from the original
	 * pixels, not from the previous result.
	 */
	public void ScaleImage(float scale) {
		try {
			Matrix matrix = new Matrix();
			int width = currentBmp.getWidth();
			int height = currentBmp.getHeight();
			matrix.setScale(scale, scale, width / 2, height / 2);
			System.out.println("w:" + width + " h:" + height);
			// The redraw is skipped, leaving the previous image on screen, for any scale above 4,
			// and for a scale above 2 when the picture is wider than 700 and taller than 500
			// pixels. For example, one zoom-in from 1.5 gives 2.25, which is skipped for an
			// 800x600 image but drawn for a 640x480 one.
			if (width > 700 && height > 500) {
				if (scale > 2.0f) {
					return;
				}
			}

			if (scale > 4.0f) {
				System.out.println("变态的缩放容易导致内存不足出错，缩放:" + scale);
				return;
			}
			Bitmap result = Bitmap.createBitmap(currentBmp, 0, 0,
					currentBmp.getWidth(), currentBmp.getHeight(), matrix, true);
			imageView.setBackgroundDrawable(new BitmapDrawable(result));
			System.out.println("缩放:" + scale);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("拉伸图片出错:" + ex.getMessage());
		}
	}

	/**
	 * With an empty list this only shows a toast. Otherwise it asks for confirmation, and only the
	 * positive button, through OnDeleteImage, deletes anything.
	 */
	public void DeleteImage() {
		if (pathImgs.size() == 0) {
			Toast.makeText(this, R.string.no_image, Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setPositiveButton(getString(R.string.Okao),
				new OnDeleteImage());
		dlg.setNegativeButton(getString(R.string.Cancel), null);
		dlg.setMessage(R.string.delete_tip);
		dlg.setTitle(R.string.Delete);
		dlg.create().show();
		System.out.println("显示对话框");
	}

	public class OnDeleteImage implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			if (which != DialogInterface.BUTTON_POSITIVE) {
				return;
			}
			// Deletes the file at currentPic, then removes its path from the list, so the adapter
			// count has already dropped by one when notifyDataSetChanged runs.
			File file = new File(pathImgs.get(currentPic));
			file.delete();
			pathImgs.remove(currentPic);
			if (pathImgs.size() != 0) {
				// After the deletion, the first remaining picture is shown at scale 1.5; with none
				// left, the image view is hidden.
				Bitmap bmp = BitmapFactory.decodeFile(pathImgs.get(0));
				imageView.setBackgroundDrawable(new BitmapDrawable(bmp));
				currentBmp = null;
				currentBmp = bmp;
				imageScale = 1.5f;
				ScaleImage(imageScale);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
			System.out.println("图片" + currentPic + "被删除");
			if (pathImgs.size() == 0) {
				btnZoom.setVisibility(View.INVISIBLE);
				TextLastModify.setText("");
				TextFileName.setText("");
				TextFileSize.setText("");
			} else {
				// The first photo is shown now: it is selected, so its labels show and the next
				// delete takes it.
				gallery.setSelection(0);
				gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
			}
		}
	}

	// 放大缩小事件
	class OnZoom implements View.OnClickListener {
		public boolean isZoomOut;

		public OnZoom(boolean zoomOut) {
			isZoomOut = zoomOut;
		}

		/**
		 * Starting from 1.5, zoom-in gives 2.25 and then 3.375, at which zoom-in is disabled;
		 * zoom-out gives 0.75 and then 0.375, at which zoom-out is disabled. The final check
		 * re-enables both buttons once the scale is back within 0.5 to 3.0, e.g. 3.375 zoomed out
		 * becomes 1.6875. imageScale changes even when ScaleImage declines to redraw.
		 */
		public void onClick(View v) {
			if (isZoomOut) {
				imageScale *= FACTOR;
				ScaleImage(imageScale);
				if (imageScale <= FACTOR) {
					btnZoom.setIsZoomOutEnabled(false);
				}
			} else {
				imageScale *= 1.5f;
				ScaleImage(imageScale);
				if (imageScale >= 3.0f) {
					btnZoom.setIsZoomInEnabled(false);
				}
			}
			if (imageScale >= FACTOR && imageScale <= 3.0f) {
				btnZoom.setIsZoomOutEnabled(true);
				btnZoom.setIsZoomInEnabled(true);
			}
		}
	}

	/**
	 * Because dispatchMessage is overridden, every message, whatever its what value, rescales
	 * currentBmp at the current imageScale after normal handling.
	 */
	class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			ScaleImage(imageScale);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gallery.setVisibility(View.GONE);
		} else {
			gallery.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

}
