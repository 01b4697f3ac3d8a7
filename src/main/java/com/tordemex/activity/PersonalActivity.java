/*
 * Shows and edits the signed-in user's profile as a list of rows, each a RelativeLayout whose
 * TextView children are addressed by 1-based position: the first is the label and the second is
 * the value. setupView wires the rows and reads the shared user from GlobalShare. onResume then
 * fills the values and asks the server for the real-name state. Gender and age picks are sent
 * through LoaderManager loaders and written back to the user on success. Other rows open
 * sub-activities for a result. A new avatar comes back through onActivityResult, is decoded and
 * shown, then uploaded on a worker thread that reports through a main-thread Handler.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.passager.tools.ActionSheetDialog;
import com.tordemex.models.bean.RealnameStateBean;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.models.bean.json.JsonBeaneralnameState;
import com.tordemex.passager.R;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.personal.activity.Company_activity;
import com.tordemex.personal.activity.Industry_activity;
import com.tordemex.personal.activity.Nickname_activity;
import com.tordemex.personal.activity.Realname_activity;
import com.tordemex.personal.activity.Signature_activity;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.passager.util.VolleyUtil;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.Bitmaputil;
import com.tordemex.util.CommonTools;
import com.tordemex.passager.widget.ImageUtils;
import com.tordemex.passager.widget.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class PersonalActivity extends Activity {
	private RelativeLayout layout_nickname, layout_gender, layout_age,
			layout_avatar;
	private RelativeLayout layout_phone, layout_sign, layout_level,
			layout_profession, layout_company, layout_certification;
	private View.OnClickListener listener, goback_listener,
			layout_avatar_Listener, layout_gender_Listener, layout_age_Listener;
	private CircleImageView userinfo_image;
	/**
	 * Order matters: entry 0 is wired to the camera and entry 1 to the gallery in
	 * initClickListener2.
	 */
	private String[] avatar = { "拍照", "从手机相册选择", };
	/**
	 * A stored sex code of 1 or 2 is shown as sex[code - 1], matching GENDER_MAN and GENDER_WOMEN.
	 */
	private String[] sex = { "男", "女" };
	/**
	 * A stored age code from 1 to 5 is shown as age[code - 1], in the same order as AGE_90 to
	 * AGE_50.
	 */
	private String[] age = { "90后", "80后", "70后", "60后", "50后" };
	/**
	 * Set from the action sheet's which value just before updateGender, because createLoader1
	 * reads it when the request is built.
	 */
	private int gender = 0;
	private int age_select = 0;
	public final static int GENDER_UNKNOWN = 0;// 未知
	public final static int GENDER_MAN = 1;// 男
	public final static int GENDER_WOMEN = 2;// 女

	public final static int AGE_unknow = 0;// 未知
	public final static int AGE_90 = 1;// 90后
	public final static int AGE_80 = 2;// 80后
	public final static int AGE_70 = 3;// 70后
	public final static int AGE_60 = 4;// 60后
	public final static int AGE_50 = 5;// 50后

	/**
	 * Loader ids passed to initLoader; onCreateLoader and succCallBack switch on them to pick the
	 * request and the result handling.
	 */
	private final static int LOADER_TYPE_1 = 1;
	private final static int LOADER_TYPE_2 = 2;
	private final static int LOADER_TYPE_3 = 3;
	private final static int REALNAMESTATE = 4;// 获取实名状态
	/**
	 * Read once when the activity is constructed; the REALNAMESTATE result is copied into this
	 * shared object.
	 */
	private RealnameStateBean realnamebean = GlobalShare.getRealnameStateBean();

	UserBean newuser;
	/**
	 * Assigned in setupView, which onCreate runs before onResume first reads it.
	 */
	UserBean user;
	/**
	 * Built with no Looper during construction, so it is bound to the main thread; every message
	 * shows the success toast whatever its what or obj.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(PersonalActivity.this, "上传成功", Toast.LENGTH_SHORT)
					.show();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rulai_fragment_userinfo_main);
		// Both listener builders must run before setupView, because setupView attaches these
		// fields and would otherwise attach null listeners.
		initListener();
		initClickListener2();
		setupView();
		layout_nickname.setOnClickListener(listener);
	}

	public void setupView() {
		layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
		layout_gender = (RelativeLayout) findViewById(R.id.layout_gender);
		layout_age = (RelativeLayout) findViewById(R.id.layout_age);
		layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);
		layout_sign = (RelativeLayout) findViewById(R.id.layout_sign);
		layout_level = (RelativeLayout) findViewById(R.id.layout_level);
		layout_profession = (RelativeLayout) findViewById(R.id.layout_profession);
		layout_company = (RelativeLayout) findViewById(R.id.layout_company);
		layout_certification = (RelativeLayout) findViewById(R.id.layout_certification);
		userinfo_image = (CircleImageView) findViewById(R.id.userinfo_image);

		// Index 1 is the row's label and index 2 its value; these placeholder values are
		// overwritten by updateUserItemView in onResume.
		setHintText(layout_nickname, 1, "昵称");
		setHintText(layout_nickname, 2, "请输入");
		setHintText(layout_gender, 1, "性别");
		setHintText(layout_gender, 2, "男");
		setHintText(layout_age, 1, "年龄");
		setHintText(layout_age, 2, "90后");
		setHintText(layout_phone, 1, "手机");
		setHintText(layout_sign, 1, "我的签名");
		setHintText(layout_level, 1, "等级");
		setHintText(layout_profession, 1, "行业");
		setHintText(layout_company, 1, "公司-职业");
		setHintText(layout_certification, 1, "实名认证");

		setHintText(layout_phone, 2, "138****0000");
		setHintText(layout_sign, 2, "请输入");
		setHintText(layout_level, 2, "普通会员");
		setHintText(layout_profession, 2, "请选择");
		setHintText(layout_company, 2, "请填写");
		setHintText(layout_certification, 2, "未认证");
		// Writes the same text again, this time also turning it red.
		setHintTextAndColor(layout_certification, 2, "未认证", true);
		// Counts every child, not only TextViews, so this hides the phone row's third child;
		// INVISIBLE keeps its space in the layout.
		setSubViewVisible(layout_phone, 3, false);

		ImageButton goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(goback_listener);
		layout_nickname.setOnClickListener(listener);
		layout_gender.setOnClickListener(layout_gender_Listener);
		layout_age.setOnClickListener(layout_age_Listener);
		layout_avatar.setOnClickListener(layout_avatar_Listener);
		layout_phone.setOnClickListener(listener);
		layout_sign.setOnClickListener(listener);
		layout_level.setOnClickListener(listener);
		layout_profession.setOnClickListener(listener);
		layout_company.setOnClickListener(listener);
		layout_certification.setOnClickListener(listener);
		// updata user
		user = GlobalShare.getUser();
		updateAvatarView();
	}

	/**
	 * Reads GlobalShare.getUser() directly rather than the user field. With an empty URL nothing
	 * is requested and the layout's own image stays; otherwise the Volley listener puts
	 * menu_icn_head in place while loading and on error.
	 */
	public void updateAvatarView() {
		if (!TextUtils.isEmpty(GlobalShare.getUser().getHeadPortrait())) {
			VolleyUtil
					.getInstance()
					.getImageLoader()
					.get(GlobalShare.getUser().getHeadPortrait(),
							ImageLoader.getImageListener(userinfo_image,
									R.drawable.menu_icn_head,
									R.drawable.menu_icn_head));
		}
	}

	@Override
	public void onResume() {
		// onActivityResult is delivered before onResume, so values written there are followed by
		// this refresh from the user object.
		updateUserItemView();
		super.onResume();
	}

	public void updateUserItemView() {
		// Started first; the real-name row is filled only later, when the loader finishes.
		updatastate();
		String nickName = user.getNickname();
		if (TextUtils.isEmpty(nickName)) {
			setHintText(layout_nickname, 2, "请填写");
		} else {
			setHintText(layout_nickname, 2, nickName);
		}
		updateUserItemGender();
		updateUserItemAge();
		String tmp = "请填写";
		// With no phone number the row keeps the text set in setupView. Masking keeps the first 3
		// and everything from index 7, e.g. "13812345678" (11 chars) becomes "138****5678";
		// numbers of 7 or fewer chars are shown whole.
		if (!TextUtils.isEmpty(user.getPhoneNumber())) {
			if (user.getPhoneNumber().length() > 7) {
				tmp = user.getPhoneNumber().substring(0, 3) + "****"
						+ user.getPhoneNumber().substring(7);
			} else {
				tmp = user.getPhoneNumber();
			}
			setHintText(layout_phone, 2, tmp);
		}
		updateUserItemSlogan();
		updateUserItemIndustry();
		updateUserItemCompany();
	}

	public void updateUserItemGender() {
		int gender = user.getSex();
		// Example: code 2 gives sex[1]; 0 or any code past the array shows the choose prompt.
		if (gender > 0 && gender <= sex.length) {
			setHintText(layout_gender, 2, sex[gender - 1]);
		} else {
			setHintText(layout_gender, 2, "请选择");
		}
	}

	public void updateUserItemAge() {
		int user_age = user.getAge();
		// Example: code 3 gives age[2], the third entry; 0 or codes above 5 show the choose
		// prompt.
		if (user_age > 0 && user_age <= age.length) {
			setHintText(layout_age, 2, age[user_age - 1]);
		} else {
			setHintText(layout_age, 2, "请选择");
		}
	}

	public void updateUserItemSlogan() {
		String sign = user.getSlogan();
		if (TextUtils.isEmpty(sign)) {
			setHintText(layout_sign, 2, "无");
		} else {
			String solgan_str = sign;
			// Values over 8 chars are cut to their first 8 plus "..", e.g. a 10-char signature
			// shows 8 chars and two dots.
			if (solgan_str.length() > 8) {
				solgan_str = solgan_str.substring(0, 8) + "..";
			}
			setHintText(layout_sign, 2, solgan_str);
		}
	}

	public void updateUserItemCompany() {
		String company = user.getCompany();
		String occupation = user.getOccupation();
		String mes = "";
		// Joins as "company-occupation", or just whichever one is present. Example: "ABCDE" and
		// "FGHI" give "ABCDE-FGHI", 10 chars, shown as "ABCDE-FG..".
		if (TextUtils.isEmpty(company)) {
			mes = occupation;
		} else {
			mes = company;
			if (!TextUtils.isEmpty(occupation)) {
				mes = mes + "-" + occupation;
			}
		}

		if (TextUtils.isEmpty(mes)) {
			setHintText(layout_company, 2, "请填写");
		} else {
			if (mes.length() > 8) {
				mes = mes.substring(0, 8) + "..";
			}
			setHintText(layout_company, 2, mes);
		}

	}

	public void updateUserItemIndustry() {
		String mes = user.getIndustryName();
		if (TextUtils.isEmpty(mes)) {
			setHintText(layout_profession, 2, "请选择");
		} else {
			String solgan_str = mes;
			// Uses the same 8-char cut as the signature row.
			if (solgan_str.length() > 8) {
				solgan_str = solgan_str.substring(0, 8) + "..";
			}
			setHintText(layout_profession, 2, solgan_str);
		}
	}

	/**
	 * index is captured per item, so each item shows and writes its own label, while the value
	 * sent to the server is the dialog's which argument.
	 */
	private void addSheetItemsex(final int index, ActionSheetDialog asd) {
		asd.addSheetItem(sex[index], ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						setHintText(layout_gender, 2, sex[index]);
						// Must be set before updateGender, since the loader it may create reads
						// this field when it is built.
						gender = which;
						updateGender();
					}
				});
	}

	private void addSheetItemage(final int index, ActionSheetDialog asd) {
		asd.addSheetItem(age[index], ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						setHintText(layout_age, 2, age[index]);
						// Must be set before updateAge for the same reason, because createLoader2
						// reads age_select.
						age_select = which;
						updateAge();
					}
				});
	}

	private void initListener() {
		// Maps a tapped row to a code for initClickListener; the same codes come back as request
		// codes in onActivityResult. The phone row has no case, so tapping it does nothing.
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_nickname: {
					initClickListener(2);
					break;
				}
				case R.id.layout_level: {
					initClickListener(7);
					break;
				}
				case R.id.layout_sign: {
					initClickListener(6);
					break;
				}
				case R.id.layout_profession: {
					initClickListener(8);
					break;
				}
				case R.id.layout_company: {
					initClickListener(9);
					break;
				}
				case R.id.layout_certification: {
					initClickListener(10);
					break;
				}
				default:
					break;
				}
			}
		};
	}

	public void initClickListener2() {

		layout_avatar_Listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSheetDialog(PersonalActivity.this).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						// 拍照
						.addSheetItem(avatar[0], ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// onActivityResult handles request code 5001 by reading
										// ImageUtils.imageUriFromCamera.
										ImageUtils
												.openCameraImage(PersonalActivity.this);
									}
								})
						// 从手机相册选择
						.addSheetItem(avatar[1], ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// onActivityResult handles request code 5002 by reading
										// the Uri in the returned data.
										ImageUtils
												.openLocalImage(PersonalActivity.this);
									}
								}).show();
			}
		};

		layout_gender_Listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog asd = new ActionSheetDialog(
						PersonalActivity.this);
				asd.builder().setCancelable(true)
						.setCanceledOnTouchOutside(true);
				// One sheet item per entry in sex, so adding an entry to the array adds a choice.
				for (int i = 0; i < sex.length; i++) {
					addSheetItemsex(i, asd);
				}
				asd.show();
			}
		};
		layout_age_Listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog asd = new ActionSheetDialog(
						PersonalActivity.this);
				asd.builder().setCancelable(true)
						.setCanceledOnTouchOutside(true);
				// Same pattern for age: one sheet item per array entry.
				for (int i = 0; i < age.length; i++) {
					addSheetItemage(i, asd);
				}
				asd.show();
			}
		};
		goback_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		};

	}

	public void initClickListener(int id) {
		// Codes 2, 6, 8, 9 and 10 open a sub-activity and reuse the code as its request code. Code
		// 7 opens a web page without expecting a result.
		switch (id) {
		case 2:
			showPage(Nickname_activity.class, id);
			break;
		case 6:
			showPage(Signature_activity.class, id);
			break;
		case 7:
			CommonTools.showWebPage(this, SimpleWebActivity.class, "我的等级",
					"http://car.service.example/Mobile/Rat ");
			break;
		case 8:
			showPage(Industry_activity.class, id);
			break;
		case 9:
			showPage(Company_activity.class, id);
			break;
		case 10:
			showPage(Realname_activity.class, id);
			break;

		default:
			break;
		}
	}

	public void showPage(Class<?> activityClass, int requestCode) {
		Intent intent = new Intent(PersonalActivity.this, activityClass);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 显示并上传图片
	 * 
	 * @param imageUri
	 */
	public void bitmap(Uri imageUri) {
		// inSampleSize 4 decodes at a quarter of the width and height (1/16 of the pixels), e.g.
		// 4000x3000 becomes 1000x750.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// 将图片的长和宽缩小为原来的1/4
		bitmapOptions.inSampleSize = 4;
		try {
			// 将Uri转换为Bitmap
			InputStream in = getContentResolver().openInputStream(imageUri);
			Bitmap image;
			// The finally closes the stream even when decoding throws.
			try {
				image = BitmapFactory.decodeStream(in, null, bitmapOptions);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// 图片压缩
			Bitmap image_blur = Bitmaputil.image(image);
			// 显示
			showview(image_blur);
			// The shown bitmap is also the one uploaded, and what = 1 is carried in the success
			// message.
			Image(image_blur,
					"http://car.service.example/api/User/UpdateHeadPortrait", 1);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}

	}

	private void showview(Bitmap bitmap) {
		userinfo_image.setImageBitmap(bitmap);
	}

	public void Image(final Bitmap filePath, final String url, final int what) {
		// The upload runs off the main thread because Android rejects network I/O on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("updateAvatar thread start...");
				String result = JavaHttpAPI.uploadFile(url, null, filePath);
				if (TextUtils.isEmpty(result)) {
					System.out.println("update avatar result : " + result);
				} else {
					System.out.println("update avatar result : " + result);
				}
				// Gson returns null for a null or empty body, so the isSucc call then throws and
				// the catch shows the failure toast.
				try {
					Gson gson = new Gson();
					JsonBeanStringValue gsonObject = gson.fromJson(result,
							JsonBeanStringValue.class);

					// On success the new URL goes into the user and GlobalShare, and
					// isAvatarUpdate is flagged before the main thread is told.
					if (gsonObject.isSucc()) {
						user.setHeadPortrait(gsonObject.getValue());
						GlobalShare.updateUser(user);
						GlobalShare.isAvatarUpdate = true;
						Message msg = new Message();
						msg.obj = gsonObject.getValue();
						msg.what = what;
						handle.sendMessage(msg);// 通知主线程
					} else {
						notifyUploadFailed();
					}

				} catch (Exception e) {
					e.printStackTrace();
					notifyUploadFailed();
				}
			}
		}).start();
	}

	private void notifyUploadFailed() {
		// Posted to the main-thread handler, because the toast is shown from the upload thread's
		// failure paths.
		handle.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PersonalActivity.this, "上传失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is Activity.RESULT_CANCELED, so a cancelled sub-activity or picker changes nothing.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		// Camera拍照
		case 5001:
			if (ImageUtils.imageUriFromCamera != null) {

				bitmap(ImageUtils.imageUriFromCamera);
			}
			break;
		// 从相册选择
		case 5002:
			if (data == null || data.getData() == null) {
				break;
			}
			bitmap(data.getData());
			break;
		case 2:
			// Cases 2 to 10 use the row's own request code from initClickListener and expect the
			// edited value in the "text" extra.
			setHintText(layout_nickname, 2, data.getStringExtra("text"));
			break;
		case 6:
			setHintText(layout_sign, 2, data.getStringExtra("text"));
			break;
		case 8:
			setHintText(layout_profession, 2, data.getStringExtra("text"));
			break;
		case 9:
			// The company page also returns "text2"; both are joined with two spaces, without the
			// 8-char cut used in onResume.
			setHintText(layout_company, 2, data.getStringExtra("text") + "  "
					+ data.getStringExtra("text2"));
			break;
		case 10:
			setHintText(layout_certification, 2, data.getStringExtra("text"));
			break;
		}

	}

	public void goBack() {
		finish();
	}

	/**
	 * 
	 * @param layout
	 * @param index
	 *            序号，以1开始
	 * @param text
	 *            文本
	 */
	public void setHintText(RelativeLayout layout, int index, String text) {
		setHintTextAndColor(layout, index, text, false);
	}

	/**
	 * Counts only TextView children, in child order. Example: children [ImageView, TextView,
	 * TextView] with index 2 set the third child. An index with no match changes nothing, and red
	 * is only ever turned on, never reset.
	 */
	public void setHintTextAndColor(RelativeLayout layout, int index,
			String text, boolean bRedcolor) {
		int count = layout.getChildCount();
		int textViewCount = 0;
		for (int i = 0; i < count; i++) {
			View v = layout.getChildAt(i);
			if ((v instanceof TextView) && (++textViewCount == index)) {
				TextView hint = (TextView) v;
				hint.setText(text);
				if (bRedcolor)
					hint.setTextColor(Color.rgb(255, 0, 0));
			}
		}
	}

	/**
	 * 
	 * @param layout
	 * @param index
	 *            序号，以1开始
	 * @param bVisible
	 *            可见
	 */
	public void setSubViewVisible(RelativeLayout layout, int index,
			boolean bVisible) {
		// Unlike setHintTextAndColor, index counts every child whatever its type.
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = layout.getChildAt(i);
			if ((i + 1) == index) {
				if (bVisible) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	// -----------------Loader-----------------------
	public void updateGender() {

		// A loader still present means a request is running, so a second pick starts nothing and
		// that request keeps the value it read.
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(
				LOADER_TYPE_1);
		if (loader == null) {
			getLoaderManager().initLoader(LOADER_TYPE_1, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	public void updateAge() {

		Loader<JsonBeanBase> loader2 = getLoaderManager().getLoader(
				LOADER_TYPE_2);
		if (loader2 == null) {
			getLoaderManager().initLoader(LOADER_TYPE_2, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	public void updatastate() {

		Loader<JsonBeanBase> loader2 = getLoaderManager().getLoader(
				REALNAMESTATE);
		// No new request starts while one for this id is still running.
		if (loader2 == null) {
			getLoaderManager().initLoader(REALNAMESTATE, null,
					msgAsyncTaskLoaderCallback);
		}
	}

	/**
	 * Routes every loader id through one callback set.
	 */
	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			Loader<JsonBeanBase> loader = null;
			switch (id) {
			case LOADER_TYPE_1:
				loader = createLoader1();
				break;
			case LOADER_TYPE_2:
				loader = createLoader2();
				break;
			case LOADER_TYPE_3:
				loader = createLoader3();
				break;
			case REALNAMESTATE:
				loader = createLoader4();
				break;

			default:
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			// A null result is taken as a network failure and shows both a toast and an error
			// dialog.
			if (result != null) {
				succCallBack(loader.getId(), result);
			} else {
				wrongCallBack(loader.getId());
				CommonTools.showInfoDlg(PersonalActivity.this, "提示", "网络错误");
			}

			// Destroying the finished loader makes getLoader return null again, so the next update
			// builds a fresh loader with current field values.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {
		}

	};

	public Loader<JsonBeanBase> createLoader1() {
		Map<String, String> listParam = new HashMap<String, String>();
		// The value is read now, when the loader is created, not when the request is sent.
		listParam.put("Sex", String.valueOf(gender));

		String url = "http://car.service.example/api/User/UpdateSex";
		BaseLoader loader = new BaseLoader(this, LOADER_TYPE_1, url,
				listParam, JsonBeanStringValue.class);
		return loader;
	}

	public Loader<JsonBeanBase> createLoader2() {
		Map<String, String> listParam = new HashMap<String, String>();
		// Sends age_select as read at creation.
		listParam.put("Age", String.valueOf(age_select));
		String url = "http://car.service.example/api/User/UpdateAge";
		BaseLoader loader = new BaseLoader(this, LOADER_TYPE_1, url,
				listParam, JsonBeanStringValue.class);
		return loader;
	}

	public Loader<JsonBeanBase> createLoader3() {
		return null;

	}

	/**
	 * On success, gender and age are stored in the user, saved through GlobalShare.updateUser()
	 * and their rows refreshed. The real-name result fills realnamebean and the certification row,
	 * which falls back to the default text when the message is empty. On failure the server's
	 * message is shown, or a generic one when it has none.
	 */
	public void succCallBack(int id, JsonBeanBase result) {
		if (result.isSucc()) {
			switch (id) {
			case LOADER_TYPE_1:
				CommonTools.showGlobalToast("资料更新成功");
				user.setSex(gender);
				GlobalShare.updateUser();
				updateUserItemGender();
				break;

			case LOADER_TYPE_2:
				CommonTools.showGlobalToast("资料更新成功");
				user.setAge(age_select);
				GlobalShare.updateUser();
				updateUserItemAge();
				break;
			case REALNAMESTATE:
				// The cast holds because createLoader4 asks BaseLoader to parse into
				// JsonBeaneralnameState.
				JsonBeaneralnameState js = (JsonBeaneralnameState) result;
				realnamebean.setState(js.isSucc());
				realnamebean.setState_text(js.getValue().getMessage());
				realnamebean.setStates(js.getValue().getRealnameState());
				if (TextUtils.isEmpty(js.getValue().getMessage())) {
					setHintText(layout_certification, 2, "未认证");
				} else {
					setHintText(layout_certification, 2, js.getValue()
							.getMessage());
				}
				break;
			default:
				break;
			}
		} else {
			if (TextUtils.isEmpty(result.getErrorMsg())) {
				CommonTools.showGlobalToast("资料更新失败");
			} else {
				CommonTools.showGlobalToast(result.getErrorMsg());
			}
		}

	}

	public Loader<JsonBeanBase> createLoader4() {
		// Sends no parameters; the reply is parsed as JsonBeaneralnameState for the REALNAMESTATE
		// case.
		String url2 = "http://car.service.example/api/User/GetUserRealnameState";
		BaseLoader loader2 = new BaseLoader(this, LOADER_TYPE_2, url2, null,
				JsonBeaneralnameState.class);
		return loader2;
	}

	/**
	 * Shows the same generic failure toast for every id.
	 */
	public void wrongCallBack(int id) {
		CommonTools.showGlobalToast("资料更新失败");
	}

}
