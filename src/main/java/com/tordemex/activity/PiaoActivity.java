/*
 * Lists the user's orders that can still be invoiced and sends the chosen ones to an invoicing web
 * page. onCreate creates one shared click listener, binds a PiaoAdapter to the list, then starts a
 * loader that fetches all of the user's orders. When the load finishes, orders with order state 6
 * and invoice state 0 are handed to the adapter. The invoice button reads the total and the order
 * ids back from the adapter and opens SimpleWebActivity for a result, and a result code of 88
 * switches to the invoice history page.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.adapter.PiaoAdapter;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaoActivity extends Activity {
	/**
	 * Loader id used by complete(). Because the loader is destroyed after each load, this id
	 * starts a fresh request each time.
	 */
	private int PIAO = 1;
	private TextView price1;
	private TextView price2; 
	private TextView text;
	private TextView invoice_desc;
	private TextView invoice_history;
	private ImageView image1;
	private ImageView image2;
	private ImageButton back;
	private List<String> orderId = new ArrayList<String>();
	private Button btn;
	private View.OnClickListener listener;
	private PiaoAdapter adapter;
	private ListView list;
	private CheckBox checkbox;
	
    //读取数据的进度款
    public ProgressDialog myDialog = null; 
    ArrayList<OrderBean> listTrip = new ArrayList<OrderBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_piao);
		// The listener must exist before initview(), which attaches it to five views. Swapping
		// these two calls would attach null.
		initlistener();		
		initview();	
		complete();		
	}

	private void initview() {	 
		back = (ImageButton) findViewById(R.id.goback);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		text = (TextView) findViewById(R.id.text);
		price1 = (TextView) findViewById(R.id.price1);
		price2 = (TextView) findViewById(R.id.price2);
		btn = (Button) findViewById(R.id.btn);
		list = (ListView) findViewById(R.id.piao_list);
		// 选中
		checkbox = (CheckBox) findViewById(R.id.check);	
        invoice_desc = (TextView) findViewById(R.id.invoice_desc);
        invoice_history = (TextView) findViewById(R.id.invoice_history);
        
		back.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		checkbox.setOnClickListener(listener);
		invoice_desc.setOnClickListener(listener);
		invoice_history.setOnClickListener(listener);
		adapter = new PiaoAdapter(this);
		list.setAdapter(adapter);
	}

	private void initlistener() {
		listener = new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.goback:
					finish();
					break;
				case R.id.btn:
					// 开发票
		            commitBill();
					break;		
				case R.id.invoice_history:
					showInvoicePage();
					break;
				case R.id.invoice_desc:
					invoice_desc();
					break;	
				case R.id.check:
					selectAll(v);
					break;
				}
			}
		};
	}
	
	/*
	 * invoice description
	 */
	public void invoice_desc()
	{
		CommonTools.showWebPage(this, "开发票说明", "http://car.example/Mobile/InvoiceInfor");
	}
	
	/**
	 * make bill
	 */
	public void commitBill()
	{
		if(adapter != null)
		{
			// Totals under 0.01 count as nothing to invoice, so a floating-point remainder such as
			// 0.004 shows the zero-amount dialog instead of opening the page.
			double totalPrice = adapter.getTotalPrice();
			String orderIds = adapter.getOrderids();
			if(totalPrice < 0.01)
				CommonTools.showInfoDlg(this, "提示", "开票金额为0");
			else
			{
		        // The amount is sent with exactly two decimals, so 12.5 becomes money=12.50. The
		        // ids string from the adapter is appended unchanged.
		        String url = "money=" + new DecimalFormat("0.00").format(totalPrice);
		        String orderParam = "orderIds=" + orderIds;      
		        url = "http://car.example/Mobile/Invoice?" + url + "&" + orderParam;
		        
		        System.out.println("url : " + url);
		        Intent intent = new Intent(this, SimpleWebActivity.class);
		        intent.putExtra("titleContent", "开发票");
		        intent.putExtra("http://car.reflynet.com/Mobile/Raffle", url);
		        // Request code 1 is the value onActivityResult checks for.
		        startActivityForResult(intent, 1);
			}
		}
	}
	
	/**
	 * Select All
	 */
	public void selectAll(View v)
	{
		if(adapter != null)
		{
			CheckBox checkBox = (CheckBox)v;
			// The click listener runs after the box has toggled, so isChecked() already gives the
			// new state, which the adapter applies to all rows.
			adapter.selectAll(checkBox.isChecked());
		}
	}
	
    /**
     * Keeps only orders with order state 6 and invoice state 0, the same rule onLoadFinished
     * applies inline. An empty input gives an empty list.
     */
    private ArrayList<OrderBean> getdata(ArrayList<OrderBean> lists) {
		ArrayList<OrderBean> list = new ArrayList<OrderBean>();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getOrderState() == 6
					&& lists.get(i).getInvoiceState() == 0)
				list.add(lists.get(i));
		 }
		 return list;
	  }
	
	/**
	 * Builds a JSON array with one object per id, each holding the id under the key OrderID, so
	 * two ids give a two-element array. If a JSONException occurs, the result stays empty.
	 */
	private String json(List<String> ids) {
		   String jsonresult = "";
		   JSONArray array = new JSONArray();
		   try {
			   for(int i =0 ; i < ids.size(); i++){
			   JSONObject jsonObj = new JSONObject();
				  jsonObj.put("OrderID", ids.get(i));
			    array.put(jsonObj);
			   }
			   jsonresult = array.toString();
		   } catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonresult;
	}
		
	public void change(double price, int count)
	{
		// Shows the price with two decimals (3.456 becomes 3.46) and the count as plain text.
		price1.setText(new DecimalFormat("0.00").format(price));
		price2.setText(count + "");
	}
	
	/**
	 * 显示ProgressDialog
	 */
	private void show() {
	    // Indeterminate wait dialog. onLoadFinished dismisses it.
	    myDialog = ProgressDialog.show(this, "", "请等待。。。", true); 
	}
	
	/**
	 * 读取历史订单
	 */
	public void complete() {		
        // initLoader reuses a loader already registered under PIAO. Since onLoadFinished destroys
        // it, a call made after a finished load issues a new request.
        getLoaderManager().initLoader(PIAO, null, msgAsyncTaskLoaderCallback);
    }	
	
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle bundle) {
        	show();
            String url = "http://car.example/api/Order/UserOrders";
            
            // Has the response parsed as a JsonBeanBaseType holding an ArrayList of OrderBean,
            // which the casts in onLoadFinished rely on.
            BaseLoader loader = new BaseLoader(PiaoActivity.this, 2, url, null,new TypeToken<JsonBeanBaseType<ArrayList<OrderBean>>>(){}.getType());
            return loader;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            //load finished.			
            if(myDialog != null)
            {
               myDialog.dismiss(); 
               myDialog = null;
            }			
            // A null result is reported as a network error. A result that reports failure shows
            // the no-orders message rather than any server text.
            if(result != null){
				// 服务器返回错误信息
                if (!result.isSucc()) {
    				CommonTools.showInfoDlg(PiaoActivity.this, "提示", "暂无订单");
    				
    			}else{   				
    				JsonBeanBaseType allList = (JsonBeanBaseType)result;
    				ArrayList<OrderBean> allOrders = (ArrayList<OrderBean>)allList.getValue();
    				// A null value leaves the adapter untouched. Otherwise the adapter's list is
    				// replaced with only the orders that have state 6 and invoice state 0.
    				if(allOrders != null)
    				{			
    					ArrayList<OrderBean> list= new ArrayList<OrderBean>();
    					for(int i=0;i<allOrders.size();i++){
    						if(allOrders.get(i).getOrderState() == 6 && allOrders.get(i).getInvoiceState() == 0){
    							list.add(allOrders.get(i));
    						}
    					}
    					adapter.setList(list);
    					adapter.notifyDataSetChanged();
    				}		
    			}				
            }
            else
            {			
    			CommonTools.showInfoDlg(PiaoActivity.this, "提示", "网络错误");
            }
            // Destroying the loader lets a later complete() fetch again instead of redelivering
            // this result.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {
            //leave it.
        }
    };
    
    @Override
    public void onDestroy(){
        super.onDestroy();        
    }
    
    /**
     * 显示开票记录历史页面
     */
    public void showInvoicePage()
    {
    	CommonTools.showPage(this, InvoiceHistoryActivity.class);
    }
    
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the invoice page (request 1) with result code 88 opens the history
		// page and closes this screen.
		if (requestCode == 1 && resultCode == 88) {
			showInvoicePage();
			finish();
		}
	}
}
