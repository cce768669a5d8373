/*
 * Lists the MP4 files in the video folder as a grid of thumbnails and opens a tapped one in an
 * outside video player. onCreate shows a blocking progress dialog and starts a worker thread that
 * runs LoadMediaData. That method builds one MediaListItem per file into data, then posts message
 * 1 to handler, or message 2 when the folder cannot be created. The handler binds ImageAdapter to
 * the grid, dismisses the dialog and starts ImageLoadTask to refresh the grid. Pre-draw listeners
 * copy the measured heights of the top bar, bottom bar and grid into StreamData once each; the
 * bottom buttons leave for other screens and finish this one.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SolreRel.Device.VideoGridView;
import com.RalroVio.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaVideoActivity extends Activity implements View.OnClickListener{

	private ImageView menu;
	private ImageView live;
	private ImageView playback;
	private ImageView media;
	private ImageView help;

	private VideoGridView gridView;
	private ImageAdapter adapter;
	
	private RelativeLayout top;

	/**
	 * Each flag lets its pre-draw listener store a height only on the first pass; the listeners
	 * themselves stay registered and run before every draw.
	 */
	private boolean bottomMeasured = false;
	private boolean gridMeasured = false;
	private boolean topMeasured = false;
	private PopupWindow menuPopupWindow;
	private LinearLayout mv_bottom;
		
	private Vibrator vibrator;
	private static final String MEDIAVIDEO = "MEDIAVIDEO_ACTIVITY";

	/**
	 * Created only when external storage is mounted, so it stays null otherwise, which onDestroy
	 * checks for.
	 */
	private ProgressDialog dlgBusy = null;
	public List<MediaListItem> data;


    /**
     * Built in a field initializer, so it is tied to the looper of the thread that constructs the
     * activity, the main thread; the loader thread posts here so the adapter and dialog are
     * touched only on that thread. Returning false lets the handler's own handleMessage run too,
     * which does nothing by default.
     */
    public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				// The adapter wraps this screen's list directly, so later changes to data show up
				// after notifyDataSetChanged.
				adapter = new ImageAdapter(MediaVideoActivity.this, data);
				
				// An empty list is only reported by a toast; the rest of this case still runs, so
				// the grid gets an adapter with no items.
				if(data.size() == 0){
					Toast.makeText(MediaVideoActivity.this, R.string.none_files, Toast.LENGTH_SHORT).show();
				}
				gridView.setAdapter(adapter);
				// StreamData.photoGVHeight1 gets the grid's height from the first pre-draw after
				// the adapter is set.
				ViewTreeObserver vto = gridView.getViewTreeObserver();  
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
				        public boolean onPreDraw() {  
				                if (!gridMeasured) {  
				                    StreamData.photoGVHeight1 = gridView.getMeasuredHeight();
				                    gridMeasured = true;  
				                }  
				                return true;  
				        }
				});  
				
				dlgBusy.dismiss();
				// ImageLoadTask loads nothing itself; it only triggers notifyDataSetChanged once
				// per item on the UI thread.
				new ImageLoadTask().execute();
				break;
			// Sent when LoadMediaData cannot create the video folder; in that case the grid is
			// given no adapter.
			case 2:
				dlgBusy.dismiss();
				Toast.makeText(MediaVideoActivity.this, "无法创建访问SD卡内容", Toast.LENGTH_SHORT).show();
				break;
			}			
			return false;
		}
	});
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_video_activity);
		initComponent();
		
		// Each screen fills its own list, so one recreated while an older loader thread still runs
		// does not share it.
		data = new ArrayList<MediaListItem>();
		// Without mounted storage no dialog or loader runs, so no message is ever sent and the
		// grid stays empty.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			dlgBusy = new ProgressDialog(this);
			dlgBusy.setCancelable(false);
			dlgBusy.setTitle(getString(R.string.loading_list));
			dlgBusy.setMessage(getString(R.string.wait_list));
			dlgBusy.show();
			// Thumbnail extraction can be slow, so it runs off the main thread, and its results
			// reach the UI only through handler.
			new Thread(new Runnable() {	
				@Override
				public void run() {
					LoadMediaData();
				}
			}).start();
		}
	}
	
	public void initComponent(){		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		top = (RelativeLayout)findViewById(R.id.mv_top);
		mv_bottom = (LinearLayout)findViewById(R.id.mv_bottom);
		calculateTopBottom();
		
		menu = (ImageView)findViewById(R.id.mv_menu);
		live = (ImageView)findViewById(R.id.mv_bottom_live);
		playback = (ImageView)findViewById(R.id.mv_bottom_playback);
		media = (ImageView)findViewById(R.id.mv_bottom_media);
		help = (ImageView)findViewById(R.id.mv_bottom_help);
		
		menu.setOnClickListener(this);
		live.setOnClickListener(this);
		playback.setOnClickListener(this);
		media.setOnClickListener(this);
		help.setOnClickListener(this);
				
		
		gridView=(VideoGridView) findViewById(R.id.mp_gridview);
		// arg2 is the tapped position, which matches the index in data because the adapter reads
		// data in order.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				OpenMp4(data.get(arg2).fileName);
			}
		});
	}
	
	/**
	 * Hands the file to whatever app handles video/mp4, through ACTION_VIEW with a file Uri;
	 * startActivity throws ActivityNotFoundException when no app matches.
	 */
	public void OpenMp4(String fileName){
			  Intent it = new Intent(Intent.ACTION_VIEW);
				File f=new File(fileName);
				Uri uri = Uri.fromFile(f);
				it.setDataAndType(uri, "video/mp4");
				startActivity(it);
				this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

		
	}
	
	public void LoadMediaData(){
		// Runs on the loader thread. Config.ReadyVideo must exist or be creatable; otherwise
		// message 2 is sent instead of a list.
		boolean b = LocalFile.CreateDirectory(Config.ReadyVideo);
		if(b){
			// Each returned entry is stored as fileName and cut after its last slash to get the
			// name, e.g. "/x/a.MP4" gives "a.MP4".
			List<String> files = LocalFile.GetMatchExtFiles(Config.ReadyVideo, "MP4");
					System.out.println(files.size()+"视频数量");
					for(int i=0;i<files.size();i++){
						String fileName = files.get(i);
						String name = fileName.substring(fileName.lastIndexOf("/")+1);
						// The frame path is rebuilt from the external storage root, the
						// videorecord folder and the bare name, not taken from fileName.
						String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"videorecord"+File.separator+name;
						System.out.println(videoPath+"视频路径");
						// Build.VERSION.SDK is the API level as a string. Below HONEYCOMB_MR2 (API
						// 13) the MediaStore thumbnail is used; from 13 up, a frame is read with
						// MediaMetadataRetriever.
						int sysVersion = Integer.parseInt(Build.VERSION.SDK);
						System.out.println(sysVersion+"当前版本");
						
						Bitmap bmp = null;
						if(sysVersion<Build.VERSION_CODES.HONEYCOMB_MR2){
							bmp = getVideoThumbnail(getContentResolver(), name);
						}else{
							bmp = createFrameThumbnail(videoPath);
						}
						
						// Both thumbnail routes can return null, so the default image is used and
						// every item added here has a bitmap.
						if(bmp==null)
							bmp = BitmapFactory.decodeResource(getResources(), R.drawable.video_thumb);
						AddPicture(bmp,fileName,name);
										
					}
					
					// Sent only after the loop, so the handler sees the fully built list.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Appends to this screen's list. Only the loader thread calls this before the what-1 message
	 * is sent.
	 */
	public void AddPicture(Bitmap bmp, String fileName, String des){
		MediaListItem item = new MediaListItem();
		item.bmp = bmp;
		item.fileName = fileName;
		item.description = des;
		data.add(item);
	}
	
	@Override
	public void onClick(View v) {
		// Every branch opens another screen with the same slide animations and then finishes this
		// one, so it is not left on the back stack.
		switch(v.getId()){
		case R.id.mv_menu:
			Intent intent = new Intent(MediaVideoActivity.this,FunctionPanelActivity.class);
			// IsStart false here, and the WhereFrom and where extras below, tell the target screen
			// how it was reached; how they are read is up to those screens.
			intent.putExtra("IsStart", false);
			startActivity(intent);
			MediaVideoActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();		
			break;
		case R.id.mv_bottom_live:
			Intent liveIntent = new Intent(MediaVideoActivity.this,RealTimeMonitingActivity.class);
			liveIntent.putExtra("WhereFrom", MEDIAVIDEO);
			startActivity(liveIntent);
			MediaVideoActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
			break;
		case R.id.mv_bottom_playback:
			Intent playbackIntent = new Intent(MediaVideoActivity.this,MainActivity.class);
			playbackIntent.putExtra("where", "toPlayback");
			startActivity(playbackIntent);
			MediaVideoActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
			break;
		case R.id.mv_bottom_media:
			Intent mediaIntent = new Intent(MediaVideoActivity.this,MainActivity.class);
			mediaIntent.putExtra("where", "toMedia");
			startActivity(mediaIntent);
			MediaVideoActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
			break;
		case R.id.mv_bottom_help:
			Intent helpIntent = new Intent(MediaVideoActivity.this,MainActivity.class);
			helpIntent.putExtra("where", "toHelp");
			startActivity(helpIntent);
			MediaVideoActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
			break;			
		}
	}

	/**
	 * Registers two pre-draw listeners that store the top and bottom bar heights into StreamData
	 * on their first pass; returning true lets each draw proceed.
	 */
	public void calculateTopBottom(){		
        ViewTreeObserver vto11 = top.getViewTreeObserver();
        vto11.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                    if (!topMeasured) {

                            StreamData.photoTopHeight = top.getMeasuredHeight();

                            topMeasured = true;

                    }

                    return true;

            }

    });
        


        ViewTreeObserver vto = mv_bottom.getViewTreeObserver();

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                    if (!bottomMeasured) {

                            StreamData.photoBottomHeight = mv_bottom.getMeasuredHeight();

                            bottomMeasured = true;

                    }

                    return true;

            }

    });
	}
	
	/**
	 * Holds list by reference, not as a copy, so removing from list also removes from the
	 * screen's data.
	 */
	public  class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public boolean isEdit;
		public static final String PATH = "/sdcard/DCIM/Camera/";
		public List<MediaListItem> list;
		private Context mContext;
		/**
		 * temListItem and temPosition hold the one item taken out by LongTouch until DeleteItem is
		 * called; a second LongTouch overwrites them.
		 */
		private MediaListItem temListItem;
		private int temPosition;
		public final static int SampleSize = 10;

		public ImageAdapter(Context c, List<MediaListItem> data) {
			inflater = LayoutInflater.from(c);
			list = data;
			mContext = c;

		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself, not the MediaListItem; the click handler reads data
		 * directly instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public class HoldView {
			ImageView img;
		}

		/**
		 * Reuses rows through the HoldView stored as the view's tag, so findViewById runs only
		 * when a row is first inflated. Each call wraps the item's bitmap in a new BitmapDrawable
		 * and sets it as the background.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hold = null;

				if (convertView == null) {
					hold = new HoldView();
					convertView = inflater.inflate(R.layout.mv_gridview_item,null);
					hold.img = (ImageView) convertView.findViewById(R.id.mv_gridview_item_iv);

					convertView.setTag(hold);
				} else {
					hold = (HoldView) convertView.getTag();
				}
				hold.img.setBackgroundDrawable(new BitmapDrawable(list.get(position).bmp));		
				
				return convertView;

		}

		public void ShowEditState() {
			SetDeleteVisible(true);
		}

		public void ShowFinishState() {
			SetDeleteVisible(false);
		}

		/**
		 * Removes the item from the shared list at once, so it leaves the grid before DeleteItem
		 * is called.
		 */
		public void LongTouch(int position) {
			temListItem = list.get(position);
			temPosition = position;
			list.remove(position);
			notifyDataSetChanged();
		}

		/**
		 * true deletes the file at the item's path from disk, since the item has already left the
		 * list; false puts it back at its old index, e.g. an item taken from position 2 returns to
		 * 2.
		 */
		public void DeleteItem(boolean isDelete) {

			if (isDelete) {
				File file = new File(temListItem.getFileName());
				System.out.println(temListItem.getFileName()+"删除的文件路径");
				file.delete();
				Toast.makeText(MediaVideoActivity.this, R.string.delete, Toast.LENGTH_SHORT).show();
			} else {
				list.add(temPosition, temListItem);
				notifyDataSetChanged();
			}
		}

		/**
		 * Sets isShowDelete on every item in the list and then redraws the grid.
		 */
		public void SetDeleteVisible(boolean b) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isShowDelete = b;
			}
			notifyDataSetChanged();
		}

		/**
		 * Returns the parent directory of fileName, e.g. "/a/b.mp4" gives "/a"; returns null when
		 * the path has no parent.
		 */
		public String GetPath(String fileName) {
			File file = new File(fileName);
			return file.getParent();
		}

	}
	
	/**
	 * Looks up the video in MediaStore by display name; path is the bare file name passed in by
	 * LoadMediaData. When there is no cursor or no rows, it falls back to
	 * ThumbnailUtils.createVideoThumbnail on that same name.
	 */
	public static Bitmap getVideoThumbnail(ContentResolver cr, String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;

        String whereClause = MediaStore.Images.ImageColumns.DATA + " = '" + path + "'";
        // The query asks for every external video with no selection; matching is done below by
        // comparing each row's DISPLAY_NAME.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.TITLE
        }, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
        	System.out.println(whereClause+"fuck");
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);   
            if (cursor != null) cursor.close();
        }else{
        System.out.println(".>>>>>." + cursor.getCount());

   
        String videoId  = null;
        // The first row whose display name equals path wins; if none matches, null is returned and
        // the caller uses the default image.
        while(cursor.moveToNext()){
        	String nameString =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));        	
        	System.out.println(nameString+"::"+path);
       	 	if(nameString.equals(path)) {
	    		videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
	    		break;}
        }
        cursor.close();
        System.out.println("?????????????"+videoId);
        if(videoId==null) return null ;
        // Fetches the MICRO_KIND thumbnail, decoded as RGB_565 without dithering as set in the
        // options above.
        bitmap =  MediaStore.Video.Thumbnails.getThumbnail(cr,
                Long.parseLong(videoId), MediaStore.Images.Thumbnails.MICRO_KIND, options);
        }
        return bitmap;
    }
	
	private Bitmap createFrameThumbnail(String path){
		 MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		 Bitmap frame = null;
		 try {
	     retriever.setDataSource(path);
	     // The time is in microseconds, so 2000 is 2 ms, the first frame or so. setDataSource
	     // throws IllegalArgumentException when the file cannot be opened; frame then stays null
	     // and the caller uses the default thumbnail.
	     frame = retriever.getFrameAtTime(2000);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 // release sits in its own try, so it runs whether or not reading the frame failed.
		 try {
			 retriever.release();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	     // Only a thumbnail the size of the default one is kept, not the whole frame.
	     return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, 64, 64, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			
			// Publishes one progress step per item, and each step notifies the adapter on the UI
			// thread, so the grid redraws data.size() times.
			for(int i=0;i<data.size();i++)
			{
				publishProgress();
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}	
	}	
	
	@Override
	protected void onDestroy() {
		// The dialog exists only when storage was mounted; it is dismissed here if the activity
		// goes away while loading is still in progress.
		if(dlgBusy != null && dlgBusy.isShowing())
			dlgBusy.dismiss();
		super.onDestroy();
	}
}
