/*
 * Sends the three invoice requests to the ride-hail API on the inherited asynchronous client and
 * reports each outcome to observers as a Bundle. Each public method starts one request and returns
 * at once. On success the callback decodes the JSON body into a result bean and stores it under
 * "response". On failure it first hands the status and body to checkPermission, then sends a
 * bundle holding only its tag. Observers tell the replies apart by the "http_type" string, which
 * is always one of the three constants below.
 */
package com.tordemex.passager.service.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordemex.passager.moudel.InvoiceDetaileResultBean;
import com.tordemex.passager.moudel.InvoiceHistoryResultBean;
import com.tordemex.passager.moudel.InvoiceResultBean;

import org.apache.http.Header;

public class InvoiceHttp extends BaseHttpUtil {

	/**
	 * These are the values written under "http_type". Observers can only match a reply to its
	 * request by these exact strings.
	 */
	public static final String INVOICELIST = "Invoicelist";
	public static final String INVOICEHISTORYLIST = "Invoicehistorylist";
	public static final String INVOICEDETAILED = "Invoicedetailed";

	public InvoiceHttp(Context context) {
		super(context);
	}

	/**
	 * Sends a receipt request with PUT, putting all eight arguments in as form parameters under
	 * the server's field names. The String argument named Header is plain text and has nothing to
	 * do with the Header type used in the callbacks. The outcome is tagged INVOICEDETAILED rather
	 * than a tag of its own, so an observer keyed on that tag also receives submission results.
	 */
	public void submitInvoice(String Header , String Body , String Tel , String ReceiptPrice , String UserName, String Address , String Email , String OrderItemIDs) {
		try {
			RequestParams params = new RequestParams();
			params.put("Header", Header);
			params.put("Body", Body);
			params.put("Tel", Tel);
			params.put("UserName", UserName);
			params.put("ReceiptPrice", ReceiptPrice);
			params.put("Address", Address);
			params.put("Email", Email);
			params.put("OrderItemIDs", OrderItemIDs);
			client.put(context, "http://api2.ridehail.example/api/v2/order/receipt", params,
					new AsyncHttpResponseHandler() {

						// The client calls this only for a 2xx status. The body is decoded with
						// the platform default charset before it is parsed.
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonString = new String(responseBody);
							Log.e("online", "online = " + jsonString);
							InvoiceDetaileResultBean resultBean = parseObject(
									jsonString, InvoiceDetaileResultBean.class);
							Bundle bundle = new Bundle();
							bundle.putString("http_type", INVOICEDETAILED);
							bundle.putSerializable("response", resultBean);
							setChanged();
							notifyObservers(bundle);
						}

						// A failure bundle carries only the tag, so observers detect failure by
						// the missing "response" entry.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							checkPermission(statusCode, responseBody);
							Bundle bun = new Bundle();
							bun.putString("http_type", INVOICEDETAILED);
							setChanged();
							notifyObservers(bun);
						}
					});
		} catch (Exception e) {
			// Only exceptions thrown while building or dispatching the request end up here, since
			// the callbacks run later. They are printed and no observer is notified, so a listener
			// waiting on this tag gets nothing.
			e.printStackTrace();
		}
	}
	
	public void getInvoiceList() {
		try {
			// Asks for list type 5 as a single page: page 1 with 1000 items per page. Items beyond
			// the first 1000 are never fetched by this method.
			String url = "http://api2.ridehail.example/api/v2/order/list"+"?"+"Type="+"5"+"&"+"page=1&itemsperpage=1000";
			client.get(context, url, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("payDriverInfo", "payDriverInfo = "+jsonString);
					InvoiceResultBean listBean = parseObject(jsonString, InvoiceResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", INVOICELIST);
					bundle.putSerializable("response", listBean);
					setChanged();
					notifyObservers(bundle);
				}

				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);
					Bundle bun = new Bundle();
					bun.putString("http_type", INVOICELIST);
					setChanged();
					notifyObservers(bun);					
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getInvoiceHistoryList() {
		try {
			// No query parameters are sent, so the server decides what the history list contains
			// and how it is ordered.
			String url = "http://api2.ridehail.example/api/v2/order/receipt/list";
			client.get(context, url, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String jsonString = new String(responseBody);
					Log.e("payDriverInfo", "payDriverInfo = "+jsonString);
					InvoiceHistoryResultBean listBean = parseObject(jsonString, InvoiceHistoryResultBean.class);
					Bundle bundle = new Bundle();
					bundle.putString("http_type", INVOICEHISTORYLIST);
					bundle.putSerializable("response", listBean);
					setChanged();
					notifyObservers(bundle);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					checkPermission(statusCode, responseBody);
					Bundle bun = new Bundle();
					bun.putString("http_type", INVOICEHISTORYLIST);
					setChanged();
					notifyObservers(bun);					
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
