/*
 * Binds an array of FileInfoSearchRet records to list rows inflated from search_item, one row per
 * record. Each row shows an icon chosen by record type, the time text, a zero-padded channel label
 * and the size text. Rows are recycled through convertView, and a ViewCache stored in each row's
 * tag holds its child views.
 */
package com.SolreRel;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalroVio.FileInfoSearchRet;

public class SearchAdapter extends BaseAdapter{
	

	private LayoutInflater inflater;
	
	private FileInfoSearchRet[] recordVideoArray;
	
	public SearchAdapter(Activity c, FileInfoSearchRet[] recordVideo){  //构造函数
		// clone() copies only the array, so later changes to the caller's array do not change the
		// row count, but the record objects themselves are shared.
		this.recordVideoArray= recordVideo.clone();
		this.inflater=LayoutInflater.from(c);
	}

	public int getCount() {
		return recordVideoArray.length;
	}

	public Object getItem(int position) {
		return recordVideoArray[position];
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Record types that get the alarm icon instead of the channel icon.
	 */
	private final int ALARMVOD = 2;  //报警录像
	  private final int MOTIONVOD = 6;
	  private final int IOALARMVOD = 7;
	

	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		ViewCache	viewCache = null;
		if(mView == null){      //不存在则创建
			mView = inflater.inflate(R.layout.search_item, null);
			viewCache = new ViewCache(mView);
			mView.setTag(viewCache);
		}else{						  //存在则重用
			viewCache=(ViewCache)mView.getTag();
		}
		
		ImageView img=viewCache.getImg();
		TextView range=viewCache.getRange();
		TextView count=viewCache.getCount();
		TextView size =viewCache.getSize();
	
		FileInfoSearchRet recordVideo=(FileInfoSearchRet) getItem(position);
	
		// The channel icon is set first on every call, so a recycled row that last showed an alarm
		// icon is reset.
		img.setImageResource(R.drawable.channel);
		if (
				(recordVideo.getRecType() ==  ALARMVOD) 
					|| (recordVideo.getRecType() == MOTIONVOD)
					|| (recordVideo.getRecType() == IOALARMVOD)
			) {
				img.setImageResource(R.drawable.alarm_icon);
			}
		range.setText(recordVideo.getTime());

			// Channels are zero-based in the record: 0 shows CH01, 8 shows CH09 and 9 shows CH10.
			int ChannelID = recordVideo.getChannel() + 1;
			if (ChannelID < 10) {
				count.setText("CH0" + ChannelID);
			} else {
				count.setText("CH" + ChannelID);
			}
				
			
			size.setText(recordVideo.getFileMSize());
			// Both branches set all three colours, so a recycled row never keeps the grey used for
			// selected records, those whose getSelected() is 1.
			if(recordVideo.getSelected()==1){
				range.setTextColor(Color.rgb(89, 80, 80));
				count.setTextColor(Color.rgb(89, 80, 80));
				size.setTextColor(Color.rgb(89, 80, 80));
			}else{
				range.setTextColor(Color.BLACK);
				count.setTextColor(Color.BLACK);
				size.setTextColor(Color.BLACK);
			}
			
		return mView;
		
	}
	
	/**
	 * Looks up each child view on its first request and keeps it, so a recycled row calls
	 * findViewById at most once per view.
	 */
	class ViewCache{
		
		private ImageView img;
		private TextView range;
		private TextView count;
		private TextView size;
		private View baseView;
		
		ViewCache(View baseView){
			this.baseView=baseView;
		}
		
		public ImageView getImg(){
			if(img==null){
				img=(ImageView)baseView.findViewById(R.id.imgClock);
			}
			return img;
		}
		
		public TextView getRange(){
			if(range==null){
				range=(TextView)baseView.findViewById(R.id.tvRange);
			}
			return range;
		}
		
		public TextView getCount(){
			if(count==null){
				count=(TextView)baseView.findViewById(R.id.tvCount);
			}
			return count;
		}
		
		public TextView getSize(){
			if(size==null){
				size=(TextView)baseView.findViewById(R.id.tvSize);
			}
			return size;
		}
		
	}
	
	
}
