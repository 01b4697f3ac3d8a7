/*
 * Complaint form for a driver with eight toggleable reasons and a free-text box. Taps on the rows
 * flip selection flags and show or hide check images. Submit joins the chosen reason labels with
 * commas and calls share(), which starts a loader that posts the title, the text and the driver
 * id. On success a toast is shown and the screen closes; otherwise a dialog shows the server's
 * message or a network error. In every case the loader is destroyed so that a later submit can
 * start a new one.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class ComplaintActivity extends Activity {
	private ImageButton back;
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6,
			layout7, layout8;
	private ImageView image1, image2, image3, image4, image5, image6, image7,
			image8;
	/**
	 * ss, aa, str and flag are parallel: index i ties together one check image, its row's layout
	 * id, its reason label and whether it is selected.
	 */
	ImageView[] ss = new ImageView[8];
	int[] aa = new int[8];
	String[] str = new String[8];
	boolean[] flag = new boolean[8];
	private View.OnClickListener backlistener;
	private View.OnClickListener listener;
	private View.OnClickListener btnlistener;
	private Button btn;
	private EditText edit;

	private String massage = "";
	private String editmassage = "";
	private String drid = "";
	/**
	 * Used both as the LoaderManager id and as the id handed to BaseLoader.
	 */
	private static int COMPLAINT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		// Listeners are built before initview attaches them to the views.
		initlistener();
		initview();

	}

	private void initview() {
		back = (ImageButton) findViewById(R.id.complaint_goback);
		btn = (Button) findViewById(R.id.btn1);
		edit = (EditText) findViewById(R.id.edittext);

		back.setOnClickListener(backlistener);
		btn.setOnClickListener(btnlistener);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout1.setOnClickListener(listener);
		layout2.setOnClickListener(listener);
		layout3.setOnClickListener(listener);
		layout4.setOnClickListener(listener);
		layout5.setOnClickListener(listener);
		layout6.setOnClickListener(listener);
		layout7.setOnClickListener(listener);
		layout8.setOnClickListener(listener);

		image1 = (ImageView) findViewById(R.id.state1);
		image2 = (ImageView) findViewById(R.id.state2);
		image3 = (ImageView) findViewById(R.id.state3);
		image4 = (ImageView) findViewById(R.id.state4);
		image5 = (ImageView) findViewById(R.id.state5);
		image6 = (ImageView) findViewById(R.id.state6);
		image7 = (ImageView) findViewById(R.id.state7);
		image8 = (ImageView) findViewById(R.id.state8);
		ss[0] = image1;
		ss[1] = image2;
		ss[2] = image3;
		ss[3] = image4;
		ss[4] = image5;
		ss[5] = image6;
		ss[6] = image7;
		ss[7] = image8;
		aa[0] = R.id.layout1;
		aa[1] = R.id.layout2;
		aa[2] = R.id.layout3;
		aa[3] = R.id.layout4;
		aa[4] = R.id.layout5;
		aa[5] = R.id.layout6;
		aa[6] = R.id.layout7;
		aa[7] = R.id.layout8;

		str[0] = "服务态度恶劣";
		str[1] = "司机迟到";
		str[2] = "司机爽约或拒载";
		str[3] = "不是订单显示车辆或司机";
		str[4] = "未来车产生费";
		str[5] = "司机绕路";
		str[6] = "骚扰乘客";
		str[7] = "危险驾驶";

		// This is null when the caller passes no "driverid" extra; it is sent as DriverID
		// unchanged.
		drid = getIntent().getStringExtra("driverid");

	}

	private void initlistener() {
		backlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagestate(v.getId());
			}
		};
		btnlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// massage is built by appending. It is cleared before each build and in
				// onCreateLoader, after being copied into the request.
				editmassage = edit.getText().toString();
				massage = "";
				// If rows 2 and 6 are selected, the loop builds "司机迟到,司机绕路,", and the trim below
				// removes the final comma. With none selected, the title is empty.
				for (int i = 0; i < str.length; i++) {
					if (flag[i]) {
						massage = massage + str[i] + ",";
					}

				}
				// drop the trailing separator, if any reason was chosen
				if (massage.length() > 0) {
					massage = massage.substring(0, massage.length() - 1);
				}
				share();
			}
		};

	}

	/**
	 * Flips the flag of every row whose layout id matches the tapped view, then redraws all the
	 * check marks.
	 */
	private void imagestate(int id) {
		for (int i = 0; i < ss.length; i++) {
			if (id == aa[i]) {
				flag[i] = !flag[i];
				imageflag();
			}

		}
	}

	private void imageflag() {
		for (int i = 0; i < flag.length; i++) {
			// GONE rather than INVISIBLE, so an unselected mark takes no space in the row.
			if (flag[i]) {
				ss[i].setVisibility(LinearLayout.VISIBLE);
			} else {
				ss[i].setVisibility(LinearLayout.GONE);
			}
		}

	}

	public void share() {
		// A loader is started only when none exists under COMPLAINT, so taps while a request is in
		// flight do nothing. onLoadFinished destroys the loader, which lets the next tap send
		// again.
		Loader<String> loader = getLoaderManager().getLoader(COMPLAINT);
		if (loader == null) {
			getLoaderManager().initLoader(COMPLAINT, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "http://car.service.example/api/User/AddComplaint";
			Map<String, String> listParam = new HashMap<String, String>();
			// The request takes the values as they stand when the loader is created; later edits
			// do not change a request already built.
			listParam.put("Title", massage);
			listParam.put("ContentText", editmassage);
			listParam.put("DriverID", drid);
			massage = "";
			BaseLoader loader = new BaseLoader(ComplaintActivity.this,
					COMPLAINT, url, listParam, JsonBeanBase.class);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			if (result != null) {
				if (result.isSucc()) {
					Toast.makeText(ComplaintActivity.this, "投诉成功",
							Toast.LENGTH_SHORT).show();
					// The form closes only on success; after a failure it stays open with its
					// selections and text, so the user can submit again.
					ComplaintActivity.this.finish();
				} else {
					CommonTools.showInfoDlg(ComplaintActivity.this, "提示",
							result.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(ComplaintActivity.this, "提示", "网络错误");
			}
			// Without this, getLoader in share() would keep finding the old loader and no new
			// complaint could be sent.
			ComplaintActivity.this.getLoaderManager().destroyLoader(
					loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
