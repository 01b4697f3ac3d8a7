/*
 * Screen where the user submits a real name and an 18-character ID number, then sees the
 * verification state. On creation it chooses the visible panel from the shared RealnameStateBean.
 * Submitting starts loader REALNAME with the entered values. On success it shows the in-progress
 * panel and starts loader REALNAMESTATE, whose answer switches panels and updates flag, message
 * and the shared bean. Both loaders share one callback, which dispatches by loader id and destroys
 * each loader after its result so a later call can start it again.
 */
package com.tordemex.personal.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.RealnameStateBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeaneralnameState;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class Realname_activity extends Activity
{
	private ImageButton realname_back_btn;

	private EditText realname_name_text;
	private EditText realname_no_text;

	private Button realname_btn;
	private LinearLayout realname_name;
	private LinearLayout realname_name_ing;
	private LinearLayout realname_name_ok;
	private TextView massages;
	private TextView massageing;

	private String realname_name_massage;
	private String realname_no_massage;
	private boolean flag = false;
	private String message;
	private static final int REALNAME = 1;
	private static final int REALNAMESTATE = 2;
	/**
	 * Read once when the activity is built; succCallBack writes the fetched state back into this
	 * same object.
	 */
	private RealnameStateBean realnamebean = GlobalShare.getRealnameStateBean();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_authentication);
		// Must run before initview, because initview attaches the listener fields created here;
		// swapped, both buttons would get null listeners.
		initListener();
		initview();
	}

	private View.OnClickListener realname_back_btn_Listener;
	private View.OnClickListener realname_btn_Listener;

	private void initview()
	{

		realname_back_btn = (ImageButton) findViewById(R.id.real_name_goback);
		realname_name_text = (EditText) findViewById(R.id.real_name_edittext);
		realname_no_text = (EditText) findViewById(R.id.real_no_edittext);

		realname_btn = (Button) findViewById(R.id.real_name_Btn);
		realname_name = (LinearLayout) findViewById(R.id.real_name);
		realname_name_ing = (LinearLayout) findViewById(R.id.real_name_ing);
		realname_name_ok = (LinearLayout) findViewById(R.id.real_name_ok);
		massages = (TextView) findViewById(R.id.massages);
		massageing = (TextView) findViewById(R.id.massageing);
		realname_back_btn.setOnClickListener(realname_back_btn_Listener);
		realname_btn.setOnClickListener(realname_btn_Listener);

		// Set after setOnClickListener, which makes a view clickable again; the submit button
		// stays off until the ID field holds exactly 18 characters.
		realname_btn.setClickable(false);
		realname_no_text.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 身份证号为18位时才允许提交
				if (s.length() == 18)
				{
					realname_btn.setClickable(true);
					// At 18 characters the button turns blue and accepts taps; any other length,
					// such as 17 or 19, greys it and blocks them.
					realname_btn.setBackgroundColor(getResources().getColor(R.color.bule_color));
				}
				else
				{
					realname_btn.setClickable(false);
					realname_btn.setBackgroundColor(getResources().getColor(R.color.btn_start_disable_bg));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Stored state 1 shows the in-progress panel, 2 the done panel, and 3 keeps the form and
		// shows the stored text; any other value leaves the layout as inflated.
		switch (realnamebean.getStates())
		{
			case 1:
				state();
				break;

			case 2:
				state2();
				break;
			case 3:
				state(realnamebean.getState_text());
				break;

			default:
				break;
		}
	}

	private void initListener()
	{
		realname_back_btn_Listener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// flag is only set after a state response, so leaving before one finishes without
				// a result; otherwise the caller gets code 10 with the server message under
				// "text".
				if (flag)
				{
					Intent i = new Intent();
					i.putExtra("text", message);
					setResult(10, i);
				}
				finish();
			}
		};

		realname_btn_Listener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				realname_name_massage = realname_name_text.getText().toString();
				realname_no_massage = realname_no_text.getText().toString();
				complete();

			}
		};
	}

	public void complete()
	{
		// While a submit request is pending the loader exists, so further taps do nothing until
		// onLoadFinished destroys it.
		if (getLoaderManager().getLoader(REALNAME) == null)
			getLoaderManager().initLoader(REALNAME, null, msgAsyncTaskLoaderCallback);
	}

	public void realnamestate()
	{
		if (getLoaderManager().getLoader(REALNAMESTATE) == null)
			getLoaderManager().initLoader(REALNAMESTATE, null, msgAsyncTaskLoaderCallback);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>()
	{

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args)
		{
			// An id other than the two constants returns a null loader.
			BaseLoader rtn = null;
			String url = "";
			Map<String, String> listParam = null;

			switch (id)
			{
				case REALNAME:
					listParam = new HashMap<String, String>();
					// The values captured in the click listener are read here, so complete must
					// only be called after they are set.
					listParam.put("Name", realname_name_massage);
					listParam.put("IDNumber", realname_no_massage);
					url = "http://app.example/api/User/UpdateNameAndIDNumber";
					rtn = new BaseLoader(Realname_activity.this, REALNAME, url, listParam, JsonBeanBase.class);
					break;
				case REALNAMESTATE:

					url = "http://app.example/api/User/GetUserRealnameState";
					// The state request sends no parameters and parses into JsonBeaneralnameState,
					// which succCallBack relies on when it casts the result.
					rtn = new BaseLoader(Realname_activity.this, REALNAMESTATE, url, null, JsonBeaneralnameState.class);
					break;

				default:
					break;
			}

			return rtn;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result)
		{

			// A null result is reported as a network error; a failed one shows the server's own
			// error text.
			if (result != null)
			{
				if (result.isSucc())
				{
					succCallBack(loader.getId(), result);
				}
				else
				{
					CommonTools.showInfoDlg(Realname_activity.this, "提示", result.getErrorMsg());
				}
			}
			else
			{
				CommonTools.showInfoDlg(Realname_activity.this, "提示", "网络错误");
			}
			// Destroying the loader lets the next initLoader build a new request with current
			// values; a kept loader would make the getLoader checks skip every later call.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader)
		{
		}
	};

	protected void succCallBack(int loaderId, JsonBeanBase result)
	{
		if (result.isSucc())
			switch (loaderId)
			{
				case REALNAME:

					// The in-progress panel shows at once, and the real state is then fetched to
					// confirm it.
					state();
					realnamestate();
					break;
				case REALNAMESTATE:
					JsonBeaneralnameState js = (JsonBeaneralnameState) result;
					// Each known state sets its panel, then copies the status flag, server message
					// and state number into the fields and shared bean; state 3 shows a fixed
					// failure text, while the bean keeps the server message that initview shows
					// next time.
					switch (js.getValue().getRealnameState())
					{
						case 1:
							state();
							flag = result.isStatus();
							message = js.getValue().getMessage();
							realnamebean.setState(flag);
							realnamebean.setState_text(message);
							realnamebean.setStates(js.getValue().getRealnameState());
							break;

						case 2:
							state2();
							flag = result.isStatus();
							message = js.getValue().getMessage();
							realnamebean.setState(flag);
							realnamebean.setState_text(message);
							realnamebean.setStates(js.getValue().getRealnameState());
							break;
						case 3:
							state("认证失败,请重新认证");
							flag = result.isStatus();
							message = js.getValue().getMessage();
							realnamebean.setState(flag);
							realnamebean.setState_text(message);
							realnamebean.setStates(js.getValue().getRealnameState());
							break;
						default:
							break;
					}
					break;

				default:
					break;
			}

	}

	private void state()
	{

		realname_name.setVisibility(View.GONE);
		realname_name_ing.setVisibility(View.VISIBLE);
	}

	/**
	 * Only sets the message text; panel visibility is left unchanged.
	 */
	private void state(String text)
	{
		massages.setText(text);
	}

	private void state2()
	{
		realname_name.setVisibility(View.GONE);
		realname_name_ing.setVisibility(View.GONE);
		realname_name_ok.setVisibility(View.VISIBLE);
	}
}
