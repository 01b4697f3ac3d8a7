/*
 * Fetches the cars for the order's user and splits them into one featured car and a list of the
 * rest. logic() reads the "order" extra, registers this activity as an Observer of a new
 * OfficialHttp, requests the car list and shows the loading dialog. The reply arrives in update()
 * as a Bundle tagged by "http_type". Tapping the featured item or any list row stores that car on
 * the shared order and opens CarDetailAct with it. When no car is flagged top, the featured item
 * is hidden.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.R;
import com.tordemex.passager.adapter.OfficialCarListAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.http.OfficialUrl;
import com.tordemex.passager.official.model.CarListBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.util.ActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CarListAct extends BaseActivity implements Observer {

    private ListView listView;

    /**
     * Non-featured cars, shared with OfficialCarListAdapter, so a list row's position maps
     * directly onto an index here.
     */
    private List<CarListBean.DataBean> carList;
    private OfficialCarListAdapter adapter;

    private SubmitOrderBean submitOrderBean;

    private TextView main_car_name;
    private TextView main_car_info;
    private TextView main_car_price;
    private ImageView main_car_img;

    private LinearLayout back;
    private LinearLayout item_main;

    /**
     * Featured car taken from the response; it stays null until a car with top == 1 arrives.
     */
    private CarListBean.DataBean mainCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.list_view);
        main_car_name = (TextView) findViewById(R.id.main_car_name);
        main_car_info = (TextView) findViewById(R.id.main_car_info);
        main_car_price = (TextView) findViewById(R.id.main_car_price);
        main_car_img = (ImageView) findViewById(R.id.main_car_img);
        back = (LinearLayout) findViewById(R.id.back);
        item_main = (LinearLayout) findViewById(R.id.item_main);
        // The to_price view opens OfficialPriceAct without passing the order.
        findViewById(R.id.to_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarListAct.this, OfficialPriceAct.class));
            }
        });

        carList = new ArrayList<>();
        adapter = new OfficialCarListAdapter(carList);
        listView.setAdapter(adapter);
    }

    private void setAllListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes carList directly, and carList holds only the non-top
                // cars in response order.
                submitOrderBean.setCar(carList.get(position));
                Intent intent = new Intent(CarListAct.this, CarDetailAct.class);
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
            }
        });
        item_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mainCar as it stands. setMainCar hides this item when mainCar is null, so
                // it cannot be tapped then.
                submitOrderBean.setCar(mainCar);
                Intent intent = new Intent(CarListAct.this, CarDetailAct.class);
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logic() {
        submitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        OfficialHttp officialHttp = new OfficialHttp(this);
        officialHttp.addObserver(this);
        // The request goes out before the loading dialog is shown. update() cancels the dialog
        // only if it is still showing.
        officialHttp.getCarList(submitOrderBean.getUserId(), 1);
        dialogLoading.show();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification dismisses the loading dialog first, whatever its type or outcome.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            // Only "car_list" replies are handled; any other type leaves the screen unchanged.
            if (type.equals("car_list")) {
                CarListBean carListBean = (CarListBean) bundle.getSerializable("response");
                if (carListBean != null) {
                    // A non-zero code adds no cars. The adapter refresh and setMainCar below still
                    // run, so the featured item is hidden if mainCar is still null.
                    if (carListBean.getCode() == 0) {
                        // The car marked as top is shown as the featured item, the rest go to the list
                        for (int i = 0; i < carListBean.getData().size(); i++) {
                            // If several cars have top == 1, the last one becomes mainCar and the
                            // earlier ones appear nowhere. For example, data [A top 0, B top 1, C
                            // top 1] gives carList [A] and mainCar C.
                            if (carListBean.getData().get(i).getTop() == 1) {
                                mainCar = carListBean.getData().get(i);
                            } else {
                                // Cars are appended without clearing first, so carList grows with
                                // every successful reply delivered.
                                carList.add(carListBean.getData().get(i));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    setMainCar(mainCar);
                }
            }
        }
    }

    private void setMainCar(CarListBean.DataBean mainCar) {
        if (mainCar != null) {
            // Only the first image path is used; it is prefixed with OfficialUrl.HOST to form the
            // URL that Glide loads.
            Glide.with(this).load(OfficialUrl.HOST + mainCar.getImg().get(0)).into(main_car_img);
            main_car_name.setText(mainCar.getCarName());
            main_car_info.setText(mainCar.getDetails());
            main_car_price.setText("¥" + mainCar.getFristprice());
        } else {
            item_main.setVisibility(View.GONE);
        }
    }
}
