/*
 * Exercises the account screens under Robolectric: login, registration with a drawn captcha, and
 * password recovery by SMS code, all against the servers Host starts. Each test makes its own user
 * with newName and newMobile so runs don't collide, and seeds the user through direct API calls
 * where a screen needs one to exist. It then drives the screens by typing and tapping and checks
 * the toasts, the error line, the progress frame, finishing, and IndexController's saved login.
 * Screens the app starts are built with next(), which consumes the last started intent, so each
 * step must take its intent before the next one is checked.
 */
package com.calsalix.hrwealththrough.view.my;

import static com.calsalix.hrwealththrough.view.my.AccountSteps.*;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calsalix.hrwealththrough.controller.my.IndexController;
import com.calsalix.hrwealththrough.util.my.Code;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.norrono.mousestorehouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * The context for direct launches and for IndexController's login lookups.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Servers are started before Host.reset, on every test.
		Host.startServers();
		Host.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private LoginActivity loginScreen() {
		// Opens the login screen directly, skipping MyFragment.
		return Host.launch(new Intent(app, LoginActivity.class));
	}

	@Test
	public void logInFromMyFragmentSavesTheUserAndCloses() throws Exception {
		String name = newName();
		register(name, "secret1");
		// myFragment shows the main window on its 我的 tab; its login button starts the
		// LoginActivity that next() builds.
		click(myFragment().get(), R.id.login_btn);
		LoginActivity login = next();
		type(login, R.id.editText_account, name);
		type(login, R.id.editText_password, "secret1");
		click(login, R.id.login_btn);
		// Finishing is the sign the login succeeded; the saved user is then checked through
		// IndexController.
		assertTrue(Host.idleUntil(login::isFinishing, 5000));
		assertTrue(IndexController.isUserLogin(app));
		assertEquals(name, IndexController.getUserInfo(app).getLoginname());
	}

	@Test
	public void wrongPasswordAndDisabledAccountShowTheErrorLine() throws Exception {
		String name = newName();
		register(name, "secret1");
		LoginActivity login = loginScreen();
		type(login, R.id.editText_account, name);
		type(login, R.id.editText_password, "wrong12");
		click(login, R.id.login_btn);
		// The error line appears once the reply arrives, and the progress frame is hidden again by
		// then.
		assertTrue(Host.idleUntil(() -> login.findViewById(R.id.tv_userlogin_err).getVisibility() == View.VISIBLE, 5000));
		assertEquals("对不起，您输入的账号或密码有误", text(login, R.id.tv_userlogin_err));
		assertEquals(View.GONE, login.findViewById(R.id.fl_fragmen).getVisibility());

		// The same account is now disabled on the service, so the right password gets a different
		// error line and the screen stays.
		AccountService.disable(name);
		type(login, R.id.editText_password, "secret1");
		click(login, R.id.login_btn);
		assertTrue(Host.idleUntil(() -> "帐号已被禁用！！".equals(text(login, R.id.tv_userlogin_err)), 5000));
		assertFalse(login.isFinishing());
		assertFalse(IndexController.isUserLogin(app));
	}

	@Test
	public void unreachableServerSaysSoAndHidesTheProgressFrame() {
		LoginActivity login = loginScreen();
		type(login, R.id.editText_account, newName());
		type(login, R.id.editText_password, "secret1");
		// Inside unreachable the progress frame shows as soon as login is tapped, then goes once
		// the failed call returns; the toast is checked after the block.
		Screens.unreachable(() -> {
			click(login, R.id.login_btn);
			assertEquals(View.VISIBLE, login.findViewById(R.id.fl_fragmen).getVisibility());
			assertTrue(Host.idleUntil(() -> login.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE, 5000));
		});
		assertEquals("服务器异常！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userWithABoundPhoneGetsATokenAndLeavesTheLoginScreen() throws Exception {
		String name = newName();
		// The phone is bound through API calls, and login then yields a token; only that the token
		// is non-empty is checked.
		registerWithMobile(name, "secret1", newMobile());
		logIn(name, "secret1");
		assertFalse(IndexController.getUserToken(app).isEmpty());
	}

	@Test
	public void registerWithTheDrawnCaptchaLogsInAndClosesBothScreens() {
		String name = newName();
		LoginActivity login = loginScreen();
		// The title's text opens registration.
		click(login, R.id.title_mtext);
		RegisterActivity register = next();
		type(register, R.id.register_zhanghao, name);
		type(register, R.id.register_pwd, "secret1");
		// Tapping the image draws a new captcha; Code's singleton holds its text, which the test
		// types back.
		click(register, R.id.iv_regist_code);
		assertNotNull(((ImageView) register.findViewById(R.id.iv_regist_code)).getDrawable());
		type(register, R.id.register_yanzhengma, Code.getInstance().getCode());
		click(register, R.id.register_btn);
		// Registration logs in and closes both screens.
		assertTrue(Host.idleUntil(() -> register.isFinishing() && login.isFinishing(), 5000));
		assertTrue(IndexController.isUserLogin(app));
		assertEquals(name, IndexController.getUserInfo(app).getLoginname());
	}

	@Test
	public void wrongCaptchaSendsNothingAndATakenNameIsRefused() throws Exception {
		String name = newName();
		register(name, "secret1");
		// Launched directly with the login screen as its context.
		RegisterActivity register = Host.launch(new Intent(loginScreen(), RegisterActivity.class));
		type(register, R.id.register_zhanghao, name);
		type(register, R.id.register_pwd, "secret2");
		click(register, R.id.iv_regist_code);
		// Prepending a character makes the typed code differ from the drawn one.
		type(register, R.id.register_yanzhengma, "0" + Code.getInstance().getCode());
		click(register, R.id.register_btn);
		// The refusal comes without a wait and the progress frame never shows, so nothing was
		// sent.
		assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, register.findViewById(R.id.fl_fragmen).getVisibility());

		// The right captcha now, but the name was registered above, so the service refuses it and
		// the screen stays open.
		type(register, R.id.register_yanzhengma, Code.getInstance().getCode());
		click(register, R.id.register_btn);
		assertTrue(Host.idleUntil(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(register.isFinishing());
		assertFalse(IndexController.isUserLogin(app));
	}

	@Test
	public void findPasswordBySmsAndResetLetsTheNewPasswordLogIn() throws Exception {
		String name = newName(), mobile = newMobile();
		registerWithMobile(name, "secret1", mobile);
		click(loginScreen(), R.id.forgot_password);
		FindPasswordActivity find = next();
		type(find, R.id.phone_number, mobile);
		click(find, R.id.text_yanzheng);
		// The resend countdown text appears once the code is requested.
		assertTrue(Host.idleUntil(() -> "59秒后重发".equals(text(find, R.id.text_yanzheng)), 5000));
		assertTrue(Host.idleUntil(() -> AccountService.smsCode(mobile) != null, 5000));
		type(find, R.id.verification_code, AccountService.smsCode(mobile));
		// Taps again while the check reply may still be pending; peek leaves the intent for next()
		// below.
		clickUntil(find.findViewById(R.id.next_step_btn), () -> shadowOf(app).peekNextStartedActivity() != null);

		ResetPasswordActivity reset = next();
		type(reset, R.id.reset_password_start, "newpass1");
		type(reset, R.id.reset_password_end, "newpass1");
		click(reset, R.id.reset_password_btn);
		// Resetting closes both the reset and find screens, and the new password then logs in.
		assertTrue(Host.idleUntil(() -> reset.isFinishing() && find.isFinishing(), 5000));
		logIn(name, "newpass1");
	}

	@Test
	public void missingOrWrongSmsCodeGoesNoFurther() {
		String mobile = newMobile();
		FindPasswordActivity find = Host.launch(new Intent(loginScreen(), FindPasswordActivity.class));
		type(find, R.id.phone_number, mobile);
		type(find, R.id.verification_code, "123456");
		// No code was requested yet, so any code is refused and nothing starts.
		click(find, R.id.next_step_btn);
		assertEquals("请输入正确的短信验证码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		click(find, R.id.text_yanzheng);
		assertTrue(Host.idleUntil(() -> AccountService.smsCode(mobile) != null, 5000));
		String code = AccountService.smsCode(mobile);
		type(find, R.id.verification_code, code);
		// getNextStartedActivity consumes the intent here, so the final assertNull sees only what
		// the wrong code starts.
		clickUntil(find.findViewById(R.id.next_step_btn), () -> shadowOf(app).getNextStartedActivity() != null);
		// A code of the same length, shifted by one and ending in 0.
		type(find, R.id.verification_code, code.substring(1) + "0");
		click(find, R.id.next_step_btn);
		assertEquals("请输入正确的短信验证码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
