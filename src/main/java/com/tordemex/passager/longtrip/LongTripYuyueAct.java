/*
 * Collects the booking details for a long trip whose price was fetched on the previous screen:
 * departure time, passenger count, contact, and pickup and drop-off addresses. Each choice is
 * written to a visible label and to one SubmitOrderBean in the same step. Time and passenger count
 * come from dialogs built on first use, while the addresses and the contact come back through
 * onActivityResult from screens started for a result. The confirm button checks that every label
 * is non-empty, then hands the bean to LongTripYuyueDetailAct as the "order" extra. The price
 * value from the intent is stored in the bean during onCreate and also drives the total shown
 * here.
 */
package com.tordemex.passager.longtrip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.longtrip.model.CityListBean;
import com.tordemex.passager.longtrip.model.PriceBean;
import com.tordemex.passager.longtrip.model.SubmitOrderBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.official.utils.DialogTimePicker;
import com.tordemex.passager.order.SearchStartPlaceActivity;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.util.ToastUtils;
import com.tordemex.passager.widget.DialogUserSize;

import java.util.Observable;
import java.util.Observer;

public class LongTripYuyueAct extends BaseActivity implements View.OnClickListener,Observer {
    private LinearLayout item_time,item_to_edit_contacts,item_user_size;
    private TextView btn_ensure;
    private DialogTimePicker dialogTimePicker;
    private TextView txt_start_time,txt_passenger_number;
    private DialogUserSize dialogUserSize;
    private TextView txt_total_price;
    /**
     * The price value passed from LongTripServiceAct as the "price" extra. The passenger-count
     * listener and both address buttons read from it.
     */
    private PriceBean.ValueBean priceBean;
    private CityListBean.ValueBean.CityList startCity;
    private CityListBean.ValueBean.CityList.AreasBean endCity;
    private LinearLayout item_start_address,item_end_address;
    private LinearLayout back;
    /**
     * These are request codes for screens started for a result. The two address codes pair with
     * result code 1 and the contact code with RESULT_OK in onActivityResult.
     */
    public static final int START_ACTIVITY_CODE_getStartAddr = 100;
    public static final int START_ACTIVITY_CODE_getEndAddr = 101;
    public static final int START_ACTIVITY_CODE_getContactInfo = 1;
    private TextView txt_start_address,txt_end_address,txt_contact_info;
    /**
     * The one object passed on to the detail screen. Every picker and every returned result writes
     * into it.
     */
    private SubmitOrderBean submitOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_trip_yuyue);
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        logic();
    }

    private void findView() {

        back = (LinearLayout) findViewById(R.id.back);
        item_time = (LinearLayout) findViewById(R.id.item_time);
        item_to_edit_contacts = (LinearLayout) findViewById(R.id.item_to_edit_contacts);
        item_user_size = (LinearLayout) findViewById(R.id.item_user_size);
        btn_ensure = (TextView) findViewById(R.id.btn_ensure);

        item_start_address = (LinearLayout) findViewById(R.id.item_start_address);
        item_end_address = (LinearLayout) findViewById(R.id.item_end_address);

        txt_start_address = (TextView) findViewById(R.id.txt_start_address);
        txt_contact_info = (TextView) findViewById(R.id.txt_contact_info);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_passenger_number = (TextView) findViewById(R.id.txt_passenger_number);
        txt_end_address = (TextView) findViewById(R.id.txt_end_address);
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);
    }

    private void setAllListener() {
        item_time.setOnClickListener(this);
        item_user_size.setOnClickListener(this);
        item_to_edit_contacts.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);

        item_start_address.setOnClickListener(this);
        item_end_address.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void logic() {
        submitOrderBean = new SubmitOrderBean();
        // The price value enters the bean before any field is picked, so the detail screen can
        // read price and route from the bean alone.
        priceBean = (PriceBean.ValueBean) getIntent().getSerializableExtra("price");
        submitOrderBean.setPriceBean(priceBean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_ensure:
                // Validation reads the labels, not the bean. Each label is set in the same step as
                // its bean field, so a non-empty label means that field was filled. The order is
                // contact, time, passenger count, start address, end address, and the first empty
                // one shows a toast and stops.
                if(TextUtils.isEmpty(txt_contact_info.getText().toString())){
                    ToastUtils.showShortToast(this, "请填写联系人信息");
                    break;
                }
                if(TextUtils.isEmpty(txt_start_time.getText().toString())){
                    ToastUtils.showShortToast(this, "请填写出发时间");
                    break;
                }
                if(TextUtils.isEmpty(txt_passenger_number.getText().toString())){
                    ToastUtils.showShortToast(this, "请选择乘车人数");
                    break;
                }
                if(TextUtils.isEmpty(txt_start_address.getText().toString())){
                    ToastUtils.showShortToast(this, "请填写接送地点");
                    break;
                }

                // The end-address check shows the same toast text as the start-address check.
                if(TextUtils.isEmpty(txt_end_address.getText().toString())){
                    ToastUtils.showShortToast(this, "请填写接送地点");
                    break;
                }

                Intent intent = new Intent(this, LongTripYuyueDetailAct.class);
                // The detail screen reads this bean back from the "order" extra.
                intent.putExtra("order", submitOrderBean);
                startActivity(intent);
                break;
            case R.id.item_time:
                // The time dialog and its listener are built on the first tap and reused for later
                // taps.
                if(dialogTimePicker == null){
                    dialogTimePicker = new DialogTimePicker(LongTripYuyueAct.this);
                    dialogTimePicker.setBtnOnclickListener(new DialogTimePicker.BtnOnclickListener() {
                        @Override
                        public void sureBtnListener() {
                            // The same selected-time string is shown and stored, so the label and
                            // the bean stay equal.
                            String seletTime = dialogTimePicker.getSeletTime();
                            txt_start_time.setText(seletTime);
                            submitOrderBean.setStartTime(seletTime);
                            dialogTimePicker.cancel();
                        }

                        @Override
                        public void cancelBtnListener() {
                            dialogTimePicker.cancel();
                        }
                    });
                }
                dialogTimePicker.show();
                break;
            case R.id.item_to_edit_contacts:
                startActivityForResult(new Intent(this, EditContactsAct.class), START_ACTIVITY_CODE_getContactInfo);
                break;
            case R.id.item_user_size:
                // Built on the first tap and reused afterwards, like the time dialog.
                if(dialogUserSize==null){
                    dialogUserSize = new DialogUserSize(this);
                    dialogUserSize.setOnUserSizeChooseListener(new DialogUserSize.OnUserSizeChooseListener() {
                        @Override
                        public void onUserSizeChecked(int size) {
                            txt_passenger_number.setText(size+"人");
                            submitOrderBean.setPeopleNumber(size);
                            // The total is unit price times passengers, followed by the formula in
                            // brackets. For a unit price of 50 and 3 passengers the product is
                            // 150, and the brackets hold 50, an asterisk and 3.
                            txt_total_price.setText((priceBean.getPrice()*size) + "元(" + priceBean.getPrice() + "*" + size +")");
                            dialogUserSize.cancel();
                        }
                    });
                }
                dialogUserSize.show();
                break;
            case R.id.item_start_address:
                // Both address buttons open the same search screen. They differ only in the hint,
                // the city name taken from the price value and the request code, and the end
                // search uses the end city name, not the area.
                Intent startIntent = new Intent(this, SearchStartPlaceActivity.class);
                startIntent.putExtra("INPUT_PARAM_hint", "请输入出发地点");
                startIntent.putExtra("INPUT_PARAM_city", priceBean.getStartCityName());
                startIntent.putExtra("INPUT_PARAM_type", 1);
                startActivityForResult(startIntent,START_ACTIVITY_CODE_getStartAddr);
                break;
            case R.id.item_end_address:
                Intent endIntent = new Intent(this, SearchStartPlaceActivity.class);
                endIntent.putExtra("INPUT_PARAM_hint", "请输入到达地点");
                endIntent.putExtra("INPUT_PARAM_city", priceBean.getEndCityName());
                endIntent.putExtra("INPUT_PARAM_type", 1);
                startActivityForResult(endIntent,START_ACTIVITY_CODE_getEndAddr);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the address search screen reports success with result code 1
        if (resultCode == 1) {
            switch (requestCode) {
                // Both address cases build the same "detail-address" string from getAddressDetail
                // and getAddress joined by a hyphen, and write it to the label and to the bean.
                case START_ACTIVITY_CODE_getStartAddr:
                    if (data != null) {
                        LocationInfo startLocation = (LocationInfo) data
                                .getSerializableExtra("OUTPUT_PARAM_addrInfo");
                        txt_start_address.setText(startLocation.getAddressDetail() + "-" + startLocation.getAddress());
                        submitOrderBean.setStartAdderss(startLocation.getAddressDetail() + "-" + startLocation.getAddress());
                    }
                    break;
                case START_ACTIVITY_CODE_getEndAddr:
                    if (data != null) {
                        LocationInfo startLocation = (LocationInfo) data
                                .getSerializableExtra("OUTPUT_PARAM_addrInfo");
                        txt_end_address.setText(startLocation.getAddressDetail() + "-" + startLocation.getAddress());
                        submitOrderBean.setEndAddress(startLocation.getAddressDetail() + "-" + startLocation.getAddress());
                    }
                    break;
                default:
                    break;
            }
        }
        // RESULT_OK is -1, so this block and the result-code-1 block above never both run for one
        // result. Contact request code 1 is matched only here.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case START_ACTIVITY_CODE_getContactInfo:
                    if(data!=null){
                        String contactName = data.getStringExtra("contact_name");
                        String contactTel = data.getStringExtra("contact_tel");
                        // The label shows the name followed by the phone in full-width brackets,
                        // while the bean keeps the name and the phone as separate fields.
                        txt_contact_info.setText(contactName+"（"+contactTel+"）");

                        submitOrderBean.setName(contactName);
                        submitOrderBean.setPhoneNumber(contactTel);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Left empty, because this screen makes no network request of its own.
     */
    @Override
    public void update(Observable observable, Object o) {

    }
}
