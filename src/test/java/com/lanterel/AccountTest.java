/*
 * Runs the account screens end to end through the app's own activities against the stub server,
 * typing into fields and clicking as a user would. Each test seeds accounts with server calls,
 * drives one flow and waits for the toasts that replies produce. It then checks the outcome by
 * logging in at the server directly, where status "2" means accepted and "1" refused. Checks made
 * on the device are read at once with toast(), while those that need a reply use waitForToast.
 * Screen changes are followed by catching the intent the app starts and launching that activity
 * with it.
 */
package com.lanterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lanterel.activity.BindPhoneAc;
import com.lanterel.activity.FindPasswordAc;
import com.lanterel.activity.LoginActivity;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.PersonDataActivity;
import com.lanterel.activity.RegisterActivity;
import com.lanterel.activity.UpdataPasAc;
import com.project.daydaycar.R;
import com.project.daydaycar.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register, log in, reset a forgotten password, WeChat sign-in and bind a phone, change password. */
public class AccountTest extends AppTestBase {
	/**
	 * Every test uses this number; the server is reset before each test, so no account carries
	 * over.
	 */
	private static final String PHONE = "13800000011";

	/**
	 * Gives a six-digit code that differs from the real one: "111111", or "222222" when the real
	 * code is "111111".
	 */
	private static String wrong(String code) {
		return code.equals("111111") ? "222222" : "111111";
	}

