/*
 * Tests the profile screen against the server. The signed-in user's masked phone and default
 * nickname must be shown. Each field is changed through its editor screen or a dialog and must
 * reach the server's user info. A new avatar and the driver form's photo must be uploaded. The
 * edit helper runs one editor round trip, and takePhoto answers the camera, album and crop
 * requests in turn, with MediaStand serving the media store, and returns the crop's bytes to
 * compare with what the server serves back.
 */
package com.tordemex.passager.personal;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Consumer;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile: view, edit each field, avatar from the camera; become a driver: the form's photo from the album. */
public class ProfileTest extends AppTest {
	/** Types on an editor screen the profile opens, submits, and hands its result back. */
	private static <T extends Activity> void edit(PersonalNewActivity p, int row, Class<T> cls, Consumer<T> fill) {
		click(p, row);
		T editor = follow(cls);
		fill.accept(editor);
		// The industry editor gets no submit click, because the item click in its fill is the
		// choice.
		if (cls != IndustryInputActivity.class) click(editor, R.id.sumbit);
		handBack(p, editor);
	}

	/** The phone's media store, as far as the camera needs it: a file to shoot into is scanned in under its own address. */
	public static class MediaStand extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** What the camera or the crop screen writes where it was asked to: a photo of one colour. */
	private static byte[] photo(Uri where, int colour) throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Only the Uri's path is used, so the Uri must name a file on disk; the same JPEG bytes
		// are returned for comparison with a download.
		Files.write(Paths.get(where.getPath()), out.toByteArray());
		return out.toByteArray();
	}

	/** Picks a photo in the screen's photo dialog (camera or album) and crops it, as the system's screens answer; the crop's bytes. */
	static byte[] takePhoto(Activity a, boolean camera) throws Exception {
		// Storage is reported as mounted and MediaStand is registered before the dialog button is
		// clicked, since both must be in place when the screen starts the camera or album request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btnFromTake : R.id.btnFromAlbum).performClick();
		ShadowActivity s = shadowOf(a);
		// The first request is the camera or the album. For the camera the app names the file to
		// shoot into with EXTRA_OUTPUT; for the album the picked file's Uri goes back as the
		// result's data.
		Intent asked = s.getNextStartedActivityForResult().intent;
		if (camera) {
			// Each stage writes a different colour, so a match with the cropped bytes shows that
			// the crop's output was uploaded, not the camera or album photo.
			photo(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0xffcc3333);
			s.receiveResult(asked, Activity.RESULT_OK, null);
		} else {
			Uri picked = Uri.fromFile(Files.createTempFile("album", ".jpg").toFile());
			photo(picked, 0xff3333cc);
			s.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// Answering the first request makes the screen start the crop request, which must ask for
		// an output 300 pixels wide.
		Intent crop = s.getNextStartedActivityForResult().intent;
		assertEquals(300, crop.getIntExtra("outputX", 0));
		byte[] cropped = photo(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0xff33cc33);
		s.receiveResult(crop, Activity.RESULT_OK, new Intent());
		return cropped;
	}

	@Test
	public void profileShowsTheAccountAndEachFieldIsSetOnTheServer() {
		Backend.User u = signedIn();
		PersonalNewActivity p = fromMenu(R.id.personal, PersonalNewActivity.class);
		// The phone shows its first three and last four digits around four stars, so a number
		// abcdefghijk shows as abc****hijk.
		waitFor(() -> (u.tel.substring(0, 3) + "****" + u.tel.substring(7)).equals(text(p, R.id.text_phone)), 5000);
		assertEquals("尾号" + u.tel.substring(7), text(p, R.id.text_nickname));

		edit(p, R.id.nickname, NickNameInputActivity.class, s -> type(s, R.id.nickname_edittext, "阿周"));
		edit(p, R.id.autograph, SignatureInputActivity.class, s -> type(s, R.id.signature_edittext, "早出晚归"));
		edit(p, R.id.company, CompanyInputActivity.class, s -> {
			type(s, R.id.company_edittext_com_name, "星河科技");
			// Submitting with only the company name must give a toast asking for a profession. The
			// edit helper's own submit then sends both, which the server stores joined by a
			// hyphen.
			click(s, R.id.sumbit);
			assertTrue(ShadowToast.showedToast("请输入职业名称"));
			type(s, R.id.company_edittext_work_name, "工程师");
		});
		// Item 2 of the industry list is the one the server must store as 房地产-建筑.
		edit(p, R.id.industry, IndustryInputActivity.class, s -> shadowOf((ListView) s.findViewById(R.id.industry_list)).performItemClick(2));
		click(p, R.id.sex);
		tapDialog("女");
		// The server keeps these dialog choices as numbers: 女 as 1 and 80后 as 2.
		waitFor(() -> Integer.valueOf(1).equals(u.info.get("Sex")), 5000);
		click(p, R.id.age);
		tapDialog("80后");
		waitFor(() -> Integer.valueOf(2).equals(u.info.get("Age")), 5000);

		// Comparing maps shows all four fields in one failure. Map.of throws on a null value, so a
		// field that was never set fails with an exception.
		assertEquals(Map.of("NickName", "阿周", "Signature", "早出晚归", "Profession", "星河科技-工程师", "Trade", "房地产-建筑"),
				Map.of("NickName", u.info.get("NickName"), "Signature", u.info.get("Signature"), "Profession", u.info.get("Profession"), "Trade", u.info.get("Trade")));
		PersonalNewActivity again = fromMenu(R.id.personal, PersonalNewActivity.class);
		waitFor(() -> "阿周".equals(text(again, R.id.text_nickname)), 5000);
		assertEquals("早出晚归 女 80后 星河科技-工程师 房地产-建筑", String.join(" ", text(again, R.id.text_autograph), text(again, R.id.text_sex),
				text(again, R.id.text_age), text(again, R.id.text_company), text(again, R.id.text_industry)));
	}

	@Test
	public void avatarFromTheCameraIsUploadedAndSet() throws Exception {
		Backend.User u = signedIn();
		PersonalNewActivity p = fromMenu(R.id.personal, PersonalNewActivity.class);
		String before = (String) u.info.get("Avatar");
		click(p, R.id.head);
		byte[] cropped = takePhoto(p, true);
		// Both the toast and a changed Avatar value are awaited, because the toast alone does not
		// show that the server took the new address.
		waitFor(() -> "上传成功".equals(toast()) && !before.equals(u.info.get("Avatar")), 8000);
		// The file served at the new address must match the crop byte for byte.
		assertArrayEquals(cropped, download((String) u.info.get("Avatar")));
		assertNotNull(SpUtils.getBitmapFromSharedPreferences(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void driverFormGetsItsPhotoUploadedFromTheAlbum() throws Exception {
		signedIn();
		JoinVebViewAct join = fromMenu(R.id.my_join, JoinVebViewAct.class);
		assertEquals("司机加盟", text(join, R.id.tvTitle));
		WebView web = join.findViewById(R.id.wvMore);
		// the form's photo field links to the upload page with the field's id
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.taxi-app.example/Home/Index2?ID=idcard"));
		byte[] cropped = takePhoto(join, false);
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:UploadCallback("), 8000);
		// Strips the call's head and tail and splits on ','. For example,
		// javascript:UploadCallback('idcard','b','c/b.jpg') gives idcard, b and c/b.jpg.
		String[] args = shadowOf(web).getLastLoadedUrl().replaceAll("^javascript:UploadCallback\\('|'\\)$", "").split("','");
		assertEquals("idcard", args[0]);
		// The third argument, the address downloaded next, must contain the second.
		assertTrue(args[2].contains(args[1]));
		assertArrayEquals(cropped, download(args[2]));
	}
}
