/*
 * Lists the accounts and shows the balance and company name, using two OfficialHttp requests sent
 * back to back in logic. Both answers come through update, which sends each one to its handler by
 * http_type. Tapping an entry opens OfficialCenterAct with it as "user". Other buttons open
 * OfficialRechargeAct, or clear the stored official token and close the screen.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.OfficialListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.model.AccountInfoBean;
import com.tordemex.passager.official.model.AccountListBean;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OfficialListAct extends BaseActivity implements Observer {

    private ListView listView;
    private OfficialListAdapter adapter;
    /**
     * Backs the adapter, so results are added to this instance in place.
     */
    private List<AccountListBean.DataBean> list;
    private TextView txt_account_name;
    private TextView txt_account_balance;
    private Button to_official_recharge;
    private Button logo_out_btn;
    /**
     * Counts callbacks of either type and is never reset. Only the second one closes the loading
     * dialog.
     */
    private int httpCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_list);
        findView();
        setAllListener();
        logic();
    }

    private void setAllListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OfficialListAct.this, OfficialCenterAct.class);
                // The cast lets putExtra take the entry, and OfficialCenterAct reads it back under
                // "user".
                intent.putExtra("user", (Serializable) list.get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        to_official_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OfficialListAct.this, OfficialRechargeAct.class));
            }
        });
        logo_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast(OfficialListAct.this, "退出登录成功");
                // The token is overwritten with an empty string before the screen finishes.
                SpUtils.setOfficialToken(OfficialListAct.this, "");
                finish();
            }
        });
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.list_view);
        txt_account_name = (TextView) findViewById(R.id.txt_account_name);
        txt_account_balance = (TextView) findViewById(R.id.txt_account_balance);
        to_official_recharge = (Button) findViewById(R.id.to_official_recharge);
        logo_out_btn = (Button) findViewById(R.id.logo_out_btn);
        list = new ArrayList<>();
        adapter = new OfficialListAdapter(list);
        listView.setAdapter(adapter);
    }

    private void logic() {
        OfficialHttp officialHttp = new OfficialHttp(this);
        officialHttp.addObserver(this);
        dialogLoading.show();
        // The two requests are not ordered against each other, so update dispatches on http_type
        // and does not depend on which answer comes first.
        officialHttp.getAcountList();
        officialHttp.getAcountInfo();
    }


    @Override
    public void update(Observable observable, Object data) {
        // two requests are sent; the loading dialog closes after the second answer
        httpCount++;
        if (httpCount == 2 && dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("acount_list")) {
                AccountListBean accountListBean = (AccountListBean) bundle.getSerializable("response");
                getAccountListResult(accountListBean);

            } else if (type.equals("acount_info")) {
                AccountInfoBean accountInfoBean = (AccountInfoBean) bundle.getSerializable("response");
                getAccountInfoResult(accountInfoBean);
            }
        }
    }

    private void getAccountInfoResult(AccountInfoBean accountInfoBean) {
        if (accountInfoBean != null && accountInfoBean.getCode() == 0) {
            // Concatenating with "" turns the money value into a String for setText.
            txt_account_balance.setText("" + accountInfoBean.getData().getMoney());
            txt_account_name.setText(accountInfoBean.getData().getCompany());
        }
    }

    private void getAccountListResult(AccountListBean accountListBean) {
        if (accountListBean != null && accountListBean.getCode() == 0) {
            // Appended without clearing, so each successful answer adds its entries after any
            // already listed.
            list.addAll(accountListBean.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
