/*
 * The host's part, for the tests and the start: Robolectric hosts the app here, but it only records
 * startActivity and startService. Host builds what the app asked for from the recorded intents, runs
 * the main looper (its clock in step with the wall clock) while the app's own threads answer, and
 * destroys what the app finished or stopped. Not part of the app.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public final class Host {

	private static final long STEP = 20;

	private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

	private Host() {
	}

	/** Starts the servers that stand in for the outside world (each on 127.0.0.1; once per JVM). */
	public static void startServers() {
		HttpStandIn.start();
		QuoteStandIn.start();
	}

	/** Forgets what an earlier test built (Robolectric makes a new application for each test). */
	public static void reset() {
		activities.clear();
		services.clear();
	}

	/** Builds and shows an activity for the intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		Class<T> type = (Class<T>) classOf(intent.getComponent());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		activities.add(controller);
		serve();
		return controller.get();
	}

	/** The manifest's launcher activity, started as the system starts it. */
	public static <T extends Activity> T launchMain() {
		Application app = RuntimeEnvironment.getApplication();
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Runs the main looper until cond holds or timeoutMs passes, serving the services the app starts
	 * and destroying what it finishes on the way; returns cond's last value.
	 */
	public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			serve();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				Thread.sleep(STEP);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return cond.getAsBoolean();
			}
		}
	}

	/** Runs the main looper for ms of wall-clock (and looper) time. */
	public static void idleFor(long ms) {
		idleUntil(() -> false, ms);
	}

	/**
	 * Waits up to timeoutMs for the app to start an activity, then builds and shows it; null when
	 * none was started.
	 */
	public static <T extends Activity> T nextActivity(long timeoutMs) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null, timeoutMs);
		return next[0] == null ? null : Host.<T>launch(next[0]);
	}

	/** The running service of that class, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : (T) controller.get();
	}

	/** Builds the services that the app started, passes on later starts, and destroys finished screens and stopped services. */
	public static void serve() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			String name = serviceName(intent);
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService(classOf(name).asSubclass(Service.class), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, services.size());
		}
		while ((intent = app.getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(serviceName(intent));
			if (controller != null) {
				controller.destroy();
			}
		}
		for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
			if (controller.get().isFinishing()) {
				activities.remove(controller);
				controller.pause().stop().destroy();
			} else {
				turn(controller);
			}
		}
	}

	/** Turns the screen when an activity asked for the other orientation, and hands it the new configuration. */
	private static void turn(ActivityController<? extends Activity> controller) {
		int requested = controller.get().getRequestedOrientation();
		int want = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE
				: requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT : 0;
		if (want != 0 && controller.get().getResources().getConfiguration().orientation != want) {
			RuntimeEnvironment.setQualifiers(want == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
			controller.configurationChange();
		}
	}

	private static String serviceName(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (info == null) {
			throw new IllegalStateException("no service in the manifest answers " + intent);
		}
		return info.serviceInfo.name;
	}

	private static Class<?> classOf(ComponentName component) {
		return classOf(component.getClassName());
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("the app names a missing class: " + name, e);
		}
	}
}
