/*
 * Tests the two password-reset paths, ForgetPassword_Activity opened from the login screen and
 * ggPassword_Activity opened from anqunshezhi_activity, which use the same view ids and so share
 * one helper, reset. The helper types a phone, reads the code ShopServer generated for it, and
 * submits a new password. It then checks the toast, the password stored for user 10001 or 10002,
 * and that Login_Activity is started next. Other tests send the edit_password request directly to
 * check its parameters, and walk the field checks in the order the screen applies them.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RemeberCheck;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import shop.ShopServer;

import static com.rentaza.zouyun8.LoginTest.tap;
import static com.rentaza.zouyun8.LoginTest.text;
import static com.rentaza.zouyun8.LoginTest.toast;
import static com.rentaza.zouyun8.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgotten password from the login screen and change password from the security settings,
 * both with the type 1 SMS code and reset_password.
 */
@RunWith(AppRunner.class)
public class PasswordTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	/** Asks for the code, then types it and the new password and taps 完成. */
	static void reset(Activity a, String phone, String password) throws Exception {
		type(a, R.id.forgetpassword_youhuming_edittext, phone);
		a.findViewById(R.id.forgetpassword_dxyzm_button).performClick();
		// The code is read from the server only after the success toast, once it has been
		// generated for this phone; a successful send disables the code button.
		Wait.until(() -> "短信发送成功".equals(toast()));
		assertFalse(a.findViewById(R.id.forgetpassword_dxyzm_button).isEnabled());
		type(a, R.id.forgetpassword_dxyzm_edittext, ShopServer.get().smsCode(phone));
		type(a, R.id.forgetpassword_mima_edittext, password);
		a.findViewById(R.id.forgetpassword_wanchen_button).performClick();
		Wait.until(a::isFinishing);
		assertEquals("密码修改成功", toast());
		// The phone 13800000001 maps to user 10001 and any other phone is taken as 10002.
		assertEquals(password, ShopServer.get().user(phone.equals("13800000001") ? 10001 : 10002).get("password"));
		// After success the screen finishes and starts Login_Activity.
		assertEquals(Login_Activity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
		// A remembered login with the checkbox on is stored first, so the test can see the reset
		// clear both the flag and the password.
		RemeberCheck.setUpdate("13800000002", "abcdef", true);
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.login_wangjimima_text).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		ForgetPassword_Activity forget = Robolectric.buildActivity(ForgetPassword_Activity.class, next).setup().get();
		assertEquals("忘记密码", text(forget, R.id.titleTv));
		reset(forget, "13800000002", "newpass1");
		assertFalse(RemeberCheck.isCheck());
		assertEquals("", RemeberCheck.getPassWord());
	}

	@Test
	public void passwordIsChangedFromTheSecuritySettings() throws Exception {
		// Storing a UserInfo for 10001 directly stands in for signing in through the login screen.
		UserInfo user = new UserInfo();
		user.setUid("10001");
		user.setToken("tok10001seed");
		UserInfoHelper.updateRegistUserInfo(user);
		anqunshezhi_activity security = Robolectric.buildActivity(anqunshezhi_activity.class).setup().get();
		assertEquals("安全设置", text(security, R.id.titleTv));
		security.findViewById(R.id.xiugaimima).performClick();
		Intent next = shadowOf(security).getNextStartedActivity();
		ggPassword_Activity change = Robolectric.buildActivity(ggPassword_Activity.class, next).setup().get();
		assertEquals("修改密码", text(change, R.id.titleTv));
		// The change screen still goes through phone plus SMS code, here for user 10001.
		reset(change, "13800000001", "654321");
		// The left title button finishes the settings screen.
		security.findViewById(R.id.titleBt_left).performClick();
		assertTrue(security.isFinishing());
	}

	@Test
	public void editPasswordSendsTheMobileCodeAndNewPassword() throws Exception {
		// Sends the request with no callback and only waits for the server to record it;
		// HttpRequestParamHelper.edit_password maps its three arguments to mobile, code and
		// password.
		HttpRequestHelper.getDatas(0, HttpRequestParamHelper.edit_password("13800000001", "1234", "654321"), null);
		Wait.until(() -> ShopServer.get().lastParams("edit_password") != null);
		Map<String, String> sent = ShopServer.get().lastParams("edit_password");
		assertEquals("13800000001", sent.get("mobile"));
		assertEquals("1234", sent.get("code"));
		assertEquals("654321", sent.get("password"));
	}

	@Test
	public void inputChecksAndRefusals() throws Exception {
		ggPassword_Activity a = Robolectric.buildActivity(ggPassword_Activity.class).setup().get();
		// tap returns the toast the click shows; an empty phone is refused before any request.
		assertEquals("手机号不能为空", tap(a, R.id.forgetpassword_dxyzm_button));
		type(a, R.id.forgetpassword_youhuming_edittext, "1380000");
		// A seven-digit number fails the phone format check.
		assertEquals("您输入的手机号码有误", tap(a, R.id.forgetpassword_dxyzm_button));
		type(a, R.id.forgetpassword_youhuming_edittext, "13912345678");
		a.findViewById(R.id.forgetpassword_dxyzm_button).performClick();
		// A well-formed but unregistered number reaches the server and is refused, and the code
		// button stays enabled for another try.
		Wait.until(() -> "该手机号未注册".equals(toast()));
		assertTrue(a.findViewById(R.id.forgetpassword_dxyzm_button).isEnabled());

		// Submit checks the password first, then the user name, then the code, as the next three
		// taps show by filling one field at a time.
		assertEquals("密码不能为空", tap(a, R.id.forgetpassword_wanchen_button));
		type(a, R.id.forgetpassword_mima_edittext, "654321");
		type(a, R.id.forgetpassword_youhuming_edittext, "");
		assertEquals("用户名不能为空", tap(a, R.id.forgetpassword_wanchen_button));
		type(a, R.id.forgetpassword_youhuming_edittext, "13800000001");
		assertEquals("验证码不能为空", tap(a, R.id.forgetpassword_wanchen_button));

		type(a, R.id.forgetpassword_dxyzm_edittext, "000000");
		a.findViewById(R.id.forgetpassword_wanchen_button).performClick();
		// The loading dialog is taken right after the tap, before the answer arrives, so its state
		// can be checked once the refusal comes in.
		Dialog loading = ShadowDialog.getLatestDialog();
		Wait.until(() -> "验证码错误".equals(toast()));
		// A wrong code closes the loading dialog, keeps the screen open, and leaves user 10001's
		// password at its seeded 123456.
		assertFalse(loading.isShowing());
		assertFalse(a.isFinishing());
		assertEquals("123456", ShopServer.get().user(10001).get("password"));
	}
}
