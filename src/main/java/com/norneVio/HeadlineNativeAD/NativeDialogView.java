/*
 * Loads one ad through the ad SDK's TTAdNative client held in HeadlineAgent, builds a vertical
 * card from it (icon and title row, description, main image with two corner badges) and shows that
 * card centered in a modal Dialog. A caller passes a DialogADListener to loadInProcess or
 * loadFeedInProcess. The matching inner listener keeps the first ad, builds the views and then
 * reports onADLoaded. showAD uses those built views, so it belongs after that callback. It creates
 * the dialog and attaches the card. The close button or cancleAD closes the dialog and reports
 * onADClosed. Every view size derives from the single width computed in the constructor.
 */
package com.norneVio.HeadlineNativeAD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.R;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTFeedAd;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.norneVio.ADAgents.HeadlineAgent;
import com.norneVio.HeadlineUtils.AutoAdjustSizeTextView;
import com.norneVio.HeadlineUtils.RoundImageView;
import com.norneVio.utils.NormalLoadPictrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class  NativeDialogView {

    /**
     * Card width in pixels, fixed in the constructor; the title row, icon, description and image
     * heights are all fractions of it.
     */
    private int width=0;
    /*自定义参数*/
    private Context mContext;
    private Activity mActivity;
    private AQuery aQuery;
    /**
     * Set true only at the end of creatAdView and never reset, so it stays true after the dialog
     * closes.
     */
    private boolean mIsReady = false;
    /**
     * Set by either load method; every callback checks it for null first.
     */
    private DialogADListener mListener = null;
    private FrameLayout frame;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Dialog mSplashDialog;

    /**
     * First ad of the latest successful load; feed ads are stored here too, since TTFeedAd is
     * assignable to TTNativeAd.
     */
    private TTNativeAd mAdData;
    private TTAdNative mAdClient;

    private LinearLayout rootContanier;
    private LinearLayout titleContanier;
    private ViewGroup rootLayout;
    private RoundImageView icon;
    private TextView title;
    private AutoAdjustSizeTextView description;
    private ImageView mWebImgView;
    private ImageView mCloseImgView;

    private String mCode;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public NativeDialogView(Context context, String appid, String code) {
        aQuery = new AQuery(context);
        mContext = context;
        mActivity = (Activity) context;
        mCode=code;
        // In a new object mAdClient is always null, so it takes the shared static client; if that
        // is still null, both load methods send no request and the listener hears nothing.
        if(mAdClient==null)
            mAdClient= HeadlineAgent.mTTAdNative;
        // Integer division comes before the multiply: on a 1080x1920 screen the shorter side 1080
        // gives 108*8 = 864, and 1085 would also give 864.
        int screenWidth=getScreenWidth(context);
        int screenHeight=getScreenHeight(context);
        // dialog width is 80% of the shorter screen side
        if(screenWidth<screenHeight)
            width=(screenWidth/10)*8;
        else
            width=(screenHeight/10)*8;
    }

    /**
     * Called by showAD right after the dialog is shown; attaches the card to the new frame and
     * then adds a fresh close button on top of it.
     */
    private void addView(){
        Log.d("HeadlineNativeAgent", "addView");
        // A second showAD() moves the ad views from the closed dialog's frame to the new one.
        if (rootContanier.getParent() != null)
            ((ViewGroup) rootContanier.getParent()).removeView(rootContanier);
        frame.addView(rootContanier);

        mCloseImgView = new ImageView(mContext);
        // The 25dp square sits at the top-right with a 3dp inset, and it is drawn over the card
        // because it is added after it.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(dpToPx(25), dpToPx(25));
        lp1.gravity = Gravity.RIGHT | Gravity.TOP;
        lp1.setMargins(0, dpToPx(3), dpToPx(3), 0);
        mCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleAD();
            }
        });

        // close button image from assets
        Bitmap bitmap = null;
        AssetManager am = mContext.getResources().getAssets();
        // If the asset is missing, the trace is printed and the button keeps no image, but it
        // still stays clickable.
        try {
            InputStream is = am.open("bnclose.png");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            mCloseImgView.setImageBitmap(bitmap);
        }

        frame.addView(mCloseImgView, lp1);
        Log.d("HeadlineNativeAgent", "addView end");
    }

    /**
     * Builds the card once per load. The icon, title and description are each added only when the
     * ad supplies them, so absent data leaves no empty slot.
     */
    private void creatAdView() {

        //信息流
        //整体容器
        rootContanier = new LinearLayout(mContext);
        rootContanier.setOrientation(LinearLayout.VERTICAL);
        rootContanier.setGravity(Gravity.CENTER);

        Log.i("HeadlineMessageAgent", "with=" + width);

        // The title row is 2/9 of the width: 864/9 = 96, times 2 = 192px.
        LinearLayout.LayoutParams titleContanierParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width/9*2);
        titleContanierParams.gravity=Gravity.CENTER_VERTICAL;
        titleContanier=new LinearLayout( mContext);
        titleContanier.setLayoutParams(titleContanierParams);
        titleContanier.setOrientation(LinearLayout.HORIZONTAL);
        titleContanier.setGravity(Gravity.CENTER_VERTICAL);
        titleContanier.setPadding(dpToPx(8),0,dpToPx(8),0);
        rootContanier.addView(titleContanier);


        icon = new RoundImageView(mContext);
        // The icon is a square one fifth of the width, 172px for a width of 864.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(width/5,width/5);
        iconParams.gravity=Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(iconParams);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The AQuery call skips the memory cache and uses the file cache for the icon download.
        if(mAdData.getIcon()!=null&&mAdData.getIcon().getImageUrl()!=null) {
            aQuery.id(icon).image(mAdData.getIcon().getImageUrl(), false, true);
            titleContanier.addView(icon);
        }

        title = new TextView(mContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width/9*2);
        titleParams.gravity=Gravity.CENTER_VERTICAL;
        title.setLayoutParams(titleParams);
        title.setPadding(dpToPx(8),0,0,0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // getTextSize returns pixels, so the default size grows by 4px, not 4sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() + 4);
        title.setTextColor(Color.BLACK);
        title.setSingleLine();
        if(mAdData.getTitle()!=null) {
            // Titles of 10 or more characters keep their first 9 plus "..": "ABCDEFGHIJKL" shows
            // as "ABCDEFGHI..", and a title of exactly 10 characters is cut too.
            if(mAdData.getTitle().length()>=10)
                aQuery.id(title).text(mAdData.getTitle().substring(0,9)+"..");
            else
                aQuery.id(title).text(mAdData.getTitle());
            titleContanier.addView(title);
        }

        description = new AutoAdjustSizeTextView(mContext);
        // The description is full card width by width/9 (96px for 864), with 8dp under it.
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(width, width/9);
        descriptionParams.gravity=Gravity.CENTER;
        descriptionParams.setMargins(0,0,0,dpToPx(8));
        description.setLayoutParams(descriptionParams);
        description.setGravity(Gravity.CENTER_VERTICAL);
        description.setTypeface(Typeface.SANS_SERIF);
        description.setSingleLine();
        description.setTextColor(Color.BLACK);
        description.setPadding(dpToPx(8),0,dpToPx(8),0);
        if(mAdData.getDescription()!=null) {
            aQuery.id(description).text(mAdData.getDescription());
            rootContanier.addView(description);
        }

        // The image area goes last, below the description.
        creatRootLayout();
        rootContanier.addView(rootLayout);

        /*广告点击事件*/
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(rootContanier);

        // Only onAdCreativeClick is forwarded, as onADClicked; onAdClicked and onAdShow do not
        // reach the DialogADListener.
        mAdData.registerViewForInteraction(rootContanier, clickViewList,clickViewList,new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d("HeadlineNativeAgent", "onAdCreativeClick： ？？");
                if (mListener != null) {
                    mListener.onADClicked(NativeDialogView.this);
                }
            }
            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d("HeadlineNativeAgent", "onAdShow");
            }
        });
        mIsReady = true;
    }

    /**
     * A frame of card width that holds the main image, with two badges overlaid at its bottom
     * corners.
     */
    private void creatRootLayout(){
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootLayout = new FrameLayout(mContext);
        rootLayout.setLayoutParams(rootParams);

        mWebImgView = new ImageView(mContext);
        // Starts at WRAP_CONTENT height and is resized once the bitmap arrives.
        mWebImgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(mWebImgView);

        // Only the first image is used; with an empty list nothing loads, no error is reported and
        // the image view stays blank.
        if (mAdData.getImageList().size() >0 && mAdData.getImageList().get(0).getImageUrl() != null) {
            new NormalLoadPictrue().getPicture(mAdData.getImageList().get(0).getImageUrl(), new NormalLoadPictrue.PicLoadListener() {
                @Override
                public void onLoaded(Bitmap mbitmap) {
                    // A null bitmap hides the image view without reporting an error; only onFail
                    // reports code 404.
                    if (mbitmap == null)
                        mWebImgView.setVisibility(View.GONE);
                    else {
                        // height/width ratio used to scale the image to the dialog width
                        float ratio=(float)mbitmap.getHeight()/(float)mbitmap.getWidth();
                        Log.d("HeadlineNativeAgent", "float w ="+ratio);
                        Log.d("HeadlineNativeAgent", "bitmap.getHeight ="+mbitmap.getHeight());
                        Log.d("HeadlineNativeAgent", "bitmap.getWidth ="+mbitmap.getWidth());
                        mWebImgView.setImageBitmap(mbitmap);
                        Log.d("HeadlineNativeAgent", "mWebImgView.getLayoutParams().width"+mWebImgView.getLayoutParams().width);
                        Log.d("HeadlineNativeAgent", "mWebImgView.getLayoutParams().height"+mWebImgView.getLayoutParams().height);
                        ViewGroup.LayoutParams layoutParams= mWebImgView.getLayoutParams();
                        layoutParams.width=width;
                        layoutParams.height=(int) (width*ratio);
                        mWebImgView.setLayoutParams(layoutParams);
                        mWebImgView.setVisibility(View.VISIBLE);
                        Log.d("HeadlineNativeAgent", "mWebImgView.getLayoutParams().width"+mWebImgView.getLayoutParams().width);
                        Log.d("HeadlineNativeAgent", "mWebImgView.getLayoutParams().height"+mWebImgView.getLayoutParams().height);

                    }
                }

                @Override
                public void onFail() {
                    if (mListener != null)
                        mListener.onADError(NativeDialogView.this, 404, "图片加载失败");
                }
            });
        }

        ImageView imageLogo = new ImageView(mContext);
        // The drawable is looked up by name in the host app's package at runtime.
        int idLogo = mContext.getResources().getIdentifier("tt_logo","drawable",mContext.getPackageName());
        imageLogo.setImageResource(idLogo);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dpToPx(22), dpToPx(22));
        lp.gravity=Gravity.RIGHT|Gravity.BOTTOM;
        imageLogo.setLayoutParams(lp);

        rootLayout.addView(imageLogo);

        ImageView imageIcon = new ImageView(mContext);
        int idIcon = mContext.getResources().getIdentifier("guanggao_logo","drawable",mContext.getPackageName());
        imageIcon.setImageResource(idIcon);

        // A 25x13dp badge at the bottom-left, stretched to fill with FIT_XY.
        lp = new FrameLayout.LayoutParams(dpToPx(25), dpToPx(13));
        lp.gravity=Gravity.LEFT|Gravity.BOTTOM;
        imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        imageIcon.setLayoutParams(lp);

        rootLayout.addView(imageIcon);
    }

    /**
     * Requests a native ad, and the result comes back through AdListener. The 690x690 value is the
     * image size asked for.
     */
    public void loadInProcess(DialogADListener adListener) {
        Log.d("HeadlineNativeAgent", "loadInProcess");
        mListener = adListener;
        if(mAdClient!=null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mCode)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 690)
                    .setNativeAdType(2)
                    .build();
            mAdClient.loadNativeAd(adSlot, new AdListener());
        }
        Log.d("HeadlineNativeAgent", "loadInProcess end");
    }
    /**
     * The feed variant sets no native ad type, and its result comes back through
     * MessageADListener.
     */
    public void loadFeedInProcess(DialogADListener adListener) {
        Log.d("HeadlineNativeAgent", "loadInProcess");
        mListener = adListener;
        if(mAdClient!=null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mCode)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 690)
                    .build();
                mAdClient.loadFeedAd(adSlot, new MessageADListener());
        }
        Log.d("HeadlineNativeAgent", "loadInProcess end");
    }

    /**
     * Reports onADPresent before the dialog exists. Each call builds a new frame and dialog and
     * moves the same card into them.
     */
    public void showAD() {
        Log.d("HeadlineNativeAgent", "showAD");
        if (mListener != null) {
            mListener.onADPresent(this);
        }
        frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        frame = new FrameLayout(mContext);
        frame.setLayoutParams(frameLayoutParams);
        frame.setBackgroundColor(Color.WHITE);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        mSplashDialog = new Dialog(mContext, R.style.NativeExpressDialog);
        // Outside taps do not dismiss the dialog, so the close button is the dialog's own way out.
        mSplashDialog.setCanceledOnTouchOutside(false);
        Window window = mSplashDialog.getWindow();
        if(window!=null){
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams windowAttributes = window.getAttributes();
            if(windowAttributes!=null){
                windowAttributes.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                windowAttributes.width=ViewGroup.LayoutParams.WRAP_CONTENT;
                windowAttributes.gravity= Gravity.CENTER;
            }
            window.setAttributes(windowAttributes);
            // The frame becomes the content at card width, and the window wraps around it.
            window.setContentView(frame, rootParams);
        }

        mSplashDialog.show();
        addView();
    }

    /**
     * Used by the close button. Cancels the dialog if one was created, and reports onADClosed even
     * when showAD never ran.
     */
    public void cancleAD(){
        if(mSplashDialog!=null)
            mSplashDialog.cancel();
        if (mListener != null)
            mListener.onADClosed(this);
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Uses the system display density: at density 3.0, 25dp becomes 75px.
     */
    public  static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns the screen height in pixels.
     */
    public static int getScreenHeight(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reads the current display metrics, so in landscape this exceeds the height; the constructor
     * takes the shorter side.
     */
    public static int getScreenWidth(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * <pre>
     * ADView的监听器
     * </pre>
     */
    public interface DialogADListener {
        /**
         * 广告已经载入时触发
         */
        void onADLoaded(NativeDialogView adv);

        /**
         * 广告点击时触发
         */
        void onADClicked(NativeDialogView adv);

        /**
         * 广告展示时触发
         */
        void onADPresent(NativeDialogView adv);

        /**
         * 广告关闭时触发此消息
         */
        void onADClosed(NativeDialogView adv);

        /**
         * 广告加载错误时触发
         *
         * @param errorCode
         * @param message
         */
        void onADError(NativeDialogView adv, int errorCode, String message);

    }

    /**
     * Handles native-ad results. Errors reach the listener with code 0 whatever the SDK code was.
     */
    class AdListener implements TTAdNative.NativeAdListener {
        @Override
        public void onError(int code, String message) {
            Log.d("HeadlineNativeAgent", "AdListener  onError: "+message);
            if (mListener != null)
                mListener.onADError(NativeDialogView.this, 0, message);
        }

        @Override
        public void onNativeAdLoad(List<TTNativeAd> ads) {
            Log.d("HeadlineNativeAgent", "AdListener  onNativeAdLoad");
            // A null or empty list is reported as an error and builds no views.
            if (ads == null || ads.isEmpty()) {
                Log.d("HeadlineNativeAgent", "AdListener onNativeAdLoad :on FeedAdLoaded: ad is null! ");
                if (mListener != null)
                    mListener.onADError(NativeDialogView.this, 0, " on FeedAdLoaded: ad is null! ");
                return;
            }
            // Only the first ad in the list is used. The views are built before the listener hears
            // onADLoaded, so a showAD() made from that callback finds rootContanier.
            mAdData = ads.get(0);
            if (mAdData.getImageList().size() > 0)
                Log.d("HeadlineNativeAgent", "onNativeAdLoad adData.getImgUrl():"+mAdData.getImageList().get(0).getImageUrl());
            creatAdView();
            if (mListener != null)
                mListener.onADLoaded(NativeDialogView.this);
        }
    }

    /**
     * Mirrors AdListener for feed ads and takes the same steps.
     */
    class MessageADListener implements TTAdNative.FeedAdListener {
        @Override
        public void onError(int code, String message) {
            Log.d("HeadlineNativeAgent", "MessageADListener  onError: "+message);
            if (mListener != null)
                mListener.onADError(NativeDialogView.this, 0, message);
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> ads) {
            Log.d("HeadlineNativeAgent", "MessageADListener  onFeedAdLoad");
            if (ads == null || ads.isEmpty()) {
                Log.d("HeadlineNativeAgent", "MessageADListener  onFeedAdLoad :on FeedAdLoaded: ad is null! ");
                if (mListener != null)
                    mListener.onADError(NativeDialogView.this, 0, " on FeedAdLoaded: ad is null! ");
                return;
            }
            // As in the native path, the views are built before onADLoaded fires.
            mAdData = ads.get(0);
            if (mAdData.getImageList().size() > 0)
                Log.d("HeadlineNativeAgent", "onFeedAdLoad adData.getImgUrl():"+mAdData.getImageList().get(0).getImageUrl());
            creatAdView();
            if (mListener != null)
                mListener.onADLoaded(NativeDialogView.this);
        }
    }


}
