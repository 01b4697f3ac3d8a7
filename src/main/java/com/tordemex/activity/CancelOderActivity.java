/*
 * Runs an order-cancellation screen with four tappable reason rows, each showing or hiding a check
 * image, and a confirm button that asks the server to delete the order. The order id is the
 * launching intent's "type" extra, held in state. Confirm calls startLoader with loader id 1 and
 * shows a wait dialog. The shared callbacks build the request, and on completion hide the dialog
 * and then either finish with result code 10 or show an error dialog. onCreate must run
 * initlistener before initview, or initview would attach null listeners.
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
import java.util.Map;

import org.apache.http.util.TextUtils;

public class CancelOderActivity extends Activity{
	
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
	 * ss, aa and flag are parallel arrays: index i pairs a check image, the id of the row that
	 * toggles it, and whether that image is shown.
	 */
	ImageView[] ss = new ImageView[4];
	int[] aa = new int[4];
	String[] str = new String[4];
	
	/**
	 * Flags start false by Java default; the images keep the layout's visibility until the first
	 * tap, when imageflag sets all four.
	 */
	boolean[] flag = new boolean[4];
	private View.OnClickListener backlistener;
	private View.OnClickListener btnlistener;
	private View.OnClickListener listener;
	private static int COMPLAINT = 1;
	private String massage="";
	private String editmassage="";
	private String order="";
	private int state;
	
    /**
     * 初始提示对话框
     */
    private ProgressDialog waitDialog = null;
    /**
     * The same id is used to look up, register and later destroy the cancel loader.
     */
    private int LOADER_CANCEL_ORDER = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_oder);
		initlistener();
		initview();
	}
	private void initview() {
		// Defaults to 0 when the extra is absent; this value is sent as OrderID.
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
		str[0] = "我选择了其他交通方式";
		str[1] = "我改变行程，不需要用车了";
		str[2] = "司机告诉我要等很久";
		str[3] = "司机无法来接我";
	}


	private void initlistener() {
		backlistener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				CancelOderActivity.this.finish();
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
	 * Scans aa for the tapped view's id, flips the matching flag and redraws. Example: tapping
	 * layout3 twice sets flag[2] to true (state3 VISIBLE) and then to false (state3 GONE). An id
	 * not in aa changes nothing.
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
	 * GONE also removes the image from layout, not just from view.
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

	
    /**
     * 取消订单
     */
    private void cancelOrder() {
        // If a request is already in flight, startLoader does nothing. showWaitDialog then keeps
        // the existing dialog, so repeated taps neither resend nor stack dialogs.
        startLoader(LOADER_CANCEL_ORDER);
        showWaitDialog();
    }

    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

        @Override
		// 创建一个新的Loader 对象
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("OrderID", String.valueOf(state));
            // The response is parsed through a Gson type token as JsonBeanBaseType<String>.
            Loader<JsonBeanBase> loader = new BaseLoader<JsonBeanBase>(CancelOderActivity.this,
                    1, "http://rideservice.example/api/Order/DeleteOrder", params,
                    new TypeToken<JsonBeanBaseType<String>>() {
                    }.getType());
            return loader;
        }

		// 基于id 报告完成的加载程序
        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase dataTypes) {
            hideWaitDialog();
            // A null result is handled as a failure.
            if (dataTypes != null && dataTypes.isSucc()) {
                Constant.AD_SHOW = true;
                setResult(10);
                finish();
            } else {
                // A null or empty server message falls back to the fixed unknown-error text.
                final String msg = dataTypes != null ? dataTypes.getErrorMsg() : null;
                CommonTools.showInfoDlg(CancelOderActivity.this, "提示", TextUtils.isEmpty(msg) ? "未知错误" : msg);
            }

            // Without this, getLoader would keep returning the finished loader and later taps
            // would never send again.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {

        }
    };
    
    /**
     * The dialog is created only when none is held, and it is not cancelable, so the user cannot
     * dismiss it while the request runs.
     */
    public synchronized void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = ProgressDialog.show(CancelOderActivity.this, "", "正在发送请求...", true, false);
        }
    }

    /**
     * initLoader runs only when no loader with this id is registered.
     */
    private void startLoader(int loaderId) {
        Loader<Object> loader = getLoaderManager().getLoader(loaderId);
        if (loader == null) {
        	getLoaderManager().initLoader(loaderId, null, msgAsyncTaskLoaderCallback);
        }
    }

    /**
     * 隐藏进度对话框
     */
    public synchronized void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            // Clearing the field lets the next showWaitDialog create a fresh dialog.
            waitDialog = null;
        }
    }
    
}
