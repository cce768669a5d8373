/*
 * Abstract base for activities that inflate a layout chosen by the subclass, read navigation
 * extras from the launching intent into protected fields, and request screen changes by
 * broadcasting an "action_add_activity" intent instead of starting activities directly. onCreate
 * sets the content view first, then fills the fields through InitData, then calls initComponent,
 * so subclasses set up widgets with the fields already filled. onNewIntent repeats the same
 * parsing for an instance that is reused. GoBackActivity and GoToActivity both go through
 * ShowActivity and differ only in the IsUpdateParent flag they send.
 */
package com.SolreRel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class ActivityBase extends Activity{

	protected Class<?> ParentClass = null ;           //父类
	protected String ParentName = null ;              //父类名字
	protected boolean IsUpdateContent = false ;       //此窗口是否被更新
	protected boolean IsUpdateParent = false ;        //更新此窗口及它的父窗口
	/**
	 * Free-form data passed along from the caller; null when the extra is absent.
	 */
	protected String IntentData = null ;
	
	public abstract int   GetViewLayout();
	public abstract void  initComponent() ;
    
    public void InitData(Intent intent)
    {
    	IsUpdateContent = intent.getBooleanExtra("IsUpdateContent", false) ;
    	// Defaults to true, so an intent without this extra still has its parent class and name
    	// read.
    	IsUpdateParent  = intent.getBooleanExtra("IsUpdateParent", true) ;
    	IntentData      = intent.getStringExtra ("IntentData") ;
    	if ( IsUpdateParent ) {
    		try {
    			// A missing "ParentClass" extra makes forName throw on null, and an unknown name
    			// throws as well; either way the catch leaves ParentClass null.
    			ParentClass = Class.forName(intent.getStringExtra("ParentClass"));  
    	    } catch (Exception e) {  
    	    	ParentClass = null ; 
    	    	System.out.println("为空") ;
    	    }  
    		// Read even when the class lookup failed, so ParentName can be set while ParentClass
    		// is null.
    		ParentName = intent.getStringExtra("ParentName") ;  
    	}
    	System.out.println("父类:"+ParentClass+"  父类名:"+ParentName) ;
    	System.out.println("是否更新:"+IsUpdateContent+"  是否更新父内容:"+IsUpdateParent) ;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponent runs, since subclasses look up their views
		// there.
		setContentView(GetViewLayout());
		
		InitData(getIntent()) ;		
		initComponent();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent) ;
    	
    	// Same parsing as InitData, so a change to the extra keys must be made in both places;
    	// when IsUpdateParent is false the parent fields keep their earlier values.
    	IsUpdateContent = intent.getBooleanExtra("IsUpdateContent", false) ;
    	IsUpdateParent  = intent.getBooleanExtra("IsUpdateParent", true) ;
    	IntentData      = intent.getStringExtra ("IntentData") ;
    	if ( IsUpdateParent ) {
    		try {
    			ParentClass = Class.forName(intent.getStringExtra("ParentClass"));  
    	    } catch (Exception e) {  
    	    	ParentClass = null ; 
    	    }
    		ParentName = intent.getStringExtra("ParentName") ;
    	}
    	System.out.println("ParentClass:"+ParentClass +"  ParentName:"+ParentName);
    	System.out.println("IsUpdateContent:"+IsUpdateContent +"  IsUpdateParent:"+IsUpdateParent);
	}
    
    
    //将   父类及父类窗口名封装至Intent中
    private Intent WrapParentIntent(Intent intent ,String ParentClassName , String ParentName , boolean IsUpdateContent )
    {
    	intent.putExtra("ParentClass" , ParentClassName );
    	intent.putExtra("ParentName"  , ParentName );
    	intent.putExtra("IsUpdateContent",IsUpdateContent);
    	return intent ;
    }
    
    /**
     * Overload that always sends IsUpdateContent as false.
     */
    private Intent WrapParentIntent(Intent intent ,String ParentClassName , String ParentName  )
    {
    	return WrapParentIntent(intent, ParentClassName, ParentName, false) ;
    }
    
    private Intent WrapShowActivityIntent(Intent intent ,String Class )
    {
    	intent.putExtra("class" , Class );
    	return intent ;
    }
    
    
    
	/**
	 * 发送 action 为 action_add_activity 的广播，快捷跳转函数
	 * 
	 * @param Class
	 * @param ParentClass
	 * @param ParentName
	 * @param IsUpdateContent
	 * @param IsUpdateParent
	 * @param IntentData
	 */
    protected void ShowActivity( String Class , String ParentClass , String ParentName , boolean IsUpdateContent , boolean IsUpdateParent  ,String IntentData ) {
    	// Uses the same extra keys that InitData and onNewIntent read, plus "class" for the screen
    	// to show.
    	Intent intent = new Intent("action_add_activity");
        intent.putExtra("ParentClass"     , ParentClass);
        intent.putExtra("ParentName"      , ParentName);
        intent.putExtra("class"           ,Class ) ;
    	intent.putExtra("IsUpdateContent", IsUpdateContent);
    	intent.putExtra("IsUpdateParent" , IsUpdateParent );
    	intent.putExtra("IntentData" , IntentData );
    	sendBroadcast(intent);
		return;		
	}
    
    /**
     *   返回至Class界面，不更新父窗口信息
     */
    protected void GoBackActivity(String Class)
    {
    	// Sends IsUpdateParent as false, so the receiving activity does not overwrite its parent
    	// class and name.
    	ShowActivity( Class, null, null , false ,false ,null);
    }
    
    /**
     * 跳转至Class界面 
     * 
     * @param Class           需要跳转的窗口
     * @param ParentClass     需要返回至的父类窗口类名
     * @param ParentName      需要返回至的父类窗口名
     * @param IsUpdateContent 是否刷新本窗口
     * @param IntentData      附带的数据
     */
    protected void GoToActivity( String Class ,String ParentClass ,String ParentName , boolean IsUpdateContent ,String IntentData )
    {
    	// Always sends IsUpdateParent as true, so the target records the given parent to return
    	// to.
    	ShowActivity( Class, ParentClass, ParentName , IsUpdateContent ,true , IntentData );
    }
    
	/* 
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	public void onResume() {
		super.onResume();
	}

	/*
	 *(non-Javadoc) 
	 *@see android.app.Activity#onPause() 
	 */
	public void onPause() {
		super.onPause();
	}

	
}
