/*
 * Shows the signed-in user's profile rows and lets the user change the avatar, gender, age,
 * nickname, signature, company and industry. onCreate registers this activity as an Observer of
 * SettingHttp before initView, because initView already requests the full profile, and every
 * server reply comes back through update() as a Bundle keyed by "http_type". Gender and age are
 * chosen in action sheets and kept in pending fields; they are committed to userBeaninfo and
 * written back through GloabUtils only when the matching reply reports code 0. Text fields open
 * editor activities by request code, and onActivityResult copies their returned extras into the
 * rows. A new avatar is decoded and shown, uploaded on a worker thread, and mhandler then reports
 * the outcome on the main thread and sends the stored path on to SettingHttp.
 */
package com.tordemex.passager.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.google.gson.Gson;
import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.BaseBean;
import com.tordemex.passager.moudel.HeadResultBean;
import com.tordemex.passager.moudel.PersonalInfoBean;
import com.tordemex.passager.moudel.PersonalInfoBean.PersonalInfo;
import com.tordemex.passager.moudel.UserBeanInfo;
import com.tordemex.passager.service.http.SettingHttp;
import com.tordemex.passager.tools.ActionSheetDialog;
import com.tordemex.passager.tools.ActionSheetDialog.OnSheetItemClickListener;
import com.tordemex.passager.tools.ActionSheetDialog.SheetItemColor;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.SpUtils;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.passager.widget.CircleImageView;
import com.tordemex.passager.widget.DialogTakePic;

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

public class PersonalNewActivity extends BaseActivity implements Observer {

