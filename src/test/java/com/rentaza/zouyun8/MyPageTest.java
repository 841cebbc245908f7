/*
 * Exercises My page of MainActivity1 against ShopServer. A user is signed in by storing it through
 * UserInfoHelper, page 4 is opened with main_fl5, and the test waits for the nickname from the
 * server's profile. Avatar changes are driven by hand through ShadowActivity: a PictureDialog
 * button starts an album or camera intent, receiveResult answers it, the shell then starts
 * ClipPictureActivity, and that activity is built separately with its result fed back in turn.
 * centre() compares pixels so a test can tell the launcher placeholder from a loaded picture,
 * which needs the real pixels NATIVE graphics mode provides.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentaza.zouyun8.fragment.MyBaskActivity;
import com.rentaza.zouyun8.fragment.MyHHR;
import com.rentaza.zouyun8.fragment.My_MingXi;
import com.rentaza.zouyun8.logic.ClipPictureActivity;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.zcw.PictureDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My page (page 4 of MainActivity1): the profile from token_login, a new avatar from the
 * album or the camera through ClipPictureActivity and upload_image, and the screens its links
 * open; a stale token, a disabled account and a refused upload.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	/** Stores a signed-in user as a login would. */
	static void login(String uid, String token) {
		// Only uid and token are set; the rest of the profile arrives from the server once My page
		// opens.
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setToken(token);
		UserInfoHelper.updateRegistUserInfo(user);
	}

	static void login() {
		login("10001", "tok10001seed");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int centre(Bitmap b) {
		// Samples the middle pixel, for example (200, 150) for a 400×300 bitmap.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The centre pixel of the picture the view shows, or 0 while it shows none or the loader's placeholder. */
	static int centre(ImageView view) {
		Drawable d = view.getDrawable();
		// A null drawable, or one that isn't a BitmapDrawable, counts as no picture.
		if (!(d instanceof BitmapDrawable)) {
			return 0;
		}
		int c = centre(((BitmapDrawable) d).getBitmap());
		// ic_launcher is decoded on each call, and any picture whose centre pixel equals the
		// launcher's also reads as 0.
		return c == centre(BitmapFactory.decodeResource(view.getResources(), R.drawable.ic_launcher)) ? 0 : c;
	}

	static MainActivity1 myPage() throws Exception {
		login();
		final MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.main_fl5).performClick();
		// The nickname is filled in only after the profile answer, so waiting on it means the
		// refresh has been handled.
		Wait.until(() -> "测试用户".equals(text(main, R.id.user_nickname)));
		return main;
	}

	@Test
	public void profileFromTheServerAndANewAvatarFromTheAlbum() throws Exception {
		final MainActivity1 main = myPage();
		Map<String, Object> u = ShopServer.get().user(10001);
		// The expected texts are built from the server's own user row, with money, comm and score
		// printed as doubles; a stored 5 would read as 5.0.
		assertEquals("余额:" + ((Number) u.get("money")).doubleValue() + "走运币", text(main, R.id.user_my_coin));
		assertEquals("佣金:" + ((Number) u.get("comm")).doubleValue(), text(main, R.id.user_revealed_text));
		assertEquals("奖金:" + ((Number) u.get("score")).doubleValue(), text(main, R.id.user_follow_text));
		assertEquals("等级:" + u.get("level") + "(当前经验值:" + u.get("exp") + " )", text(main, R.id.user_baoshi_count));
		assertEquals("(代理)", text(main, R.id.shenfen));

		final ImageView avatar = (ImageView) main.findViewById(R.id.user_avatar);
		// Waits until the avatar shows a loaded picture rather than nothing or the placeholder.
		Wait.until(() -> centre(avatar) != 0);

		// The album gives a green picture; the crop screen uploads its centred square.
		Bitmap green = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		// The picked picture is written as a real 400×300 PNG in the cache dir, so the album's
		// file URI points at readable pixels.
		File picked = new File(main.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		green.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		main.findViewById(R.id.user_avatar).performClick();
		((PictureDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
		ShadowActivity shell = shadowOf(main);
		Intent album = shell.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Answering the album intent with the file URI makes the shell start the crop screen for a
		// result, with the file's path as imagePath.
		shell.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = shell.getNextStartedActivityForResult().intent;
		assertEquals(picked.getPath(), crop.getStringExtra("imagePath"));
		// Robolectric does not launch started activities, so the crop screen is built from its
		// intent here; its right title button crops, uploads and finishes.
		final ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop).setup().get();
		clip.findViewById(R.id.titleBt_right).performClick();
		Wait.until(clip::isFinishing);
		// The crop screen's result is delivered to the shell as the system would deliver it.
		shell.receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		List<String> uploads = ShopServer.get().uploads();
		assertEquals(1, uploads.size());
		byte[] sent = ShopServer.get().upload(uploads.get(0));
		// The decoded upload is 300 pixels high, the height of the 400×300 source.
		assertEquals(300, BitmapFactory.decodeByteArray(sent, 0, sent.length).getHeight());
		assertEquals("http://images.example/u/" + uploads.get(0), ShopServer.get().user(10001).get("icon"));
		// The avatar reloads from the new icon and must show green at its centre.
		Wait.until(() -> centre(avatar) == Color.GREEN);
	}

	@Test
	public void everyLinkOpensItsScreen() throws Exception {
		MainActivity1 main = myPage();
		ShadowActivity shell = shadowOf(main);
		// Clearing the queue leaves only intents started by the link clicks, so each
		// getNextStartedActivity call pairs with its link by index.
		shell.clearNextStartedActivities();
		// links and screens are parallel arrays: links[i] must start screens[i], and the index
		// ranges used below depend on this order.
		int[] links = { R.id.user_layout_setting, R.id.user_recharge, R.id.user_recharge1, R.id.user_good_on,
				R.id.user_follow, R.id.user_layout_duobaorecord, R.id.user_layout_win_record, R.id.user_layout_coupon,
				R.id.user_layout_share, R.id.user_layout_charge, R.id.user_revealed, R.id.user_nickname,
				R.id.user_layout_wish, R.id.user_layout_kefu, R.id.user_layout_bin };
		Class<?>[] screens = { shezhi_activity.class, Pay_Activity.class, My_MingXi.class, IStarted_activity.class,
				Bonus_Activity.class, suoyoujilu.class, Obtain_Activity.class, MyHHR.class, MyBaskActivity.class,
				Address_Activity.class, Commission_Activity.class, setcard5.class, setcard4.class, setcard1.class,
				ErWeiMa_Activity.class };
		Intent[] started = new Intent[links.length];
		for (int i = 0; i < links.length; i++) {
			main.findViewById(links[i]).performClick();
			started[i] = shell.getNextStartedActivity();
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
		// Index 10 is user_revealed, which opens Commission_Activity with a yongjin extra of 68.0;
		// the default of 0 makes a missing extra fail.
		assertEquals(68.0, started[10].getDoubleExtra("yongjin", 0), 0);

		// 我的资料, 消息 and 客服 open the signed-in user's pages.
		for (int i = 11; i < 14; i++) {
			// Each page is built from the intent its link started, and its WebView's last URL must
			// end with this user's uid and token.
			Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started[i]).setup().get();
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			assertTrue(url, url.startsWith("https://m.shop.example/page/") && url.endsWith("?uid=10001&token=tok10001seed"));
		}

		// 我的二维码 shows the picture qrcode names for this user.
		final ErWeiMa_Activity qr = Robolectric.buildActivity(ErWeiMa_Activity.class, started[14]).setup().get();
		final ImageView image = (ImageView) qr.findViewById(R.id.erweima_image);
		// Waits until the QR image shows a loaded picture, not the placeholder.
		Wait.until(() -> centre(image) != 0);
		assertEquals("扫一扫上面的二维码", text(qr, R.id.erweima_tip));
		assertTrue(ShopServer.get().requests().contains("GET images.example/qr/10001.png"));
	}

	@Test
	public void staleTokenDisabledAccountAndRefusedUpload() throws Exception {
		// With a stale token, the profile answer shows a zero balance and the shell starts
		// Login_Activity once; the null second intent rules out another.
		login("10001", "stale");
		final MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.main_fl5).performClick();
		Wait.until(() -> "余额:0走运币".equals(text(main, R.id.user_my_coin)));
		ShadowActivity shell = shadowOf(main);
		assertEquals(Login_Activity.class.getName(), shell.getNextStartedActivity().getComponent().getClassName());
		assertNull(shell.getNextStartedActivity());

		login("10005", "tok10005seed");
		main.findViewById(R.id.main_fl1).performClick();
		// After switching to uid 10005, leaving My page and coming back starts a new refresh,
		// which is answered with the disabled-account toast.
		main.findViewById(R.id.main_fl5).performClick();
		Wait.until(() -> "尊敬的用户您的账户已被禁用请联系客服！".equals(ShadowToast.getTextOfLatestToast()));

		// A camera shot goes to the crop screen; the server refuses the upload.
		login();
		main.findViewById(R.id.user_avatar).performClick();
		((PictureDialog) ShadowDialog.getLatestDialog()).getCameraButton().performClick();
		Intent camera = shell.getNextStartedActivityForResult().intent;
		// The camera intent names its output file through EXTRA_OUTPUT; since no camera runs, the
		// test writes a 50×50 PNG there itself, creating the directory first.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The camera answers with no data, so the shell must rely on the EXTRA_OUTPUT path it
		// chose.
		shell.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shell.getNextStartedActivityForResult().intent;
		assertEquals(shot.getPath(), crop.getStringExtra("imagePath"));
		// Must be set before the crop screen uploads, so that upload_image answers 500.
		ShopServer.get().failNext("upload_image", 500);
		final ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop).setup().get();
		clip.findViewById(R.id.titleBt_right).performClick();
		Wait.until(clip::isFinishing);
		assertEquals("上传失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
		shell.receiveResult(crop, Activity.RESULT_CANCELED, shadowOf(clip).getResultIntent());
		// The refused upload finishes the crop screen with RESULT_CANCELED and leaves the server's
		// icon unchanged.
		assertEquals("http://images.example/avatar/10001.png", ShopServer.get().user(10001).get("icon"));
	}

	@Test
	public void loginAfterTheShellIsBuiltCameraAfterRecreationAndAnAlbumUriWithoutARow() throws Exception {
		login("10001", "stale");
		// The shell is built while the stored token is stale, and the good login is stored only
		// afterwards.
		ActivityController<MainActivity1> shellOf = Robolectric.buildActivity(MainActivity1.class).setup();
		Wait.settled();
		login();
		// The cart's tab lays out My page beside it, with the login it was built with.
		final MainActivity1 main = shellOf.get();
		main.findViewById(R.id.main_fl4).performClick();
		Wait.until(() -> "测试用户".equals(text(main, R.id.user_nickname)));
		Wait.settled();
		assertEquals("测试用户", text(main, R.id.user_nickname));
		// Opening the cart tab with the later login must show its nickname and start no login
		// screen.
		assertNull(shadowOf(main).getNextStartedActivity());

		// The shell is made anew while the camera is in front.
		main.findViewById(R.id.main_fl5).performClick();
		main.findViewById(R.id.user_avatar).performClick();
		((PictureDialog) ShadowDialog.getLatestDialog()).getCameraButton().performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// recreate() rebuilds the shell while the camera is out, so the result reaches a new
		// instance; its crop intent must still carry the EXTRA_OUTPUT path chosen before.
		MainActivity1 again = shellOf.recreate().get();
		Wait.settled();
		ShadowActivity shell = shadowOf(again);
		shell.receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
				shell.getNextStartedActivityForResult().intent.getStringExtra("imagePath"));

		again.findViewById(R.id.user_avatar).performClick();
		((PictureDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
		// An album answer whose query has no row goes to the crop screen with no path.
		Intent album = shell.getNextStartedActivityForResult().intent;
		shell.receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/404")));
		// The crop screen is still started, but with no imagePath.
		assertNull(shell.getNextStartedActivityForResult().intent.getStringExtra("imagePath"));
	}
}
