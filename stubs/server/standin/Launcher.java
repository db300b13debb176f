/*
 * The start command's launcher (README: Start). Robolectric is the host: this does the host's part and no more.
 * It starts the stand-ins, starts the manifest's launcher activity, runs the main looper, builds every activity
 * and service the app asks for from the recorded intents (standin.Host), and for each screen that comes up prints
 * its class and visible texts and saves a screenshot under target/screens. Where a screen waits for the user (the
 * guide's last page), it taps as a user would and says so. It draws on a phone's screen (360x640 dp, xhdpi).
 * It stops once the main window shows live quotes, or after a time limit (-Dstart.seconds, 90 by default)
 * with a message saying what it waited for.
 */
package standin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	private static final File SCREENS = new File("target/screens");
	private int shots;

	@Test
	public void start() throws IOException {
		long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 90);
		Host.reset();
		Host.startServers();
		SCREENS.mkdirs();
		Activity screen = Host.launchMain();
		report(screen, "started");
		String waiting = "the splash to open the next screen";
		while (System.currentTimeMillis() < deadline) {
			Activity next = Host.nextActivity(500);
			if (next != null) {
				screen = next;
				report(screen, "opened");
				waiting = "the next screen";
			}
			if (screen.getClass().getSimpleName().equals("GuideActivity")) {
				waiting = "the guide to open the main window";
				tapLastGuidePage(screen);
			}
			if (screen.getClass().getSimpleName().equals("MainActivity")) {
				waiting = "live quotes in the main window's watch-list";
				Activity main = screen;
				if (Host.idleUntil(() -> liveQuotes(main), Math.max(0, deadline - System.currentTimeMillis()))) {
					report(main, "shows live quotes");
					System.out.println("[start] done: the main window shows live quotes");
					return;
				}
			}
		}
		report(screen, "still showing");
		System.out.println("[start] stopped after the time limit, waiting for " + waiting);
		assertTrue("waited for " + waiting, false);
	}

	/** The guide's last page opens the main window on a tap; a user swipes there and taps it. */
	private void tapLastGuidePage(Activity guide) throws IOException {
		ViewPager pager = null;
		for (View view : views(guide.getWindow().getDecorView())) {
			if (pager == null && view instanceof ViewPager) {
				pager = (ViewPager) view;
			}
		}
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int last = pager.getAdapter().getCount() - 1;
		if (pager.getCurrentItem() != last) {
			System.out.println("[start] as a user: swiping the guide to its last page");
			// Without smooth scrolling the pager jumps straight to the page; no drag gesture runs
			// as it would in a user's swipe.
			pager.setCurrentItem(last, false);
			Host.idleFor(300);
			report(guide, "last page");
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			View image = page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0 ? ((ViewGroup) page).getChildAt(0) : page;
			if (image.hasOnClickListeners()) {
				System.out.println("[start] as a user: tapping the guide's last page");
				image.performClick();
				return;
			}
		}
	}

	/** Prices in the watch-list's cells (HomeTopAdapter's tv_Buying_price) that are numbers above 0. */
	private static boolean liveQuotes(Activity main) {
		int id = main.getResources().getIdentifier("tv_Buying_price", "id", main.getPackageName());
		for (View price : views(main.getWindow().getDecorView())) {
			try {
				if (price.getId() == id && price instanceof TextView && price.isShown()
						&& Double.parseDouble(((TextView) price).getText().toString()) > 0) {
					return true;
				}
			} catch (NumberFormatException e) {
				// not a price yet
			}
		}
		return false;
	}

	/** The view and all views under it, in drawing order (each view before its children). */
	private static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}

	/** Prints the screen's class and visible texts, and saves its screenshot. */
	private void report(Activity screen, String what) throws IOException {
		Host.idleFor(200);
		View decor = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		for (View view : views(decor)) {
			if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString().replace('\n', ' '));
			}
		}
		System.out.println("[start] " + screen.getClass().getSimpleName() + " " + what + ": " + texts);
		int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] screenshot " + file);
	}
}
