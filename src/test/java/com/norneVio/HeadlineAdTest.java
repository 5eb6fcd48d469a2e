/*
 * Robolectric tests that drive HeadlineNativeSplashActivity and NativeDialogView against the
 * stubbed ad SDK, whose ads are whatever the test puts into TTAdNative.ADS under a code. Every
 * callback from the ad and splash listeners is written as a short string into reports. Each test
 * then compares that list, in order, with the expected sequence. Timing is driven by idling the
 * main looper, either until a condition holds (await) or for a fixed stretch of fake time.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdtt.sdk.wmsdk.R;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTFeedAd;
import com.norneVio.ADAgents.HeadlineAgent;
import com.norneVio.ADAgents.HeadlineNativeSplashActivity;
import com.norneVio.HeadlineNativeAD.NativeDialogView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeadlineAdTest {

	/** A 240 x 64 picture of the project's own. */
	private static final File PICTURE_FILE = new File("src/main/res/drawable/tt_check_immediately.png");
	/**
	 * A file: URI, so the stub ad's icon and picture load from the local drawable; the dialog test
	 * swaps the icon for an http URL.
	 */
	private static final String PICTURE = PICTURE_FILE.toURI().toString();

	/**
	 * An instance field, so JUnit gives each test an empty list; the ADManager, splash and dialog
	 * listeners all append to it.
	 */
	private final List<String> reports = new ArrayList<>();

	@Before
	public void setUp() {
		// ADS is static and outlives a test, so it is reset here; codes other than those put in
		// make the stub answer onError.
		TTAdNative.ADS.clear();
		// The title has 12 characters; the dialog test expects it cut to nine characters plus
		// "..", giving "012345678..".
		TTAdNative.ADS.put("ad", new TTFeedAd("0123456789AB", "the description", PICTURE, PICTURE));
		ADManager.getInstance().setADListener(new ADManager.ADListener() {
			@Override
			public void onStatusChanged(ADParam param) {
				reports.add("status " + param.getStatus());
			}

			@Override
			public void onADTJ(ADParam param, int type, int result) {
				reports.add("tj " + type + " " + result);
			}
		});
		SplashManager.getInstance().setSplashListener(splash -> reports.add("main"));
		Application app = RuntimeEnvironment.getApplication();
		// Gives the splash an application icon to draw; splashDrawsAnAdaptiveAppIcon replaces it
		// with the platform default icon.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
	}

	/**
	 * Polls up to 500 times, idling the main looper and then sleeping 10 ms, so work on other
	 * threads can progress for about 5 s; the final assertTrue fails the test if the condition
	 * never held.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private static HeadlineNativeSplashActivity startSplash(String appId, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlineNativeSplashActivity.class)
				.putExtra("appid", appId).putExtra("code", code).putExtra("adparam", new ADParam(7));
		// setup() runs the activity through create, start and resume, so any finish decided there
		// is already visible on return.
		return Robolectric.buildActivity(HeadlineNativeSplashActivity.class, intent).setup().get();
	}

	@Test
	public void splashShowsTheAdInPortraitAndHandsOverAtZero() throws Exception {
		HeadlineNativeSplashActivity splash = startSplash("app", "ad");
		ImageView picture = splash.findViewById(R.id.img_vertical_big);
		await(() -> picture.getDrawable() != null);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.img_check_immediately).getVisibility());
		assertNotNull(((ImageView) splash.findViewById(R.id.img_app_icon)).getDrawable());
		assertEquals("Vigame", ((TextView) splash.findViewById(R.id.tv_app_name)).getText().toString());
		// Load reports arrive before any countdown time is idled: "tj 0 1", then "status 1", then
		// "tj 1 1".
		assertEquals(Arrays.asList("tj 0 1", "status 1", "tj 1 1"), reports);

		TextView countDown = splash.findViewById(R.id.countDownView);
		// One second in, the countdown reads "5"; after five seconds in total the splash is still
		// open, and it finishes within the sixth, adding "status 3" and then "main".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("5", countDown.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		assertEquals(Arrays.asList("tj 0 1", "status 1", "tj 1 1", "status 3", "main"), reports);
	}

	@Test
	@Config(qualifiers = "land")
	public void splashInLandscapeReportsATapOnTheAdAndEndsOnATapOnTheCountdown() throws Exception {
		HeadlineNativeSplashActivity splash = startSplash("app", "ad");
		ImageView picture = splash.findViewById(R.id.img_landscape_big);
		await(() -> picture.getDrawable() != null);
		// In landscape only img_landscape_big receives the picture; the portrait image view stays
		// empty.
		assertNull(((ImageView) splash.findViewById(R.id.img_vertical_big)).getDrawable());
		// Cleared so the assertions below see only the reports caused by the two taps.
		reports.clear();

		splash.findViewById(R.id.tt_root_view).performClick();
		assertEquals(Arrays.asList("status 2", "tj 2 1"), reports);
		// A tap on the countdown ends the splash at once, without waiting for zero.
		splash.findViewById(R.id.countDownView).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(Arrays.asList("status 2", "tj 2 1", "status 3", "main"), reports);
	}

	@Test
	public void splashDrawsAnAdaptiveAppIcon() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(android.R.drawable.sym_def_app_icon));
		ImageView icon = startSplash("app", "ad").findViewById(R.id.img_app_icon);
		await(() -> icon.getDrawable() != null);
	}

	@Test
	public void splashWithoutAnAdHandsOverOnce() {
		// A null app id finishes the splash during setup; here "main" is reported before "status
		// 3", the reverse of the order in a normal ending.
		assertTrue(startSplash(null, "ad").isFinishing());
		assertEquals(Arrays.asList("main", "status 3"), reports);
		reports.clear();

		HeadlineNativeSplashActivity splash = startSplash("app", "no ad");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// The extra seven seconds would expose a second hand-over from the countdown; "main" must
		// still appear only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(Arrays.asList("main", "tj 0 0"), reports);
	}

	@Test
	public void dialogShowsTheLoadedAdAndReportsClickAndClose() throws Exception {
		// Port 0 binds a free port; the icon is then loaded over HTTP from this server, while the
		// picture stays a file URI.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/icon.png", exchange -> {
			byte[] png = Files.readAllBytes(PICTURE_FILE.toPath());
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		TTAdNative.ADS.put("ad", new TTFeedAd("0123456789AB", "the description",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", PICTURE));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new HeadlineAgent().init(activity, "app");
		NativeDialogView adView = new NativeDialogView(activity, "app", "ad");
		// The ad is shown as soon as it loads; the super call records "loaded true" before showAD
		// adds "present".
		adView.loadInProcess(new Listener() {
			@Override
			public void onADLoaded(NativeDialogView adv) {
				super.onADLoaded(adv);
				adv.showAD();
			}
		});
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Walks the dialog's view tree by child index: frame holds the ad body and then the close
		// button; the ad body holds the title row (icon, title), the description and the picture
		// frame (picture plus two overlays). Reordering the layout breaks these casts.
		ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup ad = (ViewGroup) frame.getChildAt(0);
		ViewGroup titleRow = (ViewGroup) ad.getChildAt(0);
		ViewGroup pictureFrame = (ViewGroup) ad.getChildAt(2);
		ImageView picture = (ImageView) pictureFrame.getChildAt(0);
		await(() -> picture.getDrawable() != null);

		ImageView icon = (ImageView) titleRow.getChildAt(0);
		await(() -> icon.getDrawable() != null);
		// Stopped only after the icon has arrived, because the download needs the server.
		server.stop(0);
		assertEquals("012345678..", ((TextView) titleRow.getChildAt(1)).getText().toString());
		assertEquals("the description", ((TextView) ad.getChildAt(1)).getText().toString());
		// The picture is 80% of the screen width, with integer division first; for a 1080 px
		// screen the width is 1080 / 10 * 8 = 864 and the height is 864 * 64 / 240 = 230, keeping
		// the 240 x 64 ratio.
		int width = NativeDialogView.getScreenWidth(activity) / 10 * 8;
		assertEquals(width, picture.getLayoutParams().width);
		assertEquals(width * 64 / 240, picture.getLayoutParams().height);
		assertNotNull(((ImageView) pictureFrame.getChildAt(1)).getDrawable());
		assertNotNull(((ImageView) pictureFrame.getChildAt(2)).getDrawable());
		ImageView close = (ImageView) frame.getChildAt(1);
		assertNotNull(close.getDrawable());

		ad.performClick();
		close.performClick();
		assertFalse(dialog.isShowing());
		// The click is reported before the close, and closing dismisses the dialog.
		assertEquals(Arrays.asList("loaded true", "present", "clicked", "closed"), reports);
	}

	@Test
	public void dialogLoadsFeedAdsAndAdsWithoutAPictureAndReportsAMissingAd() throws Exception {
		// With null URLs the stub ad has no icon and an empty image list, which covers ads without
		// a picture.
		TTAdNative.ADS.put("text ad", new TTFeedAd("title", "description", null, null));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new HeadlineAgent().init(activity, "app");
		new NativeDialogView(activity, "app", "ad").loadFeedInProcess(new Listener());
		new NativeDialogView(activity, "app", "no ad").loadInProcess(new Listener());
		new NativeDialogView(activity, "app", "text ad").loadInProcess(new Listener());
		new NativeDialogView(activity, "app", "text ad").loadFeedInProcess(new Listener());
		await(() -> reports.size() == 4);
		// The missing code reports error code 0 to DialogADListener, although the stub's onError
		// passes -1.
		assertEquals(Arrays.asList("loaded true", "error 0", "loaded true", "loaded true"), reports);
	}

	/**
	 * Records each DialogADListener callback as a string; for a load it records isReady() at the
	 * moment the load is reported.
	 */
	private class Listener implements NativeDialogView.DialogADListener {
		@Override
		public void onADLoaded(NativeDialogView adv) {
			reports.add("loaded " + adv.isReady());
		}

		@Override
		public void onADClicked(NativeDialogView adv) {
			reports.add("clicked");
		}

		@Override
		public void onADPresent(NativeDialogView adv) {
			reports.add("present");
		}

		@Override
		public void onADClosed(NativeDialogView adv) {
			reports.add("closed");
		}

		@Override
		public void onADError(NativeDialogView adv, int errorCode, String message) {
			reports.add("error " + errorCode);
		}
	}
}
