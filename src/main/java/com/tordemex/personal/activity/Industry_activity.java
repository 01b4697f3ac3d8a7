/*
 * Screen that lists industries and lets the user pick one. otherInitView binds the adapter to
 * listIndustry and starts LOADER_1, which fetches the list; when it succeeds, the list is refilled
 * in place. Tapping a row records industrySelect and starts LOADER_2, which sends the chosen ID.
 * When that succeeds, the shared user's industry ID and name are set and saved, and the screen
 * closes.
 */
package com.tordemex.personal.activity;

import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.activity.LoaderVirtualActivity;
import com.tordemex.adapter.IndustryAdapter;
import com.tordemex.models.bean.IndustryBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Industry_activity extends LoaderVirtualActivity {
	public static final int LOADER_1 = 1;
	public static final int LOADER_2 = 2;
	/**
	 * The adapter holds this exact list, so results are written by clearing and refilling it
	 * rather than by assigning a new list.
	 */
	ArrayList<IndustryBean> listIndustry = new ArrayList<IndustryBean>();
	IndustryAdapter adapter;
	ListView list;
	IndustryBean industrySelect;

	@Override
	public int getActivityLayoutRes() {
		return R.layout.personal_information_industry;
	}

	@Override
	public void onClickOhterView(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void otherInitView() {
		title.setText("行业");
		right_title.setVisibility(View.INVISIBLE);
		list = (ListView) findViewById(R.id.list_industry);
		adapter = new IndustryAdapter(listIndustry);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A non-null LOADER_2 means an update already exists, so later taps do not select
				// or send a second industry.
				Loader<JsonBeanBase> l = getLoaderManager().getLoader(LOADER_2);
				if (l == null) {
					// The local user is changed and saved only after the server accepts;
					// industrySelect must be set here because getLoader reads it for LOADER_2.
					industrySelect = listIndustry.get(position);
					startLoader(LOADER_2);
				}
			}
		});

		startLoader(LOADER_1);
	}

	@Override
	public Loader<JsonBeanBase> getLoader(int id, Bundle args) {
		BaseLoader loader = null;
		switch (id) {
		case LOADER_1:
			String url = "http://api.example/api/User/GetIndustry";
			// The list fetch sends no parameters (a null map) and expects a list of IndustryBean
			// as the payload.
			loader = new BaseLoader(this, 2, url, null, new TypeToken<JsonBeanBaseType<ArrayList<IndustryBean>>>() {}.getType());
			break;
		case LOADER_2:

			Map<String, String> listParam = new HashMap<String, String>();
			// Reads industrySelect, so this case depends on the row tap having set it; the numeric
			// ID is sent in its string form.
			listParam.put("IndustryID", String.valueOf(industrySelect.getIndustryID()));
			String url2 = "http://api.example/api/User/UpdateIndustry";

			loader = new BaseLoader(this, 1, url2, listParam, new TypeToken<JsonBeanBaseType<String>>() {}.getType());
			break;
		}

		return loader;
	}

	@Override
	public void onLoaderSucc(int id, JsonBeanBase result) {
		switch (id) {
		case LOADER_1:
			if (result.isSucc()) {
				// The cast matches the TypeToken given for LOADER_1; a response that is not a
				// success leaves the current list unchanged.
				ArrayList<IndustryBean> list = ((JsonBeanBaseType<ArrayList<IndustryBean>>) result).getValue();
				listIndustry.clear();
				listIndustry.addAll(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case LOADER_2:
			if (result.isSucc()) {
				// ID and name are both copied from the tapped entry, so the stored user stays
				// consistent with the chosen row.
				GlobalShare.getUser().setIndustryID(industrySelect.getIndustryID());
				GlobalShare.getUser().setIndustryName(industrySelect.getIndustryName());
				GlobalShare.updateUser();
				adapter.notifyDataSetChanged();
				this.finish();
			} else {
				CommonTools.showInfoDlg(Industry_activity.this, "提示", "修改失败");
			}
			break;
		}
	}

	@Override
	public void onLoaderFail(int id, JsonBeanBase result) {
		switch (id) {
		// A failed list fetch or a failed update shows a message.
		case LOADER_1:
			CommonTools.showInfoDlg(Industry_activity.this, "提示", "登录超时，请重新登录");
			break;
		case LOADER_2:
			CommonTools.showInfoDlg(Industry_activity.this, "提示", "修改失败");
			break;
		}
	}

	@Override
	public void onRightTitle() {
		
	}
}
