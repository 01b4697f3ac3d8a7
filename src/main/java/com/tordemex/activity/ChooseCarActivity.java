/*
 * Lets the user pick a car brand from a list that is fetched from the server and sorted, with a
 * letter sidebar for jumping through it. onCreate builds the listeners first, then the views, then
 * complete() starts the loader whose callbacks fill sourcedatelist, sort it and only then attach
 * the adapter. Tapping a brand writes its id into the bean held by GlobalShare and returns the
 * brand name to the caller with result code 2.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.models.bean.carbrandjsonbean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.sortListView.CharacterParser;
import com.tordemex.sortListView.PinyinComparator;
import com.tordemex.sortListView.SideBar;
import com.tordemex.sortListView.SortAdapter;
import com.tordemex.sortListView.SortModel;
import com.tordemex.util.CommonTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCarActivity extends Activity {

	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ImageButton choose_car_back;
	private ListView choose_car_list;
	private List<SortModel> sourcedatelist;
	private CharacterParser characterparser;
	private PinyinComparator pinyincomparator;
	private View.OnClickListener choose_car_back_listener;

	private SideBar.OnTouchingLetterChangedListener sidebartouch;
	private JoindriverBean joinbean;
	private final static int CHOOSECAR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_car_massage);
		// Must run before initview, because initview hands choose_car_back_listener and
		// sidebartouch to the views; in the other order, null listeners would be attached.
		initlistener();
		initview();
	}

	private void initview() {

		characterparser = CharacterParser.getInstance();

		pinyincomparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		choose_car_back = (ImageButton) findViewById(R.id.deiveradd_carmassage_goback);
		choose_car_list = (ListView) findViewById(R.id.choose_car_list);
		choose_car_back.setOnClickListener(choose_car_back_listener);

		sideBar.setOnTouchingLetterChangedListener(sidebartouch);

		choose_car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The brand id goes back through the shared bean, changed in place, while only the
				// display name goes in the result intent.
				joinbean = GlobalShare.getjoinBean();

				joinbean.setCartPPID(((SortModel) adapter.getItem(position))
						.getId());

				Intent i = new Intent();
				i.putExtra("text",
						((SortModel) adapter.getItem(position)).getName());
				setResult(2, i);
				finish();

			}
		});

		// Stays empty until onLoadFinished appends the server's brands; the adapter is attached to
		// the ListView only after that.
		sourcedatelist = new ArrayList<SortModel>();
		adapter = new SortAdapter(this, sourcedatelist);

		complete();

	}

	private void initlistener() {
		choose_car_back_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};

		sidebartouch = new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The letter's char selects the section; -1 means no brand is filed under that
				// letter, so the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					choose_car_list.setSelection(position);
				}
			}
		};

	}

	/**
	 * Gives each name a sort letter from the first character of its spelling, upper-cased. A
	 * spelling starting with "b" files under "B"; one starting with "3" fails the [A-Z] test and
	 * files under "#". Each spelling must be non-empty, since substring(0, 1) throws on an empty
	 * string.
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterparser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "http://car.service.example/api/DriverCarInfo/getAllCarBrand";
			// The TypeToken tells the loader to parse the reply as a JsonBeanBaseType wrapping a
			// list of carbrandjsonbean, which is what lets the cast in onLoadFinished hold.
			BaseLoader loader = new BaseLoader(ChooseCarActivity.this, 2, url,
					null,
					new TypeToken<JsonBeanBaseType<ArrayList<carbrandjsonbean>>>() {
					}.getType());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {

			if (result != null) {
				if (result.isSucc()) {

					JsonBeanBaseType<ArrayList<carbrandjsonbean>> mmm = (JsonBeanBaseType<ArrayList<carbrandjsonbean>>) result;
					ArrayList<carbrandjsonbean> list;
					list = mmm.getValue();
					for (int i = 0; i < list.size(); i++) {
						SortModel sm = new SortModel();
						sm.setId(list.get(i).getCarBrandID());
						sm.setName(list.get(i).getCarBrandName());
						// The sort letter comes from the server's first-letter field here, not
						// from CharacterParser.
						sm.setSortLetters(list.get(i).getFirstLetter());
						sourcedatelist.add(sm);
					}

					// Sorting happens before the adapter is set, so the list first appears already
					// in order.
					Collections.sort(sourcedatelist, pinyincomparator);
					choose_car_list.setAdapter(adapter);

				} else {
					CommonTools.showInfoDlg(ChooseCarActivity.this, "提示",
							"修改失败");
				}
			} else {
				CommonTools.showInfoDlg(ChooseCarActivity.this, "提示", "网络错误");
			}
			// Dropping the loader after its single delivery means a recreated activity fetches
			// again through complete() instead of getting a retained result.
			ChooseCarActivity.this.getLoaderManager().destroyLoader(
					loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

	};

	public void complete() {
		getLoaderManager().initLoader(CHOOSECAR, null,
				msgAsyncTaskLoaderCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
