/*
 * Shows a localized help page from the app's assets in a WebView with JavaScript and zoom turned
 * on. The menu icon opens FunctionPanelActivity in a new task. A broadcast receiver registered
 * during initComponent answers the action_help_back broadcast with a confirm dialog tied to the
 * menu icon. Destroying the activity unregisters that receiver and then ends the whole app
 * process.
 */
package com.SolreRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.RalroVio.Utility;

import java.util.Locale;

public class HelpActivity extends ActivityBase implements View.OnClickListener
{
	private static final String HELP = "HELP_ACTIVITY";
	private RelativeLayout top;
	private ImageView menu;
	private OnBackReceiver receiver;
	private WebView webView;
	private PopupWindow menuPopupWindow;

	@Override
	public void initComponent()
	{
		
		top = (RelativeLayout) findViewById(R.id.h_top);
		menu = (ImageView) findViewById(R.id.h_menu);
		menu.setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.h_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		 /*
		  * 添加网页
		  */
		if(getLocaleLanguage().equals("zh-CN"))
		{
			webView.loadUrl("file:///android_asset/about_ch.html");
		}
		else
		{
			if(getLocaleLanguage().equals("zh-TW"))
			{
				webView.loadUrl("file:///android_asset/about_ch_TW.html");
			}
			else
			{
				webView.loadUrl("file:///android_asset/about_en.html");
			}
		}				
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter("action_help_back");
		// This registration pairs with the unregister in onDestroy; the receiver is an inner class
		// of this activity and shows its dialog here.
		this.registerReceiver(receiver, filter);
		
	}

	/**
	 * Builds a language-country tag such as zh-CN or en-US; only zh-CN and zh-TW get Chinese
	 * pages, so zh-HK or any other locale gets the English page.
	 */
	private String getLocaleLanguage()
	{
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());// 语言
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.h_menu:
			   Intent menuIntent = new Intent(HelpActivity.this,FunctionPanelActivity.class);					
			   menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   menuIntent.putExtra("IsStart", false);
			   startActivity(menuIntent);
			   overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The receiver is released first; killProcess then ends the app process and takes every
		// other screen in it down as well.
		this.unregisterReceiver(receiver);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		System.out.println("onNewIntent+help");
	}

	@Override
	public int GetViewLayout()
	{
		return R.layout.help_activity;
	}
	
	class OnBackReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Utility.ShowConfirmDialog(HelpActivity.this,menu);
		}
	}
}
