/*
 * Registers the pay, ad and splash listeners, then runs two pays, one native splash and one native
 * dialog ad in order. Between steps it advances the main looper with runLooper so posted callbacks
 * and background threads can finish.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bdtt.sdk.wmsdk.R;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTFeedAd;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.norneVio.ADAgents.HeadlineAgent;
import com.norneVio.ADAgents.HeadlineNativeSplashActivity;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HeadlineNativeAD.NativeDialogView;
import com.norneVio.SplashManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example, not part of the test run: plays the game's part under Robolectric
 * (mvn -q test -Dtest=Example) and prints what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// setup drives the activity through create, start and resume, so it can serve as both the
		// game's context and the pay agent's activity.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		// pay: one item of the fee file, one that it does not list
		PayManager.getInstance().setPayResultListener(params -> System.out.println(
				"pay result: id=" + params.getPayId() + " price=" + params.getPayPrice() + " result=" + params.getPayResult()));
		// init has to come before pay; a pay made before init is answered with -2, as
		// HuaweiAgentTest checks.
		System.out.println("pay init: " + PayManager.getInstance().init(game));
		PayManager.getInstance().pay(new PayParams(1, 600, "60钻石", "player-1"));
		// Id 9 at 100 is not a listed item, so only the first pay is expected to produce a result.
		PayManager.getInstance().pay(new PayParams(9, 100, "not listed", "player-1"));
		runLooper(2);

		// ads: the stand-in ad service gets one ad with a picture written here
		File picture = File.createTempFile("ad-picture", ".png");
		// A 690 by 388 RGB picture filled with one colour, whose file URI is given as both URL
		// arguments of the ad, so the ad loads from a local file.
		BufferedImage image = new BufferedImage(690, 388, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1565C0));
		g.fillRect(0, 0, 690, 388);
		g.dispose();
		ImageIO.write(image, "png", picture);
		// The key matches the code extra passed to the splash and the dialog below, so both find
		// this ad.
		TTAdNative.ADS.put("887001", new TTFeedAd("Example game ad", "Play it now", picture.toURI().toString(),
				picture.toURI().toString()));
		ADManager.getInstance().setADListener(new ADManager.ADListener() {
			@Override
			public void onStatusChanged(ADParam param) {
				System.out.println("ad " + param.getId() + " status " + param.getStatus());
			}

			@Override
			public void onADTJ(ADParam param, int type, int result) {
				System.out.println("ad " + param.getId() + " statistic: type " + type + " result " + result);
			}
		});
		SplashManager.getInstance().setSplashListener(splash -> System.out.println("splash hands over to the game"));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));

		Intent intent = new Intent(game, HeadlineNativeSplashActivity.class)
				.putExtra("appid", "5001").putExtra("code", "887001").putExtra("adparam", new ADParam(1));
		HeadlineNativeSplashActivity splash = Robolectric.buildActivity(HeadlineNativeSplashActivity.class, intent).setup().get();
		runLooper(7);
		System.out.println("splash finished: " + splash.isFinishing());

		// The agent is initialised first because it sets HeadlineAgent.mTTAdNative, the ad client
		// the dialog view uses.
		new HeadlineAgent().init(game, "5001");
		NativeDialogView dialog = new NativeDialogView(game, "5001", "887001");
		dialog.loadInProcess(new NativeDialogView.DialogADListener() {
			@Override
			public void onADLoaded(NativeDialogView adv) {
				System.out.println("dialog ad loaded, ready: " + adv.isReady());
				adv.showAD();
			}

			@Override
			public void onADClicked(NativeDialogView adv) {
				System.out.println("dialog ad clicked");
			}

			@Override
			public void onADPresent(NativeDialogView adv) {
				System.out.println("dialog ad shown");
			}

			@Override
			public void onADClosed(NativeDialogView adv) {
				System.out.println("dialog ad closed");
			}

			@Override
			public void onADError(NativeDialogView adv, int errorCode, String message) {
				System.out.println("dialog ad error " + errorCode + ": " + message);
			}
		});
		runLooper(1);
		dialog.cancleAD();
	}

	/** Lets the main looper run for this many seconds of its clock while background work goes on. */
	private static void runLooper(int seconds) throws InterruptedException {
		// Ten steps per second. Each step advances the looper clock 100 ms and sleeps 20 ms of
		// real time. For example, runLooper(2) is 20 steps: 2 s of clock and about 0.4 s of wall
		// time.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
