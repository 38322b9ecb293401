/*
 * Robolectric tests of the five toggles: shake, clap, vibrate, sound and timer. Each test seeds
 * the preferences, starts the app and taps a toggle, confirming through answer() where a dialog
 * opens. It then checks the icon, the saved preference and the effect: a sensor listener, the
 * light following the microphone level, the vibration length, the sounds played or the countdown
 * text. The Microphone shadow lets the clap test set the amplitude the app reads.
 */
package com.normetro.smartledflashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.Microphone.class)
public class FeaturesTest extends AppTest {

	static void answer(int button) {
		// Idling the main looper after the click runs whatever the click posted before the test
		// looks at toasts, icons or preferences.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	ImageView image(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void shakeTogglesTheLightOncePerSecond() throws Exception {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// Robolectric's sensor manager has no sensors by default, so the test adds one for the app
		// to register with.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();
		tap(R.id.shake1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Shake feature enabled", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(image(R.id.shake1), R.drawable.shake2));
		assertTrue(prefs().getBoolean("stateshake", false));
		assertTrue(shadowOf(sensors).hasListener(activity, accelerometer));

		float[] still = {0, 0, 9.8f}, shake = {22, 0, 0}; // 1 g^2, then just over 5 g^2
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, still).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
		assertEquals(1, activity.whatarea); // within a second of the last reading that counted: ignored
		// One second after the reading that counted, the same shake is accepted and puts the light
		// out.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
		waitFor(() -> !activity.lighton);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, still).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
		waitFor(() -> activity.lighton);

		tap(R.id.shake1);
		assertEquals("Shake feature disabled", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("stateshake", true));
		assertFalse(shadowOf(sensors).hasListener(activity));
	}

	@Test
	public void clapListensToTheMicrophoneAndTurnsVibrateAndSoundOff() throws Exception {
		// Vibrate starts on, so the test can see enabling clap turn it off.
		prefs().edit().putBoolean("statevibrate", true).commit();
		start();
		tap(R.id.clap1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shows(image(R.id.clap1), R.drawable.clap2));
		assertTrue(prefs().getBoolean("stateclapbtn", false));
		// Defaults of true make a missing key fail this check, so both vibrate and sound must
		// really be saved as false.
		assertFalse(prefs().getBoolean("statevibrate", true) || prefs().getBoolean("statesound", true));
		assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Robolectric does not answer permission requests, so the test grants RECORD_AUDIO by
		// calling the result callback itself.
		activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_RECORD_AUDIO,
				new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});

		// 4000 held for 400 ms leaves the light on, while 4001 puts it out, so a clap must be
		// louder than 4000.
		DeviceShadows.Microphone.amplitude = 4000;
		Thread.sleep(400);
		assertTrue(activity.lighton);
		DeviceShadows.Microphone.amplitude = 4001;
		waitFor(() -> !activity.lighton);
		// Back to 0, so the listening thread hears no more claps while clap is turned off.
		DeviceShadows.Microphone.amplitude = 0;

		tap(R.id.clap1);
		// join waits at most two seconds, so a listening thread that keeps running fails the next
		// assertion instead of hanging the test.
		activity.threadnoise.join(2000);
		assertFalse(activity.threadnoise.isAlive());
	}

	@Test
	public void vibrateOnEachSwitching() throws Exception {
		start();
		tap(R.id.vibrate1);
		assertTrue(shows(image(R.id.vibrate1), R.drawable.vibrate2));
		assertTrue(prefs().getBoolean("statevibrate", false));
		switchOff();
		// 150 ms is the vibration expected for one switching.
		assertEquals(150, shadowOf(activity.vibration).getMilliseconds());
	}

	@Test
	public void soundPlaysOnSwitchingUntilTurnedOff() throws Exception {
		List<DataSource> played = recordSounds();
		DataSource switchSound = asset("light_switch_on_wall.mp3");
		start();
		// Start-up plays the switch sound, which shows recording works before sound is turned off.
		waitFor(() -> played.contains(switchSound));
		tap(R.id.sound1);
		// Sound is on by default, so this first tap turns it off and shows the sound1 icon.
		assertTrue(shows(image(R.id.sound1), R.drawable.sound1));
		assertFalse(prefs().getBoolean("statesound", true));
		played.clear();
		switchOff();
		// A short real wait gives the app's threads time to ask for a sound, if they were going
		// to.
		Thread.sleep(200);
		assertTrue(played.isEmpty());
	}

	@Test
	public void vibrateAndSoundAreRefusedWhileClapIsOn() throws Exception {
		// Sound is saved as off, so both taps try to enable a feature while clap is on.
		prefs().edit().putBoolean("stateclapbtn", true).putBoolean("statesound", false).commit();
		start();
		tap(R.id.vibrate1);
		assertEquals("You must disable the clap feature before enabling this", ShadowToast.getTextOfLatestToast());
		tap(R.id.sound1);
		assertEquals("You must disable the clap feature before enabling this", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.statemyvibratebtn || activity.statemysoundbtn);
		assertTrue(shows(image(R.id.sound1), R.drawable.sound1));
	}

	void setTimer(String seconds) {
		tap(R.id.timer1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(seconds);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void timerCountsDownWhileTheLightIsOnThenPutsItOut() throws Exception {
		start();
		switchOff();
		// Set while the light is off; the countdown starts when the drag lights it again.
		setTimer("3");
		assertTrue(shows(image(R.id.timer1), R.drawable.timer2));
		assertTrue(prefs().getBoolean("statetimerbtn", false));
		assertEquals(3, prefs().getInt("timerduration", 0));

		TextView text = activity.findViewById(R.id.text1);
		dragSwitch(-activity.findViewById(R.id.interrupter).getHeight() / 2f);
		// From 3 the shown count reaches 2. The light then goes out and the text is emptied.
		waitFor(() -> "2".equals(text.getText().toString()));
		waitFor(() -> !activity.lighton);
		assertEquals("", text.getText().toString());

		tap(R.id.timer1);
		// Turning the timer off must end its counting thread and clear the saved state.
		activity.threadcnt.join(2000);
		assertFalse(activity.threadcnt.isAlive());
		assertFalse(prefs().getBoolean("statetimerbtn", true));
	}

	@Test
	public void emptyOrZeroTimerEntryMeansSixtySeconds() throws Exception {
		start();
		// 0 and an empty entry both save 60. The tap in between turns the timer off, so the second
		// setTimer opens the dialog again.
		setTimer("0");
		assertEquals(60, prefs().getInt("timerduration", 0));
		tap(R.id.timer1);
		setTimer("");
		assertEquals(60, prefs().getInt("timerduration", 0));
	}
}
