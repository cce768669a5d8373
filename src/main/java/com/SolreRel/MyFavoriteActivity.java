/*
 * Shows the favourites held in StreamData.myFavoriteRecList and lets the user open or delete one.
 * The list adapter reads that shared static list on every call, so it shows whatever the list
 * holds at the next notifyDataSetChanged. Tapping a row copies its connection fields into
 * StreamData.tempRecord and opens RealTimeMonitingActivity. A confirmed long press posts a message
 * to handler, which removes the entry, writes the list out through SaveRecord and refreshes. The
 * bottom buttons leave for other screens and finish this one.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;

public class MyFavoriteActivity extends Activity implements View.OnClickListener{

	private RelativeLayout top;
	
	private ImageView menu;
	private ImageView live;
	private ImageView playback;
	private ImageView media;
	private ImageView help;
	
	private PopupWindow menuPopupWindow;
	
	private static final String MYFAVORITE = "MYFAVORITE_ACTIVITY";
	
	private ListView listView;
	private BaseAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorite_activity);
		initComponent();
	}
	
	public void initComponent(){
		
		top = (RelativeLayout)findViewById(R.id.mf_top);
				
		menu = (ImageView)findViewById(R.id.mf_menu);
		live = (ImageView)findViewById(R.id.mf_bottom_live);
		playback = (ImageView)findViewById(R.id.mf_bottom_playback);
		media = (ImageView)findViewById(R.id.mf_bottom_media);
		help = (ImageView)findViewById(R.id.mf_bottom_help);
		
		menu.setOnClickListener(this);
		live.setOnClickListener(this);
		playback.setOnClickListener(this);
		media.setOnClickListener(this);
		help.setOnClickListener(this);
		
		
		listView = (ListView)findViewById(R.id.mf_list);
		adapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call, ignoring convertView. The label is the show
				// name, a separator string and the channel number shown one-based, so a CurrentC
				// of 0 appears as 1.
				View view = getLayoutInflater().inflate(R.layout.mf_list_items, null);
				int channelNumber = Integer.valueOf(StreamData.myFavoriteRecList.get(position).getCurrentC()).intValue();
				channelNumber = channelNumber+1;
				TextView name = (TextView)view.findViewById(R.id.mf_list_name);
				name.setText(StreamData.myFavoriteRecList.get(position).getSn()+getResources().getString(R.string.mf_list_name_between)+channelNumber);				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				return StreamData.myFavoriteRecList.size();
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// Only the OK button acts. arg2 is final so the dialog callback can pass it on as
				// arg1, and returning true consumes the long press so no item click follows.
				new AlertDialog.Builder(MyFavoriteActivity.this).setTitle(R.string.Dia_title).setMessage(R.string.favoriteDelete).setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = arg2;
						handler.sendMessage(msg);
					}						
				}).setNegativeButton(R.string.cancel, null).show();
				return true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				    // A fresh Record receives the favourite's address, port, user, password, name,
				    // channel count, current channel and channels; the live screen then opens with
				    // currentselect -1 and this screen finishes.
				    StreamData.tempRecord = new Record();
					StreamData.tempRecord.Address=StreamData.myFavoriteRecList.get(arg2).getAd();
					StreamData.tempRecord.Port = StreamData.myFavoriteRecList.get(arg2).getPt();
					StreamData.tempRecord.UserName = StreamData.myFavoriteRecList.get(arg2).getUn();
					StreamData.tempRecord.Password = StreamData.myFavoriteRecList.get(arg2).getPw();
					StreamData.tempRecord.ShowName = StreamData.myFavoriteRecList.get(arg2).getSn();
					StreamData.tempRecord.MaxChannel = StreamData.myFavoriteRecList.get(arg2).getMC();
					StreamData.tempRecord.CurrentC = StreamData.myFavoriteRecList.get(arg2).getCurrentC();
					StreamData.tempRecord.channels =StreamData.myFavoriteRecList.get(arg2).getChannels();					
					Intent intent = new Intent(MyFavoriteActivity.this,RealTimeMonitingActivity.class);
					intent.putExtra("currentselect", -1);
					startActivity(intent);
					MyFavoriteActivity.this.finish();
							
			}	
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntent"+"+"+"myfavorite");
		// The adapter reads the static list directly, so a refresh is enough to show its current
		// contents without rebinding.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mf_menu:
            Intent intent = new Intent(MyFavoriteActivity.this,FunctionPanelActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.mf_bottom_live:
			// tempRecord is cleared before the live screen opens, so no favourite is carried over,
			// unlike a row tap; the menu button leaves tempRecord as it is.
			StreamData.tempRecord = null;
			Intent liveIntent = new Intent(MyFavoriteActivity.this,RealTimeMonitingActivity.class);
			liveIntent.putExtra("currentselect", -1);
			startActivity(liveIntent);
			finish();
			break;
		case R.id.mf_bottom_playback:
			Intent playbackIntent = new Intent(MyFavoriteActivity.this,MainActivity.class);
			playbackIntent.putExtra("where", "toPlayback");
			startActivity(playbackIntent);
			finish();
			break;
		case R.id.mf_bottom_media:
			Intent mediaIntent = new Intent(MyFavoriteActivity.this,MainActivity.class);
			mediaIntent.putExtra("where", "toMedia");
			startActivity(mediaIntent);
			finish();
			break;
		case R.id.mf_bottom_help:
			Intent helpIntent = new Intent(MyFavoriteActivity.this,MainActivity.class);
			helpIntent.putExtra("where", "toHelp");
			startActivity(helpIntent);
			finish();
			break;			
		}
	}
	
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// arg1 is the row position captured at the long press. After removal, the whole
				// remaining list is passed to SaveRecord.saveRecordXml under
				// StreamData.FavoriteXmlname, and the adapter is refreshed.
				StreamData.myFavoriteRecList.remove(msg.arg1);
				SaveRecord.saveRecordXml(StreamData.FavoriteXmlname,StreamData.myFavoriteRecList);
				Toast.makeText(MyFavoriteActivity.this, R.string.delete_success, 300).show();
				adapter.notifyDataSetChanged();
				break;
			}
			return false;
		}
	});
}
