/*
 * Full-screen viewer for the photo list shared from MediaPhotoActivity, starting at the index
 * passed in the position extra. The image comes from one of two places: a static cached Drawable,
 * or a background thread that decodes the file and scales it to the screen width. That thread then
 * posts MESSAGE to the main-thread handler, which shows the image, attaches an Imagedeal for touch
 * handling and updates the page counter. lastPhoto, nextPhoto and deletePhotos move the same
 * position index over the shared list and repaint through that handler.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalroVio.LocalFile;
import com.RalroVio.Utility;

import java.util.List;

public class ImageViewerActivity extends Activity implements View.OnTouchListener 
{
	
    /**
     * The only message code the handler acts on.
     */
    private static int MESSAGE = 0;
    private TextView pageNumber;
    private ImageView img;
    private List<MediaListItem> data;
    private int position;
    private Bitmap map;
    private Imagedeal deal;
    /**屏幕宽高**/
    private float screenWidth, screenHeight; 
    /**提示消息**/
    private Toast toast;

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.image_viewer);

	// This is the same list object as MediaPhotoActivity.data, so removals in deletePhotos also
	// shrink that list.
	data = MediaPhotoActivity.data;
	position = getIntent().getIntExtra("position", 0);
	img = (ImageView) findViewById(R.id.img);	
	img.setOnTouchListener(this);
	pageNumber = (TextView)findViewById(R.id.number_photos);
	
	DisplayMetrics dm = new DisplayMetrics();   
	getWindowManager().getDefaultDisplay().getMetrics(dm);  
	screenWidth= dm.widthPixels;
	screenHeight= dm.heightPixels;
	
	// A single toast instance is kept so that repeated touches cancel and restart it rather than
	// queue new ones.
	toast = Toast.makeText(ImageViewerActivity.this, getResources().getString(R.string.wait_list), Toast.LENGTH_SHORT);
	//如果有缓存数据
	if(drawable!=null) {
		img.setImageDrawable(drawable);
		deal = Imagedeal.getdeal(ImageViewerActivity.this, img);
	}
	else{
		toast.show();
		new Thread() {
			@Override
			public void run() {
			map = Utility.getBitmap(data.get(position).getFileName());
			// Scales to the screen width and keeps the aspect ratio; a 1280x720 file on a
			// 480-pixel-wide screen becomes 480x270, since 480/1280 = 0.375 and 0.375*720 = 270.
			map = Bitmap.createScaledBitmap(map, (int)screenWidth, (int)((screenWidth/map.getWidth())*map.getHeight()), false);
			Log.i("map",map.getWidth()+";"+map.getHeight());
				try {
					// The repaint comes half a second after decoding, and the views are then
					// touched only inside the handler.
					Thread.sleep(500);
					handler.sendEmptyMessage(MESSAGE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
    }
    
    /**
     * Created while the activity is built on the main thread, so messages from the loader thread
     * run there; the counter is 1-based, e.g. position 2 of 10 shows 3/10.
     */
    private Handler handler = new Handler() {
    	@Override
	public void handleMessage(Message msg) {
		if(msg.what == MESSAGE) {
	    	img.setImageBitmap(map);
	 	    deal = Imagedeal.getdeal(ImageViewerActivity.this, img);
	 	   pageNumber.setText(((position+1)+"/"+data.size()));
		}
	}
    };
    

    protected void onResume() {	
	super.onResume();
    }

    public boolean onTouch(View v, MotionEvent event) {
	// Until an image is shown, each press shows the wait toast again; once one is shown, events on
	// the image go to Imagedeal, and returning true keeps the rest of each gesture coming here.
	if(img.getDrawable()== null && event.getAction()==MotionEvent.ACTION_DOWN) {
		if(toast!=null) {
			toast.cancel();
		}
		toast.show();			
	} else {
	if(img.getDrawable()!=null && (v.getId() == R.id.img)){
		deal.set(v,event);
	}
	}
	return true;
    }
    
    /**
     * When set before onCreate runs, this drawable is shown instead of decoding the file;
     * onDestroy clears it.
     */
    private static Drawable drawable;
    public static Drawable getDrawable() {
        return drawable;
     }
     public static void setDrawable(Drawable drawable) {
    	 ImageViewerActivity.drawable = drawable;
    }

    protected void onPause() {
	super.onPause();
    }

    protected void onDestroy() {
	// Clearing the static cache makes the next opening decode from the file again; the bitmap is
	// recycled only after the ImageView has let go of it.
	drawable = null;
	if(deal!=null)
	deal.stop();
	img.setImageDrawable(null);
	if(map != null)
	map.recycle();
	super.onDestroy();
    }

    public void onStop() {
	super.onStop();
    }

    public void save() {

    }
    /**
     * 上一张图片
     */
    public void lastPhoto() {
    	// Wraps around: stepping back from 0 goes to the last index, and nextPhoto steps from the
    	// last index to 0; decoding here runs on the calling thread.
    	if(position != 0) position--; else position = data.size()-1;
    	map = Utility.getBitmap(data.get(position).getFileName());
		map = Bitmap.createScaledBitmap(map, (int)screenWidth, (int)((screenWidth/map.getWidth())*map.getHeight()), false);
		handler.sendEmptyMessage(MESSAGE);    	
    }

    /**
     * 下一张图片
     */
    public void nextPhoto() {
    	if(position != data.size()-1) position ++; else position = 0;
    	map = Utility.getBitmap(data.get(position).getFileName());
    	map = Bitmap.createScaledBitmap(map, (int)screenWidth, (int)((screenWidth/map.getWidth())*map.getHeight()), false);
    	handler.sendEmptyMessage(MESSAGE);
    }
    /**
     * 删除图片
     */
    public void deletePhotos() {   	
    	// After the user confirms and the file is deleted, its entry leaves the shared list. With
    	// one entry left the viewer closes; otherwise it shows the previous entry, or the new
    	// first one when position was 0. E.g. deleting index 3 of 5 leaves 4 entries and shows
    	// index 2.
    	if(data.size()>0) {
    	new AlertDialog.Builder(ImageViewerActivity.this).setTitle(
    				getResources().getString(R.string.delete)).setMessage(data.get(position).getFileName()).setPositiveButton
    				(getResources().getString(R.string.Okao), 
    				new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The list entry is removed only when the file deletion reports
							// success.
							if(LocalFile.deleteFile(data.get(position).getFileName())) {
								if(data.size()==1) {
									Toast.makeText(ImageViewerActivity.this, R.string.none_files, Toast.LENGTH_SHORT).show();
									data.remove(position);
									map = null;
									//返回上一层
									finish();
								}
								else{
								data.remove(position);
								if(position == 0) {
									map = Utility.getBitmap(data.get(0).getFileName());
									map = Bitmap.createScaledBitmap(map, (int)screenWidth, (int)((screenWidth/map.getWidth())*map.getHeight()), false);
								} else {
									position--;
									map = Utility.getBitmap(data.get(position).getFileName());
									map = Bitmap.createScaledBitmap(map, (int)screenWidth, (int)((screenWidth/map.getWidth())*map.getHeight()), false);
								}
								}
								handler.sendEmptyMessage(MESSAGE);
						}
	    	}}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }
    }

}