	private LinearLayout back;
	private RelativeLayout head, nickname, sex, age, phone, autograph,
			industry, company;
	private CircleImageView head_imge;
	private TextView level_text, nickname_text, sex_text, age_text,
			autograph_text, industry_text, company_text;
	private SettingHttp settingHttp;
	/**
	 * Copy of the user read from GloabUtils; the result handlers change it and save it back with
	 * setUser, so it is the state this screen persists.
	 */
	private UserBeanInfo userBeaninfo;
	private DialogTakePic dialogTakePic;
	/**
	 * Keeps the compressed avatar from getImage until the upload succeeds, when mhandler caches it
	 * in SharedPreferences.
	 */
	private Bitmap head_bitmap;
	private String[] sexstr = { "男", "女" };
	/**
	 * Indexed by the age value, so displayable ages run 0 to 4 in this order; setPersonalView uses
	 * the same order.
	 */
	private String[] agestr = { "00后", "90后", "80后", "70后", "60后" };
	/**
	 * Pending choice, held between sending the request and its reply; setSexResult commits it to
	 * userBeaninfo.
	 */
	private int gender = 0;
	private int ageStr = 0;
	private View.OnClickListener listener;
	/**
	 * NICKNAME, SIGNATURE, COMPANY and INDUSTRY are used as request codes and matched in
	 * onActivityResult, so their values must stay distinct, also from DialogTakePic's 1-3.
	 */
	public final static int AGE_unknow = 0;
	public final static int GENDER_UNKNOWN = 0;
	public final static int NICKNAME = 6;
	public final static int SIGNATURE = 7;
	public final static int COMPANY = 4;
	public final static int INDUSTRY = 5;
	private ProgressDialog waitDialog = null;
	/**
	 * Captures the industry row's displayed text just before the industry editor opens; being
	 * static, it is not tied to one instance of this activity.
	 */
	public static String indu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// Must exist before initView runs, since showheadimage calls settingHttp.getPersenalInfo.
		settingHttp = new SettingHttp(this);
		settingHttp.addObserver(this);
		initView();
		initListener();
	}

	/**
	 * 初始化布局
	 */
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
		// Read before showheadimage so the row helpers have a user to show.
		userBeaninfo = GloabUtils.getInstance().getUser(this);
		showheadimage();
	}

	/**
	 * Synchronized with hideWaitDialog so at most one dialog exists; a second call while one is
	 * shown does nothing, and the dialog cannot be cancelled by the user.
	 */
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
	 * Each helper below reads userBeaninfo without its own null check, so this guard covers all of
	 * them.
	 */
	public void updateUserItemView() {
		if (userBeaninfo == null) {
			return;
		}

		// 昵称
		String nickName = userBeaninfo.getNickName();
		if (TextUtils.isEmpty(nickName)) {
			nickName = "请填写";
			nickname_text.setText(nickName);
		} else {
			nickname_text.setText(nickName);
		}
		updateUserItemGender();
		// 年龄范围
		updateUserItemAge();

		// 电话号码
		getPhoneNum();
		// 个性签名
		updateUserItemSlogan();
		// 行业
		updateUserItemIndustry();

		// 公司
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

	public void updateUserItemIndustry() {
		String trade = userBeaninfo.getTrade();

		if (TextUtils.isEmpty(trade)) {
			industry_text.setText("无");
		} else {
			String solgan_str = trade;
			// Longer values are cut to eight characters plus "..", e.g. an eleven-character trade
			// shows its first eight characters followed by "..".
			if (solgan_str.length() > 8) {
				solgan_str = solgan_str.substring(0, 8) + "..";
			}
			industry_text.setText(solgan_str);
		}
	}

	public void updateUserItemAge() {
		int user_age = userBeaninfo.getAge();
		// A negative age shows the prompt; any other value indexes agestr, so it must be 0 to 4.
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
	 * update user item gender
	 * */
	public void updateUserItemGender() {
		// Shadows the gender field; this reads the committed value, not the pending choice.
		int gender = userBeaninfo.getSex();
		// Negative means unset; otherwise 0 or 1 index sexstr.
		if (gender < 0) {
			sex_text.setText("请选择");
		} else {
			sex_text.setText(sexstr[gender]);
		}
	}
	private TextView phone_text;

	/**
	 * 初始化点击事件监听
	 */
	private void initListener() {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves every row and dispatches on the clicked view's id; the phone
				// row gets no listener, so it is display only.
				switch (v.getId()) {
				case R.id.layout_back:
					finish();
					break;
				case R.id.head:
					dialogTakePic = new DialogTakePic(PersonalNewActivity.this);
					dialogTakePic.show();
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
					// Read before the editor starts, while the row still shows the current value.
					indu = industry_text.getText().toString();

					showPage(IndustryInputActivity.class, INDUSTRY);
					break;
				case R.id.company:
					showPage(CompanyInputActivity.class, COMPANY);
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
	 * 显示头像
	 */
	private void showheadimage() {
		// A cached bitmap is shown at once; the full profile is always requested so that the
		// rows are filled.
		Bitmap bitmap = SpUtils
				.getBitmapFromSharedPreferences(PersonalNewActivity.this);
		if (bitmap != null) {
			head_imge.setImageBitmap(bitmap);
		}
		settingHttp.getPersenalInfo();
		// Dismissed in getPersonalInfoResult when the profile reply arrives.
		showWaitDialog();
	}

	/**
	 * 页面跳转
	 * @param cls class
	 * @param requestCode requestcode
	 */
	public void showPage(Class<?> cls, int requestCode) {
		// The request code is matched in onActivityResult to decide which row receives the
		// returned text.
		Intent Intent = new Intent(PersonalNewActivity.this, cls);
		startActivityForResult(Intent, requestCode);
	}

	/**
	 * 展示年龄条目
	 */
	private void showAge() {

		/**
		 * 创建项目选择框.
		 */
		ActionSheetDialog asd = new ActionSheetDialog(this);
		asd.builder().setCancelable(true).setCanceledOnTouchOutside(true);
		for (int i = 0; i < agestr.length; i++) {
			// One sheet item per agestr entry, added in array order.
			addSheetItemAge(i, asd);

		}
		asd.show();
	}

	/**
	 * 添加年龄条目
	 * @param index index
	 * @param asd dialog
	 */
	private void addSheetItemAge(final int index, ActionSheetDialog asd) {
		asd.addSheetItem(agestr[index], SheetItemColor.Black,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The stored value is which offset by one, e.g. which 1 gives ageStr 0.
						ageStr = which - 1;
						// The row changes at once, but userBeaninfo only takes ageStr when
						// setAgeResult sees code 0.
						age_text.setText(agestr[index]);
						// update() routes the set_persenal_info_other reply to setAgeResult.
						settingHttp.setPersenalInfoOther("age", "" + ageStr);

					}
				});
	}

	/**
	 * 展示性别条目
	 */
	private void showSex() {
		/**
		 * 创建项目选择框.
		 */
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(sexstr[0], SheetItemColor.Black,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Same offset as for age; the set_persenal_info reply is routed to
								// setSexResult, which commits gender.
								gender = which - 1;

								sex_text.setText(sexstr[0]);
								settingHttp.setPersenalInfo("sex",
										"" + gender);
							}
						})
				.addSheetItem(sexstr[1], SheetItemColor.Black,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								gender = which - 1;

								sex_text.setText(sexstr[1]);
								settingHttp.setPersenalInfo("sex",
										"" + gender);
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// dialogTakePic is only created by clicking the head row; while it is null this call
			// throws, the catch below swallows it and the request-code switch still runs.
			Uri path = dialogTakePic.activityResult(requestCode, resultCode,
					data);// 获取到拍照返回数据
			// An image is processed only when a URI with a non-empty path comes back.
			if (path != null && !TextUtils.isEmpty(path.getPath())) {
				getImage(path);// 获取图片数据并处理
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 取消返回时没有数据
		if (data == null) {
			return;
		}
		// Each case reads the extra key its editor activity sets; an unknown request code leaves
		// the rows untouched.
		switch (requestCode) {
		case NICKNAME:
			nickname_text.setText(data.getStringExtra("nickName_txt"));
			break;
		case SIGNATURE:
			autograph_text.setText(data.getStringExtra("signature_txt"));
			break;
		case COMPANY:
			company_text.setText(data.getStringExtra("company_txt"));
			break;
		case INDUSTRY:
			industry_text.setText(data.getStringExtra("industry_txt"));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图片数据并处理
	 * @param uri 图片的Uri
	 * @throws FileNotFoundException
	 */
	private void getImage(Uri uri) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A 4000x3000 photo decodes as 1000x750, one sixteenth of the pixels.
		options.inSampleSize = 4;// 宽高各缩小为原来的1/4
		// The stream is closed in the finally block even when decoding throws.
		InputStream in = getContentResolver().openInputStream(uri);
		Bitmap image;
		try {
			image = BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// 将图片压缩后再压缩
		image = GloabUtils.compressImage(image);
		showview(image);
		// Dismissed by mhandler once the upload thread reports back.
		showLoadingDialog("上传中...");
		// Uploads the file at the URI's path, not the compressed bitmap shown on screen.
		updateheadimge(uri.getPath());// 提交到网络
	}

	/**
	 * 将图片展示在头像上
	 *
	 * @param returnBitMap 图片的bitmap
	 */
	private void showview(Bitmap returnBitMap) {
		head_bitmap = returnBitMap;
		head_imge.setImageBitmap(returnBitMap);

	}

	/**
	 * Toast消息
	 *
	 * @param message
	 */
	private void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 展示正在上传的提示
	 */
	private void showLoadingDialog(String txt) {
		dialogLoading.setLoadText(txt);
		dialogLoading.show();
	}

	/**
	 * 上传图片到服务器
	 *
	 * @param uri 图片的路径.
	 */
	private void updateheadimge(final String uri) {
		// Network work runs off the main thread; the result goes back only through mhandler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpPost httppost;
				HttpClient httpclient = new DefaultHttpClient();
				try {
					httpclient.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);

					httppost = new HttpPost("https://api2.upload.example/api/v2/file/upload");
					File file = new File(uri);
					MultipartEntity mpEntity = new MultipartEntity();
					ContentBody cbFile = new FileBody(file);
					// The server reads the file from the multipart part named "userfile".
					mpEntity.addPart("userfile", cbFile);

					httppost.setEntity(mpEntity);

					HttpResponse response = httpclient.execute(httppost);
					HttpEntity resEntity = response.getEntity();

					if (resEntity != null) {
						String json = EntityUtils.toString(resEntity, "utf-8");
						Gson gson = new Gson();
						HeadResultBean orderResultBean = gson.fromJson(json,
								HeadResultBean.class);
						Message msg = new Message();
						// Code 0 sends message 1 and stores the returned file path on
						// userBeaninfo; any other code sends 2.
						if (orderResultBean.getCode() == 0) {
							msg.what = 1;
							userBeaninfo.setAvatar(orderResultBean.getValue()
									.getFilePath());
						} else {
							msg.what = 2;
						}
						mhandler.sendMessage(msg);

					}
					// Releases the response body; the finally block then shuts down the client's
					// connection manager on every path.
					if (resEntity != null) {
						resEntity.consumeContent();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a parse or network failure, is reported as an
					// upload failure.
					mhandler.sendEmptyMessage(2);
				} finally {
					httpclient.getConnectionManager().shutdown();
				}

			}

		}.start();
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage can touch views
	 * and dialogs.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (dialogLoading != null)
				dialogLoading.dismiss();
			if (msg.what == 1) {
				toast("上传成功");

				// Sends the uploaded path to the profile service and caches the bitmap that
				// showheadimage loads next time.
				settingHttp.setPersenalHeader("avatar",
						userBeaninfo.getAvatar());
				SpUtils.saveBitmapToSharedPreferences(
						PersonalNewActivity.this, head_bitmap);
			} else if (msg.what == 2) {
				toast("上传失败");
			}
			super.handleMessage(msg);
		};

	};

	@Override
	public void update(Observable observable, Object data) {
		// data must be a Bundle carrying "http_type"; a type not listed here is ignored.
		Bundle bundle = (Bundle) data;
		String mType = bundle.getString("http_type");
		if (mType.equals("set_persenal_info")) {
			setSexResult(bundle);
		} else if (mType.equals("set_persenal_info_other")) {
			setAgeResult(bundle);
		} else if (mType.equals("get_persenal_info")) {
			getPersonalInfoResult(bundle);
		} else if (mType.equals("set_persenal_header_img")) {
			// On code 0 the user is saved through GloabUtils; a missing response shows the network
			// error toast.
			BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
			if (baseBean != null) {
				if (baseBean.getCode() == 0 && userBeaninfo != null) {
					userBeaninfo.setAvatar(userBeaninfo.getAvatar());
					GloabUtils.getInstance().setUser(this, userBeaninfo);
				}
			} else {
				GloabUtils.showGlobalToast("读取网络数据失败");
			}
		}
	}

	private void getPersonalInfoResult(Bundle bundle) {
		// Hidden before parsing, so the dialog closes on every reply; a non-zero code updates
		// nothing and shows no message.
		hideWaitDialog();
		PersonalInfoBean personInfo = (PersonalInfoBean) bundle
				.getSerializable("response");
		if (personInfo != null) {
			if (personInfo.getCode() == 0) {
				PersonalInfo info = personInfo.getValue();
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
		if (baseBean != null) {
			if (baseBean.getCode() == 0 && userBeaninfo != null) {
				// Commits the pending choice only after the server accepted it, then redraws the
				// age row.
				userBeaninfo.setAge(ageStr);
				GloabUtils.getInstance().setUser(this, userBeaninfo);
				GloabUtils.showGlobalToast("设置成功");
				updateUserItemAge();
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

	private void setSexResult(Bundle bundle) {
		BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
		if (baseBean != null) {
			if (baseBean.getCode() == 0 && userBeaninfo != null) {
				// Same commit rule as age: gender reaches userBeaninfo only on code 0.
				userBeaninfo.setSex(gender);
				GloabUtils.getInstance().setUser(this, userBeaninfo);
				GloabUtils.showGlobalToast("设置成功");
				updateUserItemGender();
			}
		} else {
			GloabUtils.showGlobalToast("读取网络数据失败");
		}
	}

	private void setPersonalView(PersonalInfo info) {
		ImageLoader imageLoader = VolleyUtil.getInstance().getImageLoader();
		// The default head drawable is used both while loading and when the load fails.
		ImageListener listener = ImageLoader.getImageListener(head_imge,
				R.drawable.head, R.drawable.head);
		imageLoader.get(info.getAvatar(), listener);
		nickname_text.setText(info.getNickName());
		// Only 0 shows male; any other value shows female.
		if (info.getSex() == 0) {
			sex_text.setText("男");
		} else {
			sex_text.setText("女");
		}
		// Values 0 to 4 map in agestr order; any other value leaves the age row unchanged.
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
