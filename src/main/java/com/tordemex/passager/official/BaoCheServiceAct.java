/*
 * Collects a pickup address, a start time and an end time for the order passed in the "order"
 * intent extra. Each choice is written both to its TextView and onto that shared SubmitOrderBean.
 * The address comes back from AddressChooseAct through onActivityResult, and the two times come
 * from DialogTimePicker instances that are created on first use. The confirm button checks the
 * three TextViews in order and forwards the same order object to TemporaryAct only when none is
 * empty. The "order" extra must be supplied, since the address result and both pickers write into
 * it.
 */
package com.tordemex.passager.official;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.model.AddressBean;
import com.tordemex.passager.official.model.SubmitOrderBean;
import com.tordemex.passager.official.utils.DialogTimePicker;
import com.tordemex.passager.util.ActivityManager;
import com.tordemex.passager.util.ToastUtils;

public class BaoCheServiceAct extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * AddressChooseAct.
     */
    public static final int REQUEST_GET_CAR_ADDRESS = 1;

    private Button btn_ensure;
    private LinearLayout layout_address;
    private LinearLayout layout_time;
    private LinearLayout layout_time2;

    private TextView txt_address;
    private TextView txt_time;
    private TextView txt_time2;

    private DialogTimePicker dialogTimePicker;
    private DialogTimePicker dialogTimePicker2;

    /**
     * Order received under "order". Start time, end time and start address are set on it here;
     * otherwise it is passed on as received.
     */
    private SubmitOrderBean order;
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoche_service);
        // Registers this activity on the app-wide ActivityManager stack.
        ActivityManager.getInstance().pushOneActivity(this);
        findView();
        setAllListener();
        // logic() assigns the order during onCreate, before any click can be dispatched, so the
        // listeners attached just above always see it.
        logic();
    }

    private void findView() {
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_time2 = (TextView) findViewById(R.id.txt_time2);
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        layout_time2 = (LinearLayout) findViewById(R.id.layout_time2);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAllListener() {
        btn_ensure.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        layout_time2.setOnClickListener(this);
    }

    private void logic() {
        order = (SubmitOrderBean) getIntent().getSerializableExtra("order");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // Validation checks the displayed text, not the order fields. The first empty one
                // of address, start time and end time shows its prompt and breaks out. For
                // example, with an address chosen but no start time, only the start-time prompt
                // appears.
                if (TextUtils.isEmpty(txt_address.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择取车地点");
                    break;
                }
                if (TextUtils.isEmpty(txt_time.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择用车时间");
                    break;
                }
                if (TextUtils.isEmpty(txt_time2.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择还车时间");
                    break;
                }
                // The order, now carrying the chosen start address and both times, is serialized
                // into the intent for TemporaryAct.
                Intent intent = new Intent(this, TemporaryAct.class);
                intent.putExtra("order", order);
                startActivity(intent);
                break;
            case R.id.layout_address:
                Intent intent1 = new Intent(this, AddressChooseAct.class);
                startActivityForResult(intent1, REQUEST_GET_CAR_ADDRESS);
                break;
            case R.id.layout_time:
                // The picker is built on the first tap and then reused for every later tap, with
                // its listener attached once.
                if (dialogTimePicker == null) {
                    dialogTimePicker = new DialogTimePicker(this);
                    dialogTimePicker.setBtnOnclickListener(new DialogTimePicker.BtnOnclickListener() {
                        @Override
                        public void sureBtnListener() {
                            // getSeletTime is read twice: once for the label and once for the
                            // order's start time.
                            txt_time.setText(dialogTimePicker.getSeletTime());
                            order.setStartTime(dialogTimePicker.getSeletTime());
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
            case R.id.layout_time2:
                // Same create-once pattern as the start-time picker, but the confirmed value goes
                // to txt_time2 and to the order's end time.
                if (dialogTimePicker2 == null) {
                    dialogTimePicker2 = new DialogTimePicker(this);
                    dialogTimePicker2.setBtnOnclickListener(new DialogTimePicker.BtnOnclickListener() {
                        @Override
                        public void sureBtnListener() {
                            txt_time2.setText(dialogTimePicker2.getSeletTime());
                            order.setEndTime(dialogTimePicker2.getSeletTime());
                            dialogTimePicker2.cancel();
                        }

                        @Override
                        public void cancelBtnListener() {
                            dialogTimePicker2.cancel();
                        }
                    });
                }
                dialogTimePicker2.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address request is handled. A cancelled result or null data leaves the previous
        // address, label and order untouched.
        if (requestCode == REQUEST_GET_CAR_ADDRESS) {
            if (resultCode == RESULT_OK && data != null) {
                // The chosen AddressBean arrives as the Serializable "address" extra. Its name is
                // shown, and the bean itself becomes the order's start address.
                addressBean = (AddressBean) data.getSerializableExtra("address");
                txt_address.setText(addressBean.getName());
                order.setStartAddress(addressBean);
            }
        }
    }
}
