/*
 * Robolectric tests of how the light is made and controlled. With a flash declared it is the
 * camera torch through camera2; otherwise it is a white screen at full brightness. Other tests
 * cover the strobe strip's level steps, the back key, and what pause stops and resume restores.
 * The torch test builds a camera "0" with a flash and stream sizes and grants CAMERA. It then
 * reads the flash mode of the last repeating request and counts device closes through the
 * DeviceShadows camera shadows. The other tests leave the flash out and check views and the
 * activity's fields.
 */
package com.normetro.smartledflashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.provider.Settings;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceShadows.CameraSession.class, DeviceShadows.CameraDevice.class})
public class LightTest extends AppTest {
	/** Whether the camera's last repeating request asks for this flash mode. */
	static boolean flashMode(int mode) {
		CaptureRequest request = DeviceShadows.CameraSession.repeating;
		// A request with no FLASH_MODE gives null, which equals no mode, so it never counts as a
		// match.
		return request != null && Integer.valueOf(mode).equals(request.get(CaptureRequest.FLASH_MODE));
	}

	@Test
	public void switchDrivesTheTorch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
				.addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(320, 240)).addOutputSize(new Size(640, 480)).build());
		shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", camera);
		// Granted before start, so the app can open the camera without a permission prompt.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The shadow fields are static, so they are cleared before start to ignore anything set
		// earlier.
		DeviceShadows.CameraSession.repeating = null;
		DeviceShadows.CameraDevice.closed = 0;

		start();
		waitFor(() -> flashMode(CaptureRequest.FLASH_MODE_TORCH));
		assertEquals(View.GONE, activity.findViewById(R.id.noflashlight).getVisibility());
		ImageView sw = activity.findViewById(R.id.interrupter);

		// The full height drags down and turns the torch off; minus half the height drags up to
		// the top edge and turns it back on.
		dragSwitch(sw.getHeight());
		waitFor(() -> flashMode(CaptureRequest.FLASH_MODE_OFF) && shows(sw, R.drawable.interrupteroff12));
		assertFalse(activity.lighton);

		dragSwitch(-sw.getHeight() / 2f);
		waitFor(() -> flashMode(CaptureRequest.FLASH_MODE_TORCH) && shows(sw, R.drawable.interrupteron12));
		assertTrue(activity.lighton);

		controller.pause(); // the camera is given back while the app is away, and opened again on return
		// Exactly one close: pausing gives the device back once.
		assertEquals(1, DeviceShadows.CameraDevice.closed);
		// Cleared so the wait below passes only on a new request sent after resume.
		DeviceShadows.CameraSession.repeating = null;
		controller.resume();
		waitFor(() -> flashMode(CaptureRequest.FLASH_MODE_TORCH));
	}

	@Test
	public void screenLightsWhereThereIsNoFlashAndATouchPutsItOut() throws Exception {
		// 128 of 255 is the system brightness the window must fall back to once the screen light
		// goes out.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		start();
		View screen = activity.findViewById(R.id.noflashlight);
		ImageView sw = activity.findViewById(R.id.interrupter);
		waitFor(() -> screen.getVisibility() == View.VISIBLE);

		// Any touch on the white screen puts the light out, not only the switch.
		touch(screen, MotionEvent.ACTION_DOWN, 10, 10);
		waitFor(() -> screen.getVisibility() == View.GONE && !activity.lighton);
		assertTrue(shows(sw, R.drawable.interrupteroff12));
		assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6f); // the system's level, on a 0 to 1 scale

		dragSwitch(-sw.getHeight() / 2f);
		waitFor(() -> screen.getVisibility() == View.VISIBLE && activity.lighton);
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void strobeStripSetsTheLevelWithinTenBars() throws Exception {
		// Recording sounds lets the test check that an accepted step plays the click.
		List<DataSource> played = recordSounds();
		start();
		LinearLayout strip = activity.findViewById(R.id.strobecontainer);
		ImageView circle = activity.findViewById(R.id.circle);
		// Moves are counted in bar widths from x = 200, and each bar to the left raises the level
		// by one.
		int bar = strip.getChildAt(0).getWidth();

		touch(strip, MotionEvent.ACTION_DOWN, 200, 10);
		touch(strip, MotionEvent.ACTION_MOVE, 200 + bar, 10); // right of the left limit: refused
		assertEquals(0, activity.counter);
		for (int k = 1; k <= 3; k++) {
			touch(strip, MotionEvent.ACTION_MOVE, 200 - k * bar, 10);
		}
		assertEquals(3, activity.counter);
		assertTrue(shows(circle, R.drawable.c3));
		// Level 3 gives 2000 / (3 + 1) = 500. Level 10 below gives 2000 / 11, and level 0 after
		// pause gives 2000.
		assertEquals(2000 / 4, activity.currentfreqb);
		assertTrue(played.contains(asset("click.mp3")));

		// Thirteen bars to the left still leave the level at 10, its top.
		for (int k = 4; k <= 13; k++) {
			touch(strip, MotionEvent.ACTION_MOVE, 200 - k * bar, 10);
		}
		touch(strip, MotionEvent.ACTION_UP, 200 - 13 * bar, 10);
		assertEquals(10, activity.counter);
		assertTrue(shows(circle, R.drawable.c10));
		assertEquals(2000 / 11, activity.currentfreqb);
	}

	@Test
	public void backKeyPutsTheLightOutThenLeaves() throws Exception {
		start();
		// The first back only puts the light out and keeps the app. The second finishes it and
		// must stop noise and timer detection.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !activity.lighton);
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertFalse(activity.startnoisedetection);
		assertFalse(activity.starttimerdetection);
	}

	@Test
	public void pauseStopsLightStrobeAndDetectorsAndResumeRestartsThem() throws Exception {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Shake, clap and timer are all seeded on, so the test can see pause stop each of them and
		// resume start them again.
		prefs().edit().putBoolean("stateshake", true).putBoolean("stateclapbtn", true).putBoolean("statetimerbtn", true).commit();
		start();
		LinearLayout strip = activity.findViewById(R.id.strobecontainer);
		float startX = strip.getX();
		// Saved before pause, so the width can be compared after resume and new focus.
		int stripWidth = strip.getLayoutParams().width;
		int bar = strip.getChildAt(0).getWidth();
		touch(strip, MotionEvent.ACTION_DOWN, 200, 10);
		touch(strip, MotionEvent.ACTION_MOVE, 200 - 2 * bar, 10);
		// Waits until the timer detection is running and the strip move has counted two bars.
		waitFor(() -> activity.starttimerdetection && activity.counter == 2);
		assertTrue(shadowOf(sensors).hasListener(activity));

		// Pause must stop the strobe loop and put the strobe back to level 0, the circle to c0 and
		// the strip to where it began.
		controller.pause();
		assertFalse(activity.troboloop);
		assertEquals(0, activity.counter);
		assertEquals(2000, activity.currentfreqb);
		assertTrue(shows((ImageView) activity.findViewById(R.id.circle), R.drawable.c0));
		assertEquals(startX, strip.getX(), 0f);
		assertFalse(activity.startnoisedetection || activity.starttimerdetection);
		assertFalse(shadowOf(sensors).hasListener(activity));

		// Changed while paused, to show that resume reads the preferences again.
		prefs().edit().putBoolean("statevibrate", true).commit();
		controller.resume();
		waitFor(() -> activity.starttimerdetection);
		assertTrue(activity.startnoisedetection);
		assertTrue(activity.statemyvibratebtn);
		assertTrue(shadowOf(sensors).hasListener(activity));
		// Focus is given again, as on returning to the app, after which the strip must have its
		// saved width.
		controller.windowFocusChanged(true);
		assertEquals(stripWidth, strip.getLayoutParams().width);
	}
}
