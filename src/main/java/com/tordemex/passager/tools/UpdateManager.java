/*
 * Shows an update prompt and, once the user confirms, downloads the package from url on a
 * background thread into the app's external files directory. Progress and the final result are
 * posted to the main thread through handler. On success the file goes to the system installer, and
 * on failure a toast appears. checkUpdate first compares versionCode with the installed version,
 * while updateForServiceDate prompts straight away.
 */
package com.tordemex.passager.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tordemex.passager.util.GloabUtils;
import com.tordemex.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：显示服务器给出的更新说明，用户确认后下载安装包并交给系统安装。
 */
public class UpdateManager {
	private Context context;
	private String url; // 安装包下载地址
	private String msg; // 更新说明
	/**
	 * Used both for the comparison in checkUpdate and in the file name; 42, for example, gives
	 * passager_42.apk.
	 */
	private int versionCode;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String url, String msg, int versionCode) {
		this.context = context;
		this.url = url;
		this.msg = msg;
		this.versionCode = versionCode;
	}

	/** 旧版界面用：codes 是服务器上最新的版本号（GetUserAppVersion），安装包在旧版服务器的固定地址 */
	public UpdateManager(Context context, String codes) {
		// parseInt throws NumberFormatException unless the trimmed codes is an integer. msg is
		// null on this path, so the prompt has no notes text.
		this(context, Constant.APK_DOWNLOAD, null, Integer.parseInt(codes.trim()));
	}

	/** 旧版界面用：比本机新就提示更新；type 1（设置里手动检查）没有新版本时也提示 */
	public void checkUpdate(int type) {
		// Only a strictly higher server code triggers the prompt; an equal code counts as up to
		// date.
		if (versionCode > GloabUtils.getVerCode(context)) {
			updateForServiceDate(versionCode, String.valueOf(versionCode));
		} else if (type == 1) {
			GloabUtils.showGlobalToast("没有可更新的版本");
		}
	}

	/** 服务器已判定有新版本（VersionsType 1）时调用，弹出更新提示 */
	public void updateForServiceDate(int versionCode, String versionName) {
		// The stored code is overwritten so that the downloaded file is named after the version
		// being offered.
		this.versionCode = versionCode;
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName).setMessage(msg)
				.setPositiveButton("立即更新", (d, w) -> download())
				.setNegativeButton("以后再说", null).show();
	}

	private void download() {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle("正在下载");
		// Not cancelable, so the dialog stays until the thread posts its result.
		progress.setCancelable(false);
		progress.show();
		final File apk = new File(context.getExternalFilesDir(null), "passager_" + versionCode + ".apk");
		new Thread(() -> {
			boolean ok = false;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// This is -1 when the server sends no length; progress then never moves, but the
				// download still completes.
				int total = conn.getContentLength();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
					byte[] buf = new byte[8192];
					int n, done = 0;
					// read returns -1 at end of stream, and the loop also stops on a read of 0.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// Computed in long so large files do not overflow int: done 5,000,000
							// of total 20,000,000 gives 500,000,000 / 20,000,000 = 25.
							final int percent = (int) (done * 100L / total);
							// Views may only be changed on the main thread, so each value is
							// posted through the main-looper handler.
							handler.post(() -> progress.setProgress(percent));
						}
					}
				}
				// Reached only when every read and write finished without an exception and both
				// streams closed.
				ok = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Copied into a final local because the lambda below cannot capture ok, which is
			// reassigned.
			final boolean success = ok;
			handler.post(() -> {
				progress.dismiss();
				if (success) {
					install(apk);
				} else {
					GloabUtils.showGlobalToast("下载失败");
				}
			});
		}).start();
	}

	/** 交给系统安装程序 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is required when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
