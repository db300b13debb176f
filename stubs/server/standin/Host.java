/*
 * The host's part, for the tests and the start: Robolectric hosts the app here, but it only records
 * startActivity and startService. Host builds what the app asked for from the recorded intents, runs
 * the main looper (its clock in step with the wall clock) while the app's own threads answer, and
 * destroys what the app finished or stopped. As the system does, it pauses and stops the screen that a new one
 * covers and resumes it when the one on top finishes, and tells each screen its window's focused view. Not part
 * of the app.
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
import android.os.SystemClock;
import android.view.View;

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

	/**
	 * Destroys what an earlier test built (Robolectric makes a new application for each test) and starts
	 * Android's clock at the wall clock's time.
	 */
	public static void reset() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = activities.get(i);
			View decor = controller.get().getWindow().getDecorView();
			destroy(() -> {
				try {
					(controller.get().isResumed() ? controller.pause() : controller).stop().destroy();
				} finally {
					if (decor.isAttachedToWindow()) {
						// a destroy that threw leaves its window up
						controller.get().getWindowManager().removeViewImmediate(decor);
					}
				}
			});
		}
		for (ServiceController<? extends Service> controller : services.values()) {
			destroy(controller::destroy);
		}
		activities.clear();
		services.clear();
		// what they asked for as they went (stopping their service) is no request of this test's
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStoppedService() != null || app.getNextStartedService() != null || app.getNextStartedActivity() != null) {
			// dropped
		}
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/**
	 * An earlier test's screen or service that throws as it is destroyed leaves no mark on this test: Robolectric
	 * has already dropped the receivers that its onDestroy unregisters and the looper messages its window waits on.
	 */
	private static void destroy(Runnable destroy) {
		try {
			destroy.run();
		} catch (RuntimeException e) {
			System.out.println("[host] an earlier test's component threw as it was destroyed: " + e);
		}
	}

	/** Builds and shows an activity for the intent, as the system would. */
	public static <T extends Activity> T launch(Intent intent) {
		return Host.<T>start(intent).get();
	}

	/** Builds and shows an activity for the intent over the one shown, which pauses and then, covered, stops. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) {
		Class<T> type = (Class<T>) classOf(intent.getComponent());
		ActivityController<? extends Activity> under = activities.isEmpty() ? null : activities.get(activities.size() - 1);
		if (under != null && under.get().isResumed()) {
			under.pause();
		}
		// Intent flags and launch modes are ignored, so each start stacks a new instance. Android
		// may instead reuse or clear screens for singleTop or FLAG_ACTIVITY_CLEAR_TOP.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		if (under != null) {
			under.stop();
		}
		Activity activity = controller.get();
		View decor = activity.getWindow().getDecorView();
		shadowOf(activity).setCurrentFocus(decor.findFocus());
		decor.getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> shadowOf(activity).setCurrentFocus(to));
		activities.add(controller);
		serve();
		return controller;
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
			// Android gives each start of a service a new, increasing start id. Here the id is the
			// number of running services, so ids can repeat.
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
				if (controller.get().isResumed()) {
					// the screen on top finished: the one it covered comes back
					controller.pause();
					if (!activities.isEmpty()) {
						activities.get(activities.size() - 1).restart().resume();
					}
				}
				controller.stop().destroy();
			} else {
				turn(controller);
			}
		}
	}

	/** Turns the screen when an activity asked for the other orientation, and hands it the new configuration. */
	private static void turn(ActivityController<? extends Activity> controller) {
		int requested = controller.get().getRequestedOrientation();
		// Only plain landscape and portrait requests turn the screen here. Android also turns for
		// sensorLandscape, reversePortrait and the like.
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
