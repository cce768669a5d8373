/*
 * Shows the photo files found in the album directory as a grid of thumbnails and moves to other
 * screens from a top menu button and a bottom bar. onCreate sets up the views, then a background
 * thread fills the static data list with items that have no bitmap yet and posts message 1 to the
 * handler. On the main thread the handler attaches an ImageAdapter over that same list and starts
 * ImageLoadTask, which fills in thumbnails and refreshes the grid after each one. Pre-draw
 * listeners record the measured heights of the top bar, bottom bar and grid into StreamData once
 * each.
 */
package com.SolreRel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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

import com.SolreRel.Device.PhotoGridView;
import com.RalroVio.LocalFile;
import com.RalroVio.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPhotoActivity extends Activity implements View.OnClickListener 
{
	private PopupWindow menuPopupWindow;	
	private ImageAdapter adapter;
	/**
	 * Recreated in each onCreate; the adapter keeps this same list reference, so its removals and
	 * reinsertions also change data.
	 */
	public static List<MediaListItem> data;
	private PhotoGridView gridView;
	private ImageView menu,live,playback,media,help;
	private Vibrator vibrator;
	private RelativeLayout top;
	private LinearLayout mp_bottom;
	/**
	 * These flags make each pre-draw listener store a height only on its first call; the listeners
	 * stay registered for later draws.
	 */
	private boolean bottomMeasured=false;
	private boolean gridMeasured=false;
	private boolean topMeasured=false;
	private static final String MEDIAPHOTO = "MEDIAPHOTO_ACTIVITY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_photo_activity);
		
		initComponent();
		
		// Must exist before the loader thread starts, because LoadMediaData appends to it.
		data = new ArrayList<MediaListItem>();
		
		// When storage is not mounted no thread starts and no message is sent, so the grid gets no
		// adapter and no toast appears.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					LoadMediaData();
				}
			}).start();
		}	
	}
    
	public void initComponent() 
	{
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		
		top=(RelativeLayout) findViewById(R.id.mp_top);
		mp_bottom=(LinearLayout) findViewById(R.id.mp_bottom);
		//显示并获取top,bottom的高度
		calculateTopBottom();
		
		menu=(ImageView) findViewById(R.id.mp_menu);
		live=(ImageView) findViewById(R.id.mp_bottom_live);
		playback=(ImageView) findViewById(R.id.mp_bottom_playback);
		media=(ImageView) findViewById(R.id.mp_bottom_media);
		help=(ImageView) findViewById(R.id.mp_bottom_help);	
		menu.setOnClickListener(this);
		live.setOnClickListener(this);
		playback.setOnClickListener(this);
		media.setOnClickListener(this);
		help.setOnClickListener(this);
		
		gridView=(PhotoGridView) findViewById(R.id.mp_gridview);		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{				
				Intent it=new Intent(MediaPhotoActivity.this,ImageViewerActivity.class);
				// The position is the index in the adapter's list, which is the same list as data.
				it.putExtra("position", position);
				startActivity(it);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);			
			}		
		});                     
	}
	
    public void LoadMediaData()
    {
    	// Files are listed only when CreateDirectory returns true; otherwise message 2 reports the
    	// failure.
    	boolean created=LocalFile.CreateDirectory(StreamData.ALBUM_PATH);
    	
    	if(created)
    	{
    		List<String> files=LocalFile.GetMatchExtFiles(StreamData.ALBUM_PATH, "jpeg");
    		
    		System.out.println(files.size()+ "图片数量");
    		
    		for(int i=0;i<files.size();i++)
    		{
    			String fileName=files.get(i);
    			// Keeps the text after the last slash, e.g. "/a/b/pic.jpeg" gives "pic.jpeg"; with
    			// no slash lastIndexOf gives -1, so the whole name is kept.
    			String des=fileName.substring(fileName.lastIndexOf("/")+1);
    			// The bitmap stays null here; ImageLoadTask fills it in later.
    			AddPicture(null,fileName,des);
    		}

    		// Sent only after every file has been added, so the handler sees the complete list.
    		Message msg=handler.obtainMessage();
    		msg.what=1;
    		handler.sendMessage(msg);
    	}
    	else
    	{
    		handler.sendEmptyMessage(2);
    	}
	}
    
	/**
	 * Built during activity construction on the main thread, so its callback runs there and may
	 * touch views.
	 */
	public Handler handler = new Handler(new Handler.Callback() 
	{
		@Override
		public boolean handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 1:
				// A new adapter is made each time message 1 arrives.
				adapter = new ImageAdapter(MediaPhotoActivity.this,data);
				
				// An empty list still gets an adapter and an empty grid, plus the toast.
				if(data.size() == 0)
				{
					Toast.makeText(MediaPhotoActivity.this, R.string.none_files, Toast.LENGTH_SHORT).show();
				}
				
				gridView.setAdapter(adapter);
				
				//获取gridview的高度
				ViewTreeObserver vto1 = gridView.getViewTreeObserver(); 
				vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
					@Override
					public boolean onPreDraw() 
					{
						if (!gridMeasured) 
						{
							StreamData.photoGVHeight1 = gridView.getMeasuredHeight();
							gridMeasured = true;  
						}
						return true; 
					}				
				});
				// Started after adapter is assigned, so onProgressUpdate never sees it unset.
				new ImageLoadTask().execute();

				break;
				
			case 2:
				Toast.makeText(MediaPhotoActivity.this, "无法创建访问SD卡内容",Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}		
	});
	
	/**
	 * Called from the loader thread; items are appended in the order the file list returned them.
	 */
	public void AddPicture(Bitmap bmp,String fileName,String des)
	{
		MediaListItem item=new MediaListItem();
		item.bmp=bmp;
		item.fileName=fileName;
		item.description=des;
		data.add(item);					
	}
	
	@Override
	public void onClick(View v) 
	{
		// Each button starts its target screen and finishes this one; the three MainActivity
		// buttons differ only in their "where" value.
		switch(v.getId())
		{	
		case R.id.mp_menu:
			Intent menuIntent=new Intent(MediaPhotoActivity.this,FunctionPanelActivity.class);
			menuIntent.putExtra("IsStart", false);
			startActivity(menuIntent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			MediaPhotoActivity.this.finish();
			break;
			
		//底栏
		case R.id.mp_bottom_live:
			Intent liveIntent=new Intent(MediaPhotoActivity.this,RealTimeMonitingActivity.class);
			liveIntent.putExtra("WhereFrom", MEDIAPHOTO);
			startActivity(liveIntent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			MediaPhotoActivity.this.finish();
			break;					
		case R.id.mp_bottom_playback:
			Intent playbackIntent=new Intent(MediaPhotoActivity.this,MainActivity.class);
			playbackIntent.putExtra("where", "toPlayback");
			startActivity(playbackIntent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			MediaPhotoActivity.this.finish();
			break;					
		case R.id.mp_bottom_media:
			Intent mediaIntent=new Intent(MediaPhotoActivity.this,MainActivity.class);
			mediaIntent.putExtra("where", "toMedia");
			startActivity(mediaIntent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			MediaPhotoActivity.this.finish();
			break;			
		case R.id.mp_bottom_help:
			Intent helpIntent=new Intent(MediaPhotoActivity.this,MainActivity.class);
			helpIntent.putExtra("where", "toHelp");
			startActivity(helpIntent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			MediaPhotoActivity.this.finish();
			break;
		}		
	}

	public class ImageAdapter extends BaseAdapter
    {        	
    	public List<MediaListItem> list;
        private LayoutInflater inflater;//视图容器 
        private Context mContext;
        private MediaListItem temListItem;
        private int temPosition;   
        public boolean isEdit; 
        
        public static final String PATH = "/sdcard/DCIM/Camera/";   // 目标路径 
        public static final int SampleSize = 10;

        public ImageAdapter(Context c,List<MediaListItem> data)
        {
            inflater = LayoutInflater.from(c);
            list = data;
            mContext=c;
        }
 
        @Override
        public int getCount() 
        {
            return list.size();
        }
 
        @Override
        public Object getItem(int position) 
        {
            // Returns the boxed position, not the MediaListItem.
            return position;
        }
 
        @Override
        public long getItemId(int position) 
        {
            return position;
        }
 
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
            HoldView hold = null;
            // A fresh row is inflated only when no recycled view is offered; recycled rows reuse
            // the HoldView stored in their tag.
            if (convertView == null) 
            {
                hold = new HoldView();
                convertView = inflater.inflate(R.layout.mp_gridview_item, null);
                hold.img = (ImageView) convertView.findViewById(R.id.mp_gridview_item_iv);
                convertView.setTag(hold);
            } 
            else 
            {
                hold = (HoldView) convertView.getTag();
            }

            // bmp is null until the thumbnail task reaches this item and refreshes the grid.
            hold.img.setBackgroundDrawable(new BitmapDrawable(list.get(position).bmp));
 			
            return convertView;
        }       
                        
        /**
         * Sets isShowDelete on every item and redraws.
         */
        public void ShowEditState()
        {
            SetDeleteVisible(true);
        }

        public void ShowFinishState()
        {
            SetDeleteVisible(false);
        }
        
        /**
         * Takes the item out of the list but keeps it and its index, so DeleteItem can either
         * delete its file or put it back; LongTouch must run first. E.g. with 5 items,
         * LongTouch(2) leaves 4, and DeleteItem(false) reinserts at index 2.
         */
        public void LongTouch(int position)
        {
        	temListItem=list.get(position);
        	temPosition=position;
        	list.remove(position);
        	notifyDataSetChanged();
        }       
       
         public void DeleteItem(boolean isDelete) 
         {
        	// On true the item stays out of the list and only its file is removed from storage.
        	if(isDelete)
        	{
        		File file=new File(temListItem.getFileName());
        		System.out.println(temListItem.getFileName()+"删除的文件路径");
        		file.delete();
  
        		Toast.makeText(MediaPhotoActivity.this, R.string.delete, Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		list.add(temPosition, temListItem);
        		notifyDataSetChanged();
        	}
        }
         
        public void SetDeleteVisible(boolean b)
        {
        	for(int i=0;i<list.size();i++)
        	{
        		list.get(i).isShowDelete=b;
        	}
        	notifyDataSetChanged();
        }
        
        /**
         * Returns the parent directory, e.g. "/a/b/pic.jpeg" gives "/a/b"; a bare name with no
         * separator gives null.
         */
        public String GetPath(String fileName)
        {
        	File file = new File(fileName);  	
        	return file.getParent();
        }

        public class HoldView 
        {
        	ImageView img;
        } 	 	
    } 
    
    /**
     * Loads a 50x50 thumbnail for every item in turn and refreshes the grid after each one; the
     * viewer decodes the full picture it shows. It writes item fields off the main thread while
     * the adapter reads them.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params) //后台加载
        {
        	// data.size() is read each pass; each item's bitmap is replaced in place, so no list
        	// change is needed.
        	for(int i=0;i<data.size();i++)
        	{
        		MediaListItem item=data.get(i);				           		
        		//载入缩略图，并放到数据源里面
        		item.bmp=Utility.GetThumbImage(item.fileName, 50, 50); 	

            	// Sends no values; each call only triggers a main-thread refresh of the whole
            	// grid.
            	this.publishProgress();
        	}
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) //每载入一张就刷新grid
        {
            super.onProgressUpdate(values);
            adapter.notifyDataSetChanged();
        }
    }
    
	/**
     * 显示并获取top和bottom的高度
     */
	public void calculateTopBottom() 
	{
		//top的高度
		ViewTreeObserver vto1 = top.getViewTreeObserver(); 
		// Stores the top bar height into StreamData.photoTopHeight at its first draw; returning
		// true lets drawing go on.
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() 
			{
				if (!topMeasured) 
				{
					StreamData.photoTopHeight = top.getMeasuredHeight();
					topMeasured = true;  
				}
				return true; 
			}				
		});		
		
		//bottom的高度
		ViewTreeObserver vto2 = mp_bottom.getViewTreeObserver(); 
		// Same once-only measurement for the bottom bar into StreamData.photoBottomHeight.
		vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() 
			{
				if (!bottomMeasured) 
				{
					StreamData.photoBottomHeight = mp_bottom.getMeasuredHeight();
					bottomMeasured = true;  
				}
				return true; 
			}				
		});		
	}
}
