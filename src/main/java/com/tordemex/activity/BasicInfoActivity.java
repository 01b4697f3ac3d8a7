/*
 * Collects a driver's registration details (name, city, company, plate and certificate number) and
 * an optional head photo, then posts them to the server. One shared click listener routes the
 * clicks: the photo row opens a camera/gallery sheet, the city row starts ChooseCityActivity, and
 * the button validates the form and calls share2. share2 starts loader DATA, whose callback builds
 * the request from the fields the click has just filled. A chosen image is decoded, shown and
 * uploaded on a worker thread, and its outcome reaches the UI through the handler. Both paths
 * share the progress dialog in myDialog, and a successful registration opens TaxiSucActivity,
 * whose result closes this screen as well.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.GlobalShare;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.tools.ActionSheetDialog;
import com.tordemex.models.bean.TCBean;
import com.tordemex.models.bean.TaxiBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.passager.R;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.Bitmaputil;
import com.tordemex.util.CommonTools;
import com.tordemex.passager.widget.ImageUtils;
import com.tordemex.passager.widget.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasicInfoActivity extends Activity {
	private ImageButton back;
	private RelativeLayout layout, layout1, layout2, layout3, layout4;
	private TextView textview1, textview2;
	private EditText name, text2, edittext3, edittext4;
	private CircleImageView image;
	private Button btn;
	/**
	 * Labels of the two photo sheet items; in showDialog, index 0 opens the camera and index 1 the
	 * gallery.
	 */
	private String[] avatar = { "拍照", "从手机相册选择" };
	private String address, company, carid, no, driname;
	private ImageView head_1;
	private LinearLayout head2;
	private TaxiBean taxibean;
	/**
	 * Result of the last plate check. It starts false and is only updated when the plate field is
	 * not empty.
	 */
	protected boolean flags;
	/**
	 * Company list filled by loader 1. addSheetItemsex reads it by index, so it must be loaded
	 * before that runs.
	 */
	private ArrayList<TCBean> combean;
	/**
	 * Loader ids; onCreateLoader and onLoadFinished switch on these same values, 1 for the company
	 * list and 2 for the registration.
	 */
	private int TAXI = 1;
	private int DATA = 2;
	private View.OnClickListener listener;
	private View.OnClickListener backlistener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_basic_info);
		initlistener();
		initview();
	}

	private void initview() {
		String citys = "";
		// The city comes from the application's current location. With no location the city label
		// stays empty until the user picks one.
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if (loc != null) {
			citys = loc.getCity();
			// drop a trailing "市" (city) suffix
			if (!TextUtils.isEmpty(citys)) {
				// Takes only the last character; e.g. "上海市" becomes "上海", while a name without the
				// suffix is kept as is.
				String strNew = citys.substring(citys.length() - 1, citys.length());
				if (strNew.equals("市")) {
					citys = citys.substring(0, citys.length() - 1);
				}
			}
		}
		back = (ImageButton) findViewById(R.id.goback);
		layout = (RelativeLayout) findViewById(R.id.layout);
		image = (CircleImageView) findViewById(R.id.head);
		head_1 = (ImageView) findViewById(R.id.head_1);
		head2 = (LinearLayout) findViewById(R.id.head2);
		name = (EditText) findViewById(R.id.name);
		text2 = (EditText) findViewById(R.id.text2);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		textview1 = (TextView) findViewById(R.id.text1);
		textview2 = (TextView) findViewById(R.id.text2);
		edittext3 = (EditText) findViewById(R.id.edittext3);
		edittext4 = (EditText) findViewById(R.id.edittext4);
		btn = (Button) findViewById(R.id.btn);

		back.setOnClickListener(backlistener);
		layout.setOnClickListener(listener);
		layout1.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		// Shared driver record. Both the photo upload and the registration loader read its driver
		// ID later, so it must be set before this screen is used.
		taxibean = GlobalShare.getTaxibean();
		textview1.setText(citys);

	}

	private void initlistener() {
		backlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout:
					showDialog();
					break;
				case R.id.layout1:
					showpage(ChooseCityActivity.class, 2);
					break;
				case R.id.btn:
					driname = name.getText().toString();
					address = textview1.getText().toString();
					company = text2.getText().toString();
					// Upper-cased before the plate check, so lowercase letters are validated and
					// sent in upper case.
					carid = edittext3.getText().toString().toUpperCase();
					no = edittext4.getText().toString();
					// With an empty plate, flags keeps its previous value. At first that is false
					// and the plate error is shown; otherwise the emptiness check below rejects
					// the form.
					if (!TextUtils.isEmpty(carid)) {
						flags = CommonTools.isCarnumberNO(carid);
					}
					// The plate check comes first, so a bad plate shows the plate error even when
					// other fields are empty.
					if (flags) {
						if (TextUtils.isEmpty(driname)
								|| TextUtils.isEmpty(address)
								|| TextUtils.isEmpty(company)
								|| TextUtils.isEmpty(carid)
								|| TextUtils.isEmpty(no)) {
							Toast.makeText(BasicInfoActivity.this, "请填写完整",
									Toast.LENGTH_SHORT).show();
						} else {
							show("信息提交中...");
							// The fields above must be set before share2, because onCreateLoader
							// reads them when it builds the request.
							share2();
						}
					} else {
						Toast.makeText(BasicInfoActivity.this, "车牌号不正确",
								Toast.LENGTH_SHORT).show();
					}

					break;
				}

			}
		};
	}

	private void show(String str) {
		// Indeterminate dialog. The reference is kept so the handler and the loader callback can
		// dismiss it.
		myDialog = ProgressDialog.show(this, "", str, true);

	}

	/**
	 * The request code comes back in onActivityResult: 2 for the city picker and 1 for
	 * TaxiSucActivity.
	 */
	private void showpage(Class cls, int i) {
		Intent intent = new Intent(BasicInfoActivity.this, cls);
		startActivityForResult(intent, i);
	}

	/**
	 * Adds one sheet row for the company at index. Its click writes that company's name into
	 * textview2, reading combean again at click time.
	 */
	private void addSheetItemsex(final int index, ActionSheetDialog asd) {
		asd.addSheetItem(combean.get(index).getName(), ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						textview2.setText(combean.get(index).getName());
					}
				});

	}

	private void showDialog() {
		new ActionSheetDialog(BasicInfoActivity.this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(avatar[0], ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ImageUtils.openCameraImage(BasicInfoActivity.this);
							}
						})
				.addSheetItem(avatar[1], ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ImageUtils.openLocalImage(BasicInfoActivity.this);
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child returns nothing to handle; this covers a cancelled camera shot or
		// gallery pick too.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:
			// TaxiSucActivity was started with request code 1. Its result is passed back as 1 and
			// this screen closes too.
			setResult(1);
			finish();
			break;
		case 2:
			// The city picker returns the chosen name in the "text" extra.
			textview1.setText(data.getStringExtra("text"));
			break;
		// photo taken with the camera
		case 5001:
			// The camera result is read from the Uri that ImageUtils keeps, not from the returned
			// intent.
			if (ImageUtils.imageUriFromCamera != null) {
				bitmap(ImageUtils.imageUriFromCamera);
			}
			break;
		// image picked from the gallery
		case 5002:
			// The gallery returns the picked image's Uri as the intent data.
			if (data != null && data.getData() != null) {

				bitmap(data.getData());
			}
			break;

		default:
			break;
		}

	}

	public void bitmap(Uri uri) {

		Bitmap bitmap = null;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Decodes at a quarter of each side, so a sixteenth of the pixels; e.g. a 4000x3000 photo
		// is decoded as 1000x750, which keeps memory use low.
		bitmapOptions.inSampleSize = 4;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			in.close();
			bitmap = Bitmaputil.image(bitmap);
			showview(bitmap);
			// Passing 1 as what routes a successful upload to the handler's case 1.
			Image(
					bitmap,
					"http://rideapp.example/api/Driver/AddTaxiHeadPhoto",
					1);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void showview(Bitmap bit) {

		head_1.setVisibility(View.GONE);
		head2.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		image.setImageBitmap(bit);

	}

	/**
	 * Created on the main thread without a looper argument, so handleMessage runs on the UI
	 * thread, where the dialog and Toasts may be touched.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 1 is the what value that bitmap passes for success and -1 marks any failure. Both
			// cases dismiss the shared dialog and clear the reference, so a later show starts
			// fresh.
			switch (msg.what) {
			case 1:
				if (myDialog != null) {
					myDialog.dismiss();
					myDialog = null;
				}
				Toast.makeText(BasicInfoActivity.this, "上传成功",
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				if (myDialog != null) {
					myDialog.dismiss();
					myDialog = null;
				}
				Toast.makeText(BasicInfoActivity.this, "上传失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private ProgressDialog myDialog = null;

	// 图片上传
	public void Image(final Bitmap filePath, final String url, final int what) {
		show("上传中...");
		// The upload runs off the main thread because Android forbids network calls on it. Results
		// come back only through handle.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("updateAvatar thread start...");
				Map<String, String> param = new HashMap<>();
				param.put("DriverID", taxibean.getDriverID() + "");
				String result = JavaHttpAPI.uploadFile(url, param, filePath);
				if (TextUtils.isEmpty(result)) {
					System.out.println("update avatar result : " + result);
				} else {
					System.out.println("update avatar result : " + result);
				}
				try {
					Gson gson = new Gson();
					// A null or malformed result gives a null object or an exception. Either way
					// the catch below takes it and a failure is posted.
					JsonBeanStringValue gsonObject = gson.fromJson(result,
							JsonBeanStringValue.class);
					// On success the server's value is attached as msg.obj and the caller's what
					// code is used.
					if (gsonObject.isSucc()) {
						Message msg = new Message();
						msg.obj = gsonObject.getValue();
						msg.what = what;
						handle.sendMessage(msg);
					} else {
						handle.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handle.sendEmptyMessage(-1);
				}
			}
		}).start();

	}

	/**
	 * One callback serves both loaders and tells them apart by id.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			BaseLoader loader = null;
			switch (id) {
			// Id 1 (TAXI) fetches the taxi company list and sends no parameters.
			case 1:
				String url = "http://rideapp.example/api/Driver/GetTaxiCompany";
				loader = new BaseLoader<JsonBeanBaseType<ArrayList<TCBean>>>(
						BasicInfoActivity.this, 2, url, null,
						new TypeToken<JsonBeanBaseType<ArrayList<TCBean>>>() {
						}.getType());
				break;
			case 2:
				// Id 2 (DATA) sends the form fields that the button click stored.
				Map<String, String> listParam = new HashMap<>();
				listParam.put("DriverID", taxibean.getDriverID() + "");
				listParam.put("DriverName", driname);
				listParam.put("City", address);
				listParam.put("TaxiCompany", company);
				listParam.put("CartNumber", carid);
				listParam.put("CyzgNumber", no);
				String url2 = "http://rideapp.example/api/Driver/AddDriverRegisterInfo";
				loader = new BaseLoader<JsonBeanBaseType<TaxiBean>>(
						BasicInfoActivity.this, 1, url2,
						listParam, new TypeToken<JsonBeanBaseType<TaxiBean>>() {
						}.getType());
				break;
			}

			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// For either loader, a null result is treated as a network error.
			if (result != null) {
				switch (loader.getId()) {
				case 1:
					if (result.isSucc()) {
						if (myDialog != null) {
							myDialog.dismiss();
						}
						combean = ((JsonBeanBaseType<ArrayList<TCBean>>) result)
								.getValue();

					} else {
						CommonTools.showInfoDlg(BasicInfoActivity.this, "提示",
								result.getErrorMsg());
					}
					break;
				case 2:
					if (result.isSucc()) {
						if (myDialog != null) {
							myDialog.dismiss();
						}

						Toast.makeText(BasicInfoActivity.this, "成功",
								Toast.LENGTH_SHORT).show();
						// Request code 1 makes this screen close once TaxiSucActivity returns a
						// result that is not cancelled.
						showpage(TaxiSucActivity.class, 1);

					} else {
						if (myDialog != null) {
							myDialog.dismiss();
						}
						CommonTools.showInfoDlg(BasicInfoActivity.this, "提示",
								result.getErrorMsg());
					}
					break;
				}

			} else {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				CommonTools.showInfoDlg(BasicInfoActivity.this, "提示", "网络错误");
			}
			// Destroying the loader lets share and share2 find no loader and start a fresh request
			// next time. Otherwise initLoader would reuse the finished loader and deliver its old
			// result again.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	public void share() {

		// Starts a load only when none with this id exists, so repeated taps while one is running
		// do not start a second request.
		if (getLoaderManager().getLoader(TAXI) == null) {
			getLoaderManager().initLoader(TAXI, null,
					msgAsyncTaskLoaderCallback);
		}

	}

	public void share2() {

		if (getLoaderManager().getLoader(DATA) == null) {
			getLoaderManager().initLoader(DATA, null,
					msgAsyncTaskLoaderCallback);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
