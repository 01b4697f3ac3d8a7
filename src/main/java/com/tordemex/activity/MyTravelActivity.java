/*
 * Lists the passenger's trips and lets them delete some. onCreate builds the click listener and
 * then runs setupView, which calls initListView; that creates the empty list and adapter and
 * starts the TRAVEL loader, whose result fills the list and attaches the adapter. Tapping a row
 * packs the order into a Bundle and opens a screen chosen by the order state. The right title
 * toggles edit mode, and leaving it collects the adapter's chosen ids into orderId and starts the
 * ORDER loader, which posts them as a JSON array to url2. Both loaders share one callback and the
 * myDialog field, and each is destroyed once its result arrives.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.adapter.MytripAdapter;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.passager.order.OrderPayActivity;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;
import com.tordemex.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘客我的行程
 */
public class MyTravelActivity extends Activity implements AdapterView.OnItemClickListener {
	TextView title, right_title;
	View.OnClickListener clickListener;
	/**
	 * Filled by adapter.deleteData() in Edit and read later on the ORDER loader's callback through
	 * json(orderId), so it must be set before complete2 runs.
	 */
	private List<String> orderId;
	/**
	 * Set in Edit on every toggle; the delete callback posts to this value.
	 */
	private String url2;
	/**
	 * Loader ids; onCreateLoader and onLoadFinished each branch on them.
	 */
	private static final int TRAVEL = 1;
	private static final int ORDER = 2;
	ListView list_xc;
	/**
	 * TRAVEL results are appended with addAll rather than replacing the contents.
	 */
	ArrayList<OrderBean> listTrip;
	MytripAdapter adapter;
	Util util = Util.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tordemex_mytrip);

		initClickListener();
		setupView();
	}

	/**
	 * The fetch starts before the row listener is attached, and the adapter is only set on the
	 * ListView once TRAVEL succeeds, so the list stays empty until then.
	 */
	public void initListView() {

		list_xc = (ListView) findViewById(R.id.list_xc);
		listTrip = new ArrayList<OrderBean>();

		adapter = new MytripAdapter(listTrip);
		complete();
		list_xc.setOnItemClickListener(this);
		list_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 单击跳转内容
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (listTrip != null && listTrip.size() >= 0) {
					// The order is looked up by row position and also stored in GlobalShare.
					OrderBean order = (OrderBean) adapter.getItem(position);
					GlobalShare.setOrderBean(order);

					Bundle bundle = new Bundle();
					bundle.putInt("orderId", order.getOrderID());
					bundle.putInt("driverId", order.getDriverID());
					bundle.putString("name", order.getDriverName());
					bundle.putString("cartx", order.getCartX());
					bundle.putString("carno", order.getCartNumber());
					bundle.putFloat("driverscore", order.getDriverScore());
					bundle.putString("phone", order.getDriverPhone());
					// money and totalPrice both come from getUserPayMoney, one as its string form
					// and one as a double.
					bundle.putString("money", order.getUserPayMoney() + "");
					bundle.putBoolean("sourestate", order.isSoureState());
					bundle.putString("head", order.getDriverHeadPortrait());
					bundle.putString("driveridcard", order.getDriverIdCard());
					bundle.putDouble("totalPrice", order.getUserPayMoney());
					bundle.putString("orderNo", order.getOrderNo());
					bundle.putInt("msgType", 1);

					// With a network available, states route as the inline labels say: 7 and 1 do
					// nothing, 6 opens scoring, 5 opens payment, 3 opens the cancel screen without
					// the bundle, and anything else opens the in-service screen. For example,
					// state 5 reaches OrderPayActivity with both the orderId and orderID keys
					// holding the same id.
					int state = order.getOrderState();
					if (Util.getInstance().isNetworkAvailable(
							MyTravelActivity.this)) {
						if (state == 7) {// 已取消

						} else if (state == 1) {// 等待中

						} else if (state == 6) {// 已完成
							util.go2ActivityWithBundle(MyTravelActivity.this,
									PassengerForDriverScore.class, bundle);
						} else if (state == 5) {// 未付款
							bundle.putInt("orderID", order.getOrderID());
							util.go2ActivityWithBundle(MyTravelActivity.this,
									OrderPayActivity.class, bundle);
						} else if (state == 3) {// 乘客取消
							Intent i = new Intent(MyTravelActivity.this,
									CancelActivity.class);
							startActivity(i);
						} else {// 其他全都去服务中
							// Only this branch passes the OrderBean itself as an extra instead of
							// the bundle.
							Intent in = new Intent(MyTravelActivity.this,
									OrderServicing.class);
							in.putExtra("INPUT_PARAM_orderInfo", order);
							startActivity(in);
						}
					} else {
						Util.showToast(MyTravelActivity.this, "网络连接失败，请检查网络设置");
					}

				}
			}
		});

	}

	public void setupView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的行程");
		right_title = (TextView) findViewById(R.id.right_title);
		right_title.setVisibility(View.VISIBLE);
		right_title.setOnClickListener(clickListener);
		initListView();

		ImageButton goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(clickListener);
	}

	public void initClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					goBack();
					break;
				case R.id.right_title:
					Edit();
					break;
				default:
					break;
				}
			}
		};

	}

	public void goBack() {
		finish();
	}

	/**
	 * Mode is read from the title's current text: "编辑" switches to "删除" and shows the adapter's
	 * selection, and any other text switches back, hides it and collects the chosen ids. If
	 * nothing was chosen, no request is made and only the label resets.
	 */
	public void Edit() {
		String str = right_title.getText().toString();
		url2 = "http://rideservice.example/api/Order/DeleteUserOrder";
		if (str.equals("编辑")) {
			right_title.setText("删除");
			adapter.setVisible(true);

		} else {
			right_title.setText("编辑");
			adapter.setVisible(false);
			orderId = adapter.deleteData();
			if (orderId.size() != 0) {
				complete2();
			}
		}

	}

	public void testDialog(int value) {
		CommonTools.showInfoDlg(this, "测试", String.valueOf(value));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (right_title.getText().toString().equals("确定")) {
			adapter.updateStatus(position);
		}
	}

	public ProgressDialog myDialog = null;

	/**
	 * ProgressDialog.show with indeterminate true keeps the dialog in myDialog for onLoadFinished
	 * to dismiss; initLoader reuses a TRAVEL loader that is still registered.
	 */
	@SuppressWarnings("deprecation")
	public void complete() {

		myDialog = ProgressDialog.show(this, "", "获取订单中...", true);

		getLoaderManager().initLoader(TRAVEL, null,
				msgAsyncTaskLoaderCallback);
	}

	/**
	 * An ORDER loader is created only when none is registered; because onLoadFinished destroys
	 * each loader, every later delete gets a fresh loader that reads the current orderId.
	 */
	@SuppressWarnings("deprecation")
	public void complete2() {

		myDialog = ProgressDialog.show(this, "", "订单删除中...", true);

		if (getLoaderManager().getLoader(ORDER) == null) {
			getLoaderManager().initLoader(ORDER, null,
					msgAsyncTaskLoaderCallback);

		}
	}

	/**
	 * Serves both loader ids, so a new id needs a case in onCreateLoader and in onLoadFinished.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> loader = null;
			switch (id) {
			case TRAVEL:
				// 行程列表url
				String url = "http://rideservice.example/api/Order/UserOrders";
				// The Gson TypeToken keeps the generic list type, which makes the cast in
				// onLoadFinished match what the loader parsed.
				loader = new BaseLoader(MyTravelActivity.this, 2,
						url, null,
						new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>() {
						}.getType());
				break;
			case ORDER:
				// 删除行程列表url
				loader = deleteLoader();
				break;
			}
			return loader;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// A null result counts as a network error; in both cases the dialog is dismissed and
			// the loader destroyed.
			if (result != null) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				switch (loader.getId()) {

				case TRAVEL:
					if (result.isSucc()) {
						ArrayList<OrderBean> list = (ArrayList<OrderBean>) ((JsonBeanBaseType<ArrayList<OrderBean>>) result)
								.getValue();
						// The adapter was built over listTrip in initListView, so setting it after
						// addAll shows the fetched rows.
						listTrip.addAll(list);
						list_xc.setAdapter(adapter);

					} else {

						CommonTools.showInfoDlg(MyTravelActivity.this, "提示",
								"暂无订单");
					}
					break;
				case ORDER:
					if (result.isSucc()) {
						Toast.makeText(MyTravelActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
					} else {
						CommonTools.showInfoDlg(MyTravelActivity.this, "提示",
								result.getErrorMsg());
					}
				}

			} else {

				if (myDialog != null) {
					myDialog.dismiss();
				}

				CommonTools.showInfoDlg(MyTravelActivity.this, "提示", "网络错误");
			}

			// Destroying the loader lets complete2's getLoader(ORDER) null check pass on the next
			// delete.
			getLoaderManager().destroyLoader(loader.getId());

		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds one object per id under the key OrderID: ids ["12","15"] give
	 * [{"OrderID":"12"},{"OrderID":"15"}], an empty list gives [], and a JSONException returns an
	 * empty string.
	 */
	private String json(List<String> ss) {
		String jsonresult = "";

		JSONArray array = new JSONArray();

		try {
			for (int i = 0; i < ss.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("OrderID", ss.get(i));
				array.put(jsonObj);
			}
			jsonresult = array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println(jsonresult
				+ "--------------------------------------------------------------------------");
		return jsonresult;
	}

	/**
	 * 删除订单
	 */
	public Loader<JsonBeanBase> deleteLoader() {
		// The callback performs the POST itself: it sends json(orderId) to url2 and parses the
		// reply with Gson as a plain JsonBeanBase.
		BaseLoader loader = new BaseLoader(MyTravelActivity.this,
				1, "http://rideservice.example/api/Order/DeleteUserOrder", null,
				JsonBeanStringValue.class);
		BaseLoader.AsynCallback callback = new BaseLoader.AsynCallback() {
			@Override
			public JsonBeanBase onCallback() {
				// orderId and url2 are read when BaseLoader runs the callback, so Edit must have
				// set both before complete2.
				String result = JavaHttpAPI.doPostJsonData(url2, json(orderId));
				Gson gson = new Gson();
				JsonBeanBase gsonObject = gson.fromJson(result,
						JsonBeanBase.class);
				return gsonObject;

			}
		};
		loader.setCallback(callback);
		return loader;
	}

}
