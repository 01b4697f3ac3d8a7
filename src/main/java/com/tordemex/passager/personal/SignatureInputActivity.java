/*
 * Lets the user type a personal signature of at most MAX_LEN characters, with a live "count/max"
 * counter, and submit it as the "signature" field through SettingHttp. A text watcher cuts
 * anything past the limit, deleting back from the cursor. When SettingHttp reports success in
 * update(), the stored user record is updated, and the activity finishes with result code 2 and
 * the text under "signature_txt".
 */
package com.tordemex.passager.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.util.GloabUtils;

import java.util.Observable;
import java.util.Observer;

public class SignatureInputActivity extends BaseActivity implements Observer {

	private EditText signature_edittext;
	private TextView signature_no;
	private View.OnClickListener listener;
	// 返回
	private LinearLayout back, submit;
	/**
	 * Drives both the trimming in afterTextChanged and the denominator of the counter, so changing
	 * it changes both.
	 */
	public int MAX_LEN = 40;
	/**
	 * Set at submit time and read again in uploadSussecResult, so the saved and returned signature
	 * is exactly the text that was sent.
	 */
	private String textStr;

	private SettingHttp settingHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		settingHttp = new SettingHttp(this);
		settingHttp.addObserver(this);
		initView();
		initListener();
	}
	private void initView() {
		// 实例化
		back = (LinearLayout) findViewById(R.id.layout_back);
		submit = (LinearLayout) findViewById(R.id.sumbit);// 提交
		signature_edittext = (EditText) findViewById(R.id.signature_edittext);// 签名
		signature_no = (TextView) findViewById(R.id.signature_no); // 输入字数限制
	}

	private void initListener() {
		// 点击事件
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				case R.id.sumbit:// 提交
					// The text is trimmed first, so input made only of spaces counts as empty and
					// is rejected without a request.
					textStr = signature_edittext.getText().toString().trim();
					if (TextUtils.isEmpty(textStr)) {
						Toast.makeText(SignatureInputActivity.this, "请输入签名", 0)
								.show();
					} else {
						settingHttp.setPersenalInfo("signature", textStr);
					}
					break;
				default:
					break;
				}
			}
		};

		signature_edittext.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editend;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				/** 得到光标开始和结束位置,超过最大数减掉 **/
				editStart = signature_edittext.getSelectionStart();
				editend = signature_edittext.getSelectionEnd();
				// The watcher removes itself while deleting, because each delete would otherwise
				// call afterTextChanged again recursively; it is re-added at the end.
				signature_edittext.removeTextChangedListener(this);
				// The loop removes the character just before the cursor until the text fits. For
				// example, 42 characters with the cursor at 42 lose positions 41 and 40, and the
				// cursor ends at 40.
				while (s.toString().length() > MAX_LEN) {
					s.delete(editStart - 1, editend);
					editStart--;
					editend--;
				}
				// The cursor is placed where the trimming stopped, so typing resumes at the same
				// spot.
				signature_edittext.setSelection(editStart);
				signature_edittext.addTextChangedListener(this);
				// The counter is refreshed after trimming, so it never shows more than MAX_LEN.
				setLeftCount();
			}
		});
		// 设置点击监听
		back.setOnClickListener(listener);
		submit.setOnClickListener(listener);
	}

	private void setLeftCount() {
		// With 12 characters typed this shows "12/40".
		signature_no.setText(String.valueOf((getInputCount())) + "/"
				+ String.valueOf(MAX_LEN));
	}
	private long getInputCount() {
		return signature_edittext.getText().toString().length();
	}

	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		// Replies for other request types are ignored, so this screen only reacts to its own save.
		if (bundle.getString("http_type").equals("set_persenal_info")) {
			uploadSussecResult(bundle);
		}
	}

	private void uploadSussecResult(Bundle bundle) {
		BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
		if (baseBean != null) {
			if (baseBean.getCode() == 0) {
				// The cached user is updated locally on success, so no refetch is needed to see
				// the new signature.
				UserBeanInfo user = GloabUtils.getInstance().getUser(
						SignatureInputActivity.this);
				user.setSignature(textStr);
				GloabUtils.getInstance().setUser(
						SignatureInputActivity.this, user);
				GloabUtils.showGlobalToast("设置成功");
				Intent i = new Intent();
				i.putExtra("signature_txt", textStr);
				// The caller gets result code 2 and can read the new text under "signature_txt".
				SignatureInputActivity.this.setResult(2, i);
				finish();
			} else {
				GloabUtils.showGlobalToast(baseBean.getMsg());
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

}
