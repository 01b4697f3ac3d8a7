/*
 * Shows the drivers available for an order passed in under the "order" extra, requested from
 * OfficialHttp with the order's user id and the constant 1. Answers arrive through the Observer
 * callback update as a Bundle. The entry whose top flag is 1 fills a separate header view, and
 * every other entry goes into the ListView. Tapping the header or a row stores that driver on the
 * shared order bean and opens DriverDetailAct with it.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.DriverListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.DriverListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.util.ActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DriverListAct extends BaseActivity implements Observer {

    private ListView listView;
    private DriverListAdapter adapter;
    /**
     * Created once in findView and handed to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<DriverListBean.DataBean> driverList;
    private TextView driver_name;
    private TextView driver_year;
    private TextView driver_star;
    private TextView driver_price;
    private ImageView driver_img;
    private RelativeLayout item_main;
    /**
     * Stays null when no entry in the response has top equal to 1, and setMainCar then hides the
     * header.
     */
    private DriverListBean.DataBean mainDriver;
    /**
     * Read from the launching intent in logic. Both click handlers write the chosen driver into
     * this same object before forwarding it.
     */
    private SubmitOrderBean submitOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.list_view);
        driver_name = (TextView) findViewById(R.id.driver_name);
        driver_year = (TextView) findViewById(R.id.driver_year);
        driver_star = (TextView) findViewById(R.id.driver_star);
        driver_price = (TextView) findViewById(R.id.driver_price);
        driver_img = (ImageView) findViewById(R.id.driver_img);
        item_main = (RelativeLayout) findViewById(R.id.item_main);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        driverList = new ArrayList<>();
        // The adapter is built over driverList before any data arrives, so update only has to
        // append and notify.
        adapter = new DriverListAdapter(driverList);
        listView.setAdapter(adapter);
    }

    private void setAllListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DriverListAct.this, DriverDetailAct.class);
                // position indexes driverList, which leaves out the top driver, so a row never
                // repeats the header's driver.
                submitOrderBean.setDriver(driverList.get(position));
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
            }
        });
        item_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverListAct.this, DriverDetailAct.class);
                submitOrderBean.setDriver(mainDriver);
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
            }
        });
    }

    private void logic() {
        // The order must be read before the request, because its user id is the request argument
        // and the click handlers need it too.
        submitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        OfficialHttp officialHttp = new OfficialHttp(this);
        officialHttp.addObserver(this);
        // Shown before the request is sent and closed at the start of update.
        dialogLoading.show();
        officialHttp.getDriverList(submitOrderBean.getUserId(), 1);
    }


    @Override
    public void update(Observable observable, Object data) {
        // The dialog closes on any callback, whatever its http_type, so an unknown type or a
        // failed response still clears it.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        Bundle bundle = ((Bundle) data);
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("driver_list")) {
                DriverListBean driverListBean = (DriverListBean) bundle.getSerializable("response");
                // Only code 0 with a non-null bean is treated as success. Otherwise both the list
                // and the header are left as they are.
                if (driverListBean != null && driverListBean.getCode() == 0) {
                    // the driver marked as top is shown separately, the rest go into the list
                    for (int i = 0; i < driverListBean.getData().size(); i++) {
                        if (driverListBean.getData().get(i).getTop() == 1) {
                            mainDriver = driverListBean.getData().get(i);
                        } else {
                            // Entries are appended without clearing, so a second successful
                            // response would add its drivers after the first ones.
                            driverList.add(driverListBean.getData().get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Called after the loop, so a null mainDriver here means no entry had top 1.
                    setMainCar(mainDriver);
                }
            }
        }
    }

    private void setMainCar(DriverListBean.DataBean mainDriver) {
        if (mainDriver != null) {
            driver_name.setText(mainDriver.getDrivername());
            // Concatenating with "" always passes a String, so the CharSequence overload of
            // setText is used whatever type the getter returns.
            driver_year.setText("" + mainDriver.getDriving());
            driver_price.setText("¥" + mainDriver.getHourlywage());
            driver_star.setText("" + mainDriver.getRating());
            // The photo URL is OfficialUrl.HOST followed by the path the server returned.
            Glide.with(DriverListAct.this)
                    .load(OfficialUrl.HOST + mainDriver.getPersonalPhotos())
                    .into(driver_img);
        } else {
            item_main.setVisibility(View.GONE);
        }
    }
}
