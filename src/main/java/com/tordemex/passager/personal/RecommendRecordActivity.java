/*
 * Shows the user's referral summary and referral records, and lets the user bind an inviter code.
 * Once the views are wired, a LongTripHttp is created with this activity registered as its
 * observer, and the detail and record requests are issued. Every reply comes back through update
 * as a Bundle whose "http_type" string chooses one of three handlers. Binding opens a reusable
 * DialogRecommend and shows the inherited loading dialog; any reply closes it, and a successful
 * bind fetches the detail again so the header shows the new inviter.
 */
package com.tordemex.passager.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.RecommendRecordAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.longtrip.http.LongTripHttp;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.RecommendDetailBean;
import com.tordemex.passager.moudel.RecommendRecordBean;
import com.tordemex.passager.util.ToastUtils;
import com.tordemex.passager.widget.DialogRecommend;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 推荐有奖
 */
public class RecommendRecordActivity extends BaseActivity implements View.OnClickListener, Observer {
    private ListView list_view;
    private TextView btn_bangding;
    private LongTripHttp longTripHttp;
    /**
     * Latest detail reply; it is replaced each time a detail response arrives.
     */
    private RecommendDetailBean recommendDetailBean;
    private RecommendRecordAdapter adapter;
    /**
     * Backing list shared with the adapter, so adding to it and then notifying refreshes the
     * ListView.
     */
    private List<RecommendRecordBean.ValueBean> list;
    /**
     * Created on the first bind tap and reused on later taps.
     */
    private DialogRecommend dialogRecommend;
    private TextView my_recommend, txt_tel, txt_name, txt_count, txt_total_price, txt_rewards_count;
    private LinearLayout layout_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_acitivity);
        // findView must run first because initView, setAllListener and logic all dereference the
        // view fields it fills.
        findView();
        initView();
        setAllListener();
        // Requests start last, after the adapter exists, because their replies write into list and
        // adapter.
        logic();

    }

    private void findView() {
        list_view = (ListView) findViewById(R.id.list_view);
        btn_bangding = (TextView) findViewById(R.id.btn_bangding);
        my_recommend = (TextView) findViewById(R.id.my_recommend);
        txt_tel = (TextView) findViewById(R.id.txt_tel);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);
        txt_rewards_count = (TextView) findViewById(R.id.txt_rewards_count);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new RecommendRecordAdapter(list);
        list_view.setAdapter(adapter);
    }


    private void setAllListener() {
        btn_bangding.setOnClickListener(this);
        layout_back.setOnClickListener(this);
    }

    private void logic() {
        longTripHttp = new LongTripHttp(this);
        // The observer is registered before either request is issued.
        longTripHttp.addObserver(this);
        longTripHttp.getRecommendDetail();
        longTripHttp.getRecommendRecord();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_bangding:
                // The listener is attached only when the dialog is created, so it is set once per
                // activity.
                if (dialogRecommend == null) {
                    dialogRecommend = new DialogRecommend(this);
                    dialogRecommend.setBtnClickListener(new DialogRecommend.BtnClickListener() {
                        @Override
                        public void onRightBtnClickListner() {
                            // An empty code shows a toast and leaves the dialog open, and no
                            // request is sent.
                            if (TextUtils.isEmpty(dialogRecommend.getEditStr())) {
                                ToastUtils.showShortToast(RecommendRecordActivity.this, "请输入邀请码");
                            } else {
                                longTripHttp.bindRecommend(dialogRecommend.getEditStr());
                                // The loading dialog stays up until update runs for the next
                                // reply.
                                dialogLoading.show();
                            }

                        }

                        @Override
                        public void onLeftBtnClickListner() {
                            dialogRecommend.cancel();
                        }
                    });
                }
                dialogRecommend.show();

                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The loading dialog is closed on every reply, whatever its type.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        // data is cast to Bundle and must carry "http_type" and a Serializable "response"; a
        // missing or unknown type is ignored.
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("detail_recommend")) {
                recommendDetailBean = (RecommendDetailBean) bundle.getSerializable("response");
                getRecommendResult(recommendDetailBean);
            } else if (type.equals("bind_recommend")) {
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                getBindResult(baseBean);
            } else if (type.equals("record_recommend")) {
                RecommendRecordBean recommendRecordBean = (RecommendRecordBean) bundle.getSerializable("response");
                getRecordResult(recommendRecordBean);
            }
        }

    }

    private void getRecordResult(RecommendRecordBean recommendRecordBean) {
        // Only code 0 is accepted; records are appended to what the list already holds.
        if (recommendRecordBean != null && recommendRecordBean.getCode() == 0) {
            list.addAll(recommendRecordBean.getValue());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 推荐信息的返回结果
     *
     * @param recommendDetailBean
     */
    private void getRecommendResult(RecommendDetailBean recommendDetailBean) {
        // Only code 0 is handled, and the value object is dereferenced without a null check.
        if (recommendDetailBean != null && recommendDetailBean.getCode() == 0) {
            RecommendDetailBean.ValueBean value = recommendDetailBean.getValue();
            my_recommend.setText(value.getMyInvitationCode());
            // For example, a count of 3 shows "3人", and rewards money 12.5 shows "¥12.5".
            txt_count.setText(value.getCount() + "人");
            txt_rewards_count.setText(value.getRewardsCount() + "单");
            txt_total_price.setText("¥" + value.getRewardsMoney());
            // A non-empty inviter phone means an inviter is already bound: name and phone are
            // shown and the bind button is hidden; otherwise "暂无" is shown and the button appears.
            if (!TextUtils.isEmpty(value.getTel())) {
                txt_name.setText(value.getRealName());
                txt_tel.setText("（" + value.getTel() + "）");
                btn_bangding.setVisibility(View.GONE);
            } else {
                txt_name.setText("暂无");
                txt_tel.setText("");
                btn_bangding.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 绑定推荐的结果
     *
     * @param baseBean
     */
    private void getBindResult(BaseBean baseBean) {
        if (baseBean != null) {
            // On success the dialog closes and the detail is refetched, which hides the bind
            // button through getRecommendResult.
            if (baseBean.getCode() == 0) {
                ToastUtils.showShortToast(this, "绑定成功");
                dialogRecommend.cancel();
                longTripHttp.getRecommendDetail();
            } else {
                // A non-zero code shows the server message, or a generic retry text when that
                // message is empty.
                if (TextUtils.isEmpty(baseBean.getMsg())) {
                    ToastUtils.showShortToast(this, "绑定失败，请重试");
                } else {
                    ToastUtils.showShortToast(this, baseBean.getMsg());
                }
            }
        } else {
            // A null response gets the same generic retry text.
            ToastUtils.showShortToast(this, "绑定失败，请重试");
        }

    }
}
