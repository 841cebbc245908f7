/*
 * Drives Login_Activity and MainActivity1 under Robolectric against ShopServer by typing into
 * fields and clicking views. It then asserts on toasts, dialogs, started intents, the user held by
 * UserInfoHelper and the requests ShopServer recorded. The static helpers read that shared state:
 * toast() and tap() read the latest toast, dialog() and press() the latest AlertDialog, and
 * count() the request log. Before each test, server() resets ShopServer, the ShareSDK test
 * identities and the WXAPIFactory test state, so an identity or an installed flag set in one test
 * does not carry into the next.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.RemeberCheck;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login, remember-me and logout from My page; third-party login, openid_login and
 * binding an existing account.
 */
@RunWith(AppRunner.class)
public class LoginTest {

	@Before
	public void server() {
		// Reset before every test so each one starts from the same server state.
		ShopServer.start().reset();
		ShareSDK.clearTestIdentities();
		WXAPIFactory.resetTestState();
	}

	/** The latest toast's text, a plain one or one in the app's own toast layout. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast built on a custom view keeps its message in that view's R.id.text TextView, so
		// that child is read first. With no toast, no view or no such child, it falls back to
		// ShadowToast's text for the latest toast.
		View text = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.text);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the view and gives the toast it shows. */
	static String tap(Activity a, int id) {
		// performClick runs the listener synchronously, so a toast shown directly by the click is
		// already the latest when toast() reads it. A toast that follows a server answer is not,
		// which is why the tests wait for those instead.
		a.findViewById(id).performClick();
		return toast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		// Null until some AlertDialog has been shown; callers that may run earlier guard with
		// dialog() != null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int which) {
		dialog().getButton(which).performClick();
		// Idling the main looper runs the work the button's listener posted, so assertions after
		// press() see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int count(String endpoint) {
		int n = 0;
		for (String r : ShopServer.get().requests()) {
			// Substring match: a request counts when its text contains "/api/" plus the endpoint,
			// so count("user") would also count a request to /api/user_bind.
			n += r.contains("/api/" + endpoint) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void passwordLoginIsRememberedAndLogoutClearsIt() throws Exception {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		assertEquals("登录", text(login, R.id.titleTv));
		type(login, R.id.login_yonhuming_edit, "13800000001");
		type(login, R.id.login_mima_edit, "123456");
		login.findViewById(R.id.login_denglu_buttn).performClick();
		// The login answer comes back asynchronously; the activity finishing marks success, and
		// only then are the toast and the stored token checked.
		Wait.until(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals("tok10001seed", UserInfoHelper.getMUserInfo().getToken());
		UserInfoHelper.initHelper(login); // as a restart of the app loads it
		assertEquals("测试用户", UserInfoHelper.getMUserInfo().getNick());

		// A fresh Login_Activity must read the remembered phone and password back into its fields.
		Login_Activity again = Robolectric.buildActivity(Login_Activity.class).setup().get();
		assertEquals("13800000001", text(again, R.id.login_yonhuming_edit));
		assertEquals("123456", text(again, R.id.login_mima_edit));
		again.findViewById(R.id.titleBt_left).performClick();
		assertTrue(again.isFinishing());

		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.main_fl5).performClick();
		// The notification_bell view used for logout only exists once My page is laid out, hence
		// the wait before clicking it.
		Wait.until(() -> main.findViewById(R.id.notification_bell) != null);
		main.findViewById(R.id.notification_bell).performClick();
		assertEquals("确认退出当前账号吗？", shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming clears the stored uid asynchronously; after that the shell must have started
		// Login_Activity for a result.
		Wait.until(() -> TextUtils.isEmpty(UserInfoHelper.getMUserInfo().getUid()));
		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aTabRefreshAnsweredAfterTheLogoutDoesNotStoreTheUserAgain() throws Exception {
		// The user is stored and My page is opened, and the logout is confirmed before the tab's
		// refresh has been answered. Wait.settled() lets that late answer arrive, and the uid must
		// still be empty afterwards.
		Rows.login();
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.main_fl5).performClick();
		main.findViewById(R.id.notification_bell).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		Wait.settled();
		assertTrue(TextUtils.isEmpty(UserInfoHelper.getMUserInfo().getUid()));
	}

	@Test
	public void emptyFieldsAndRefusalsLeaveNoLoadingDialog() throws Exception {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		// With both fields empty the username message wins; with only the password empty the
		// second message shows. Neither check opens a dialog, which the null latest dialog
		// confirms.
		assertEquals("用户名不能为空", tap(login, R.id.login_denglu_buttn));
		type(login, R.id.login_yonhuming_edit, "13800000001");
		assertEquals("密码不能为空", tap(login, R.id.login_denglu_buttn));
		assertNull(ShadowDialog.getLatestDialog());

		// Toggles remember-me before a refused login; afterwards RemeberCheck must report
		// unchecked.
		login.findViewById(R.id.login_ziddl_chekbox).performClick();
		type(login, R.id.login_mima_edit, "wrong1");
		login.findViewById(R.id.login_denglu_buttn).performClick();
		// The loading dialog is shown synchronously by the click and must be hidden again once the
		// refusal toast appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		Wait.until(() -> "用户名或密码错误".equals(toast()));
		assertFalse(loading.isShowing());
		assertFalse(RemeberCheck.isCheck());

		// The next login request is answered with 500; the same loading dialog reappears and is
		// dismissed, the screen stays open and no uid is stored.
		ShopServer.get().failNext("login", 500);
		login.findViewById(R.id.login_denglu_buttn).performClick();
		assertTrue(loading.isShowing());
		Wait.until(() -> !loading.isShowing());
		assertFalse(login.isFinishing());
		assertTrue(TextUtils.isEmpty(UserInfoHelper.getMUserInfo().getUid()));
	}

	@Test
	public void boundWechatIdLogsInAndOtherSignInsSayWhyNot() throws Exception {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.login_xinliang_buttn).performClick();
		// With no test identity set, this sign-in ends in the 取消 toast.
		Wait.until(() -> "取消".equals(toast()));
		// WXAPIFactory reports WeChat as not installed, so the WeChat button only shows a toast.
		assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", tap(login, R.id.login_weixin_buttn));

		WXAPIFactory.setTestAppInstalled(true);
		// With WeChat marked installed and a Wechat identity given to ShareSDK, the same button
		// calls openid_login with type 1 and signs in uid 10001.
		ShareSDK.setTestIdentity(Wechat.NAME, "wx-openid-10001", "微信用户", "http://images.example/wx.png");
		login.findViewById(R.id.login_weixin_buttn).performClick();
		Wait.until(login::isFinishing);
		assertEquals("1", ShopServer.get().lastParams("openid_login").get("type"));
		assertEquals("10001", UserInfoHelper.getMUserInfo().getUid());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
		// Exactly one openid_login request shows the sign-in asked the server only once.
		assertEquals(1, count("openid_login"));
	}

	@Test
	public void unboundIdBindsAnExistingAccountAfterTheChangeIsConfirmed() throws Exception {
		// A QZone identity whose openid no account holds, so openid_login answers with the
		// complete-your-profile dialog.
		ShareSDK.setTestIdentity(QZone.NAME, "qq-new", "QQ新用户", "http://images.example/qq.png");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.login_qq_buttn).performClick();
		Wait.until(() -> dialog() != null && dialog().isShowing());
		dialog().dismiss();
		// A second sign-in on the same screen asks openid_login once more, not twice.
		login.findViewById(R.id.login_qq_buttn).performClick();
		Wait.until(() -> count("openid_login") >= 2 && dialog().isShowing());
		// The sleep and the trivial wait give a duplicate request time to show up; the count must
		// still be 2.
		Thread.sleep(300);
		Wait.until(() -> true);
		assertEquals(2, count("openid_login"));
		assertEquals("请完善个人信息！！", shadowOf(dialog()).getMessage().toString());

		// The positive button restarts Login_Activity with bangdin "0", which makes it the binding
		// screen with its own title and no QQ button.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent bind = shadowOf(login).getNextStartedActivity();
		assertEquals("0", bind.getStringExtra("bangdin"));
		Login_Activity binding = Robolectric.buildActivity(Login_Activity.class, bind).setup().get();
		assertEquals("完善个人资料", text(binding, R.id.titleTv));
		assertEquals(View.GONE, binding.findViewById(R.id.login_qq_buttn).getVisibility());
		// 10004 has a QQ id of its own: binding another one asks first.
		type(binding, R.id.login_yonhuming_edit, "13800000004");
		type(binding, R.id.login_mima_edit, "abcdef");
		binding.findViewById(R.id.login_denglu_buttn).performClick();
		Wait.until(() -> "该手机号已绑定过QQ账户是否更改！！".equals(shadowOf(dialog()).getMessage().toString()));
		// The first user_bind goes out with confirm "0", and the answer asks whether to replace
		// the QQ id already on 10004.
		assertEquals("0", ShopServer.get().lastParams("user_bind").get("confirm"));
		// Here the negative button is the one that resends user_bind with confirm "1" and the same
		// openid; binding then finishes and starts MainActivity1.
		press(AlertDialog.BUTTON_NEGATIVE);
		Wait.until(binding::isFinishing);
		assertEquals("qq-new", ShopServer.get().lastParams("user_bind").get("openid"));
		assertEquals("1", ShopServer.get().lastParams("user_bind").get("confirm"));
		assertEquals(MainActivity1.class.getName(),
				shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
	}
}
