/*
 * Runs a cancellation screen for a driver booking, with four tappable reason rows that show or
 * hide check images. It inflates activity_cancel_oder3 and fills the reason texts. The request and
 * completion flow match CancelOderActivity2. Each tap of confirm shows a progress dialog, then
 * registers loader 1 if it is absent. The loader sends the "type" extra as OrderID. Its callback
 * dismisses the dialog, then finishes with result 10 or shows an error dialog, and finally
 * destroys the loader.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Constant;

import java.util.HashMap;

public class CancelOderActivity3 extends Activity{
	
	private ImageButton back;
	private EditText edit;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private Button btn;
	/**
	 * ss, aa and flag are parallel arrays: index i pairs a check image, the id of its row, and
	 * whether that image is shown.
	 */
	ImageView[] ss = new ImageView[4];
	int[] aa = new int[4];
	String[] str = new String[4];
	
	boolean[] flag = new boolean[4];
	private View.OnClickListener backlistener;
	private View.OnClickListener btnlistener;
	private View.OnClickListener listener;
	private static int COMPLAINT = 1;
	private String massage="";
	private String editmassage="";
	private String order="";
	private int state;
	private int type;
	protected ProgressDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_oder3);
		
		// Listeners must exist before initview attaches them to the views.
		initlistener();
		initview();
	}
	private void initview() {
		// The "type" extra, defaulting to 0, is what gets sent as OrderID.
		state = getIntent().getIntExtra("type", 0);
		back = (ImageButton) this.findViewById(R.id.complaint_goback);
		btn = (Button) this.findViewById(R.id.btn1);
		edit = (EditText) this.findViewById(R.id.edittext);
		back.setOnClickListener(backlistener);
		btn.setOnClickListener(btnlistener);
		
		layout1 = (LinearLayout) this.findViewById(R.id.layout1);
		layout2 = (LinearLayout) this.findViewById(R.id.layout2);
		layout3 = (LinearLayout) this.findViewById(R.id.layout3);
		layout4 = (LinearLayout) this.findViewById(R.id.layout4);

		layout1.setOnClickListener(listener);
		layout2.setOnClickListener(listener);
		layout3.setOnClickListener(listener);
		layout4.setOnClickListener(listener);
		image1 = (ImageView) this.findViewById(R.id.state1);
		image2 = (ImageView) this.findViewById(R.id.state2);
		image3 = (ImageView) this.findViewById(R.id.state3);
		image4 = (ImageView) this.findViewById(R.id.state4);
		ss[0] = image1;
		ss[1] = image2;
		ss[2] = image3;
		ss[3] = image4;
		aa[0] = R.id.layout1;
		aa[1] = R.id.layout2;
		aa[2] = R.id.layout3;
		aa[3] = R.id.layout4;
		// The reason texts sit at the same indices as the rows in aa.
		str[0] = "不好意思，我不需要代驾了";
		str[1] = "我赶时间，等不及了";
		str[2] = "司机找借口不来了";
		str[3] = "我联系不到司机";
	}


	private void initlistener() {
		backlistener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				CancelOderActivity3.this.finish();
			}
			
		};
		listener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				imagestate(v.getId());
			}
			
		};
		btnlistener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				cancelOrder();
			}
			
		};
	}
	

	/**
	 * Matches the tapped view id against aa, flips that index's flag and redraws. Example: tapping
	 * layout2 then layout4 leaves flag[1] and flag[3] true, so more than one reason can be shown
	 * at once.
	 */
	private void imagestate(int id) {
		for(int i=0;i<ss.length;i++){
			if(id == aa[i]){
				flag[i] = !flag[i];
				imageflag();
			}
		}
	}
	
	/**
	 * Sets every image from its flag, so each redraw covers all four rows, not only the tapped
	 * one.
	 */
	private void imageflag() {
		for(int i=0;i<flag.length;i++){
			if(flag[i]){
				ss[i].setVisibility(View.VISIBLE);
			}else{
				ss[i].setVisibility(View.GONE);
			}
		}
	}

	
    private int LOADER_CANCEL_ORDER = 1;
	
	
    protected void cancelOrder() {
		// This overload is indeterminate and not cancelable, and it runs before the loader check
		// even if a request is pending.
		myDialog = ProgressDialog.show(CancelOderActivity3.this, "", "预约取消中...", true);
        Loader<Object> loader = getLoaderManager().getLoader(LOADER_CANCEL_ORDER);
        // initLoader runs only when no loader with id 1 is registered; onLoadFinished destroys it,
        // so the next tap sends again.
        if (loader == null) {
        	getLoaderManager().initLoader(LOADER_CANCEL_ORDER, null, new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

                @Override
                public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The order id is sent as a decimal string.
                    params.put("OrderID", String.valueOf(state));
                    BaseLoader<JsonBeanBase> loader = new BaseLoader<JsonBeanBase>(CancelOderActivity3.this,
                            1, "http://rideservice.example/api/Order/DeleteOrder", params,
                            new TypeToken<JsonBeanBaseType<String>>() {
                            }.getType());
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase data) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }

                    // A null result or a false isSucc takes the error branch; success sets the
                    // global flag and returns result 10 to the caller.
                    if (data != null && data.isSucc()) {
                    	Constant.AD_SHOW = true;
                    	setResult(10);
                    	finish();
                    } else {
                        // Null data means no response was parsed, so a fixed failure text is
                        // shown; otherwise the server's error message is shown.
                        CommonTools.showInfoDlg(CancelOderActivity3.this, "提示",
                                data != null ? data.getErrorMsg() : "取消失败，请检查网络后重试");
                        myDialog.dismiss();
                    }
                    // Removing loader 1 lets a later tap pass the null check and send again.
                    getLoaderManager().destroyLoader(loader.getId());
                }

                @Override
                public void onLoaderReset(Loader<JsonBeanBase> loader) {

                }
            });
        }
	}

}
