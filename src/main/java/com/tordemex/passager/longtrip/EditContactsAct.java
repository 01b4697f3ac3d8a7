/*
 * Screen that collects a contact's name and phone number and hands them back to the activity that
 * started it. The back button finishes with no result. The confirm button checks that the name is
 * not blank and that the number passes GloabUtils.isPhoneNumberCorrect. It then returns both
 * values as RESULT_OK extras and finishes.
 */
package com.tordemex.passager.longtrip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.ToastUtils;

public class EditContactsAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private EditText edit_name, edit_tel;
    private Button btn_ensure;
    /**
     * Keys for the result extras; callers read the name and number back with these.
     */
    public static final String CONTACT_NAME = "contact_name";
    public static final String CONTACT_TEL = "contact_tel";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts);
        findView();
        setAllListener();
    }

    private void findView() {
        back = (LinearLayout) findViewById(R.id.back);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_tel = (EditText) findViewById(R.id.edit_tel);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
    }

    private void setAllListener() {
        btn_ensure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ensure:
                // A name made only of spaces counts as empty because the text is trimmed first.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "请输入联系人姓名");
                    return;
                }
                if (!GloabUtils.isPhoneNumberCorrect(edit_tel.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "请输入正确电话号码");
                    return;
                }
                Intent intent = new Intent();
                // The values returned are the raw text, not trimmed, so " Li " comes back with its
                // spaces even though the checks used trimmed text.
                intent.putExtra(CONTACT_NAME, edit_name.getText().toString());
                intent.putExtra(CONTACT_TEL, edit_tel.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }
}
