/*
 * Runs registration on a reset shop server. A phone is typed, the captcha dialog's image makes the
 * server issue a captcha code, sending that code requests an SMS, and the SMS code is read back
 * from the server and typed with a password. captcha, send and codeAndPassword keep this order for
 * the tests, while the LoginTest helpers do the typing, tapping and toast reading. The tests cover
 * a plain registration, register-and-bind from third-party intent extras, and the refusals on bad
 * input.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import shop.ShopServer;

import static com.rentaza.zouyun8.LoginTest.dialog;
import static com.rentaza.zouyun8.LoginTest.tap;
import static com.rentaza.zouyun8.LoginTest.text;
import static com.rentaza.zouyun8.LoginTest.toast;
import static com.rentaza.zouyun8.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register with the captcha image and the SMS code; register-and-bind for a new
 * third-party id.
 */
@RunWith(AppRunner.class)
public class RegisterTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	/** Opens the captcha dialog for the typed phone and waits until its image has been served. */
	static AlertDialog captcha(Register_Activity reg) throws Exception {
		// The earlier code is kept so the wait accepts only a newly issued one; a non-null check
		// alone would pass at once when a dialog was opened before, as in the input test.
		String before = ShopServer.get().captchaCode();
		reg.findViewById(R.id.register_dxyzm_button).performClick();
		Wait.until(() -> ShopServer.get().captchaCode() != null && !ShopServer.get().captchaCode().equals(before));
		return dialog();
	}

	/**
	 * Types the captcha and taps the dialog's own button; findViewById on the dialog searches only
	 * its window, though the same id is used on the register screen.
	 */
	static void send(AlertDialog d, String captcha) {
		((EditText) d.findViewById(R.id.register_tpyzm_edittext)).setText(captcha);
		d.findViewById(R.id.register_zhuce_button).performClick();
	}

	/** Asks for the SMS code with the right captcha and types it in with the password. */
	static void codeAndPassword(Register_Activity reg, String phone, String password) throws Exception {
		type(reg, R.id.register_youhuming_edittext, phone);
		AlertDialog d = captcha(reg);
		send(d, ShopServer.get().captchaCode());
		// A sent SMS both shows its toast and closes the dialog; waiting on both keeps later
		// typing off a dialog still open.
		Wait.until(() -> "短信发送成功".equals(toast()) && !d.isShowing());
		// The server keeps the code it texted to each phone, so the test types the right one.
		type(reg, R.id.register_dxyzm_edittext, ShopServer.get().smsCode(phone));
		type(reg, R.id.register_mima_edittext, password);
	}

	@Test
	public void registersWithCaptchaAndSmsCode() throws Exception {
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class).setup().get();
		assertEquals("注册", text(reg, R.id.titleTv));
		codeAndPassword(reg, "13900000001", "abc123");
		Button code = (Button) reg.findViewById(R.id.register_dxyzm_button);
		// Once the SMS is sent, the button counts down in seconds and stays disabled.
		assertTrue(code.getText().toString().endsWith("秒"));
		assertFalse(code.isEnabled());
		reg.findViewById(R.id.register_zhuce_button).performClick();
		Wait.until(reg::isFinishing);
		assertEquals("注册成功", toast());
		String uid = UserInfoHelper.getMUserInfo().getUid();
		// The uid the app stored after registering picks the server's user, whose mobile and
		// password must be the typed ones.
		Map<String, Object> user = ShopServer.get().user(Long.parseLong(uid));
		assertEquals("13900000001", user.get("mobile"));
		assertEquals("abc123", user.get("password"));
		assertEquals(MainActivity1.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newThirdPartyIdRegistersAndBinds() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Register_Activity.class);
		// mytype "2" with key "qq-new" marks a third-party id not yet linked, which turns the
		// screen into the profile-completing form.
		intent.putExtra("mytype", "2").putExtra("key", "qq-new").putExtra("str", "QQ")
				.putExtra("nick", "QQ新用户").putExtra("imgurl", "http://images.example/qq.png");
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class, intent).setup().get();
		assertEquals("完善个人信息", text(reg, R.id.titleTv));
		codeAndPassword(reg, "13900000002", "abc123");
		reg.findViewById(R.id.register_zhuce_button).performClick();
		Wait.until(reg::isFinishing);
		assertEquals("绑定成功", toast());
		Map<?, ?> ids = (Map<?, ?>) ShopServer.get().user(Long.parseLong(UserInfoHelper.getMUserInfo().getUid())).get("openids");
		// The server keeps linked ids by type, so type "2" maps to the key passed in.
		assertEquals("qq-new", ids.get("2"));
	}

	@Test
	public void inputChecksAndRefusedCodes() throws Exception {
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class).setup().get();
		assertEquals("用户名不能为空", tap(reg, R.id.register_dxyzm_button));
		// A seven-digit number still opens the dialog; the number is judged only on sending, after
		// an empty captcha is refused.
		type(reg, R.id.register_youhuming_edittext, "1390000");
		AlertDialog d = captcha(reg);
		send(d, "");
		assertEquals("请输入验证码", toast());
		send(d, "1234");
		assertEquals("对不起您输入的手机号码有误！", toast());
		d.dismiss();

		type(reg, R.id.register_youhuming_edittext, "13900000003");
		d = captcha(reg);
		String shown = ShopServer.get().captchaCode();
		// Picks a captcha sure to differ from the issued one: "0000", or "1111" when "0000" was
		// issued.
		send(d, shown.equals("0000") ? "1111" : "0000");
		Wait.until(() -> "图片验证码错误".equals(toast()));
		assertTrue(d.isShowing());
		// A refused SMS request stops registration with its own message.
		type(reg, R.id.register_dxyzm_edittext, "123456");
		type(reg, R.id.register_mima_edittext, "abc123");
		assertEquals("验证码错误", tap(reg, R.id.register_zhuce_button));
		// The wait ends once a new captcha code replaces the refused one, and only that fresh code
		// is sent.
		Wait.until(() -> !shown.equals(ShopServer.get().captchaCode()));
		send(d, ShopServer.get().captchaCode());
		Wait.until(() -> "短信发送成功".equals(toast()));

		// Each check stops registration on its own: no password, five characters, seventeen
		// characters, then no SMS code; the null shows none reached the register endpoint.
		type(reg, R.id.register_mima_edittext, "");
		assertEquals("密码不能为空", tap(reg, R.id.register_zhuce_button));
		type(reg, R.id.register_mima_edittext, "abc12");
		assertEquals("输入的密码最少6位", tap(reg, R.id.register_zhuce_button));
		type(reg, R.id.register_mima_edittext, "abcdefghijklmnopq");
		assertEquals("输入的密码最大16位", tap(reg, R.id.register_zhuce_button));
		type(reg, R.id.register_dxyzm_edittext, "");
		assertEquals("请输入验证码", tap(reg, R.id.register_zhuce_button));
		assertNull(ShopServer.get().lastParams("register"));

		String sms = ShopServer.get().smsCode("13900000003");
		// As with the captcha, a six-digit code that cannot match the issued one, so the request
		// goes out and is refused.
		type(reg, R.id.register_dxyzm_edittext, sms.equals("000000") ? "111111" : "000000");
		type(reg, R.id.register_mima_edittext, "abc123");
		reg.findViewById(R.id.register_zhuce_button).performClick();
		Wait.until(() -> ShopServer.get().lastParams("register") != null && "验证码错误".equals(toast()));
		assertFalse(reg.isFinishing());
	}
}
