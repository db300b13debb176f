package com.calsalix.hrwealththrough.view.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsalix.hrwealththrough.view.MainActivity;
import com.calsalix.hrwealththrough.view.information.Screens;
import com.norrono.mousestorehouse.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AccountService;
import standin.Host;

/** Steps the account tests share: users on the stand-in, typing, tapping, and MyFragment in the main window. */
final class AccountSteps {

	private static long serial = System.nanoTime() % 1000000;

	private AccountSteps() {
	}

	/** A name no earlier test used (letters and digits, a letter first). */
	static String newName() {
		// For example, serial 123457 gives a name like "u123457x42".
		return "u" + (++serial) + "x" + (System.nanoTime() % 1000);
	}

	static String newMobile() {
		// "139" plus eight zero-padded digits makes an eleven-digit number, e.g. 13900012345.
		return "139" + String.format("%08d", (++serial * 7919 + System.nanoTime()) % 100000000);
	}

	/** A sign-in API call through the proxy setting, as any client makes it; the reply's JSON. */
	static JSONObject api(String call) throws Exception {
		// The stream is closed by try-with-resources even when parsing fails.
		try (InputStream in = new URL("http://api1.backend.example/touguapi/" + call).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static void register(String name, String password) throws Exception {
		api("register?loginname=" + name + "&passwd=" + password);
	}

	/** A registered user with that mobile bound, as the binding screen's calls leave it. */
	static void registerWithMobile(String name, String password, String mobile) throws Exception {
		register(name, password);
		// descr is itself a JSON string, so it is parsed a second time to get the uid.
		int uid = JSON.parseObject(api("login?loginname=" + name + "&passwd=" + password).getString("descr")).getIntValue("uid");
		api("sendvalidatecode?mobile=" + mobile);
		api("updateusermobile?uid=" + uid + "&passwd=" + password + "&vcode=" + AccountService.smsCode(mobile) + "&newmobile=" + mobile);
	}

	/** Logs in through the login screen and waits until it closes. */
	static void logIn(String name, String password) {
		LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.editText_account, name);
		type(login, R.id.editText_password, password);
		click(login, R.id.login_btn);
		assertTrue(Host.idleUntil(login::isFinishing, 5000));
	}

	/** The main window on its 我的 tab (MyFragment). */
	static ActivityController<MainActivity> myFragment() {
		ActivityController<MainActivity> host = Screens.main(3);
		Host.idleFor(300);
		return host;
	}

	/** Taps a field (it takes the focus) and types. */
	static void type(Activity activity, int id, String text) {
		EditText field = activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	static void click(Activity activity, int id) {
		// performClick returns true only if a click listener ran, so this also asserts the view
		// has one.
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Taps until cond holds (a reply the tap needs may still be on its way), at most 5 s. */
	static void clickUntil(View view, BooleanSupplier cond) {
		// Each attempt taps first; cond is checked only when the tap ran a listener.
		assertTrue(Host.idleUntil(() -> view.performClick() && cond.getAsBoolean(), 5000));
	}

	/** The activity that the app asked for last, built as the system would. */
	static <T extends Activity> T next() {
		// This takes the intent off the queue, so a second call sees only later starts.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		return Host.launch(intent);
	}
}
