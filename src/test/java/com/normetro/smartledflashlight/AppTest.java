package com.normetro.smartledflashlight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests: saved preferences, the image a view shows, a bounded wait for the app's threads. */
abstract class AppTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mainactivity", Context.MODE_PRIVATE);
	}

	static boolean shows(ImageView view, int drawable) {
		return view.getDrawable() != null
				&& view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("condition not reached in 5 s", condition.getAsBoolean());
	}
}
