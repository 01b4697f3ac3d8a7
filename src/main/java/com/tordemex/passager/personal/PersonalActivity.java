/*
 * Shows the signed-in user's profile and sends edits to the server. onCreate builds a SettingHttp,
 * registers this activity as its observer, loads the cached user and avatar, and asks the server
 * for the profile behind a wait dialog. update() receives every SettingHttp reply and routes it by
 * its "http_type" string. Text fields are edited in child activities started for a result, while
 * sex and age are picked from action sheets and held in fields until the server confirms. A new
 * avatar goes through the camera or album, is decoded and shown in bitmap(), then uploaded on a
 * worker thread that reports back through mhandler.
 */
package com.tordemex.passager.personal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.HeadResultBean;
import com.tordemex.passager.moudel.PersonalInfoBean;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.tools.ActionSheetDialog;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class PersonalActivity extends BaseActivity implements Observer {

	private LinearLayout back;
	private RelativeLayout head, nickname, sex, age, phone, autograph,
			industry, company;
	private CircleImageView head_imge;
	private TextView nickname_text, sex_text, age_text, phone_text,
			autograph_text, industry_text, company_text, level_text;
	private View.OnClickListener listener;
	private Bitmap head_bitmap;

	/**
	 * Cached user loaded in initView; the result handlers change it and store it back through
	 * GloabUtils.setUser so other screens see the change.
	 */
	private UserBeanInfo userBeaninfo;
	private SettingHttp settingHttp;
	/**
	 * Holds the industry text that is shown when the industry editor is opened; only the click
	 * listener assigns it.
	 */
	public static String indu;

	private String[] avatar = new String[] { "拍照", "从手机相册选择" };
	private String[] sexstr = new String[] { "男", "女" };
	private String[] agestr = new String[] { "00后", "90后", "80后", "70后", "60后" };

	public static final int GENDER_UNKNOWN = 0;

	public static final int AGE_unknow = 0;

	public static final int NICKNAME = 1;

	public static final int SIGNATURE = 2;

	public static final int INDUSTRY = 3;

	public static final int COMPANY = 4;

	/**
	 * Sex picked in the sheet, kept here until setSexResult gets a success reply and copies it
	 * into the user.
	 */
	private int gender = GENDER_UNKNOWN;

	/**
	 * Age bracket picked in the sheet, an index into agestr, kept until setAgeResult gets a
	 * success reply.
	 */
	private int ageStr = AGE_unknow;

	/**
	 * Null whenever no wait dialog is showing; both methods that touch it are synchronized, so at
	 * most one dialog exists.
	 */
	private ProgressDialog waitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		settingHttp = new SettingHttp(this);
		// The observer must be registered before initView, because initView already sends the
		// profile request whose reply arrives in update().
		settingHttp.addObserver(this);
		initView();
		initListener();

	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.layout_back);
		head = (RelativeLayout) findViewById(R.id.head);
		nickname = (RelativeLayout) findViewById(R.id.nickname);
		sex = (RelativeLayout) findViewById(R.id.sex);
		age = (RelativeLayout) findViewById(R.id.age);
		phone = (RelativeLayout) findViewById(R.id.phone);
		autograph = (RelativeLayout) findViewById(R.id.autograph);
		industry = (RelativeLayout) findViewById(R.id.industry);
		company = (RelativeLayout) findViewById(R.id.company);

		head_imge = (CircleImageView) findViewById(R.id.head_image);
		nickname_text = (TextView) findViewById(R.id.text_nickname);
		sex_text = (TextView) findViewById(R.id.text_sex);
		age_text = (TextView) findViewById(R.id.text_age);
		phone_text = (TextView) findViewById(R.id.text_phone);
		autograph_text = (TextView) findViewById(R.id.text_autograph);
		industry_text = (TextView) findViewById(R.id.text_industry);
		company_text = (TextView) findViewById(R.id.text_company);

		// May be null; updateUserItemView checks for this, and the result handlers skip updating
		// the user when it is null.
		userBeaninfo = GloabUtils.getInstance().getUser(this);
		showheadimage();

	}

	public synchronized void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = ProgressDialog.show(this, "", "正在获取信息...", true, false);
		}
	}

	public synchronized void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Fills every row from the cached user and returns early when there is none, so the per-row
	 * update methods below can assume a non-null user.
	 */
	public void updateUserItemView() {
		if (null == userBeaninfo) {
			return;
		}
		String nickName = userBeaninfo.getNickName();

		if (TextUtils.isEmpty(nickName)) {
			nickname_text.setText("请填写");
		} else {
			nickname_text.setText(nickName);
		}

		updateUserItemGender();
		updateUserItemAge();
		getPhoneNum();
		updateUserItemSlogan();
		updateUserItemIndustry();
		updateUserItemCompany();
	}

	public void updateUserItemCompany() {
		String company = userBeaninfo.getProfession();
		if (TextUtils.isEmpty(company)) {
			company_text.setText("无");
		} else {
			company_text.setText(company);
		}

	}

	/**
	 * Values longer than 8 characters are cut to their first 8 plus "..", so a 10-character trade
	 * shows as 8 characters followed by "..".
	 */
	public void updateUserItemIndustry() {
		String mes = userBeaninfo.getTrade();
		if (TextUtils.isEmpty(mes)) {
			industry_text.setText("无");
		} else {
			String solgan_str = mes;
			if (solgan_str.length() > 8) {
				solgan_str = solgan_str.substring(0, 8) + "..";
			}
			industry_text.setText(solgan_str);
		}

	}

	/**
	 * A negative age means none was chosen; otherwise the value is used as an index into agestr,
	 * so it is expected to be between 0 and 4.
	 */
	public void updateUserItemAge() {
		int user_age = userBeaninfo.getAge();

		if (user_age < 0) {
			age_text.setText("请选择");
		} else {
			age_text.setText(agestr[user_age]);
		}

	}

	public void updateUserItemSlogan() {
		String sign = userBeaninfo.getSignature();
		if (TextUtils.isEmpty(sign)) {
			autograph_text.setText("无");
		} else {
			String solgan_str = sign;
			if (solgan_str.length() > 8) {
				solgan_str = solgan_str.substring(0, 8) + "..";
			}
			autograph_text.setText(solgan_str);
		}

	}

	private void getPhoneNum() {
		String phoneNum = userBeaninfo.getTel();

		if (TextUtils.isEmpty(phoneNum)) {
			phone_text.setText("未设置");
		} else {
			phone_text.setText(phoneNum);
		}
	}

	/**
	 * Same rule as the age row: negative means unset, and 0 or 1 index sexstr.
	 */
	public void updateUserItemGender() {
		int gender = userBeaninfo.getSex();

		if (gender < 0) {
			sex_text.setText("请选择");
		} else {
			sex_text.setText(sexstr[gender]);
		}
	}

	private void initListener() {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves all rows and dispatches on the view id; each text row opens
				// its editor with a request code that onActivityResult uses to pick the TextView
				// to update.
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				case R.id.company:

					showPage(CompanyInputActivity.class, COMPANY);
					break;
				case R.id.head:

					showPic();
					break;

				case R.id.nickname:
					showPage(NickNameInputActivity.class, NICKNAME);
					break;
				case R.id.sex:
					showSex();
					break;
				case R.id.age:
					showAge();
					break;
				case R.id.autograph:
					showPage(SignatureInputActivity.class, SIGNATURE);
					break;
				case R.id.industry:
					// Capture the shown industry before the editor starts, since the editor
					// activity opens without any intent extras.
					indu = industry_text.getText().toString();
					showPage(IndustryInputActivity.class, INDUSTRY);
					break;

				default:
					break;
				}

			}
		};
		back.setOnClickListener(listener);
		head.setOnClickListener(listener);
		nickname.setOnClickListener(listener);
		sex.setOnClickListener(listener);
		age.setOnClickListener(listener);
		autograph.setOnClickListener(listener);
		industry.setOnClickListener(listener);
		company.setOnClickListener(listener);
	}

	/**
	 * The cached bitmap is shown at once so the avatar is not blank; the server profile requested
	 * next can then replace it in setPersonalView.
	 */
	private void showheadimage() {
		Bitmap bitmap = SpUtils.getBitmapFromSharedPreferences(this);

		if (null != bitmap) {
			head_imge.setImageBitmap(bitmap);
		}
		settingHttp.getPersenalInfo();
		showWaitDialog();
	}

	public void showPage(Class<?> c, int requestCode) {
		Intent intent = new Intent(this, c);
		startActivityForResult(intent, requestCode);
	}

	private void showPic() {
		ActionSheetDialog asd = new ActionSheetDialog(this);
		// builder() has to run before items are added; setCancelable and setCanceledOnTouchOutside
		// let the user dismiss the sheet without choosing anything.
		asd.builder().setCancelable(true).setCanceledOnTouchOutside(true);
		for (int i = 0; i < avatar.length; i++)
			addSheetItemPic(i, asd);
		asd.show();
	}

	private void addSheetItemPic(final int index, ActionSheetDialog asd) {
		asd.addSheetItem(avatar[index], ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The listener treats which as counting from 1: 1 is the first item
						// (camera) and 2 is the second (album). Their results come back as request
						// codes 5001 and 5002.
						if (which == 1) {
							ImageUtils.openCameraImage(PersonalActivity.this);
						} else if (which == 2) {
							ImageUtils.openLocalImage(PersonalActivity.this);
						}
					}
				});
	}

	private void showAge() {
		ActionSheetDialog asd = new ActionSheetDialog(this);
		asd.builder().setCancelable(true).setCanceledOnTouchOutside(true);
		for (int i = 0; i < agestr.length; i++)
			addSheetItemAge(i, asd);
		asd.show();
	}

	private void addSheetItemAge(final int index, ActionSheetDialog asd) {
		asd.addSheetItem(agestr[index], ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// which counts from 1, so subtracting 1 gives the agestr index: tapping
						// "90后", the second item, gives which 2 and ageStr 1. The label is shown
						// at once, but the user object changes only after the server replies.
						ageStr = which - 1;
						age_text.setText(agestr[index]);
						settingHttp.setPersenalInfoOther("age", ageStr + "");
					}
				});

	}

	private void showSex() {
		ActionSheetDialog asd = new ActionSheetDialog(this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true);
		asd.addSheetItem(sexstr[0], ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The first item gives which 1 and gender 0, matching sexstr[0]; the
						// second gives 1.
						gender = which - 1;
						sex_text.setText(sexstr[0]);
						settingHttp.setPersenalInfo("sex", gender + "");
					}
				});
		asd.addSheetItem(sexstr[1], ActionSheetDialog.SheetItemColor.Black,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						gender = which - 1;
						sex_text.setText(sexstr[1]);
						settingHttp.setPersenalInfo("sex", gender + "");
					}
				});
		asd.show();
	}

	// Resolves the file path of the picked image, shows it and uploads it
	@SuppressLint("NewApi")
	public void bitmap(Uri selectedImage) {
		String path = null;
		try {
			// getDocumentId throws for URIs that are not document URIs, which moves control into
			// the catch block below. For a document id of the form "type:number", the part after
			// the colon is used as the MediaStore _ID to look up the file path.
			String wholeId = DocumentsContract.getDocumentId(selectedImage);
			String id = wholeId.split(":")[1];
			String[] proj = { MediaStore.Images.Media.DATA };
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = this.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
							sel, new String[] { id }, null);
			try {
				// The path is needed because the upload reads the file from disk, not from the
				// content URI.
				int column_index = cursor.getColumnIndexOrThrow(proj[0]);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} finally {
				cursor.close();
			}

		} catch (Exception e) {
			// Not a document URI: query the content URI directly
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			path = cursor.getString(columnIndex);
			cursor.close();
		}

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Decode at a quarter of each dimension (one sixteenth of the pixels), so a 4000x3000
		// photo becomes 1000x750 before compressImage runs.
		bitmapOptions.inSampleSize = 4;
		Bitmap bitmap;
		try {
			InputStream in = getContentResolver().openInputStream(selectedImage);
			try {
				bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			} finally {
				try {
					in.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			bitmap = GloabUtils.compressImage(bitmap);
			showview(bitmap);
			// The preview is shown before the upload starts; mhandler dismisses this dialog when
			// the worker thread reports its result.
			showLoadingDialog("上传中...");
			updateheadimge(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			toast("上传失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except RESULT_CANCELED is handled; the text editors must return their value
		// in the "text" extra.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case NICKNAME:
				nickname_text.setText(data.getStringExtra("text"));
				break;
			case SIGNATURE:
				autograph_text.setText(data.getStringExtra("text"));
				break;
			case INDUSTRY:
				industry_text.setText(data.getStringExtra("text"));
				break;
			case COMPANY:
				company_text.setText(data.getStringExtra("text"));
				break;
			case 5001:

				// The camera writes to the URI that ImageUtils holds, so the returned intent is
				// not read for this request code.
				if (ImageUtils.imageUriFromCamera != null) {
					bitmap(ImageUtils.imageUriFromCamera);
				}
				break;
			case 5002:
				// An album pick with no data, or data without a URI, is ignored without a message.
				if (data == null || data.getData() == null) {
					return;
				}
				bitmap(data.getData());
				break;
			}
		}
	}

	private void showview(Bitmap bitmap) {
		// Kept so mhandler can cache exactly the shown bitmap once the upload succeeds.
		head_bitmap = bitmap;
		head_imge.setImageBitmap(bitmap);
	}

	private void toast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	/**
	 * Created while the activity is being constructed, so it is bound to that thread's looper and
	 * may touch views. what 1 means the upload succeeded and 2 means it failed.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (dialogLoading != null) {
				dialogLoading.dismiss();
			}
			if (msg.what == 1) {
				toast("上传成功");
				// By now the worker thread has stored the uploaded file path as the avatar, and
				// this sends that path to the profile service. The bitmap is cached only after a
				// success.
				settingHttp.setPersenalHeader("avatar", userBeaninfo.getAvatar());

				SpUtils.saveBitmapToSharedPreferences(PersonalActivity.this,
						head_bitmap);

			} else if (msg.what == 2) {
				toast("上传失败");
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs the multipart POST off the main thread, sending the file at the given path as the
	 * "userfile" part. The connection manager is shut down in finally on every path.
	 */
	private void updateheadimge(final String uri) {
		new Thread() {

			@Override
			public void run() {
				super.run();
				HttpClient httpclient = new DefaultHttpClient();
				try {

					httpclient.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);
					HttpPost httppost = new HttpPost(
							"http://api2.upload.example/api/v2/file/upload");
					File file = new File(uri);
					MultipartEntity mpEntity = new MultipartEntity();
					ContentBody cbFile = new FileBody(file);

					mpEntity.addPart("userfile", cbFile);

					httppost.setEntity(mpEntity);

					HttpResponse response = httpclient.execute(httppost);
					HttpEntity resEntity = response.getEntity();

					if (resEntity != null) {
						String json = EntityUtils.toString(resEntity, "utf-8");
						Gson gson = new Gson();
						HeadResultBean bean = gson.fromJson(json,
								HeadResultBean.class);
						Message msg = new Message();
						// Code 0 means success: the server's file path becomes the user's avatar
						// before mhandler is told, so mhandler can read it back.
						if (bean.getCode() == 0) {
							msg.what = 1;
							userBeaninfo.setAvatar(bean.getValue().getFilePath());
						} else {
							msg.what = 2;
						}
						mhandler.sendMessage(msg);
					}
					// Consuming the entity releases the connection before the manager is shut
					// down.
					if (resEntity != null) {
						resEntity.consumeContent();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a missing file or bad JSON, is reported as an upload
					// failure.
					mhandler.sendEmptyMessage(2);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}

		}.start();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every SettingHttp reply is a Bundle holding a "http_type" string and a serializable
		// "response", which is null when no data could be read.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		// "set_persenal_info" is only sent for sex and "set_persenal_info_other" only for age in
		// this activity, so each type goes straight to its own handler.
		if (mType.equals("set_persenal_info")) {
			setSexResult(bundle);
		}
		else if (mType.equals("set_persenal_info_other")) {
			setAgeResult(bundle);
		} 
		else if (mType.equals("get_persenal_info")) {
			getPersonalInfoResult(bundle);
		}
		else if(mType.equals("set_persenal_header_img")) {
			BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
			if (null != baseBean) {
				if (baseBean.getCode() == 0) {
					if (userBeaninfo != null) {
						// Persists the user, whose avatar was already set from the upload reply in
						// updateheadimge.
						userBeaninfo.setAvatar(userBeaninfo.getAvatar());
						GloabUtils.getInstance().setUser(this, userBeaninfo);
					}
				}
			} else {
				GloabUtils.showGlobalToast("读取网络数据失败");
			}
		}
	}

	private void getPersonalInfoResult(Bundle bundle) {
		// The dialog is hidden before the reply is checked, so it closes on success and on failure
		// alike.
		hideWaitDialog();
		PersonalInfoBean personInfo = (PersonalInfoBean) bundle
				.getSerializable("response");
		if (null != personInfo) {
			// A non-zero code is ignored without a message; only a null response shows the network
			// error toast.
			if (personInfo.getCode() == 0) {
				PersonalInfoBean.PersonalInfo info = personInfo.getValue();
				if (info != null) {
					setPersonalView(info);
				}
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}

	}

	private void setAgeResult(Bundle bundle) {
		BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
		if (null != baseBean) {
			if (baseBean.getCode() == 0) {
				if (userBeaninfo != null) {
					// Copies the pending ageStr into the user only on success, then redraws the
					// row from the stored value.
					userBeaninfo.setAge(ageStr);
					GloabUtils.getInstance().setUser(this, userBeaninfo);
					GloabUtils.showGlobalToast("设置成功");
					updateUserItemAge();
				}
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

	private void setSexResult(Bundle bundle) {
		BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
		if (null != baseBean) {
			if (baseBean.getCode() == 0) {
				if (userBeaninfo != null) {
					// Same pattern as setAgeResult, applying the pending gender.
					userBeaninfo.setSex(gender);
					GloabUtils.getInstance().setUser(this, userBeaninfo);
					GloabUtils.showGlobalToast("设置成功");
					updateUserItemGender();
				}
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

	private void setPersonalView(PersonalInfoBean.PersonalInfo info) {
		// Volley fetches the avatar asynchronously and shows R.drawable.head while loading and on
		// error.
		VolleyUtil.getInstance().getImageLoader().get(info.getAvatar(),
				ImageLoader.getImageListener(head_imge, R.drawable.head,
						R.drawable.head));
		nickname_text.setText(info.getNickName());
		// Any sex other than 0 is shown as 女.
		if (info.getSex() == 0) {
			sex_text.setText("男");
		} else {
			sex_text.setText("女");
		}
		// Ages 0 to 4 map to the same labels as agestr; any other value leaves the current age
		// text unchanged.
		if (info.getAge() == 0) {
			age_text.setText("00后");
		} else if (info.getAge() == 1) {
			age_text.setText("90后");
		} else if (info.getAge() == 2) {
			age_text.setText("80后");
		} else if (info.getAge() == 3) {
			age_text.setText("70后");
		} else if (info.getAge() == 4) {
			age_text.setText("60后");
		}
		phone_text.setText(info.getTel());
		autograph_text.setText(info.getSignature());
		industry_text.setText(info.getTrade());
		company_text.setText(info.getProfession());
	}
}
