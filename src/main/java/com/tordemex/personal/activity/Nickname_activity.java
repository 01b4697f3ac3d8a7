/*
 * Screen for changing the user's nickname. It manages its own title bar, wait indicator and loader
 * callbacks rather than using a shared base activity. complete validates the text, stores it in
 * nickName, shows the wait bar and initializes loader LOAER_NICKNAME if none exists;
 * onCreateLoader reads nickName to build the request. onLoadFinished hides the wait bar, updates
 * and saves the shared user and closes on success, or shows a message otherwise. It then destroys
 * the loader so that a later attempt can create a fresh one.
 */
package com.tordemex.personal.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class Nickname_activity extends Activity {
	private static final int LOAER_NICKNAME = 1;
	private ImageButton back;
	private android.view.View.OnClickListener clickListener;
	private EditText nickname_edittext;
	private TextView title, right_title;
	String nickName;

	private ProgressBar wait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_name);
		// The listener is built first because initview attaches it to the back button and the
		// right title; in the reverse order both would get null.
		initClickListener();
		initview();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		right_title = (TextView) findViewById(R.id.right_title);
		title.setText("昵称");
		right_title.setText("完成");
		right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		right_title.setTextColor(getResources().getColor(
				R.color.bule_color));
		right_title.setVisibility(View.VISIBLE);
		wait = (ProgressBar) findViewById(R.id.wait);
		back = (ImageButton) findViewById(R.id.goback);
		nickname_edittext = (EditText) findViewById(R.id.nickname_edittext);

		back.setOnClickListener(clickListener);
		right_title.setOnClickListener(clickListener);
	}
	/**
	 * Swaps the right-title button for the progress bar, so the invisible button takes no further
	 * taps during the request; hideWait swaps them back.
	 */
	public void showWait() {
		wait.setVisibility(View.VISIBLE);
		right_title.setVisibility(View.INVISIBLE);
	}

	public void hideWait() {
		wait.setVisibility(View.INVISIBLE);
		right_title.setVisibility(View.VISIBLE);
	}	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		// Runs only when complete calls initLoader with no existing loader, so it reads the
		// nickName just validated there.
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Map<String, String> listParam = new HashMap<String, String>();
			listParam.put("Nickname", nickName);
			String url = "http://api.example/api/User/UpdateNickname";
			// Parses into a plain JsonBeanBase, so only the status and error message are
			// available.
			BaseLoader loader = new BaseLoader(Nickname_activity.this, 1, url,
					listParam, JsonBeanBase.class);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			hideWait();
			// A null result is reported as a network error rather than as a failed update.
			if (result != null) {
				if (result.isSucc()) {
					// The shared user is changed only after the server accepts the new nickname.
					GlobalShare.getUser().setNickname(nickName);
					GlobalShare.updateUser();
					Nickname_activity.this.finish();
				} else {
					CommonTools.showInfoDlg(Nickname_activity.this, "提示",
							"修改失败");
				}
			} else {
				CommonTools.showInfoDlg(Nickname_activity.this, "提示", "网络错误");
			}
			// Destroying the loader after every result lets the null check in complete pass again;
			// without it, every later request would be skipped.
			getLoaderManager().destroyLoader(loader.getId());

		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}
	};



	private void initClickListener() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					goBack();
					break;

				case R.id.right_title:
					complete();
					break;

				default:
					break;
				}
			}
		};
	}

	public void goBack() {

		finish();
	}

	public void complete() {
		nickName = nickname_edittext.getText().toString();
		// Empty input is rejected first; for example, an 11-character nickname fails the next
		// check, and only text of 1 to 10 chars starts a request.
		if (TextUtils.isEmpty(nickName)) {
			CommonTools.showInfoDlg(this, "提示", "请输入昵称");
		} else if (nickName.length() > 10) {
			CommonTools.showInfoDlg(this, "提示", "昵称长度不能大于10");
		} else {
			showWait();
			// While a request is still in flight, its loader exists, so the wait bar is shown
			// again but no second request starts.
			if (getLoaderManager().getLoader(LOAER_NICKNAME) == null)
				getLoaderManager().initLoader(LOAER_NICKNAME, null,
						msgAsyncTaskLoaderCallback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
