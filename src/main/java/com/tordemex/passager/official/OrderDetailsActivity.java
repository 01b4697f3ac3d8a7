/*
 * Shows one official order, passed in as an OfficialOrderListBean.DataBean under the "order"
 * intent extra. findView binds every widget and the back button, then initView fills them: order
 * id, creation time, car picture and text, a time and address layout chosen by order type, an
 * optional driver block, and the price rows through PriceAdapter. The layout carries both variants
 * of the time and address rows, and initView hides the ones that do not apply. Each row's
 * visibility therefore depends on ordtype and on whether a driver is attached.
 */
package com.tordemex.passager.official;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.PriceAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.OfficialOrderListBean;
import com.tordemex.passager.official.utils.DateFormatUtils;
import com.tordemex.passager.official.utils.NestListView;
import com.tordemex.passager.widget.CircleImageView;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * start_time, end_time and total_time are filled only in the ordtype 0 branch. start_time1,
     * end_time2 and total_time2 are filled only inside the driver block, and user_time only for
     * other order types.
     */
    private TextView order_id,create_time,car_name,car_detail,
            start_time,start_time1,end_time2,end_time,user_time,
            total_time,total_time2,start_address,end_address,get_address,
            driver_name,driver_year;
    private NestListView price_list;
    private ImageView car_img;
    private CircleImageView driver_img;
    /**
     * These containers are only hidden, never shown, by initView; what stays visible is the layout
     * default minus what the branches below remove.
     */
    private LinearLayout item_time1,item_time2,item_address1,item_address2,item_driver_time;
    private RelativeLayout item_driver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offical_order_details);
        findView();
        initView();
    }

    private void findView() {
        order_id = (TextView) findViewById(R.id.order_id);
        create_time = (TextView) findViewById(R.id.create_time);
        car_name = (TextView) findViewById(R.id.car_name);
        car_detail = (TextView) findViewById(R.id.car_detail);
        start_time = (TextView) findViewById(R.id.start_time);
        start_time1 = (TextView) findViewById(R.id.start_time1);
        end_time2 = (TextView) findViewById(R.id.end_time2);
        end_time = (TextView) findViewById(R.id.end_time);
        user_time = (TextView) findViewById(R.id.user_time);
        total_time = (TextView) findViewById(R.id.total_time);
        total_time2 = (TextView) findViewById(R.id.total_time2);
        start_address = (TextView) findViewById(R.id.start_address);
        end_address = (TextView) findViewById(R.id.end_address);
        get_address = (TextView) findViewById(R.id.get_address);
        driver_name = (TextView) findViewById(R.id.driver_name);
        driver_year = (TextView) findViewById(R.id.driver_year);
        price_list = (NestListView) findViewById(R.id.price_list);
        car_img = (ImageView) findViewById(R.id.car_img);
        driver_img = (CircleImageView) findViewById(R.id.driver_img);
        item_time1 = (LinearLayout) findViewById(R.id.item_time1);
        item_time2 = (LinearLayout) findViewById(R.id.item_time2);
        item_address1 = (LinearLayout) findViewById(R.id.item_address1);
        item_address2 = (LinearLayout) findViewById(R.id.item_address2);
        item_driver = (RelativeLayout) findViewById(R.id.item_driver);
        item_driver_time = (LinearLayout) findViewById(R.id.item_driver_time);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // The extra must hold a DataBean. Every line below dereferences order without a null
        // check, so this screen needs the "order" extra to be set.
        OfficialOrderListBean.DataBean order = (OfficialOrderListBean.DataBean) getIntent().
                getSerializableExtra("order");
        order_id.setText(order.getRecordid());
        // Each timestamp goes through Long.valueOf and then DateFormatUtils.transferLongToDate to
        // become display text; the same conversion is repeated for every time field below.
        create_time.setText(DateFormatUtils.transferLongToDate(Long.valueOf(order.getCreatedTime())));
        // The URL is built by prefixing OfficialUrl.HOST to the first entry of the car's image
        // list, so that list needs at least one element or get(0) throws.
        Glide.with(this).load(OfficialUrl.HOST+order.getBustable().getImg().get(0)).into(car_img);
        car_name.setText(order.getBustable().getCarName());
        car_detail.setText(order.getBustable().getDetails());

        // For ordtype 0 the time range with total hours and a single pickup address is kept. For
        // example, a time of 8 shows as "8" followed by the hours suffix. Any other value keeps
        // one use time and separate start and end addresses.
        if (order.getOrdtype() == 0) {  //包车
            item_time2.setVisibility(View.GONE);
            item_address1.setVisibility(View.GONE);
            start_time.setText(DateFormatUtils.transferLongToDate(Long.valueOf(order.getStarttime())));
            end_time.setText(DateFormatUtils.transferLongToDate(Long.valueOf(order.getEndTime())));
            total_time.setText(order.getTime()+"小时");
            get_address.setText(order.getStartAddress());
        }else { //单次
            item_time1.setVisibility(View.GONE);
            item_address2.setVisibility(View.GONE);
            user_time.setText(DateFormatUtils.transferLongToDate(Long.valueOf(order.getStarttime())));
            start_address.setText(order.getStartAddress());
            end_address.setText(order.getEndAddress());
        }

        // With a driver attached, the name, years of driving and photo are shown, the photo URL
        // again prefixed with OfficialUrl.HOST.
        if (order.getDriver()  != null) {
            driver_name.setText(order.getDriver().getDrivername());
            driver_year.setText("驾龄"+order.getDriver().getDriving()+"年");
            Glide.with(this).load(OfficialUrl.HOST+order.getDriver().getPersonalPhotos()).into(driver_img);
            // The driver time row repeats the order's start, end and hours only for ordtype 0;
            // other types hide it.
            if (order.getOrdtype() == 0) {
                start_time1.setText(DateFormatUtils.transferLongToDate(Long.valueOf(order.getStarttime())));
                end_time2.setText(DateFormatUtils.transferLongToDate(Long.valueOf(order.getEndTime())));
                total_time2.setText(order.getTime()+"小时");
            }else {
                item_driver_time.setVisibility(View.GONE);
            }
        }else {
            // Without a driver, both the driver row and its time row are hidden so no empty fields
            // remain.
            item_driver.setVisibility(View.GONE);
            item_driver_time.setVisibility(View.GONE);
        }

        // Price rows come straight from getMoneyone(); NestListView hosts them inside the details
        // layout.
        price_list.setAdapter(new PriceAdapter(order.getMoneyone()));

    }
}
