/*
 * Builds a plain list from the Baidu offline map's city list and returns the tapped name to the
 * caller.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;

/**
 * 选择城市：列出地图的城市，点选后以 "text" 返回城市名（去掉末尾的“市”）
 */
public class ChooseCityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		MKOfflineMap offline = new MKOfflineMap();
		offline.init(null);
		final ArrayList<String> cities = new ArrayList<String>();
		for (MKOLSearchRecord r : offline.getOfflineCityList()) {
			// The regex strips only a trailing 市, so 北京市 becomes 北京, and names without 市 stay
			// unchanged.
			cities.add(r.cityName.replaceAll("市$", ""));
		}
		// All names are copied out first, so the offline map can be destroyed before the list is
		// shown.
		offline.destroy();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("text", cities.get(position)));
				finish();
			}
		});
		setContentView(list);
	}
}
