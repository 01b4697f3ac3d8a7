/*
 * Shows a settings screen built from RelativeLayout rows, each labelled through its first TextView
 * child and with its second child hidden. onCreate builds the click listeners before setupView
 * binds them to the rows. Most rows share one listener that dispatches on the clicked view's id,
 * opening other activities or web pages through CommonTools.showWebPage. The version row runs a
 * LoaderManager request whose result goes to UpdateManager. The sign-out row asks for
 * confirmation, then clears the stored credentials and moves to the register screen. The progress
 * dialog field is shared by share(), the loader callback and onDestroy.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.passager.tools.UpdateManager;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;
import com.tordemex.passager.widget.RLConfirmDialog;

public class SettingActivity extends Activity
{	
	private RelativeLayout layout_address;
	private RelativeLayout layout_passenger_guide;
	private RelativeLayout layout_law;
	private RelativeLayout layout_help;
	private RelativeLayout layout_version;
	private RelativeLayout layout_about;	
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private	RelativeLayout layout4;
	private RelativeLayout layout5;
	private RelativeLayout layout6;
	TextView singOut;
	TextView title;
	private View.OnClickListener setting_goback_Listener;
	private View.OnClickListener setting_address_Listener;	
	private View.OnClickListener setting_about_Listener;
	View.OnClickListener clickListener;

	/**
	 * Loader id used by share() to look up and start the version request; onLoadFinished destroys
	 * the loader under this same id.
	 */
	private int CODE = 1;
	/**
	 * Set by show(), dismissed by onLoadFinished and onDestroy; stays null until the first version
	 * check.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Callbacks for the version check; the loader is a BaseLoader built with the endpoint URL and
	 * JsonBeanStringValue as its result class.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "http://app.ridehail.example/api/User/GetUserAppVersion";
			Loader<JsonBeanBase> loader = new  BaseLoader(SettingActivity.this, 2,url,
					null,JsonBeanStringValue.class);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, final JsonBeanBase result) {			
			// The progress dialog is dismissed first, so it never sits over the result or error
			// dialog.
			if(myDialog != null)
			{
				myDialog.dismiss();
			}
			// A null result is reported as a network error, while an unsuccessful one shows the
			// server's own error message.
			if (result != null) {
				if (result.isSucc()) {
					// The cast holds because onCreateLoader asked BaseLoader for
					// JsonBeanStringValue results.
					JsonBeanStringValue js = (JsonBeanStringValue) result;
					String codes = js.getValue();				
					// The returned string value is handed to UpdateManager, which does the
					// comparison and any update prompt.
					UpdateManager update = new UpdateManager(SettingActivity.this, codes);
					update.checkUpdate(1);
				} else {
					CommonTools.showInfoDlg(SettingActivity.this, "提示",result.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(SettingActivity.this, "提示","网络错误");
			}
			// Destroying the loader after each result means the next share() call finds nothing
			// under CODE and starts a fresh request instead of reusing this one.
			SettingActivity.this.getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rulai_activity_setting);
        // Must run before setupView, which passes these listener fields to setOnClickListener; in
        // the other order every row would get a null listener and clicks would do nothing.
        this.initClickListener();
        this.setupView();
    }
	
	public void setupView()
	{		
		layout_address = (RelativeLayout) this.findViewById(R.id.layout_address);		
		layout_passenger_guide = (RelativeLayout) this.findViewById(R.id.layout_passenger_guide);
		layout_law = (RelativeLayout) this.findViewById(R.id.layout_law);
		layout_help = (RelativeLayout) this.findViewById(R.id.layout_help);
		layout_version = (RelativeLayout) this.findViewById(R.id.layout_version);
		layout_about = (RelativeLayout) this.findViewById(R.id.layout_about);
		singOut = (TextView)this.findViewById(R.id.sign_out);
		title = (TextView)this.findViewById(R.id.title);
		
		
		layout1 = (RelativeLayout) this.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) this.findViewById(R.id.layout2);
		layout3 = (RelativeLayout) this.findViewById(R.id.layout3);
		layout4 = (RelativeLayout) this.findViewById(R.id.layout4);
		layout5 = (RelativeLayout) this.findViewById(R.id.layout5);
		layout6 = (RelativeLayout)this.findViewById(R.id.layout6);
		
		title.setText("设置");
		
		// Position 1 means the first TextView child of each row.
		setHintText(layout_address, 1,"常用地址");
		setHintText(layout_passenger_guide, 1,"用户指南");
		setHintText(layout_law,1,"法律条款");
		setHintText(layout_help, 1,"帮助与反馈");
		setHintText(layout_version, 1,"版本更新");
		setHintText(layout_about, 1,"关于");	
		
		setHintText(layout1, 1,"乘客指南—专车");
		setHintText(layout2, 1,"乘客指南—代驾");
		setHintText(layout3, 1,"乘客指南—出租车");
		setHintText(layout4,1,"法律声明及隐私政策");
		setHintText(layout5,1,"专车使用条款");
		setHintText(layout6, 1,"代驾服务三方协议");
		
		// Position 2 means the second child of any type, as counted by setSubViewVisible.
		setSubViewVisible(layout_address, 2, false);
		setSubViewVisible(layout_passenger_guide, 2, false);
		setSubViewVisible(layout_law, 2, false);
		setSubViewVisible(layout_help, 2, false);
		setSubViewVisible(layout_version, 2, false);
		setSubViewVisible(layout_about, 2, false);
		
		setSubViewVisible(layout1, 2, false);
		setSubViewVisible(layout2, 2, false);
		setSubViewVisible(layout3, 2, false);
		setSubViewVisible(layout4, 2, false);
		setSubViewVisible(layout5, 2, false);
		setSubViewVisible(layout6, 2, false);
		
		ImageButton goback = (ImageButton) this
				.findViewById(R.id.goback);
		goback.setOnClickListener(this.setting_goback_Listener);
		// The address and about rows use their own listeners; the others share clickListener,
		// which picks its action from the view id.
		layout_address.setOnClickListener(this.setting_address_Listener);
		layout_passenger_guide.setOnClickListener(this.clickListener);
		layout_law.setOnClickListener(this.clickListener);
		layout_help.setOnClickListener(this.clickListener);
		layout_version.setOnClickListener(this.clickListener);
		layout_about.setOnClickListener(setting_about_Listener);
		singOut.setOnClickListener(this.clickListener);
		
		layout1.setOnClickListener(this.clickListener);
		layout2.setOnClickListener(this.clickListener);
		layout3.setOnClickListener(this.clickListener);
		layout4.setOnClickListener(this.clickListener);
		layout5.setOnClickListener(this.clickListener);
		layout6.setOnClickListener(this.clickListener);
		
	}	
	public void initClickListener()
	{
		this.setting_goback_Listener = new View.OnClickListener() 
        {	           
            @Override
            public void onClick(View v) 
            {            	
            	SettingActivity.this.finish();
            }
        };
        // Each Intent is built once here and reused on every click of its row.
        final Intent i = new Intent(this,SettinghomeActivity.class);
        this.setting_address_Listener = new View.OnClickListener() 
        {	           
            @Override
            public void onClick(View v) 
            {            	     
    				startActivity(i);	
            }
        };      
        final Intent in = new Intent(this,SettingAboutActivity.class);
        this.setting_about_Listener = new View.OnClickListener() 
        {  
            @Override
            public void onClick(View v) 
            {            	     
            	startActivity(in);	            	
            }
        };
        
         this.clickListener = new View.OnClickListener() 
        {  
            @Override
            public void onClick(View v)
            {        
            	switch(v.getId())
            	{
            	case R.id.goback:
            		SettingActivity.this.goBack();
            		break;
            	case R.id.layout1:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "专车指南", "http://app.ridehail.example/mobile/GuideZhuanche");            	
            		break;
            	case R.id.layout2:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "代驾指南", "http://app.ridehail.example/mobile/GuideDaijia");         
            		break;
            	case R.id.layout3:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "出租车指南", "http://app.ridehail.example/mobile/GuideChuzuche");       		
            		break;
            	case R.id.layout4:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "法律条款", "http://app.ridehail.example/mobile/yinsi");
            		break;
            	case R.id.layout5:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "法律条款", "http://app.ridehail.example/mobile/Law");
            		break;
            	case R.id.layout6:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "法律条款", "http://app.ridehail.example/mobile/Daijia");
            		break;
            	case R.id.layout_passenger_guide:
            		Intent ii = new Intent(SettingActivity.this, ZhiNanActivity.class);
					startActivity(ii);
            		break;
            	case R.id.layout_law:
            		Intent i = new Intent(SettingActivity.this, LawActivity.class);
					startActivity(i);
            		break;

            	case R.id.layout_help:
            		CommonTools.showWebPage(SettingActivity.this, SimpleWebActivity.class, "帮助与反馈", "http://app.ridehail.example/Mobile/Help");
            		break;
            	// The version row starts the server version check through share().
            	case R.id.layout_version:
            		SettingActivity.this.share();
            		break;
            	case R.id.sign_out:
            		SettingActivity.this.showDialogForLorrtoy();
            		break;
            		// Any id not matched above is shown as a number in an info dialog.
            		default:
            			SettingActivity.this.testDialog(v.getId());
            			break;
            	};
            }
        };
	}
	
	public void goBack()
	{
		this.finish();
	}
	
	/**
	 * Clears the verify code and basic auth held in GlobalShare, opens RegisterActivity and
	 * finishes this screen.
	 */
	public void signOut()
	{
		GlobalShare.setVerifyCode("");
		GlobalShare.setBasicAuth("");
		
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);			
		
		this.finish();
	}
	
	public void testDialog(int value)
	{
		CommonTools.showInfoDlg(SettingActivity.this, "测试", String.valueOf(value));
	}
	
	public void setHintText(RelativeLayout layout,int position,String text)
	{
		// Delegates with the red colour turned off, so only the text changes.
		setHintTextAndColor(layout, position, text,false);
	}
	
	public void setHintTextAndColor(RelativeLayout layout,int position,String text,boolean bRedcolor)
	{
		// position is 1-based and counts only TextView children. With children [ImageView,
		// TextView, TextView], position 2 selects the third child. A position of 0 or past the
		// last TextView changes nothing.
		int count = layout.getChildCount();
		int viewindex = 0;
		for (int i = 0; i < count; i++) 
		{
			View v = layout.getChildAt(i);
			if (v instanceof TextView)
			{			
				viewindex += 1;
				if(viewindex == position)
				{				
				    TextView hint = (TextView) v;
				    hint.setText(text);
				    if(bRedcolor)
				    {
				    	int r = 255;
						int g = 0;
						int b = 0;			
						// Red is applied only when bRedcolor is true; otherwise the TextView keeps
						// its current colour.
						hint.setTextColor(Color.rgb(r, g, b));
				    }
				}
				continue;					
			} 
		}
	}
	
	public void setSubViewVisible(RelativeLayout layout,int position,boolean bVisible)
	{
		// Unlike setHintTextAndColor, position here counts every child regardless of type. With
		// children [TextView, ImageView], position 2 targets the ImageView.
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) 
		{
			View v = layout.getChildAt(i);
			int viewindex=i+1;
			if(viewindex == position)
			{
				if(bVisible)
				{
					v.setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE keeps the child's space in the layout, so the row's other children
					// do not shift.
					v.setVisibility(View.INVISIBLE);
				}
			}
		}
	}   
	
	 /**
     *进度条控件
     */
    private void show() {
        // An indeterminate, non-cancelable-by-default spinner with an empty title, kept in
        // myDialog so it can be dismissed later.
        myDialog = ProgressDialog.show(this, "", "请等待...", true);
    }
    
    // Asks the server for the current app version
    public void share() {
    	this.show();
        // The dialog appears on every call, but a new loader starts only when none is registered
        // under CODE, which onLoadFinished ensures by destroying the previous one.
        if(null == getLoaderManager().getLoader(CODE)){
            getLoaderManager().initLoader(CODE, null, msgAsyncTaskLoaderCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity. It is
        // nulled so a late onLoadFinished finds nothing to dismiss.
        if(myDialog != null && myDialog.isShowing())
        {
            myDialog.dismiss();
        }
        myDialog = null;
        super.onDestroy();
    }

	private void showDialogForLorrtoy(){
		String title = "您确定要退出登录吗？";
		String ok = "确定";
		String cancel = "取消";
		Util.getInstance().showDialog(SettingActivity.this, title, ok, cancel, new RLConfirmDialog.OnOkOrCancelClickListener() {

			@Override
			public void onOkClick(int value) {
				// Only a value of 1 from the confirm dialog signs out; any other value leaves the
				// user signed in.
				if(value == 1){
					signOut();
				}
			}
		});
	}
}
