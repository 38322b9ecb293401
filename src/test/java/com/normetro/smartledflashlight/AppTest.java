package com.normetro.smartledflashlight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Helpers shared by the tests: saved preferences, the image a view shows, a bounded wait for the app's threads. */
abstract class AppTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mainactivity", Context.MODE_PRIVATE);
	}

	/** Starts the app as its host does: through its lifecycle, then window focus. */
	static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
	}

	static boolean shows(ImageView view, int drawable) {
		return view.getDrawable() != null
				&& view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
	}

	/** Lets the device play any sound; returns the list of data sources the app plays, filled as it goes. */
	static List<DataSource> recordSounds() {
		List<DataSource> played = new CopyOnWriteArrayList<>();
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		return played;
	}

	static DataSource asset(String name) throws IOException {
		try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
			return DataSource.toDataSource("asset@" + fd.getStartOffset());
		}
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("condition not reached in 5 s", condition.getAsBoolean());
	}
}