	@Test
	public void registerWithSmsCode() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_RegisterId);
		RegisterActivity reg = follow(RegisterActivity.class);
		type(reg, R.id.register_PhoneNumId, PHONE);
		click(reg, R.id.register_getMesCodId);
		waitForToast("验证短信已发送!");
		type(reg, R.id.register_PasswordId, "abc123");
		type(reg, R.id.register_ConfirmPasswordId, "abc123");
		// Types the code the stub server issued for this phone.
		type(reg, R.id.register_IdentityMessId, StubServer.smsCode(PHONE));
		click(reg, R.id.register_RegisterId);
		// Both messages, with and without the exclamation mark, must have been shown.
		waitFor(() -> ShadowToast.showedToast("注册成功!") && ShadowToast.showedToast("注册成功"));
		LoginActivity back = follow(LoginActivity.class);
		// Registration returns to the login screen with the new phone and password already filled
		// in.
		assertEquals(PHONE, text(back, R.id.login_PhoneNumId));
		assertEquals("abc123", text(back, R.id.login_PasswordId));
		assertEquals("2", login(PHONE, "abc123").optString("status"));
	}

	@Test
	public void registerChecksFieldsAndSmsCode() {
		RegisterActivity reg = launch(RegisterActivity.class);
		// A seven-digit number is refused on the device, so the toast is there at once.
		type(reg, R.id.register_PhoneNumId, "1380000");
		click(reg, R.id.register_getMesCodId);
		assertEquals("请检查手机号!", toast());
		// The register button checks phone, password, matching confirmation and SMS code in that
		// order, one toast per click.
		type(reg, R.id.register_PhoneNumId, "");
		click(reg, R.id.register_RegisterId);
		assertEquals("用户名不能为空", toast());
		type(reg, R.id.register_PhoneNumId, PHONE);
		click(reg, R.id.register_RegisterId);
		assertEquals("密码不能为空", toast());
		type(reg, R.id.register_PasswordId, "abc123");
		type(reg, R.id.register_ConfirmPasswordId, "abc124");
		click(reg, R.id.register_RegisterId);
		assertEquals("两次密码输入不一致", toast());
		type(reg, R.id.register_ConfirmPasswordId, "abc123");
		click(reg, R.id.register_RegisterId);
		assertEquals("请输入短信验证码!", toast());
		click(reg, R.id.register_getMesCodId);
		waitForToast("验证短信已发送!");
		type(reg, R.id.register_IdentityMessId, wrong(StubServer.smsCode(PHONE)));
		click(reg, R.id.register_RegisterId);
		waitForToast("短信验证失败!");
		// Feeds a body that is not JSON straight to the activity's handler as message 1, to reach
		// the registration-failure path.
		reply(reg, "handler", 1, "<html>");
		assertEquals("注册失败!", toast());
		// Neither the wrong code nor the broken reply created the account.
		assertEquals("1", login(PHONE, "abc123").optString("status"));
	}

	@Test
	public void registerRefusesARegisteredPhone() {
		// Seeds the account at the server, so both the code request and the registration find the
		// phone taken.
		user(PHONE, "abc123", "老李", "男");
		RegisterActivity reg = launch(RegisterActivity.class);
		type(reg, R.id.register_PhoneNumId, PHONE);
		click(reg, R.id.register_getMesCodId);
		waitForToast("该账号已注册!");
		type(reg, R.id.register_PasswordId, "xyz789");
		type(reg, R.id.register_ConfirmPasswordId, "xyz789");
		// The code does not matter here; the registration is refused because the phone is taken.
		type(reg, R.id.register_IdentityMessId, "123456");
		click(reg, R.id.register_RegisterId);
		waitForToast("账号已注册!");
		next(LoginActivity.class);
		// The first password still logs in, so nothing was overwritten.
		assertEquals("2", login(PHONE, "abc123").optString("status"));
	}

	@Test
	public void firstLoginGoesToProfileThenWithNicknameToMain() {
		// With no nickname, login sends this user to the profile screen.
		user(PHONE, "abc123", null, null);
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_PhoneNumId, PHONE);
		type(login, R.id.login_PasswordId, "abc123");
		click(login, R.id.login_LoginId);
		waitForToast("登录成功!");
		next(PersonDataActivity.class);
		// A successful login stores onlogin in the user_info preferences.
		assertTrue(app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("onlogin", false));

		// A second user with a nickname goes straight to the main screen, and the nickname is
		// saved locally.
		user("13800000012", "abc123", "老王", "男");
		login = launch(LoginActivity.class);
		type(login, R.id.login_PhoneNumId, "13800000012");
		type(login, R.id.login_PasswordId, "abc123");
		click(login, R.id.login_LoginId);
		next(MainActivity.class);
		assertEquals("老王", app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("nickname", ""));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		user(PHONE, "abc123", "老王", "男");
		LoginActivity login = launch(LoginActivity.class);
		// Empty fields are caught on the device before any request.
		click(login, R.id.login_LoginId);
		assertEquals("请输入手机号", toast());
		type(login, R.id.login_PhoneNumId, PHONE);
		click(login, R.id.login_LoginId);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_PasswordId, "abc124");
		click(login, R.id.login_LoginId);
		waitForToast("账号或密码错误!");
		// A wrong password keeps the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetForgottenPasswordWithSmsCode() {
		user(PHONE, "abc123", "老王", "男");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_FindPasswordId);
		FindPasswordAc find = follow(FindPasswordAc.class);
		type(find, R.id.findpassword_PhoneNumId, PHONE);
		click(find, R.id.findpassword_getMesCodId);
		waitForToast("验证短信已发送!");
		type(find, R.id.findpassword_PasswordId, "new456");
		type(find, R.id.findpassword_ConfirmPasswordId, "new456");
		type(find, R.id.findpassword_IdentityMessId, StubServer.smsCode(PHONE));
		click(find, R.id.findpassword_finishId);
		waitForToast("密码修改成功");
		next(LoginActivity.class);
		// The new password logs in and the old one no longer does.
		assertEquals("2", login(PHONE, "new456").optString("status"));
		assertEquals("1", login(PHONE, "abc123").optString("status"));
	}

	@Test
	public void resetPasswordChecksFieldsPhoneAndSmsCode() {
		user(PHONE, "abc123", "老王", "男");
		FindPasswordAc find = launch(FindPasswordAc.class);
		// The code request for a number with no account fails at the server.
		type(find, R.id.findpassword_PhoneNumId, "13800000099");
		click(find, R.id.findpassword_getMesCodId);
		waitForToast("验证发送失败!");
		// Finish checks phone, password and matching confirmation on the device, in that order.
		type(find, R.id.findpassword_PhoneNumId, "");
		click(find, R.id.findpassword_finishId);
		assertEquals("用户名不能为空", toast());
		type(find, R.id.findpassword_PhoneNumId, PHONE);
		click(find, R.id.findpassword_finishId);
		assertEquals("密码不能为空", toast());
		type(find, R.id.findpassword_PasswordId, "new456");
		type(find, R.id.findpassword_ConfirmPasswordId, "new457");
		click(find, R.id.findpassword_finishId);
		assertEquals("两次密码不一致", toast());
		type(find, R.id.findpassword_ConfirmPasswordId, "new456");
		click(find, R.id.findpassword_getMesCodId);
		waitForToast("验证短信已发送!");
		type(find, R.id.findpassword_IdentityMessId, wrong(StubServer.smsCode(PHONE)));
		click(find, R.id.findpassword_finishId);
		// A wrong code leaves the old password in force.
		waitForToast("密码修改失败");
		assertEquals("2", login(PHONE, "abc123").optString("status"));
	}

	@Test
	public void weChatSignInThenBindPhone() {
		LoginActivity login = launch(LoginActivity.class);
		// A fresh third-party id has no account, so the bind screen opens.
		Intent bindIntent = weChat(login, "wx_laowang");
		BindPhoneAc bind = launch(BindPhoneAc.class, bindIntent);
		type(bind, R.id.bindphone_PhoneNumId, PHONE);
		click(bind, R.id.bindphone_getMesCodId);
		waitForToast("验证短信已发送!");
		type(bind, R.id.bindphone_PasswordId, "Zhao8Q");
		type(bind, R.id.bindphone_ConfirmPasswordId, "Zhao8Q");
		type(bind, R.id.bindphone_IdentityMessId, StubServer.smsCode(PHONE));
		click(bind, R.id.bindphone_finishId);
		waitForToast("绑定成功");
		// Hands the bind screen's result back to login, which then opens the profile screen for
		// the new user.
		returnTo(login, bindIntent, bind);
		PersonDataActivity profile = follow(PersonDataActivity.class);
		// The profile is filled from a server reply, so the test waits until the sex field has
		// text.
		waitFor(() -> !text(profile, R.id.personInfo_sex).isEmpty());
		// Binding created an account with this phone and the password chosen here.
		assertEquals("2", login(PHONE, "Zhao8Q").optString("status"));
	}

	@Test
	public void bindPhoneChecksFieldsAndSmsCodeAndKnowsAnExistingUser() {
		// The phone already has an account, so binding ends on the main screen instead of the
		// profile.
		user(PHONE, "abc123", "老王", "男");
		LoginActivity login = launch(LoginActivity.class);
		Intent bindIntent = weChat(login, "wx1");
		BindPhoneAc bind = launch(BindPhoneAc.class, bindIntent);
		type(bind, R.id.bindphone_PhoneNumId, PHONE);
		type(bind, R.id.bindphone_PasswordId, "abc123");
		type(bind, R.id.bindphone_ConfirmPasswordId, "abc124");
		click(bind, R.id.bindphone_finishId);
		assertEquals("两次密码不一致", toast());
		type(bind, R.id.bindphone_ConfirmPasswordId, "abc123");
		// A four-digit code is refused on the device without a request.
		type(bind, R.id.bindphone_IdentityMessId, "1234");
		click(bind, R.id.bindphone_finishId);
		assertEquals("请检查短信验证码", toast());
		click(bind, R.id.bindphone_getMesCodId);
		waitForToast("验证短信已发送!");
		String code = StubServer.smsCode(PHONE);
		type(bind, R.id.bindphone_IdentityMessId, wrong(code));
		click(bind, R.id.bindphone_finishId);
		waitForToast("验证码错误");
		// A code the server rejects keeps the bind screen open for another try.
		assertFalse(bind.isFinishing());
		type(bind, R.id.bindphone_IdentityMessId, code);
		click(bind, R.id.bindphone_finishId);
		waitForToast("绑定成功");
		// Passes the bind screen's result to login, as returnTo does but without its finishing
		// check.
		shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		next(MainActivity.class);
	}

	@Test
	public void changePassword() {
		// Stores a login for this phone with password 123456, matching the server account.
		signedIn(PHONE, "老王");
		UpdataPasAc up = launch(UpdataPasAc.class);
		type(up, R.id.updatePas_oldPas, "123456");
		type(up, R.id.updatePas_newPas, "654321");
		type(up, R.id.updatePas_confirmnewPas, "654321");
		click(up, R.id.updatePas_finishId);
		waitForToast("密码修改成功!");
		assertTrue(up.isFinishing());
		assertEquals("2", login(PHONE, "654321").optString("status"));
		// The new password also replaces the one kept in user_info.
		assertEquals("654321", app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("password", ""));
	}

	@Test
	public void changePasswordChecksFieldsAndOldPassword() {
		signedIn(PHONE, "老王");
		UpdataPasAc up = launch(UpdataPasAc.class);
		// Finish checks old password, new password, confirmation and their match on the device, in
		// that order.
		click(up, R.id.updatePas_finishId);
		assertEquals("请输入原始密码", toast());
		// A wrong old password passes the local checks and is refused only at the server.
		type(up, R.id.updatePas_oldPas, "123450");
		click(up, R.id.updatePas_finishId);
		assertEquals("请输入新密码", toast());
		type(up, R.id.updatePas_newPas, "654321");
		click(up, R.id.updatePas_finishId);
		assertEquals("请再次输入新密码", toast());
		type(up, R.id.updatePas_confirmnewPas, "654320");
		click(up, R.id.updatePas_finishId);
		assertEquals("两次输入的新密码不一致", toast());
		type(up, R.id.updatePas_confirmnewPas, "654321");
		click(up, R.id.updatePas_finishId);
		waitForToast("密码修改失败!");
		assertFalse(up.isFinishing());
		// The refused change leaves 123456 in force.
		assertEquals("2", login(PHONE, "123456").optString("status"));
	}

	/** Signs in through the WeChat stand-in; returns the BindPhoneAc intent the login screen then starts. */
	private static Intent weChat(LoginActivity login, String uid) {
		click(login, R.id.login_WeixinId);
		Intent wxIntent = next(WXEntryActivity.class);
		WXEntryActivity wx = launch(WXEntryActivity.class, wxIntent);
		// The sign-in screen's two text fields come in depth-first order: the id, then the display
		// name.
		List<EditText> fields = views(wx.getWindow().getDecorView(), EditText.class);
		fields.get(0).setText(uid);
		fields.get(1).setText("老王");
		// Confirms by clicking the button labelled 确定.
		for (Button b : views(wx.getWindow().getDecorView(), Button.class))
			if ("确定".equals(b.getText().toString()))
				b.performClick();
		returnTo(login, wxIntent, wx);
		Intent bind = next(BindPhoneAc.class);
		// The bind intent carries the id and the name entered on the sign-in screen.
		assertEquals(uid, bind.getStringExtra("uid"));
		assertEquals("老王", bind.getStringExtra("thirdname"));
		return bind;
	}
}
