/*
 * Lists official orders for the id and state given in the fragment arguments, and opens
 * OrderDetailsActivity for a tapped row. onCreateView builds the list view and its adapter around
 * one shared ArrayList, wires the click handler, then creates an OfficialHttp, registers as its
 * observer and requests the order list. Results arrive in update() as a Bundle. Only an
 * "order_list" answer with code 0 is appended to the list, followed by an adapter refresh.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.OfficialOrderAdapter;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.model.OfficialOrderListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderFragment extends Fragment implements Observer {
    private PullToRefreshListView listView;
    private OfficialOrderAdapter adapter;
    /**
     * The same instance is read by the adapter and the click handler, so changes go into this list
     * followed by notifyDataSetChanged.
     */
    private List<OfficialOrderListBean.DataBean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_offical_order, container, false);
        findView(view);
        setAllListener();
        logic();
        return view;
    }

    private void findView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        list = new ArrayList<>();
        adapter = new OfficialOrderAdapter(list);
        listView.setAdapter(adapter);
    }

    private void setAllListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                // The click position is lowered by one before indexing, so row position 1 maps to
                // list index 0; the DataBean is passed as Serializable under the "order" key that
                // OrderDetailsActivity reads.
                intent.putExtra("order", (Serializable) list.get(position-1));
                startActivity(intent);
            }
        });
    }

    private void logic() {
        // getArguments() must be set by whoever creates the fragment; a missing "id" or "state"
        // key defaults to 0.
        int id = getArguments().getInt("id", 0);
        int state = getArguments().getInt("state", 0);
        OfficialHttp officialHttp = new OfficialHttp(getActivity());
        officialHttp.addObserver(this);
        officialHttp.getOrderList(id, state);
    }

    @Override
    public void update(Observable o, Object arg) {
        Bundle bundle = (Bundle) arg;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type) && type.equals("order_list")) {
            OfficialOrderListBean officialOrderListBean =
                    (OfficialOrderListBean) bundle.getSerializable("response");
            if (officialOrderListBean != null && officialOrderListBean.getCode() == 0) {
                // Data is appended, not replaced, so a second successful notification adds its
                // orders after the ones already shown.
                list.addAll(officialOrderListBean.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
