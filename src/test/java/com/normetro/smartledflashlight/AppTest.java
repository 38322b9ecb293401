/*
 * Sets up the Robolectric tests of MainActivity. start() drives the activity through setup and
 * window focus, then blocks until lighton is true. The @After method pauses it so its threads end.
 * The helpers read the "mainactivity" preferences, click views by id and replay touch sequences.
 * They also record which media sources play, keyed as "asset@" plus the descriptor's start offset,
 * so asset() can build an equal key for any asset. Tests sync with the app's own threads only
 * through waitFor, which pumps the main looper between short real sleeps.
 */
package com.normetro.smartledflashlight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the app started as its host starts it, the user's touches, and a bounded wait for the app's threads. */
abstract class AppTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** Starts the app through its lifecycle, then window focus, and waits for the light it switches on. */
	void start() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
		waitFor(() -> activity.lighton);
	}

	/** Stops the app's worker threads, as leaving the app does. */
	@After
	public void stop() {
		// A test that sent the back key has already finished the activity, so it is not paused
		// again. LaunchTest sets activity without start(), which is why the null check is kept.
		if (activity != null && !activity.isFinishing()) {
			controller.pause();
		}
	}

	/**
	 * Same file the app saves its toggle states in: tests seed it before start() to set what the
	 * app restores, and read it after a tap to see what was saved.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mainactivity", Context.MODE_PRIVATE);
	}

	/**
	 * Compares constant states, so two drawables loaded from the same resource match even though
	 * they are distinct objects; a view with no drawable never matches.
	 */
	static boolean shows(ImageView view, int drawable) {
		return view.getDrawable() != null
				&& view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both now, and the event is recycled right after dispatch,
		// so a view must not keep a reference to it.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags the switch from its middle by dy pixels (up is negative). */
	void dragSwitch(float dy) {
		View sw = activity.findViewById(R.id.interrupter);
		// All three events share one x, so only the vertical move counts. With height h the press
		// is at h/2, so dy = -h/2 ends at the top edge (y = 0) and dy = h ends at 1.5h, below the
		// view.
		float x = sw.getWidth() / 2f, y = sw.getHeight() / 2f;
		touch(sw, MotionEvent.ACTION_DOWN, x, y);
		touch(sw, MotionEvent.ACTION_MOVE, x, y + dy);
		touch(sw, MotionEvent.ACTION_UP, x, y + dy);
	}

	void switchOff() throws InterruptedException {
		dragSwitch(activity.findViewById(R.id.interrupter).getHeight());
		waitFor(() -> !activity.lighton);
	}

	/** Lets the device play any sound; returns the list of data sources the app plays, filled as it goes. */
	static List<DataSource> recordSounds() {
		// Copy-on-write, because sources may be added from the app's threads while the test reads
		// or clears the list.
		List<DataSource> played = new CopyOnWriteArrayList<>();
		// Every asset descriptor becomes "asset@" plus its start offset, so the same asset opened
		// twice gives equal sources that asset() can reproduce.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every source reports 100 ms of media with no preparation delay, so any playback the
			// app starts can complete.
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		return played;
	}

	static DataSource asset(String name) throws IOException {
		// The descriptor is closed at once; only its start offset is needed to match what
		// recordSounds logged.
		try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
			return DataSource.toDataSource("asset@" + fd.getStartOffset());
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1000 rounds of 10 ms. The looper idle advances fake time for posted work, and the real
		// sleep gives the app's own threads time to run.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		// One last check after the loop, so a condition met during the final sleep still passes;
		// otherwise the test fails here.
		assertTrue("condition not reached in 10 s", condition.getAsBoolean());
	}
}
