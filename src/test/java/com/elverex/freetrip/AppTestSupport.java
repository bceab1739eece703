package com.elverex.freetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.db.model.DBRate;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.journey.JourneyDemoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the app's background requests run on real threads against the backend
 * replacement (stubs/backend), and their results, the view animations and the delayed posts reach
 * the main thread only while the tests run its looper and step the window's view animations.
 */
public final class AppTestSupport {

	private static long sLastGuardedTap;

	private AppTestSupport() {
	}

	/** Runs the main looper (and the activity's view animations, when given) until the condition holds; fails after 15 s. */
	public static void waitUntil(Activity activity, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			step(activity, 100);
		}
	}

	/** Lets the app run for the given time on the main thread's clock. */
	public static void run(Activity activity, long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			step(activity, 100);
		}
	}

	private static void step(Activity activity, long millis) throws InterruptedException {
		Thread.sleep(15);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		if (activity != null && !activity.isFinishing()) {
			animate(activity.getWindow().getDecorView());
		}
	}

	/** Robolectric draws no frames, so the view animations are stepped here; an ended one calls its listener. */
	private static void animate(View view) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded()) {
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				animate(group.getChildAt(i));
			}
		}
	}

	/**
	 * Taps a control as a user does: it is shown on the screen with a size, and a finger goes down and up at its
	 * middle, which lies on the screen once a scrolling parent has brought it there; whatever lies over it or
	 * holds the touch gets the tap instead.
	 */
	public static void tap(View view) {
		assertTrue(view + " is not shown with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue(view + " shows no word or picture", showsSomething(view));
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		assertTrue(view + " is off the screen", x >= 0 && x < window.getWidth() && y >= 0 && y < window.getHeight());
		touch(window, x, y);
	}

	/** Whether a view shows a word, a picture or a colour, of its own or in a child that has a size. */
	private static boolean showsSomething(View view) {
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
			return false;
		}
		boolean shows = view.getBackground() != null
				|| view instanceof ImageView && ((ImageView) view).getDrawable() != null
				|| view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null
				|| view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
		for (int i = 0; !shows && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shows = showsSomething(((ViewGroup) view).getChildAt(i));
		}
		return shows;
	}

	/** A finger goes down and up at a point of the window, and the clicks that it posts run. */
	private static void touch(View window, float x, float y) {
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Taps a view whose handler takes one tap a second (util.FastDoubleClick, on real time, shared by
	 * all tests of a run): first waits out the second since the previous such tap.
	 */
	public static void tapGuarded(Activity activity, View view) throws Exception {
		waitUntil(activity, new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > sLastGuardedTap + 1100;
			}
		});
		tap(view);
		sLastGuardedTap = System.currentTimeMillis();
	}

	/** Opens the journey screen, waits for its journey and its detail page, and turns the detail's cover page. */
	public static JourneyAllActivity openJourney(Intent intent) throws Exception {
		final JourneyAllActivity detail = Robolectric.buildActivity(JourneyAllActivity.class, intent).setup().get();
		waitUntil(detail, new Callable<Boolean>() {
			public Boolean call() {
				return detail.mTripManager.getJourney() != null && detail.mViewPager.getAdapter().getCount() == 1;
			}
		});
		run(detail, 300);
		turnCover(detail);
		return detail;
	}

	/** Turns the detail's cover page with 下一页, when it lies over the detail, as a user does before tapping the detail. */
	public static void turnCover(JourneyAllActivity detail) throws InterruptedException {
		if (detail.findViewById(R.id.frontCoverNextPage).isShown()) {
			tap(detail.findViewById(R.id.frontCoverNextPage));
			run(detail, 600);
		}
	}

	/** The sign-in screen that the given screen asked for: WeChat tapped, and its result handed back to that screen. */
	public static void signInWithWechat(Activity from) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
		login.findViewById(R.id.loginWeChatBtn).performClick();
		waitUntil(login, new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(from).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** My journeys keeps the server's demo journey on the device; returns its uuid. */
	public static String storeDemoJourney() throws Exception {
		final boolean[] stored = new boolean[1];
		JourneyDemoUtils.getInstance().getUserJourneyDemo(RuntimeEnvironment.getApplication(),
				new JourneyDemoUtils.OnGetJourneyDemoSuccess() {
					public void getJourneyDemoSuccess() {
						stored[0] = true;
					}
				});
		waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				return stored[0];
			}
		});
		return DBUserJourneyUtils.getInstance().getJourneySummary(0, 10).get(0).getUuId();
	}

	/**
	 * Syncs the exchange rates as the phone's start does; RateUtils' caches, which are static and so
	 * outlive a test, are emptied first.
	 */
	public static void syncRates() throws Exception {
		for (String cache : new String[] { "mCacheValue", "mCacheRate", "mCacheSymbol", "mCacheName" }) {
			Field field = RateUtils.class.getDeclaredField(cache);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
		new RateUtils().fetchRate(RuntimeEnvironment.getApplication());
		waitUntil(null, new Callable<Boolean>() {
			public Boolean call() {
				return DBRate.getVal(1101) == 5f;
			}
		});
	}

	/** The texts of the visible text views under root, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts, false);
		return texts;
	}

	/** The texts that a user sees under root: of the visible text views that have a size, in layout order. */
	public static List<String> shownTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts, true);
		return texts;
	}

	private static void collect(View view, List<String> texts, boolean sized) {
		if (view.getVisibility() != View.VISIBLE || sized && (view.getWidth() == 0 || view.getHeight() == 0)) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts, sized);
			}
		}
	}
}
