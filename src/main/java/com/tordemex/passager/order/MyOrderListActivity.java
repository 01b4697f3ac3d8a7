/*
 * Shows the passenger's orders as a paged list and opens a different order screen depending on
 * each order's status codes. MainHttp fetches pages of SITEMSIZE orders, and its replies come back
 * through update(), which appends them to myOrderList and advances mCurrentPageNum. A footer
 * button asks for the next page after a short delay. The header edit toggle switches between two
 * modes: tapping a row either opens an order screen or marks the row for deletion through the
 * adapter.
 */
package com.tordemex.passager.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.MyOrderAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.OrderItemsBean;
import com.tordemex.passager.moudel.OrderServiceBeanBase;
import com.tordemex.passager.moudel.PassengerOrderListBean;
import com.tordemex.passager.service.http.MainHttp;
import com.tordemex.passager.util.GloabUtils;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MyOrderListActivity extends BaseActivity implements Observer, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private LinearLayout layout_back;
    private LinearLayout layout_edit;
    private ListView lv_order_list;
    private MainHttp mainHttp;
    private ArrayList<OrderServiceBeanBase.OrderServiceBean> myOrderList;

    private MyOrderAdapter orderAdapter;

    private View.OnClickListener listener;
    private TextView text_edit;
    private View loadMoreView;
    private Button loadMoreButton;

    /**
     * Adapter position of the last visible row, which includes the footer. onScroll keeps it
     * current, and both the scroll-state check and loadMore read it.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    /**
     * Next page to request, starting at 1. It advances only when a reply brings at least one
     * order, so an empty page is asked for again on the next load.
     */
    private int mCurrentPageNum = 1;
    private static final int SITEMSIZE = 10;
    /**
     * Delays the load-more request. onDestroy clears it so a pending request does not run after
     * the activity is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orderlist);
        mainHttp = new MainHttp(this);
        mainHttp.addObserver(this);
        initView();
        initListener();
    }

    private void initView() {
        layout_back = (LinearLayout)findViewById(R.id.layout_back);
        layout_edit = (LinearLayout)findViewById(R.id.layout_edit);
        text_edit = (TextView)findViewById(R.id.text_edit);
        lv_order_list = (ListView) findViewById(R.id.order_list);
        // The footer sits at position myOrderList.size(), one past the last order. Its button
        // stays hidden until the first non-empty page arrives.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setVisibility(View.GONE);
        lv_order_list.addFooterView(loadMoreView);
        myOrderList = new ArrayList<OrderServiceBeanBase.OrderServiceBean>();
        orderAdapter = new MyOrderAdapter(myOrderList);
        lv_order_list.setAdapter(orderAdapter);
        // Requests the first page as soon as the views exist. The reply reaches update()
        // asynchronously, and getOrderList there cancels the loading dialog.
        mainHttp.getOrderList(mCurrentPageNum, SITEMSIZE, 3);
        dialogLoading.show();
    }

    private void initListener() {
    	
    	listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_back:
					MyOrderListActivity.this.finish();
					break;
				case R.id.layout_edit:
					editChang();
					break;

				default:
					break;
				}
			}
		};
		
    	layout_back.setOnClickListener(listener);
    	layout_edit.setOnClickListener(listener);
        lv_order_list.setOnScrollListener(this);
        lv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the label reads 删除 the list is in delete mode, so a tap only marks the row
                // and never navigates.
                if (text_edit.getText().toString().equals("删除")) {
                    MyOrderListActivity.this.onItemClick(parent, view, position, id);
                    return;
                }
                if(null != myOrderList && myOrderList.size() > 0){
                    OrderServiceBeanBase.OrderServiceBean orderBean = myOrderList.get(position);
                    int status = orderBean.getOrderStatus();
                    int orderItemStatus = 0;
                    List<OrderItemsBean> orderItems = orderBean.getOrderItems();
                    // Each order item's status is checked in turn, and every matching item starts
                    // its own activity. After the loop, orderItemStatus holds the last item's
                    // status, or 0 when the order has no items.
                    for (int i = 0; i < orderItems.size(); i++) {
                        OrderItemsBean bean = orderItems.get(i);
                        orderItemStatus = bean.getStatus();
                        boolean isEvaluate = bean.isReviewed();
                        if(orderItemStatus==80 && isEvaluate){
                            go2Activity(orderBean, TravelXctoDetailsActivity.class, "INPUT_PARAM_orderId");
                        }else if(orderItemStatus==80 && !isEvaluate){
                            go2Activity(orderBean, AfterPayForEvaluatingActivity.class, "INPUT_PARAM_orderId");
                        }else if(orderItemStatus==40){
                            go2Activity(orderBean, OrderServiceActivity.class, "INPUT_PARAM_orderId");
                        }else if(orderItemStatus==50){
                            go2Activity(orderBean, OrderPayActivity.class, "orderID");
                        }
                    }
                    // The order-level routing depends on the person count. With 0 persons the
                    // order status picks the screen. With 1 person only the last item's status of
                    // 60 opens the service screen.
                    if(orderBean.getNumberOfPersons()==0) {
                        if(status==30 && orderItemStatus!=40){
                            go2Activity(orderBean, OrderServiceActivity.class, "INPUT_PARAM_orderId");
                        }else if(status==20 || status==10){
                            go2Activity(orderBean, WaitingDriverActivity.class, "INPUT_PARAM_orderId");
                        }else if(status == 60) {
                            go2Activity(orderBean, OrderServiceActivity.class, "INPUT_PARAM_orderId");
                        }
                    }else if (orderBean.getNumberOfPersons()==1) {
                        if (orderItemStatus == 60) {
                            go2Activity(orderBean, OrderServiceActivity.class, "INPUT_PARAM_orderId");
                        }
                    }
                    // This test passes only when status is 90. That case shows a toast in addition
                    // to any navigation above.
                    if(status!=30 && status!=20 &&
                            status!=10 && status==90){
                        ToastUtil.showToast(MyOrderListActivity.this, "该订单已取消，无订单详情");
                    }
                }
            }
        });
    }

    /**
     * The extra key differs by target: the pay screen reads "orderID", and the others read
     * "INPUT_PARAM_orderId".
     */
    private void go2Activity(OrderServiceBeanBase.OrderServiceBean orderBean, Class<?> cls, String orderIdStr){
        Intent in = new Intent(this, cls);
        in.putExtra(orderIdStr, orderBean.getID());
        startActivity(in);
    }

    /**
     * Flips the label between 编辑 and 删除 and tells the adapter whether to show its delete state.
     * Any other label text leaves everything unchanged.
     */
    private void editChang() {
    	String ss =text_edit.getText().toString();
    	if (ss.equals("编辑")) {
			text_edit.setText("删除");
			orderAdapter.setVisible(true);
			orderAdapter.notifyDataSetChanged();
		} else if (ss.equals("删除")) {
			text_edit.setText("编辑");
			orderAdapter.setVisible(false);
			orderAdapter.notifyDataSetChanged();
		}
		
	}

    /**
     * Called by MainHttp for every reply. Only bundles whose http_type is "order_list" are handled
     * here.
     */
    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        if(bundle.getString("http_type").equals("order_list")){
            getOrderList(bundle);
        }
    }

    private void getOrderList(Bundle bundle) {
        if(dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
        PassengerOrderListBean orderListBean = (PassengerOrderListBean) bundle.getSerializable("response");
        if(null != orderListBean){
            if(orderListBean.getCode()==0){
                List<OrderServiceBeanBase.OrderServiceBean> orderList = orderListBean.getValue();
                if(null!=orderList && orderList.size()>0){
                    loadMoreButton.setVisibility(View.VISIBLE);
                    myOrderList.addAll(orderList);
                    // On the first page the adapter is set again, which also resets the list's
                    // scroll position to the top.
                    if(mCurrentPageNum == 1){
                        lv_order_list.setAdapter(orderAdapter);
                    }
                    orderAdapter.notifyDataSetChanged();
                    // For example, after page 1 returns 10 orders, the list holds 10 rows and the
                    // next request asks for page 2.
                    mCurrentPageNum++;
                }else if(null==orderList || orderList.size()==0){
                    loadMoreButton.setVisibility(View.GONE);
                    GloabUtils.showGlobalToast("所有订单都已经加载完毕");
                }
            }else{
                GloabUtils.showGlobalToast(orderListBean.getMsg());
            }
        }else{
            GloabUtils.showGlobalToast("您还没有订单");
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastIndex equals getCount(), which is the footer's position. With 10 orders the footer
        // is row 10, so the log fires when scrolling stops with the footer as the last visible
        // row.
        int itemsLastIndex = orderAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex){
            Log.i("LOADMORE", "loading...");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, firstVisibleItem 3 with 8 visible rows gives visibleLastIndex 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Waits 2000 ms, then requests page mCurrentPageNum. The reply is appended later in
     * getOrderList.
     */
    public void loadMore(View view){
        loadMoreButton.setText("加载中...");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainHttp.getOrderList(mCurrentPageNum, SITEMSIZE, 3);
                dialogLoading.show();
                orderAdapter.notifyDataSetChanged();
                // visibleLastIndex - visibleItemCount + 1 is the first visible row from the last
                // onScroll. With 10 and 8 that gives row 3, so the view stays where the user was.
                lv_order_list.setSelection(visibleLastIndex - visibleItemCount + 1);
                loadMoreButton.setText("加载更多行程");
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only acts in delete mode, where the adapter toggles the tapped row's selection.
		if (text_edit.getText().toString().equals("删除")) {
			orderAdapter.updateStatus(position);
		}
	}
}
