/*
 * Shows the app's home grid of eight function tiles in portrait and sends each tap to its screen,
 * finishing this panel afterwards. onCreate records the screen size and density, copying the
 * density into the shared StreamData. It then fills the label list and wires the views: a pre-draw
 * hook stores the top bar's height in StreamData once, the grid gets an ImageAdapter, and the menu
 * icon opens a drop-down popup. Labels, icons and destination ids sit in three index-aligned
 * collections. ImageAdapter reads them by grid position and exchange() swaps them together, so a
 * tile keeps its destination when tiles change places.
 */
package com.SolreRel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolreRel.Device.DragGridView;

import java.util.ArrayList;
import java.util.List;

public class FunctionPanelActivity extends Activity implements View.OnClickListener{
	DisplayMetrics dm;
	int screenWidth,screenHeight;
	private int densityDpi;
	private DragGridView gv;
	
	private ImageView menu;
	private PopupWindow menuPopupWindow;
	private List<String> list = new ArrayList<String>();
	private RelativeLayout top;
	/**
	 * Kept index-aligned with functionIds and list; all three are swapped together by exchange().
	 */
	private int[] images = {R.drawable.function_live, R.drawable.function_devicelist,
			R.drawable.function_playback, R.drawable.function_alarm,
			R.drawable.function_media, R.drawable.function_collect,
			R.drawable.function_help, R.drawable.function_setting};
	/**
	 * Destination id for each grid position, read by onItemClick; it starts in identity order and
	 * only exchange() changes it.
	 */
	private int[] functionIds = {0, 1, 2, 3, 4, 5, 6, 7};
	/**
	 * Makes the pre-draw hook store the top bar's height only once, on the first frame.
	 */
	private boolean topMeasured = false;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Portrait is requested before the metrics are read; getView sizes its cells from the
		// width and height taken here.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.functionpanel_activity);
	
		dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		// Shared copy of the density in StreamData; LoadingActivity writes the same field.
		StreamData.densityDpi = dm.densityDpi;
		// Logs 50dp converted to pixels, the same top-bar height that getView subtracts; at 240
		// dpi this is 50*240/160 = 75.
		System.out.println((StreamData.densityDpi*50/DisplayMetrics.DENSITY_DEFAULT)+"++++++"+densityDpi);
		initData();
		initComponent();
	}
	
	/**
	 * Label order must match the images array and the ids 0 to 7 handled in onItemClick, so adding
	 * a tile means extending all three together.
	 */
	private void initData(){
		list.add(getResources().getString(R.string.f_live));
		list.add(getResources().getString(R.string.f_devicelist));
		list.add(getResources().getString(R.string.f_playback));
		list.add(getResources().getString(R.string.f_alarm));
		list.add(getResources().getString(R.string.f_media));
		list.add(getResources().getString(R.string.f_collect));
		list.add(getResources().getString(R.string.f_help));
		list.add(getResources().getString(R.string.f_setting));	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes this screen and returns true, so the key is consumed; any other key gets
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	private void initComponent() {
		menu = (ImageView) findViewById(R.id.function_menu);
		menu.setOnClickListener(this);	
		top = (RelativeLayout)findViewById(R.id.function_top); 
		ViewTreeObserver vto2 = top.getViewTreeObserver();   
		// Pre-draw fires before every frame, so the flag keeps the height from being written
		// again; returning true lets each frame go on to draw.
		vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){   
	    
		    @Override
			public boolean onPreDraw() {   
		    	if(!topMeasured){   
		    		StreamData.photoTopHeight = top.getMeasuredHeight();
		    		topMeasured = true;   
		    	}   
		    	return true;   
		    }   
		});  
		
		gv = (DragGridView) findViewById(R.id.drag_grid);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(new ImageAdapter(this));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {				
				// Switching on functionIds[position] instead of position keeps a moved tile
				// opening its own screen; e.g. after exchange(0, 2), a tap on position 0 reads id
				// 2 and opens the playback view in MainActivity.
				switch (functionIds[position]) {
				// Each case starts its target and then finishes this panel, so the panel is not
				// left behind the screen it opened.
				case 0:
					StreamData.tempRecord=null;
					Intent liveIntent = new Intent(FunctionPanelActivity.this,RealTimeMonitingActivity.class);
					liveIntent.putExtra("currentselect", -1);
					startActivity(liveIntent);
					finish();
					break;
				case 1:
					Intent deviceIntent = new Intent(FunctionPanelActivity.this,MainActivity.class);
					// Ids 1, 2, 4 and 6 all open MainActivity and differ only in the where extra.
					deviceIntent.putExtra("where", "toDevice");
					startActivity(deviceIntent);
					finish();
					break;
				case 2:
					Intent playbackIntent = new Intent(FunctionPanelActivity.this,MainActivity.class);
					playbackIntent.putExtra("where", "toPlayback");
					startActivity(playbackIntent);
					finish();
					break;
				case 3:
					Intent alarmIntent = new Intent(FunctionPanelActivity.this,AlarmMessageActivity.class);
				
					startActivity(alarmIntent);
					finish();
					break;
				case 4:
					Intent mediaIntent = new Intent(FunctionPanelActivity.this,MainActivity.class);
					mediaIntent.putExtra("where", "toMedia");
					startActivity(mediaIntent);
					finish();
					break;
				case 5:
					Intent favoriteIntent = new Intent(FunctionPanelActivity.this,MyFavoriteActivity.class);
					startActivity(favoriteIntent);
					finish();
					break;
				case 6:
					Intent helpIntent = new Intent(FunctionPanelActivity.this,MainActivity.class);
					helpIntent.putExtra("where", "toHelp");
					startActivity(helpIntent);
					finish();
					break;
				case 7:
					Intent settingIntent = new Intent(FunctionPanelActivity.this,SettingActivity.class);
					startActivity(settingIntent);
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_menu:
			showMenuPop();
			break;
		default:
			break;
		}
	}
	private boolean hasMeasured;   
	/**
	 * Builds the popup on the first call and reuses it afterwards; it spans the full width, takes
	 * focus and drops down under the top bar, shifted up 2 pixels.
	 */
	public void showMenuPop() {
		if (menuPopupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.menu_pop, null);	
			
			LinearLayout devicelist = (LinearLayout) view.findViewById(R.id.menu1);
			LinearLayout collect = (LinearLayout) view.findViewById(R.id.menu2);
			LinearLayout setting = (LinearLayout) view.findViewById(R.id.menu3);
			LinearLayout more = (LinearLayout) view.findViewById(R.id.menu4);
			// Each of the four rows logs a label and dismisses the popup; menuPopupWindow is
			// assigned before the popup is shown, so it is set by the time a row can be clicked.
			devicelist.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					System.out.println("设备列表");
					menuPopupWindow.dismiss();	
				}
			});
			collect.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					System.out.println("收藏夹");
					menuPopupWindow.dismiss();					
				}
			});
			setting.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					System.out.println("设置");
					menuPopupWindow.dismiss();				
				}
			});
			more.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					System.out.println("更多");
					menuPopupWindow.dismiss();				
				}
			});
			menuPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			// Giving the PopupWindow a background is what lets it close on an outside touch or on
			// back.
			menuPopupWindow.setBackgroundDrawable(new PaintDrawable());
			menuPopupWindow.showAsDropDown(top, 0, -2);
		} else {
			menuPopupWindow.showAsDropDown(top, 0, -2);
		}
	}

	/**
	 * Feeds the grid from the outer activity's list, images and functionIds; an item's id is
	 * simply its position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		
		public ImageAdapter(Context c) {
			mContext = c;
			inflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Swaps the tiles at two positions across all three collections and then redraws the grid
		 * with the swapped labels and icons; both positions must lie in 0 to 7, or the array or
		 * list access throws.
		 */
		public void exchange(int startPosition, int endPosition){
			int p = functionIds[startPosition];
			functionIds[startPosition]=functionIds[endPosition];
			functionIds[endPosition]=p;
			
			int tem = images[startPosition];
			images[startPosition] = images[endPosition];
			images[endPosition] = tem;
			if(startPosition > endPosition)
			{
				int temp = endPosition;
				endPosition = startPosition;
				startPosition = temp;
			}
			Object endObject = getItem(endPosition);
			Object startObject = getItem(startPosition);
			list.set(startPosition, (String) endObject);
			list.set(endPosition, (String) startObject);
			
			
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
		
			if(convertView == null) {
				// Only newly inflated cells get sized, and recycled ones keep their size; e.g. on
				// a 480x800 screen at 240 dpi a cell is 480/2-1 = 239 wide and (800-75)/4-2 = 179
				// high.
				convertView = inflater.inflate(R.layout.grid_item, null);
				System.out.println(screenHeight+"::"+screenWidth);
				// two columns, four rows below the top bar (50dp)
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						(screenWidth)/2-1,(screenHeight-(densityDpi*50/DisplayMetrics.DENSITY_DEFAULT))/4-2)); 
			}
			// A failure to bind one cell is only logged, and a recycled cell then keeps its old
			// label and icon.
			try{
			TextView textView = (TextView)convertView.findViewById(R.id.textView);
			textView.setText((list.get(position)));				
			 ImageView imgView = (ImageView) convertView.findViewById(R.id.image);
			imgView.setBackgroundResource(images[position]);
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
			}
	}
}
