/*
 * Shows a full-screen splash built from one native ad, then hands control to the main activity
 * through SplashManager. onCreate reads an app id, ad code and ADParam from the launching intent,
 * fixes the orientation, and asks the ad SDK for a native ad. The first ad's first image is loaded
 * into the portrait or landscape ImageView, and the root layout is registered for click and show
 * callbacks that report through ADParam and ADManager. A countdown view, started by a delayed
 * handler message, ends the splash when it finishes or is tapped. The isIn flag, shared by these
 * exits, decides which of them marks the ADParam closed.
 */
package com.norneVio.ADAgents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.R;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTAdSdk;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HeadlineNativeAD.TTCountDownView;
import com.norneVio.SplashManager;
import com.norneVio.utils.NormalLoadPictrue;
import com.selnoVio.VigameLoader;

import java.util.List;

public class HeadlineNativeSplashActivity extends Activity
{
	private static final String TAG = "HeadlineNativeSplash";
	private String APPID = "";				//appid
	private String splashADId = "";			//广告集合code

	private RelativeLayout rootContanier;	//根布局
	private ImageView imgLandscape;
	private ImageView  imgVertical;
	private ImageView  imgCheck;		// 立即查看
	private TTCountDownView count_down_view ;

	private ImageView imgAppIcon;	//应用图标
	private TextView appName;

	private ADParam mADParam = null;
	/**
	 * Becomes true once the splash starts leaving. The countdown-finish and tap handlers check it,
	 * so only the first of them calls setStatusClosed and enterMainActivity.
	 */
	private boolean isIn = false;
	
