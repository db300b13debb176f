package com.calsalix.hrwealththrough.view.my;

import static com.calsalix.hrwealththrough.view.my.AccountSteps.*;
import static com.calsalix.hrwealththrough.view.information.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.hrwealththrough.controller.my.IndexController;
import com.calsalix.hrwealththrough.view.MainActivity;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.norrono.mousestorehouse.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	private Application app;

	@Before
	public void setUp() {
		// Host only starts the servers once per JVM. The reset is still needed each time:
		// Robolectric gives each test a new application, and the old test's activities must be
		// destroyed.
		Host.startServers();
		Host.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the visibility of a view in the hosting MainActivity, for comparison with View.VISIBLE
	 * or View.GONE.
	 */
	private static int shown(ActivityController<MainActivity> host, int id) {
		return host.get().findViewById(id).getVisibility();
	}

	/**
	 * The user is registered before the tab opens and logged in afterwards, with the same password
	 * both times. The returned controller is the one whose header the tests then inspect.
	 */
	private ActivityController<MainActivity> signedIn(String name) throws Exception {
		register(name, "secret1");
		ActivityController<MainActivity> host = myFragment();
		logIn(name, "secret1");
		return host;
	}

	@Test
	public void headerShowsTheUserFromTheServerAndTheSavedCopyOffline() throws Exception {
		ActivityController<MainActivity> out = myFragment();
		assertEquals(View.VISIBLE, shown(out, R.id.nologin_linearLayout));
		assertEquals(View.GONE, shown(out, R.id.havelogin_linearLayout));

		String name = newName();
		ActivityController<MainActivity> host = signedIn(name);
		// The nickname arrives through an asynchronous profile request. Host.idleUntil runs the
		// looper in 20 ms steps for up to 5 s until it matches.
		assertTrue(Host.idleUntil(() -> name.equals(text(host.get(), R.id.user_nickname)), 5000));
		// AccountService gives every new user an empty mobile, so the header shows the prompt to
		// bind a phone.
		assertEquals("未绑定手机,点击绑定！", text(host.get(), R.id.phone_number));
		assertEquals(View.VISIBLE, shown(host, R.id.havelogin_linearLayout));
		assertEquals(View.GONE, shown(host, R.id.nologin_linearLayout));
		assertEquals(View.VISIBLE, shown(host, R.id.linearLayout_exit));

		// With no active network the app treats itself as offline. The tab built next must fall
		// back to the saved user and show the connectivity toast.
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		ActivityController<MainActivity> offline = myFragment();
		// Checked at once, without running the looper, so the saved nickname must be set while the
		// tab is built.
		assertEquals(name, text(offline.get(), R.id.user_nickname));
		assertTrue(ShadowToast.showedToast("请检查您的网络连接"));
	}

	@Test
	public void profileReplyAfterTheMainWindowClosedIsDropped() throws Exception {
		ActivityController<MainActivity> host = signedIn(newName());
		// The looper only runs inside Host calls, so the reply is posted and queued but not
		// handled before finish().
		Thread.sleep(1500); // the profile reply comes meanwhile and waits on the looper
		host.get().finish();
		// serve() sees the activity is finishing and destroys it. idleFor then runs the queued
		// reply against the destroyed screen, and the test passes only if nothing throws.
		Host.serve();
		Host.idleFor(1000);
		assertTrue(host.get().isDestroyed());
	}

	@Test
	public void bindingAPhoneShowsItInTheHeaderAndASecondBindingIsRefused() throws Exception {
		ActivityController<MainActivity> host = signedIn(newName());
		String mobile = newMobile();
		click(host.get(), R.id.bingding_relativeLayout);
		BindingMobilePhoneActivity bind = next();
		type(bind, R.id.binding_phone_number, mobile);
		click(bind, R.id.binding_text_yanzheng);
		assertTrue(Host.idleUntil(() -> AccountService.smsCode(mobile) != null, 5000));
		type(bind, R.id.binding_yanzheng_code, AccountService.smsCode(mobile));
		type(bind, R.id.login_password, "secret1");
		// Waits until the fl_fragmen overlay shows, meaning the binding request is under way.
		clickUntil(bind.findViewById(R.id.binding_btn), () -> bind.findViewById(R.id.fl_fragmen).getVisibility() == View.VISIBLE);
		assertTrue(Host.idleUntil(bind::isFinishing, 5000));

		// After the bind screen finishes, the header shows the full number.
		assertTrue(Host.idleUntil(() -> mobile.equals(text(host.get(), R.id.phone_number)), 5000));
		click(host.get(), R.id.bingding_relativeLayout);
		// A second tap only raises the toast; no activity start is recorded.
		assertEquals("手机号码已绑定！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void changedNicknameReachesTheHeader() throws Exception {
		ActivityController<MainActivity> host = signedIn(newName());
		click(host.get(), R.id.change_nickname_btn);
		ChangeNicknameActivity change = next();
		type(change, R.id.editText_nickname, "新的昵称");
		click(change, R.id.change_nickname_btn);
		assertTrue(Host.idleUntil(change::isFinishing, 5000));

		assertTrue(Host.idleUntil(() -> "新的昵称".equals(text(host.get(), R.id.user_nickname)), 5000));
	}

	@Test
	public void sentFeedbackJoinsTheList() {
		// Sending feedback needs no signed-in user.
		click(myFragment().get(), R.id.relativeLayout_jianyi);
		OpinionActivity opinion = next();
		type(opinion, R.id.opinion_editText, "希望增加夜间模式");
		click(opinion, R.id.send);
		ListView list = opinion.findViewById(R.id.opinion_listview);
		// The list gets its adapter only after the feedback reply arrives.
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null, 5000));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("希望增加夜间模式", ((TextView) row.findViewById(R.id.mtext)).getText().toString());
		// A successful send also clears the input box.
		assertEquals("", ((TextView) opinion.findViewById(R.id.opinion_editText)).getText().toString());
	}

	@Test
	public void newerVersionOpensTheUpdateScreenWhoseButtonOpensTheApk() {
		View update = myFragment().get().findViewById(R.id.version_update);
		// The version check runs asynchronously, so the tap is repeated until an activity start is
		// recorded.
		clickUntil(update, () -> shadowOf(app).peekNextStartedActivity() != null);
		UpdateVersionActivity screen = next();
		assertEquals("最新版本：1.1", ((TextView) screen.findViewById(R.id.version_name)).getText().toString());
		click(screen, R.id.update_btn);
		Intent apk = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, apk.getAction());
		assertEquals("http://download.app.example/app-1.1.apk", apk.getDataString());
	}

	@Test
	public void failedUpdateCheckSaysSoAndTheAppCountsAsCurrent() {
		File record = AccountService.versionFile;
		AccountService.versionFile = new File(record.getParentFile(), "missing.json");
		try {
			ActivityController<MainActivity> host = myFragment();
			assertTrue(Host.idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
			click(host.get(), R.id.version_update);
		} finally {
			AccountService.versionFile = record;
		}
		// After the failed check the app treats itself as current, so tapping update shows this
		// toast and starts nothing.
		assertEquals("您当期已经是最新版本了!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cacheSizeIsShownAndClearingEmptiesTheImageFolder() throws Exception {
		File images = new File(app.getCacheDir(), "iamge");
		images.mkdirs();
		// 512 * 1024 = 524288 bytes, which is 0.5 of 1048576, hence "0.5M" below.
		Files.write(new File(images, "a.png").toPath(), new byte[512 * 1024]);
		ActivityController<MainActivity> host = myFragment();
		assertEquals("当前缓存：0.5M", text(host.get(), R.id.huan_cun_size));
		click(host.get(), R.id.qingkong_relativeLayout);
		assertEquals("当前缓存：0.0M", text(host.get(), R.id.huan_cun_size));
		assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, images.list().length);
	}

	@Test
	public void aboutShowsTheAppVersion() {
		click(myFragment().get(), R.id.about_relativeLayout);
		AboutActivity about = next();
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void logOutShowsTheLoggedOutPanel() throws Exception {
		ActivityController<MainActivity> host = signedIn(newName());
		click(host.get(), R.id.login_exit);
		// Logging out clears the stored login as well as swapping the panels.
		assertFalse(IndexController.isUserLogin(app));
		assertEquals(View.VISIBLE, shown(host, R.id.nologin_linearLayout));
		assertEquals(View.GONE, shown(host, R.id.linearLayout_exit));
	}

	/**
	 * Inside Screens.unreachable, the fl_fragmen overlay must show at once after the tap and hide
	 * within 5 s. The error toast is checked after the block returns.
	 */
	private static void serverUnreachableOn(Activity form, int button) {
		Screens.unreachable(() -> {
			click(form, button);
			assertEquals(View.VISIBLE, form.findViewById(R.id.fl_fragmen).getVisibility());
			assertTrue(Host.idleUntil(() -> form.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE, 5000));
		});
		assertEquals("服务器异常！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nicknameFeedbackAndPasswordFormsSayWhenTheServerIsUnreachable() {
		// Launched directly with Host.launch, with no sign-in first.
		ChangeNicknameActivity change = Host.launch(new Intent(app, ChangeNicknameActivity.class));
		type(change, R.id.editText_nickname, "新的昵称");
		serverUnreachableOn(change, R.id.change_nickname_btn);

		OpinionActivity opinion = Host.launch(new Intent(app, OpinionActivity.class));
		type(opinion, R.id.opinion_editText, "希望增加夜间模式");
		serverUnreachableOn(opinion, R.id.send);
		// A failed send re-enables the send button.
		assertTrue(opinion.findViewById(R.id.send).isEnabled());

		ResetPasswordActivity reset = Host.launch(new Intent(app, ResetPasswordActivity.class));
		type(reset, R.id.reset_password_start, "newpass1");
		type(reset, R.id.reset_password_end, "newpass1");
		serverUnreachableOn(reset, R.id.reset_password_btn);
	}
}
