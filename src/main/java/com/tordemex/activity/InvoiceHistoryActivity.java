/*
 * Shows the user's invoice history as a list. onCreate binds the views and click handlers, then
 * starts a one-shot loader that fetches the invoice records from a server endpoint. When the
 * records arrive, they are added to the list that backs the adapter, and the adapter is attached
 * to the list view. Tapping a row opens a web page for that row's invoice ID.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.adapter.InvoiceHistoryListAdapter;
import com.tordemex.models.bean.InvoiceHistoryBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.ArrayList;

public class InvoiceHistoryActivity extends Activity {
	/**
	 * Loader ID passed to initLoader; destroyLoader later receives the same value through
	 * loader.getId().
	 */
	public static final int GET_INVOICE_INFO=1;
	private ImageButton ib_btn;
	private ListView lv_history;
	private TextView tv_no_history_show;
	//要展示的数据对象
	private ArrayList<InvoiceHistoryBean> mlist;
	/**
	 * Built over mlist but attached to the list view only after a non-empty result, so the list
	 * shows nothing until then.
	 */
	private InvoiceHistoryListAdapter adapter;
	//表示loading的提示对话框
	public ProgressDialog myDialog = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_history);
		initView();
		initListeners();
		mlist=new ArrayList<InvoiceHistoryBean>();
		adapter=new InvoiceHistoryListAdapter(this,mlist);
		//开票历史相关获取
		loadInvoiceList();
	}

	private void loadInvoiceList() {
		// Only a non-null result in onLoadFinished dismisses this dialog.
		myDialog = ProgressDialog.show(this, "", "发票历史获取中...", true);
		// A loader still running from before the screen was recreated is reused, and its result
		// reaches this instance's callbacks.
		getLoaderManager().initLoader(GET_INVOICE_INFO, null, new LoaderManager.LoaderCallbacks<JsonBeanBase>(){

			@Override
			public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
				// The TypeToken captures the full generic type, which a class literal cannot
				// express, so the reply can later be cast to JsonBeanBaseType holding an ArrayList
				// of InvoiceHistoryBean.
				BaseLoader env=new BaseLoader(InvoiceHistoryActivity.this, 2,
						"http://ridehail.example/api/User/GetAllInvoiceByUser", null, 
						new TypeToken<JsonBeanBaseType<ArrayList<InvoiceHistoryBean>>>() {
						}.getType());
				return env;
			}

			@Override
			public void onLoadFinished(Loader<JsonBeanBase> loader,
					JsonBeanBase result) {
				// A null result skips all screen updates, but the loader is still destroyed below.
				if (result != null) {
					if (myDialog != null) {
						myDialog.dismiss();
					}
					if (result.isSucc()) {
						ArrayList<InvoiceHistoryBean> entity =
								(ArrayList<InvoiceHistoryBean>)
								((JsonBeanBaseType<ArrayList<InvoiceHistoryBean>>) result).getValue();
						// An empty list leaves the adapter unattached and shows the "no history"
						// text instead.
						if(entity.size()>0){
							mlist.addAll(entity);
							lv_history.setAdapter(adapter);
						}else{
							tv_no_history_show.setVisibility(View.VISIBLE);
						}
					}
				}
				// Destroying the loader makes the fetch one-shot; a later initLoader with this ID
				// would build a new loader instead of redelivering this result.
				getLoaderManager().destroyLoader(loader.getId());
			}

			@Override
			public void onLoaderReset(Loader<JsonBeanBase> loader) {
				
			}
			
		});
		
	}

	private void initView(){
		ib_btn=(ImageButton) findViewById(R.id.back_btn);
		lv_history=(ListView)findViewById(R.id.lv_history);
		tv_no_history_show=(TextView)findViewById(R.id.tv_no_history_show);
	}
	
	private void initListeners(){
		ib_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//表示用户点中了一个条目，进入“开票历史详情页”，并告诉页面要展示的发票
				if(mlist!=null&&mlist.size()>=0){
					// Row position indexes mlist directly, since the adapter was built on that
					// same list.
					InvoiceHistoryBean invoiceBean=mlist.get(position);
					CommonTools.showWebPage(InvoiceHistoryActivity.this, SimpleWebActivity.class,
							"开票历史详情页", "http://ridehail.example/Mobile/InvoiceHistory?InvoiceID="+invoiceBean.getInvoiceID());
					
				}
			}
		});
	}

}
