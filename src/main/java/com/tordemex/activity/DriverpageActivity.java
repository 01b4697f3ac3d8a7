/*
 * Shows a driver's profile and the comments left on that driver. Plate, car, score, trip count and
 * avatar come from the launching intent, while the driver ID and the first set of comments come
 * from the order held by GlobalShare. complete() can refresh the comments: it runs a loader for
 * the user's orders, keeps the comments of orders by the same driver and redraws the list through
 * the adapter built on commentlist.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.adapter.DriverpageAdapter;
import com.tordemex.models.bean.CommentBean;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.ArrayList;

/**
 * 司机信息界面
 * 
 */
public class DriverpageActivity extends Activity {
	private ImageButton back;
	private ListView list;
	private View.OnClickListener back_listener;
	private TextView carid, id, car, frequency, score, ranking;
	private ImageView imagehead;
	private String head, comment;
	DriverpageAdapter adapter;
	private int drId, driverordercount;
	/**
	 * Backing list for the adapter; onCreate and onLoadFinished both change this one instance
	 * instead of replacing it, so the adapter keeps working on it.
	 */
	private ArrayList<CommentBean> commentlist = new ArrayList<CommentBean>();
	public ProgressDialog myDialog = null;
	/**
	 * Loader ID checked in complete() and destroyed after each result.
	 */
	private int ORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverpage);
		// initlistener must run before initview, because initview attaches back_listener to the
		// back button and would otherwise attach null.
		initlistener();
		initview();
		// Comments of the current order fill the list at start; a null comment list leaves it
		// empty.
		if (GlobalShare.getOrderBean().getComment() != null) {
			commentlist.addAll(GlobalShare.getOrderBean().getComment());
		}
		adapter = new DriverpageAdapter(DriverpageActivity.this,
				commentlist);
		list.setAdapter(adapter);
	}

	private void initview() {
		Intent intent = getIntent();
		back = (ImageButton) findViewById(R.id.goback);
		list = (ListView) findViewById(R.id.driverlist);
		carid = (TextView) findViewById(R.id.carid);
		car = (TextView) findViewById(R.id.car);
		id = (TextView) findViewById(R.id.id);
		score = (TextView) findViewById(R.id.score);
		imagehead = (ImageView) findViewById(R.id.imagehead);
		frequency = (TextView) findViewById(R.id.frequency);
		ranking = (TextView) findViewById(R.id.ranking);
		back.setOnClickListener(back_listener);
		carid.setText(intent.getStringExtra("carno"));
		car.setText(intent.getStringExtra("cartx"));
		if (!TextUtils.isEmpty(intent.getStringExtra("driveridcard"))) {
			// Keeps the first 6 characters and everything from index 14 on, putting 8 asterisks in
			// between; an 18-character number shows 6 characters, 8 stars and the last 4.
			String driverIdStart = intent.getStringExtra("driveridcard")
					.substring(0, 6);
			String driverIdEnd = intent.getStringExtra("driveridcard")
					.substring(14,
							intent.getStringExtra("driveridcard").length());
			id.setText(driverIdStart + "********" + driverIdEnd);
		} else {
			id.setText("");
		}

		score.setText(intent.getStringExtra("driverscore"));
		// 获取司机信息
		driverordercount = intent.getIntExtra("driverordercount", 0);
		head = intent.getStringExtra("head");
		// Used in onLoadFinished to pick out the orders of this driver.
		drId = GlobalShare.getOrderBean().getDriverID();// 获取司机ID
		frequency.setText(driverordercount + "");
		ImageLoader imageLoader = VolleyUtil.getInstance().getImageLoader();
		// Volley's ImageLoader fetches head into imagehead, with menu_icn_head shown while loading
		// and on error.
		imageLoader.get(head, ImageLoader.getImageListener(imagehead,
				R.drawable.menu_icn_head, R.drawable.menu_icn_head));
	}

	private void initlistener() {
		back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	/**
	 * The check on an existing loader keeps a second call from starting another request while one
	 * is still running.
	 */
	public void complete() {
		myDialog = ProgressDialog.show(this, "", "信息获取中...", true);
		// 获取司机评论
		if (getLoaderManager().getLoader(ORD) == null) {
			getLoaderManager().initLoader(ORD, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the progress dialog from outliving the activity's window.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "http://ride.example/api/Order/UserOrders";
			// No parameters are sent; the TypeToken keeps the generic element type so the result
			// can be cast to JsonBeanBaseType<ArrayList<OrderBean>> in onLoadFinished.
			BaseLoader loader = new BaseLoader(DriverpageActivity.this,
					2, url, null,
					new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {
					}.getType());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			if (result != null) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				if (result.isSucc()) {
					ArrayList<OrderBean> list = ((JsonBeanBaseType<ArrayList<OrderBean>>) result)
							.getValue();
					// The list is rebuilt from scratch: with orders by drivers 5, 7 and 5 and a
					// drId of 5, only the comments of the first and third orders end up in it.
					commentlist.clear();
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getDriverID() == drId) {
							commentlist.addAll(list.get(j).getComment());
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// A failed reply shows a fixed message here, not the server's error text.
					CommonTools.showInfoDlg(DriverpageActivity.this, "提示",
							"暂无订单");
				}
			} else {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				CommonTools.showInfoDlg(DriverpageActivity.this, "提示", "网络错误");
			}
			// Destroyed after every result so a later complete() finds no loader and starts a
			// fresh request.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};
}
