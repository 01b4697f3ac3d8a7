/*
 * Lists long-trip orders for one status in a pull-to-refresh list, requesting ten per page. The
 * status comes from the "state" argument. logic() loads page 1, pull-down reloads page 1, pull-up
 * asks for the next page, and a "brpadcast_refresh_order" broadcast from the detail screen also
 * reloads page 1. Every request shares one page counter, which getOrderResult rolls back when a
 * page fails or comes back empty. Tapping a row opens LongTripOrderDetailAct with that order as
 * its "order" extra.
 */
package com.tordemex.passager.longtrip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.LongTripOrderAdapter;
import com.tordemex.passager.longtrip.http.LongTripHttp;
import com.tordemex.passager.longtrip.model.LongTripOrderBean;
import com.tordemex.passager.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LongTripOrderFragment extends Fragment implements Observer {

    private PullToRefreshListView listView;
    private List<LongTripOrderBean.ValueBean> list;
    private LongTripOrderAdapter adapter;

    private LongTripHttp longTripHttp;
    /**
     * Page last requested; it is raised before a load-more request, so failed or empty responses
     * must lower it again.
     */
    private int page = 1;
    private MessageReceiver mMessageReceiver;
    /**
     * Status filter sent with every list request.
     */
    private int state;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_offical_order, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAllListener();
        logic();
    }

    private void logic() {
        // The null check stops a repeated onActivityCreated from registering a second receiver
        // into the same field.
        if (mMessageReceiver == null) {
            registerMessageReceiver();
        }
        // getArguments() must be non-null. A missing "state" defaults to 0; every load uses it.
        state = getArguments().getInt("state", 0);
        longTripHttp = new LongTripHttp(getActivity());
        longTripHttp.addObserver(this);
        page = 1;
        longTripHttp.longTripOrder(10, page, state);
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("brpadcast_refresh_order");
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration was made on the hosting activity, so it is removed there too.
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
        }
    }

    private void findView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The adapter wraps this same list instance; getOrderResult changes it in place and then
        // notifies the adapter.
        list = new ArrayList<>();
        adapter = new LongTripOrderAdapter(list);
        listView.setAdapter(adapter);
    }

    private void setAllListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LongTripOrderDetailAct.class);
                // position counts the pull-to-refresh header row
                intent.putExtra("order", (Serializable) list.get(position - 1));
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the response clear the list before adding rows.
                page = 1;
                longTripHttp.longTripOrder(10, page, state);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page advances before the request, and getOrderResult undoes the step if nothing
                // usable comes back.
                page++;
                longTripHttp.longTripOrder(10, page, state);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // The pull spinner is stopped for any reply before http_type is checked.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type) && type.equals("order_list")) {
            LongTripOrderBean longTripOrderBean = (LongTripOrderBean) bundle.getSerializable("response");
            getOrderResult(longTripOrderBean);
        }
    }

    private void getOrderResult(LongTripOrderBean longTripOrderBean) {
        if (null != longTripOrderBean) {
            if (longTripOrderBean.getCode() == 0) {
                // Page 1 replaces the list and later pages append. For example, after a pull-up
                // page is 2; an empty value list shows the no-more toast and sets page back to 1,
                // so the next pull-up asks for 2 again. An empty page 1 simply leaves the list
                // cleared.
                if (page == 1) {
                    list.clear();
                }

                if (page != 1 && longTripOrderBean.getValue().size() == 0) {
                    ToastUtils.showShortToast(getActivity(), "暂无更多");
                    page--;
                } else {
                    list.addAll(longTripOrderBean.getValue());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero code or a null response also lowers page and keeps the old rows. From
                // page 1 this gives 0, so the next pull-up requests page 1.
                page--;
            }
        } else {
            page--;
        }
    }


    /**
     * Inner, non-static class, so onReceive can reset page and reuse state and longTripHttp from
     * the fragment.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the refresh action is handled; it reloads from page 1 with the current state.
            switch (action) {
                case "brpadcast_refresh_order":
                    page = 1;
                    longTripHttp.longTripOrder(10, page, state);
                    break;
            }
        }
    }
}
