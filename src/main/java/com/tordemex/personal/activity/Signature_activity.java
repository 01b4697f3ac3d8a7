/*
 * Screen for editing the user's signature, capped at MAX_LEN characters with a live count. A text
 * watcher trims input beyond the cap and refreshes the counter. Tapping the title-bar "完成" text
 * checks the input, shows a spinner in its place and starts a loader that posts the slogan. On
 * success the slogan is written into the global user and the screen closes; a failure shows a
 * dialog and keeps the screen open.
 */
package com.tordemex.personal.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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

public class Signature_activity extends Activity
{
	public int MAX_LEN = 40;
	private EditText signature_edittext;
	private TextView signature_no;
	private View.OnClickListener back_Linstener;
	private ProgressBar wait;
	private ImageButton back;
	private TextView title;
	private TextView right_title;
	private View.OnClickListener clickListener;
	private Button btn_success;
	private View.OnClickListener btn_success_Listener;
	private String signature_text;
	private String slogan;
	private TextWatcher watcher;
	private int LOADER_TYPE_1 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_signature);
		// Must precede initview, which attaches the watcher and listeners created here.
		initListener();
		initview();
		// Places the cursor after any existing text.
		signature_edittext.setSelection(signature_edittext.length());
	}

	private void initview()
	{
		title = (TextView) findViewById(R.id.title);
		right_title = (TextView) findViewById(R.id.right_title);
		title.setText("签名");
		right_title.setText("完成");
		right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		right_title.setVisibility(View.VISIBLE);
		wait = (ProgressBar) findViewById(R.id.wait);
		back = (ImageButton) findViewById(R.id.goback);

		signature_edittext = (EditText) findViewById(R.id.signature_edittext);
		signature_no = (TextView) findViewById(R.id.signature_no);

		signature_edittext.addTextChangedListener(watcher);
		back.setOnClickListener(back_Linstener);
		right_title.setOnClickListener(clickListener);
	}

	private void initListener()
	{
		back_Linstener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		};

		clickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.right_title:
						complete();
						break;

					default:
						break;
				}
			}
		};

		watcher = new TextWatcher()
		{
			private int editStart;
			private int editend;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The selection is taken before trimming. Each pass deletes the character just
				// before the cursor, so overflow is removed from the end of what was typed: with
				// 40 characters and 3 pasted at the end, the cursor goes 43 to 40 and the length
				// returns to 40.
				editStart = signature_edittext.getSelectionStart();
				editend = signature_edittext.getSelectionEnd();
				// 先去掉监听器，否则会出现栈溢出
				signature_edittext.removeTextChangedListener(watcher);

				while (s.toString().length() > MAX_LEN)
				{
					// 删除多余输入的字（不会显示出来）
					s.delete(editStart - 1, editend);
					editStart--;
					editend--;

				}

				// Leaves the cursor where trimming stopped, after the last kept character.
				signature_edittext.setSelection(editStart);
				// 恢复监听器
				signature_edittext.addTextChangedListener(watcher);

				// Runs after every change, including the watcher's own trimming, so the counter
				// matches the kept text.
				setLeftCount();
			}
		};
	}

	/**
	 * 显示已输入字数与字数上限
	 */
	private void setLeftCount()
	{
		// For example, 12 characters gives "12/40".
		signature_no.setText(String.valueOf(getInputCount()) + "/" + String.valueOf(MAX_LEN));
	}

	/**
	 * 获取用户输入的字数
	 */
	private long getInputCount()
	{
		// Counts UTF-16 chars of the current text, the same measure the trimming loop and complete
		// use.
		return signature_edittext.getText().toString().length();
	}

	public void showWait()
	{

		// Hiding the "完成" text while waiting stops another tap from starting a second submit.
		wait.setVisibility(View.VISIBLE);
		right_title.setVisibility(View.INVISIBLE);
	}

	public void hideWait()
	{

		wait.setVisibility(View.INVISIBLE);
		right_title.setVisibility(View.VISIBLE);
	}

	public void complete()
	{
		slogan = signature_edittext.getText().toString();
		// Empty input or input over MAX_LEN returns before the spinner shows and before any
		// request starts.
		if (TextUtils.isEmpty(slogan))
		{
			CommonTools.showInfoDlg(Signature_activity.this, "提示", "请输入签名");
			return;
		}
		else if (slogan.length() > MAX_LEN)
		{
			CommonTools.showInfoDlg(Signature_activity.this, "提示", "昵称长度不能大于" + String.valueOf(MAX_LEN));
			return;
		}
		showWait();
		// If a loader is still running, no new one starts; the spinner stays until that loader
		// finishes.
		if (getLoaderManager().getLoader(LOADER_TYPE_1) == null)
			getLoaderManager().initLoader(LOADER_TYPE_1, null, msgAsyncTaskLoaderCallback);
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>()
	{

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args)
		{
			BaseLoader rtn = null;
			String url = "";
			Map<String, String> listParam = null;

			// Every id builds the same UpdateSlogan request, using the slogan that complete read.
			listParam = new HashMap<String, String>();
			listParam.put("Slogan", slogan);
			url = "http://app.example/api/User/UpdateSlogan";
			rtn = new BaseLoader(Signature_activity.this, LOADER_TYPE_1, url, listParam, JsonBeanBase.class);
			return rtn;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result)
		{

			// The spinner is hidden before any outcome is handled, so the "完成" text reappears
			// after success, failure or a null result.
			hideWait();
			if (result != null)
			{
				if (result.isSucc())
				{
					// Only a successful response changes the global user; GlobalShare.updateUser()
					// is then called before the screen closes.
					GlobalShare.getUser().setSlogan(slogan);
					GlobalShare.updateUser();
					Signature_activity.this.finish();
				}
				else
				{
					CommonTools.showInfoDlg(Signature_activity.this, "提示", "修改失败");
				}
			}
			else
			{
				CommonTools.showInfoDlg(Signature_activity.this, "提示", "网络错误");
			}
			// Destroying the loader lets the next complete create a new request carrying the
			// current slogan.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader)
		{
		}
	};
}
