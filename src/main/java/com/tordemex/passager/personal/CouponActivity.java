/*
 * Lists the user's coupons and, in selection mode, lets the user pick one and return it to the
 * caller. Start-up reads the intent and asks PayHttp either for every coupon or for those usable
 * on one order, then shows a loading dialog. The reply reaches update, which rebuilds the adapter
 * from the returned list. Row selection lives in the status map keyed by list position. It changes
 * only through item clicks via updateStatus, and the submit button reads it to find the chosen
 * coupon's ID.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.Coupon;
import com.tordemex.passager.moudel.CouponResultBean;
import com.tordemex.passager.service.http.PayHttp;
import com.tordemex.passager.util.GloabUtils;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 功能：选择优惠券 优惠券列表
 */
public class CouponActivity extends BaseActivity
		implements Observer {
	private LinearLayout back, sumbit;
	private TextView noCoupon;
	private ListView listview;
	private LayoutInflater mInflater;
	private PayHttp phttp;
	/**
	 * Replaced wholesale by showCouponList. The positions in status index into this list.
	 */
	private ArrayList<Coupon> list = new ArrayList<Coupon>();
	private CouponAdapter adapter;
	/**
	 * Checked state per row position; a key that is absent reads as false.
	 */
	private SparseBooleanArray status = new SparseBooleanArray();

	/**
	 * A value of 1 means the screen was opened to choose a coupon, which shows the check boxes and
	 * the submit button. Any other value lists coupons read-only.
	 */
	private int tocoupon = 0;
	private int orderId;
	private int orderItemId;
	private View.OnClickListener listener;
	DecimalFormat df = new DecimalFormat("###0.00");
	/**
	 * Stays -1 until submit finds a checked row, so -1 at that point means nothing was chosen.
	 */
	private int ID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_youhui_list);
		phttp = new PayHttp(this);
		phttp.addObserver(this);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		tocoupon = getIntent().getIntExtra("pay", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		orderItemId = getIntent().getIntExtra("orderItemId", 0);
		// An orderId of 0, which is also the default when the extra is absent, loads every coupon.
		// Otherwise only coupons for that order and order item are requested.
		if (orderId == 0) {
			phttp.getAllCoupon();
		} else {
			phttp.getCoupon(orderId, orderItemId);
		}
		showLoadingDialog("请等待...");
	}

	private void initView() {

		back = (LinearLayout) findViewById(R.id.layout_back);
		listview = (ListView) findViewById(R.id.listview);
		sumbit = (LinearLayout) findViewById(R.id.sumbit);
		noCoupon = (TextView) findViewById(R.id.noCoupon);
	}

	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				case R.id.sumbit:
					// Scans keys 0 up to status.size() - 1 and keeps the ID of the last checked
					// row. updateStatus leaves at most one row checked, so this is the selected
					// coupon.
					for (int i = 0; i < status.size(); i++) {
						if (status.get(i)) {
							ID = list.get(i).getID();
						}
					}
					if (ID == -1) {
						Toast.makeText(CouponActivity.this, "请选择优惠券", 0).show();
						return;
					}
					Intent i = new Intent();
					i.putExtra("ID", ID);
					// Result code 10 with the extra "ID" carries the chosen coupon back to the
					// caller.
					setResult(10, i);
					CouponActivity.this.finish();
					break;
				}
			}
		};
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				updateStatus(position);
			}

		});
		back.setOnClickListener(listener);
		sumbit.setOnClickListener(listener);
	}

	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	public class ViewHolder {
		TextView name, money, time, timeend, guizhe, tv_use_guide_txt;
		ImageView iv_used_icon;
	}

	class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their child views cached in a ViewHolder stored as the
			// tag. Recycled rows reuse that holder, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				mInflater = LayoutInflater.from(parent.getContext());
				convertView = mInflater.inflate(
						R.layout.activity_youhuijuan_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.timeend = (TextView) convertView.findViewById(R.id.time2);
				holder.tv_use_guide_txt = (TextView) convertView
						.findViewById(R.id.tv_use_guide_txt);
				holder.guizhe = (TextView) convertView
						.findViewById(R.id.guizhe);
				holder.iv_used_icon = (ImageView) convertView
						.findViewById(R.id.iv_used_icon);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			convertView.setTag(holder);
			Coupon mCoupon = list.get(position);
			if (mCoupon.isUsed() == true) {
				holder.iv_used_icon.setVisibility(View.VISIBLE);
				holder.iv_used_icon.setImageResource(R.drawable.used);
			} else {
				holder.iv_used_icon.setVisibility(View.GONE);

			}
			holder.name.setText(list.get(position).getName());
			holder.money.setText(list.get(position).getDiscount());
			holder.time.setText("开始时间： " + list.get(position).getStartDate());
			holder.timeend.setText("过期时间： " + list.get(position).getExpiryDate());
			holder.tv_use_guide_txt
					.setText(list.get(position).getDescription());
			holder.guizhe.setText("限"
					+ list.get(position).getUseCityName() + "地区使用");
			final CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.check);

			// The submit button's visibility is set here, so it appears only after a row has been
			// drawn, and only in selection mode.
			if (tocoupon == 1) {
				checkBox.setVisibility(View.VISIBLE);
				sumbit.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
				sumbit.setVisibility(View.GONE);
			}
			// The checked state comes from status rather than from the recycled view, so a reused
			// row never shows another row's tick.
			checkBox.setChecked(status.get(position));
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CouponActivity.this.status.put(position,
							checkBox.isChecked());
					CouponActivity.this.adapter.notifyDataSetChanged();
				}
			});
			// touches are consumed so selection happens through the list item click
			checkBox.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});
			return convertView;
		}

	}

	/**
	 * Toggles the clicked row and clears every other key, giving single selection. Each put of a
	 * new key grows size, so keys below the clicked index get filled in as the loop runs. For
	 * example, a first click on index 2 puts 2=true (size 1), then writes 0=false (size 2) and
	 * 1=false (size 3), and reaches 2, which it keeps true. A second click on 2 flips it to false,
	 * leaving nothing checked.
	 */
	public void updateStatus(int index) {
		status.put(index, !status.get(index));
		for (int i = 0; i < status.size(); i++) {
			if (index == i) {
				status.put(index, status.get(index));
			} else {
				status.put(i, false);
			}
		}
		this.adapter.notifyDataSetChanged();

	}

	@Override
	public void update(Observable observable, Object data) {
		// The dialog is closed on every reply, including one with an unknown type.
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals("coupon")) {
				showCouponList(bundle);
			} else if (mType.equals("coupon_all")) {
				showCouponList(bundle);
			}
		}
	}

	private void showCouponList(Bundle bundle) {
		CouponResultBean CouponBean = (CouponResultBean) bundle
				.getSerializable("response");
		if (null != CouponBean) {
			if (CouponBean.getCode() == 0) {
				list = CouponBean.getValue();
				// A null or empty list hides the ListView and shows the noCoupon text instead.
				if (null != list && list.size() > 0) {
					listview.setVisibility(View.VISIBLE);
					noCoupon.setVisibility(View.GONE);
					// A fresh adapter is made for each reply, but status is not cleared, so
					// earlier checks stay keyed to the same positions.
					adapter = new CouponAdapter();
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(CouponActivity.this, "优惠券加载完毕");
					listview.setVisibility(View.GONE);
					noCoupon.setVisibility(View.VISIBLE);
				}
			} else {
				GloabUtils.showGlobalToast(CouponBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取服务器返回数据错误");
		}
	}
}
