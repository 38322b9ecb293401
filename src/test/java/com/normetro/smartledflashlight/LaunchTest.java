/*
 * Checks the screen after a launch with no window focus. It expects 40 strobe bars and the banner
 * as the ad container's first child. It expects toggle icons restored from preferences: vibrate
 * seeded on, sound on by default, shake off. Finally it expects the light to come on as the white
 * screen with the switch shown on.
 */
package com.normetro.smartledflashlight;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appbrain.AppBrainBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

	@Test
	public void launchShowsMainScreenRestoresTogglesAndLights() throws Exception {
		prefs().edit().putBoolean("statevibrate", true).commit();
		// Built directly instead of through start(), so no window focus is given; the light must
		// come on regardless.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();

		assertEquals(40, ((LinearLayout) activity.findViewById(R.id.strobecontainer)).getChildCount());
		assertTrue(((RelativeLayout) activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AppBrainBanner);
		assertTrue(shows((ImageView) activity.findViewById(R.id.sound1), R.drawable.sound2));
		assertTrue(shows((ImageView) activity.findViewById(R.id.vibrate1), R.drawable.vibrate2));
		assertTrue(shows((ImageView) activity.findViewById(R.id.shake1), R.drawable.shake1));
		// no camera flash here, so the light at launch is the white screen
		waitFor(() -> activity.lighton && activity.findViewById(R.id.noflashlight).getVisibility() == View.VISIBLE);
		assertTrue(shows((ImageView) activity.findViewById(R.id.interrupter), R.drawable.interrupteron12));
	}
}
