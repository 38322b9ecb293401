/*
 * Robolectric tests of the rating box, store links, feedback mail, options menu and the purchase
 * that removes ads. The "rateit" preference counts launches: the first launch sets it to 1, a
 * launch that finds 1 shows the box, and any answer sets 2 so the box stays hidden. Started
 * intents are read back from the shadow application. Billing runs against StoreBillingService,
 * which Robolectric binds when the app binds the store's billing intent. A test then feeds back
 * the purchase result as the store's screen would.
 */
package com.normetro.smartledflashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTest {
	static final String MARKET = "market://details?id=com.normetro.smartledflashlight";
	final Application app = RuntimeEnvironment.getApplication();

	void relaunch() throws InterruptedException {
		// The old activity is paused first so its threads stop before a new one is built; the
		// @After stop then pauses the newest.
		controller.pause();
		start();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	int box() {
		return activity.findViewById(R.id.myrateitbox).getVisibility();
	}

	Uri nextStartedUri() {
		return shadowOf(app).getNextStartedActivity().getData();
	}

	@Test
	public void secondLaunchAsksForARatingUntilAnswered() throws Exception {
		start();
		assertEquals(1, prefs().getInt("rateit", 0));
		assertEquals(View.GONE, box());
		relaunch();
		assertEquals(View.VISIBLE, box());
		assertEquals("Rate it 5 stars", text(R.id.ratingtitle));
		// While the box shows, the toggles under it are disabled; answering enables them again.
		assertFalse(activity.findViewById(R.id.shake1).isEnabled());

		tap(R.id.ratingbtnc);
		assertEquals(Uri.parse(MARKET), nextStartedUri());
		assertEquals(View.GONE, box());
		assertTrue(activity.findViewById(R.id.shake1).isEnabled());
		assertEquals(2, prefs().getInt("rateit", 0));
		relaunch();
		assertEquals(View.GONE, box());
	}

	@Test
	@Config(qualifiers = "fr")
	public void frenchRatingBoxAndFeedbackMail() throws Exception {
		prefs().edit().putInt("rateit", 1).commit();
		start();
		assertEquals("Notez-la 5 étoiles", text(R.id.ratingtitle));
		assertEquals("Je déteste", text(R.id.ratingbtna));
		tap(R.id.ratingbtna);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Votre avis à propos de LED Flashlight", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body must name the running SDK version, 35 in this run.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("SDK version = 35"));
		assertEquals(2, prefs().getInt("rateit", 0));
	}

	@Test
	public void noThanksHidesTheBox() throws Exception {
		prefs().edit().putInt("rateit", 1).commit();
		start();
		tap(R.id.ratingbtnb);
		assertEquals(View.GONE, box());
		assertTrue(activity.findViewById(R.id.shake1).isEnabled());
		assertEquals(2, prefs().getInt("rateit", 0));
	}

	@Test
	public void rateButtonOpensTheStoreOrElseItsWebPage() throws Exception {
		start();
		tap(R.id.r5stars3);
		assertEquals(Uri.parse(MARKET), nextStartedUri());

		shadowOf(app).checkActivities(true); // no store app: only a browser takes the page
		// With the market link refused, the app must fall back to this web page, for which only
		// the browser below is registered.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.normetro.smartledflashlight"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		tap(R.id.r5stars3);
		assertEquals(web.getData(), nextStartedUri());
	}

	@Test
	public void otherAppButtonOpensItsStorePage() throws Exception {
		start();
		tap(R.id.on1);
		assertEquals(Uri.parse("market://details?id=com.example.otherflashlight"), nextStartedUri());
	}

	StoreBillingService bindStore() {
		StoreBillingService store = new StoreBillingService(app);
		store.sell("premiumupgrade", "Remove ads", "1.99");
		// Robolectric hands back the store only for an intent equal to this one, so action and
		// package must match what the app binds.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);
		return store;
	}

	@Test
	public void buyingRemovesTheAds() throws Exception {
		bindStore();
		start();
		tap(R.id.noads);
		// The purchase screen is started as an intent sender with request code 1001, and the ads
		// stay until its result comes back.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewContainer).getVisibility());
		assertTrue(prefs().getBoolean("youenableads", true));

		// Only productId is sent back; receiveResult delivers it for the activity started last,
		// the purchase screen.
		Intent purchase = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premiumupgrade\"}");
		shadowOf(activity).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, purchase);
		assertEquals(View.GONE, activity.findViewById(R.id.noads).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.adViewContainer).getVisibility());
		assertFalse(prefs().getBoolean("youenableads", true));
		// The relaunch shows that the removal is kept in preferences, not only on screen.
		relaunch();
		assertEquals(View.GONE, activity.findViewById(R.id.adViewContainer).getVisibility());
	}

	@Test
	public void alreadyOwnedRemovesTheAdsWithoutBuying() throws Exception {
		// Owned before start, so the store answers the buy request with already-owned and no
		// purchase screen is started.
		bindStore().setOwned("premiumupgrade");
		start();
		tap(R.id.noads);
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		assertEquals(View.GONE, activity.findViewById(R.id.adViewContainer).getVisibility());
		assertFalse(prefs().getBoolean("youenableads", true));
	}

	@Test
	public void optionsMenuHoldsTheOpinionItem() throws Exception {
		start();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Your opinion", menu.findItem(R.id.votreavisbtn).getTitle().toString());
		// clickMenuItem returns whether the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.votreavisbtn));
	}
}