	/**
	 * Read once in onCreate. It decides the requested orientation, the accepted image size, and
	 * which ImageView gets the picture.
	 */
	private boolean screenPortrait;
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// 启动倒计时
			count_down_view.start();
			count_down_view.bringToFront();
		}
	};
	
	/**
	 * Window features must be requested before setContentView, so the title feature and fullscreen
	 * flag are set before the layout is inflated.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent myIntent = getIntent();
		APPID = myIntent.getStringExtra("appid");
		splashADId = myIntent.getStringExtra("code");
		mADParam = (ADParam) myIntent.getSerializableExtra("adparam");
		
		screenPortrait = VigameLoader.isScreenPortrait();
		if(screenPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		// 去掉Activity上面的状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.tt_native_splash);

		rootContanier = findViewById(R.id.tt_root_view);
		count_down_view = findViewById(R.id.countDownView);

		imgLandscape = findViewById(R.id.img_landscape_big);
		imgVertical = findViewById(R.id.img_vertical_big);
		imgCheck = findViewById(R.id.img_check_immediately);

		imgAppIcon = findViewById(R.id.img_app_icon);
		appName = findViewById(R.id.tv_app_name);

		count_down_view.setCountDownTimerListener(new TTCountDownView.CountDownTimerListener() {

			@Override
			public void onStartCount() {
				Log.d(TAG, "Start time Count");
			}

			@Override
			public void onFinishCount() {
				Log.d(TAG, "Countdown time finish");
				// Reaching the end of the countdown counts as a normal close, so the ADParam is
				// marked closed before the main activity is entered.
				if (!isIn) {
					isIn = true;
					if(mADParam != null) {
						mADParam.setStatusClosed();
					}
					enterMainActivity();
				}
			}
		});

		clickEvent();

		Log.i(TAG, "appId="+APPID+" codeId="+splashADId);
		// Without an app id or ad code no request can be made, so the splash is skipped at once.
		// The return keeps the SDK init, the ad request and the countdown message from running.
		if (APPID == null || APPID.length() == 0 || splashADId == null || splashADId.length() == 0) {
			Log.d(TAG, "APPID == null || APPID.length() == 0 || splashADId == null || splashADId.length() == 0");
			SplashManager.getInstance().onEnterMainActivity(this);
			if(mADParam != null) {
				mADParam.setStatusClosed();
			}
			finish();
			return;
		}

		// Initialises the SDK with the app id before the ad manager is asked for a TTAdNative
		// below.
		ADHeadLineAPI.getInstance().init(this,APPID);


		AdSlot nativeAdSlot;
		// Portrait asks for a 690 by 690 image; landscape asks for 690 by 388, roughly a 16:9
		// shape (690 / 388 ≈ 1.78).
		if(screenPortrait) {
			nativeAdSlot = new AdSlot.Builder()
				.setCodeId(splashADId)
				.setSupportDeepLink(true)
				// 像素
				.setImageAcceptedSize(690, 690)
				.setNativeAdType(2)
				.build();
		} else {
			nativeAdSlot = new AdSlot.Builder()
				.setCodeId(splashADId)
				.setSupportDeepLink(true)
				// 像素
				.setImageAcceptedSize(690, 388)
				.setNativeAdType(2)
				.build();
		}

		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

		ttAdNative.loadNativeAd(nativeAdSlot, new TTAdNative.NativeAdListener() {
			@Override
			public void onError(int i, String s) {
				Log.e(TAG, "load natvie splash Ad error.Msg="+s);
				// On load failure the main activity is entered at once; enterMainActivity sets isIn,
				// so the countdown does not enter it again later.
				enterMainActivity();
				// 请求广告失败，只报请求次数
				if(mADParam != null) {
					ADManager.getInstance().onADTJ(mADParam, 0, 0);
				}
			}

			@Override
			public void onNativeAdLoad(List<TTNativeAd> list) {

				// Only the first ad in the list is used. A null or empty result ends the splash at
				// once, without a request report.
				if (list == null || list.isEmpty() || list.get(0) == null) {
					Log.e(TAG, "Ad data is null");
					enterMainActivity();
					return;
				}

				Log.i(TAG, "natvie splash Ad load success");

				// 请求广告成功，报请求次数
				ADManager.getInstance().onADTJ(mADParam, 0, 1);

				TTNativeAd nativeAd = list.get(0);

				// 获取广告图片展示
				if (nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0) {
					if (nativeAd.getImageList().get(0).getImageUrl() != null) {
						NormalLoadPictrue loadPictrue = new NormalLoadPictrue();
						loadPictrue.getPicture(nativeAd.getImageList().get(0).getImageUrl(), new NormalLoadPictrue.PicLoadListener() {
							
							// Portrait fills the vertical image and also shows the check button
							// plus this app's own icon and name. Landscape shows only the picture.
							public void onLoaded(Bitmap bm) {
								if(screenPortrait) {
									imgVertical.setImageBitmap(bm);
									imgCheck.setVisibility(View.VISIBLE);
									imgAppIcon.setImageBitmap(getAppIconBitmap());
									appName.setText(getAppName());
								} else {
									imgLandscape.setImageBitmap(bm);
								}
							}

							// A failed picture download ends the splash instead of leaving an
							// empty ad on screen.
							public void onFail() {
								Log.e(TAG, "Ad picture is null");
								enterMainActivity();
							}
						});
					}

				}
				// rootContanier is passed for both view arguments, so the SDK tracks the whole
				// splash layout for interaction.
				nativeAd.registerViewForInteraction(rootContanier, rootContanier, new TTNativeAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, TTNativeAd ad) {
						// 广告点击回调
						if(mADParam != null) {
							// Both click callbacks do the same thing: mark the ADParam clicked and
							// report event 2 with result 1.
							mADParam.onClicked();
							// 广告点击
							ADManager.getInstance().onADTJ(mADParam, 2, 1);
						}
					}

					@Override
					public void onAdCreativeClick(View view, TTNativeAd ad) {
						// 广告创意点击回调
						if(mADParam != null) {
							mADParam.onClicked();
							// 广告点击
							ADManager.getInstance().onADTJ(mADParam, 2, 1);
						}
					}

					@Override
					public void onAdShow(TTNativeAd ad) {
						if(mADParam != null) {
							// A shown ad marks the ADParam as opened and reports event 1 with
							// result 1. Event 0 is the request report made on load.
							mADParam.openSuccess();
							// 广告展示
							ADManager.getInstance().onADTJ(mADParam, 1, 1);
						}
					}

				});
			}
		});

		// The countdown starts one second after onCreate whether or not the ad has loaded, so the
		// splash always ends even if loading stalls; onDestroy removes the message when the
		// activity finishes early.
		handler.sendEmptyMessageDelayed(0, 1000);

	}

	protected void onDestroy()
	{
		handler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Sets isIn itself, so the error paths that call it directly also stop the later countdown and
	 * tap exits. It does not mark the ADParam closed; callers do that when needed.
	 */
	private void enterMainActivity()
	{
		isIn = true;
		SplashManager.getInstance().onEnterMainActivity(this);
		finish();
	}
	
	public void clickEvent() {

		// 点击计时器进入主activity
		count_down_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the countdown is treated the same as the countdown finishing.
				if (!isIn) {
					isIn = true;
					if(mADParam != null) {
						mADParam.setStatusClosed();
					}
					enterMainActivity();
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes Back, and Home if it is delivered, so these keys do not close
		// the splash.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fetches this package's launcher icon as a Bitmap for the portrait layout. An icon that is
	 * already a BitmapDrawable is returned as is.
	 */
	private Bitmap getAppIconBitmap() {
		PackageManager pm = null;
		ApplicationInfo applicationInfo = null;
		try {
			pm = getPackageManager();
			applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			
		}
		Drawable drawable = pm.getApplicationIcon(applicationInfo);
		// An adaptive or vector launcher icon is drawn into a bitmap of its own size.
		if (!(drawable instanceof BitmapDrawable)) {
			Bitmap icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, icon.getWidth(), icon.getHeight());
			drawable.draw(new Canvas(icon));
			return icon;
		}
		return ((BitmapDrawable) drawable).getBitmap();
	}
	
	/**
	 * Returns this package's label from the package manager, converted to a String, for the
	 * portrait layout.
	 */
	private String getAppName()
	{
		PackageManager pm = null;
		ApplicationInfo applicationInfo = null;
		try {
			pm = getPackageManager();
			applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			
		}

		return pm.getApplicationLabel(applicationInfo).toString();
	}

}
