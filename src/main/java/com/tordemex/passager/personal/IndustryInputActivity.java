/*
 * Lets the user pick one of fourteen fixed industry names and saves it as the profile's trade
 * field. Tapping a row shows that row's check icon, stores the name in industry and sends it at
 * once through SettingHttp. The activity observes SettingHttp. On a set_persenal_info reply with
 * code 0 it writes the trade into the cached user, returns the name to the caller with result code
 * 5 and closes. The adapter pre-checks the row whose name equals PersonalNewActivity.indu.
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class IndustryInputActivity extends BaseActivity implements Observer {

    private View.OnClickListener listener;
    private LinearLayout back, submit;
    private ListView industry_list;
    /**
     * Display names in row order. A ListView position indexes straight into this list, and the
     * chosen entry is the exact text sent to the server.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private industryAdapter adapter;
    /**
     * Every check icon the adapter has inflated, one per newly created row view. Recycled views
     * reuse their icon, so this holds one entry per created view, not one per industry.
     */
    private ArrayList<ImageView> imagelist = new ArrayList<ImageView>();
    private View itemView;
    private ImageView checkView;
    private SettingHttp settingHttp;
    /**
     * Name of the last tapped industry, null until a row is tapped. It is read again when the
     * reply arrives, to update the cached user and the result intent.
     */
    private String industry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);
        settingHttp= new SettingHttp(this);
        // The activity registers as observer before any request, because replies reach it only
        // through update.
        settingHttp.addObserver(this);
        initView();
        initListener();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.layout_back);
        submit = (LinearLayout) findViewById(R.id.sumbit);
        industry_list = (ListView) findViewById(R.id.industry_list);
        list.add("互联网-软件");
        list.add("通信-硬件");
        list.add("房地产-建筑");
        list.add("文化传媒");
        list.add("金融类");
        list.add("消费品");
        list.add("汽车-机械");
        list.add("教育-翻译");
        list.add("贸易-物流");
        list.add("生物-医疗");
        list.add("能源-化工");
        list.add("政府机构");
        list.add("服务业");
        list.add("其它行业");
        adapter = new industryAdapter();
        industry_list.setAdapter(adapter);
    }

    private void initListener() {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_back:
                        finish();
                        break;
                }
            }
        };
        industry_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passing the tapped row as convertView makes getView take its tag and rebind that
                // same view, so findViewById returns the tapped row's own icon.
                itemView = adapter.getView(position, view, parent);
                checkView = (ImageView) itemView.findViewById(R.id.check);
                // Hides every tracked icon and shows only the one that matches the tapped row, so
                // at most one check stays visible among the created rows.
                for (int i = 0; i < imagelist.size(); i++) {
                    imagelist.get(i).setVisibility(View.GONE);
                    if (checkView == imagelist.get(i)) {
                        checkView.setVisibility(View.VISIBLE);
                    }
                }
                industry = list.get(position);
                // Choosing and submitting are the same action: each tap sends a request, so
                // tapping two rows quickly sends two.
                submit();
            }
        });
        back.setOnClickListener(listener);
        submit.setOnClickListener(listener);
    }

    private void submit() {
        // industry is the clicked row's name, set just before this call.
        if (TextUtils.isEmpty(industry)){
            Toast.makeText(IndustryInputActivity.this, "请选择行业", Toast.LENGTH_SHORT).show();
        }else {
            // Sends the field key trade with the chosen name. The outcome comes back through
            // update, not as a return value.
            settingHttp.setPersenalInfo("trade",industry);
        }

    }

    /**
     * Binds list to rows. Each new row view gets a HolderView tag and registers its icon in
     * imagelist. Every bind sets the name and the check visibility, so recycled views never keep a
     * stale check.
     */
    class industryAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (convertView == null) {
                holderView = new HolderView();
                convertView = LayoutInflater.from(IndustryInputActivity.this).inflate(R.layout.rulai_item_industry, null);
                holderView.item_name = (TextView) convertView.findViewById(R.id.item_name);
                holderView.check = (ImageView) convertView.findViewById(R.id.check);
                // New icons start hidden and are added to imagelist so the click handler can hide
                // them later.
                holderView.check.setVisibility(View.GONE);
                imagelist.add(holderView.check);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
           // A row starts checked only when its name equals PersonalNewActivity.indu. When that value
           // is empty, every check starts hidden.
           if (!TextUtils.isEmpty(PersonalNewActivity.indu)){
               holderView.item_name.setText(list.get(position));
               if (PersonalNewActivity.indu.equals(list.get(position))){
                   holderView.check.setVisibility(View.VISIBLE);
               }else {
                   holderView.check.setVisibility(View.GONE);
               }
           }else {
               holderView.item_name.setText(list.get(position));
               holderView.check.setVisibility(View.GONE);
           }
            return convertView;
        }
    }

    class HolderView {
        public TextView item_name;
        public ImageView check;

    }


    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle= (Bundle) data;
        // Only replies tagged set_persenal_info are handled; other reply types from SettingHttp
        // fall through and are ignored.
        if (bundle.getString("http_type").equals("set_persenal_info")) {
            uploadSussecResult(bundle);
        }
    }

    private void uploadSussecResult(Bundle bundle) {
        BaseBean baseBean= (BaseBean) bundle.getSerializable("response");
        if (baseBean!=null){
            // Code 0 means success: the stored user is read, its trade replaced with industry, and
            // written back.
            if (baseBean.getCode()==0){
                UserBeanInfo userBean= GloabUtils.getInstance().getUser(this);
                userBean.setTrade(industry);
                GloabUtils.getInstance().setUser(this, userBean);
                GloabUtils.showGlobalToast("设置成功");
                Intent intent= new Intent();
                intent.putExtra("industry_txt",industry);
                // The caller receives result code 5 with the chosen name under industry_txt.
                setResult(5,intent);
                finish();

            }else {
                GloabUtils.showGlobalToast(baseBean.getMsg());

            }
        }else {
            // A null response is reported as a network read failure, and the screen stays open so
            // another row can be tapped.
            GloabUtils.showGlobalToast("读取网络数据失败");
        }

    }
}
