/*
 * Wraps one video ad from one of several ad SDKs behind the UnionDrawVideoAd interface. The code
 * path is chosen by the sourceType string set in the constructor ("tt", "ks", "gdt" or "adx")
 * together with which SDK object is non-null. setInteractionListener builds or requests the ad
 * view and reports onRenderSuccess, so for the TT draw-feed and GDT paths getDrawView returns a
 * view only after it has run; render then starts ADX playback or the TT detail animation. SDK
 * callbacks are forwarded to the caller's InteractionListener and VideoListener and reported
 * through AdEventReporter. In scene 1 a static CountDownTimer shows the seconds left. release
 * drops listeners, views and timers, and destroy frees the GDT and TT draw-feed SDK objects.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadTracker;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.manager.AdManager;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one of the five SDK ad fields is set per instance, by whichever constructor was used, and
 * every getter and setInteractionListener branch tests that field for null together with
 * sourceType.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    private NativeUnifiedADData gdtAdData;
    private TTDrawFeedAd ttDrawFeedAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    /**
     * Defaults to "tt" because both TT constructors leave it unset; the KS, ADX and GDT
     * constructors overwrite it, and getSource returns it unchanged.
     */
    private String sourceType = "tt";
    private TTNativeExpressAd ttExpressAd;

    /**
     * Holder for the TT draw-feed layout used outside scenes 1 to 3. render reads it, so
     * setInteractionListener must have built it first, and release and the delayed UI callbacks
     * treat null as released.
     */
    DrawVideoAdViewHolder viewHolder;
    /**
     * Holder for the TT draw-feed layout in scenes 1, 2 and 3, which carries the info bar and the
     * scene-1 countdown label.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * The view built by setInteractionListener for the TT draw-feed and GDT paths. getDrawView
     * returns it, so it is null until that call and again after release.
     */
    private View drawView;
    /**
     * Animator started by render on ll_ad_detail, kept so that a second render or release can
     * cancel it before another one runs.
     */
    private Animator detailAnimator;
    DrawAdInfo adInfo;
    UnionAdSlot adSlot;

    InteractionListener interactionListener;
    CustomItemClickListener customItemClickListener;
    VideoListener videoListener;
    /**
     * Wall-clock start of the current play in ms. On pause it gives the played time for
     * AdEventReporter and is then reset to 0.
     */
    long playStartTime = 0;
    /**
     * Static, so one timer is shared by every instance. Starting a countdown on any ad cancels the
     * one running for another ad, and release on any instance cancels it.
     */
    static CountDownTimer countDownTimer;
    /**
     * Milliseconds left on the scene-1 countdown, reduced by 1000 on each tick so that a resume
     * can start a fresh timer for what is left. With a 15000 ms duration and three ticks before a
     * pause, the resumed timer runs for 12000 ms.
     */
    long remainingTime;
    /**
     * Display mode. It stays 0 for the TT express and ADX constructors, which never set it. On the
     * TT draw-feed path 1, 2 and 3 pick the compact layout and any other value the detail-card
     * layout; on the GDT path 0 picks the detail card. On both paths 1 enables the countdown and 3
     * keeps the info bar hidden until after exposure.
     */
    int scene;

    /**
     * Construction time in ms, the base for both isValid and getCacheTime.
     */
    private long createTime = 0;

    /**
     * TT draw-feed constructor. sourceType stays "tt", and scene is read from the slot, so adSlot
     * must be non-null here; the other constructors only store the slot.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd drawAd, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.ttDrawFeedAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * TT express constructor. sourceType stays "tt" and scene stays 0; the SDK's own express view
     * and render() are used instead of an inflated layout.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd drawAd, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }
    /**
     * KS constructor; scene comes from the argument rather than from the slot.
     */
    public UnionDrawVideoAdImpl(KsDrawAd drawAd, DrawAdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.sourceType = "ks";
        this.ksDrawAd = drawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ADX constructor. The LiquidDrawVideoAd supplies its own view, id, title and duration, while
     * adInfo still backs getCpm, getProType, getWfSort and isValid.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd drawAd, DrawAdInfo adInfo, UnionAdSlot adSlot) {
        this.sourceType = "adx";
        this.adxDrawAd = drawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * GDT constructor; scene comes from the argument, and the view is built later by
     * createGdtView.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData adData, DrawAdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.sourceType = "gdt";
        this.gdtAdData = adData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Rounds dp to pixels by adding 0.5 before truncating. At density 2.75, 28 dp is 77.5 and
     * becomes 77, and 16 dp is 44.5 and becomes 44.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Only the GDT and TT draw-feed SDK objects are destroyed here. The ADX and TT express objects
     * are destroyed through release instead.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (this.ttDrawFeedAd != null) {
            this.ttDrawFeedAd.destroy();
        }
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age in whole seconds as a string, using long division: 125,400 ms since construction gives
     * "125".
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * ADX and TT express ask their SDK for the view on each call, and KS is asked for its draw
     * view for the current activity on each call. TT draw-feed and GDT return drawView, which is
     * null until setInteractionListener has built it.
     */
    @Override
    public View getDrawView() {
        // Each branch tests both the source string and the ad object, so an instance whose ADX or
        // KS object was cleared by release falls through to null.
        if ("adx".equalsIgnoreCase(sourceType) && this.adxDrawAd != null) {
            return this.adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(sourceType) && this.ttDrawFeedAd != null) {
            return this.drawView;
        } else if ("tt".equalsIgnoreCase(sourceType) && this.ttExpressAd != null) {
            return this.ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(sourceType) && this.ksDrawAd != null) {
            return this.ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(sourceType) && this.gdtAdData != null) {
            return this.drawView;
        }
        return null;
    }

    /**
     * Only ADX has its own id. Every other source, TT express included, reads adInfo.id, and ""
     * comes back when adInfo is null or the source is not matched.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(sourceType) && this.adxDrawAd != null) {
            return this.adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.id;
        } else if ("ks".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.id;
        }else if ("gdt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.id;
        }
        return "";
    }

    /**
     * -1 marks a missing adInfo.
     */
    @Override
    public int getProType() {
        if (this.adInfo == null) {
            return -1;
        }
        return this.adInfo.proType;
    }

    @Override
    public String getSource() {
        return this.sourceType;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(sourceType) && this.adxDrawAd != null) {
            return this.adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.title;
        } else if ("ks".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.title;
        }else if ("gdt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.title;
        }

        return "";
    }

    /**
     * ADX reports its own duration. The other sources divide adInfo.duration, the same millisecond
     * count the countdown timers start from, by 1000, so 15000 becomes 15; 0 is returned when
     * nothing matches.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(sourceType) && this.adxDrawAd != null) {
            return this.adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.duration / 1000;
        } else if ("ks".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.duration / 1000;
        } else if ("gdt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.duration / 1000;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (this.adInfo == null) {
            return "";
        }
        return this.adInfo.wfSort;
    }

    /**
     * An ad expires validTime ms after construction. adInfo.validTime replaces the 20 * 60 * 1000
     * = 1,200,000 ms default only when it is positive, so 0 or a negative value keeps the default;
     * with the default, an ad built 1,199,999 ms ago is valid and one built 1,200,000 ms ago is
     * not.
     */
    @Override
    public boolean isValid() {
        long validTime = 20 * 60 * 1000;
        if (this.adInfo != null) {
            if (this.adInfo.validTime > 0) {
                validTime = this.adInfo.validTime;
            }
        }

        return System.currentTimeMillis() - createTime < validTime;
    }

    /**
     * Drops SDK references, views, the animator, the timer and the listeners. ADX and TT express
     * are destroyed through their SDKs, while the TT draw-feed and KS ads are only dereferenced.
     * Because interactionListener becomes null, a later setInteractionListener call is accepted
     * again.
     */
    @Override
    public void release() {
        if (this.adxDrawAd != null) {
            this.adxDrawAd.destroy();
            this.adxDrawAd = null;
        }
        if (this.ttDrawFeedAd != null) {
            this.ttDrawFeedAd = null;
        }
        if (this.ttExpressAd != null) {
            this.ttExpressAd.destroy();
        }
        if (this.ksDrawAd != null) {
            this.ksDrawAd = null;
        }
        // The holders are cleared before the animator below is cancelled, so the pending 3000 ms
        // and 5000 ms callbacks from render find null and return.
        viewHolder = null;
        gdtViewHolder = null;
        this.drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is static, so cancelling it here stops a countdown even when another instance
        // started it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Starts on-screen activity after setInteractionListener. ADX playback is posted to the main
     * looper, and in the TT draw-feed detail-card layout (scenes other than 1, 2 and 3) the card
     * animation is reset and replayed. Other sources and scenes do nothing here.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(sourceType)) {
            if (this.adxDrawAd != null) {
                // Posted to the main looper so that startVideo runs on the UI thread from whatever
                // thread render is called on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adxDrawAd.startVideo();
                    }
                });
                return;
            }
        }
        if ("tt".equalsIgnoreCase(sourceType)) {
            if (this.ttDrawFeedAd != null) {
                // Scenes 1 to 3 use the compact layout, which has no detail card, so there is
                // nothing to animate for them.
                if (scene == 1 || scene == 2 || scene == 3) {

                } else {
                    // Cancelling the previous animator first keeps repeated render calls from
                    // running two animations on the same view.
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    // Resets to the start state: action button hidden and unselected, detail card
                    // hidden and moved 1000 px to the left, and ll_ad_detail back at 0 with
                    // running view animations cleared. viewHolder is built only by
                    // setInteractionListener, so that call must come first.
                    viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                    viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                    viewHolder.rl_ad_detail_card.clearAnimation();
                    viewHolder.ll_ad_detail.setTranslationX(0);
                    viewHolder.ll_ad_detail.clearAnimation();
                    viewHolder.btn_video_ad_action.setSelected(false);
                    // The animator resource runs on ll_ad_detail, and its listener drives the rest
                    // of the reveal.
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(viewHolder.ll_ad_detail);
                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Timed from the start of the animation, the action button appears
                            // after 3000 ms and becomes selected after 5000 ms. new Handler()
                            // binds to the looper of the thread that runs this animator callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // release() may have dropped the holder while this was pending.
                                    if (viewHolder == null) {
                                        return;
                                    }
                                    viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }, 3000);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (viewHolder == null) {
                                        return;
                                    }
                                    viewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the detail animation ends, the card becomes visible and slides
                            // from -1000 to 0 over 300 ms. Cancelling in release() also ends it,
                            // after the holder is dropped.
                            if (viewHolder == null) {
                                return;
                            }
                            viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                    });
                    detailAnimator.start();
                }
            }
        }
    }

    /**
     * Inflates the GDT layout, fills it according to scene, and binds click and creative views
     * through bindAdToView. It attaches the media view for video ads and installs the event
     * listener that reports exposure and clicks and keeps the action label current. Returns null
     * only for a null adData; an exception while filling or binding is caught and the view is
     * still returned.
     */
    private View createGdtView(NativeUnifiedADData adData) {
        if (adData == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        View drawAdView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawAdView);
        try {

            // Scene 3 hides the info bar now so that showAdInfoContainer can slide it in after
            // exposure; scene 3 then also takes the non-scene-1 branch below.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the reward description, and shows the countdown label only when adInfo
            // has a positive duration. Every other scene hides the label and shows the ad title.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (this.adInfo != null && this.adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(adData.getTitle());
            }

            // These are the lists GDT wires to click handling in bindAdToView. Which views go into
            // them depends on the scene and on whether the ad is an app ad.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 hides the info bar and shows the detail card instead. The app name comes
            // from the ad's app info and, when that is missing or empty, from adInfo.appName.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (adData.getAppMiitInfo() != null) {
                    appName = adData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && this.adInfo != null) {
                    appName = this.adInfo.appName;
                }

                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(adData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(adData.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // Close only hides the card; the ad stays bound.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });

            } else {
                // For non-zero scenes the icon URL is copied into adInfo, the same object the
                // download dialog below receives.
                gdtViewHolder.ad_title.setText(adData.getTitle());
                gdtViewHolder.ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                if (this.adInfo != null) {
                    this.adInfo.iconUrl = adData.getIconUrl();
                }
                // For a landing-page ad the title is a creative view handled by GDT. For an app ad
                // the title opens a confirm dialog instead, and only its download button forwards
                // a tap to layoutAction.
                if (!adData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Simulates a tap on layoutAction, a click view registered
                                    // through bindAdToView, so that GDT's own click handling runs.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            // onTitleClick is reported before the check below, so the caller hears
                            // of the tap even when the dialog is not shown. The dialog is shown
                            // only while the current activity exists and is neither destroyed nor
                            // finishing.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(adData.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                // layoutAction is registered as a click view in every non-zero scene.
                clickViews.add(gdtViewHolder.layoutAction);
            }

            // layout_container_ad is the container GDT binds the ad to, with the click and
            // creative lists collected above.
            adData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
            new StringBuilder().append("gdtAdViewHolder.exception=")
                    .append(e.getMessage());
        }

        // Only NATIVE_VIDEO ads get a media view. The options autoplay in every case, keep the
        // details page muted and hide the progress bar.
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false); // 此属性设置视频【在自动播放时是否静音，
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            // The media listener feeds the VideoListener and AdEventReporter and runs the scene-1
            // countdown on gdtViewHolder.ad_video_time.
            adData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // playStartTime is the reference for the played time sent in the pause report.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // The countdown runs only in scene 1 with a positive adInfo.duration. A timer
                    // left over from this or another instance is cancelled first, then a new one
                    // counts adInfo.duration ms down in 1000 ms steps.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        remainingTime = adInfo.duration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    // Each tick takes 1000 from remainingTime for a later resume
                                    // and shows the whole seconds left, so 14,600 ms left displays
                                    // "14s". Exceptions from the label update are swallowed.
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the time since playStartTime as the played duration; for example, a
                    // start at 10,000 and a pause at 13,500 report 3500 ms. The timer is cancelled
                    // but kept, and remainingTime holds where it stopped.
                    AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // A new timer is built because calling start on the cancelled CountDownTimer
                    // would run its full length again from the beginning.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // remainingTime becomes positive only through a scene-1 start, so other scenes
                    // get no countdown on resume, and a countdown that has run out is not
                    // restarted.
                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    // onFinish does nothing, so completion sets the label to "0s" here.
                    AdEventReporter.onVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }

                // Both arguments passed to the VideoListener are the GDT error code. The report
                // carries the fixed code 60009 and the text "code:message".
                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.onVideoError(adInfo.reportInfo, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
            });
        }

        // Installed whatever the pattern type, so image ads also report exposure, clicks and
        // status changes.
        adData.setNativeAdEventListener(new NativeADEventListener() {

            // Exposure notifies the listener with no view and type 0, reports both a show and an
            // exposure, calls AdManager.preloadDrawAdWf with the same slot, and starts the scene-3
            // reveal of the info bar.
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null,0);
                }
                AdEventReporter.onAdShow(adInfo);
                AdEventReporter.onAdExposed(adInfo);
                AdManager.getInstance().preloadDrawAdWf(adSlot);

                showAdInfoContainer(gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null,0);
                }
                AdEventReporter.onAdClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            // Updates both action labels from the app status. Non-app ads always show the landing
            // label; status 0 or 32 shows the download label, 1 the open label, 4 a percentage
            // such as "下载45%" for progress 45, 8 the install text, 16 the retry-download text, and
            // any other status the landing label. Exceptions from the labels are swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!adData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    int appStatus = adData.getAppStatus();
                    if (appStatus != 0 && appStatus != 32) {
                        if (appStatus == 1) {
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                        } else if (appStatus == 4) {
                            int progress = adData.getProgress();
                            gdtViewHolder.ad_action.setText("下载" + progress + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + progress + "%");
                        } else if (appStatus == 8) {
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                        } else if (appStatus == 16) {
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                        } else {
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                        }
                    } else {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                        gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                    }
                } catch (Exception e) {

                }
            }
        });
        return drawAdView;
    }

    // In scene 3 the ad info bar slides in from the bottom a few seconds after exposure
    private void showAdInfoContainer(final RelativeLayout container) {
        if (container == null) {
            return;
        }
        try {
            if (scene == 3) {
                // The bar becomes visible 3000 + 500 = 3500 ms after this call and slides from one
                // full height below its place up to its place over 400 ms. Other scenes leave the
                // container as the layout code set it.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            final TranslateAnimation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 1,
                                    Animation.RELATIVE_TO_SELF, 0);
                            animation.setDuration(400);

                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    container.setVisibility(View.VISIBLE);
                                    container.startAnimation(animation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only GDT receives an explicit resume; the other sources ignore this call.
     */
    @Override
    public void resume() {
        if (this.gdtAdData != null) {
            this.gdtAdData.resume();
        }
    }

    /**
     * Listeners read the adInfo field when they fire, so reports made after this call use the new
     * object.
     */
    @Override
    public void setAdInfo(DrawAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * The first non-null listener wins, and later calls return at once until release clears it, so
     * the view is built and rendering requested at most once in that time. Branches are tried in
     * the order ADX, TT draw-feed, GDT, TT express, KS, and each handled branch returns.
     */
    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = interactionListener;
        // From ADX only onRenderSuccess is forwarded; the show, click and fail callbacks are
        // empty. adxDrawAd.render() is what leads to that callback.
        if ("adx".equalsIgnoreCase(sourceType)) {
            if (this.adxDrawAd != null) {
                this.adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                });
                this.adxDrawAd.render();
                return;
            }
        }
        if ("tt".equalsIgnoreCase(sourceType)) {
            if (this.ttDrawFeedAd != null) {
                // Scenes 1 to 3 use the compact TT layout with an info bar; other scenes use the
                // detail-card layout further down.
                if (scene == 1 || scene == 2 || scene == 3) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    if (this.ttDrawFeedAd != null) {
                        this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        View drawAdView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                        ttViewHolder = new TTDrawVideoAdViewHolder(drawAdView);
                        // In scene 3 the info bar starts hidden, and showAdInfoContainer slides it
                        // in after onAdShow.
                        if (scene == 3) {
                            ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                        } else {
                            ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                        }
                        ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                        // getAdView supplies the SDK's own video view, which is placed into
                        // video_layout at the end of this branch.
                        View videoView = this.ttDrawFeedAd.getAdView();
                        this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        if (this.ttDrawFeedAd.getVideoCoverImage() != null && this.ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(this.ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                        }

                        ttViewHolder.ad_title.setText(this.ttDrawFeedAd.getTitle());
                        ttViewHolder.ad_action.setText(this.ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                        if (scene == 1) {
                            if (this.adInfo != null && this.adInfo.duration > 0) {
                                ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                            } else {
                                ttViewHolder.ad_video_time.setVisibility(View.GONE);
                            }
                            ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                            ttViewHolder.tv_ad_desc.setText(this.ttDrawFeedAd.getTitle());
                        }

                        // The whole container is always a click view. For non-download ads the
                        // title is one too; for download ads the title opens the confirm dialog
                        // instead. creativeViews stays empty.
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(ttViewHolder.layout_container_ad);
                        List<View> creativeViews = new ArrayList<>();
                        if (this.ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            clickViews.add(ttViewHolder.layoutTitle);
                        } else {
                            // titleAd captures the ad object, so the click handler reads the
                            // interaction type from it even after release clears the field.
                            final TTDrawFeedAd titleAd = this.ttDrawFeedAd;
                            ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                    Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onDownload() {
                                            // Tapping layoutAction, a registered click view, hands
                                            // the click to the TT SDK.
                                            ttViewHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }
                                    }, adInfo);
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onTitleClick(titleAd.getInteractionType());
                                    }
                                    if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            });
                        }
                        clickViews.add(ttViewHolder.layoutAction);

                        // Only onAdCreativeClick is reported as a click, and onAdClicked is left
                        // empty. onAdShow reports show and exposure, calls preloadDrawAdWf, and
                        // starts the scene-3 reveal.
                        this.ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                            }

                            @Override
                            public void onAdCreativeClick(View v, TTNativeAd ad) {
                                AdEventReporter.onAdClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(v, 0);
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null,0);
                                }
                                AdEventReporter.onAdShow(adInfo);
                                AdEventReporter.onAdExposed(adInfo);
                                AdManager.getInstance().preloadDrawAdWf(adSlot);
                                showAdInfoContainer(ttViewHolder != null ? ttViewHolder.adInfoContainer : null);
                            }
                        });

                        this.ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoLoad(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }

                            @Override
                            public void onVideoError(int code, int extra) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(code, extra);
                                }
                                AdEventReporter.onVideoError(adInfo.reportInfo, "tt", 60009, code + ":" + extra);
                            }

                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                                playStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                                // This is the same scene-1 countdown as on the GDT path.
                                // remainingTime is reset to adInfo.duration inside the constructor
                                // call, and the ticks write to ttViewHolder.ad_video_time.
                                if (scene == 1 && adInfo != null && adInfo.duration > 0) {

                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }

                                    countDownTimer = new CountDownTimer(remainingTime = adInfo.duration, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingTime -= 1000;
                                                if (millisUntilFinished < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                                }
                                            } catch (Exception e) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                                // Cancels the shared timer without clearing it, so remainingTime
                                // keeps the value from the last tick.
                                AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                                playStartTime = 0;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ad) {
                                AdEventReporter.onVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }
                        });
                        // A download listener is attached only for download ads. Its two flags
                        // belong to this listener object, so active and finished are each reported
                        // once per build, however often the SDK repeats the callback.
                        if (this.ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            this.ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                                private boolean downloadActive;
                                private boolean downloadFinished;
                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!downloadActive) {
                                        AdEventReporter.onDownloadActive(adInfo);
                                        downloadActive = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!downloadFinished) {
                                        // On the first finish, AdDownloadTracker.track receives
                                        // adInfo.adData together with adInfo; this is skipped when
                                        // adInfo is null.
                                        AdEventReporter.onDownloadFinished(adInfo);
                                        if (adInfo != null) {
                                            AdDownloadTracker.track(adInfo.adData,adInfo);
                                        }
                                        downloadFinished = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }
                            });
                        }
                        // The video view is swapped in last, and drawView is stored before
                        // onRenderSuccess so that a caller using getDrawView inside that callback
                        // gets it. The reported size is 0 by 0.
                        ttViewHolder.video_layout.removeAllViews();
                        ttViewHolder.video_layout.addView(videoView);
                        drawView = drawAdView;
                        interactionListener.onRenderSuccess(drawAdView, 0f, 0f);
                    }
                } else {
                    // Detail-card layout for the other scenes; render later resets and animates
                    // its card.
                    Context context = AdUnionTool.getAdTool().getContext();
                    if (this.ttDrawFeedAd != null) {
                        this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                        View drawAdView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                        viewHolder = new DrawVideoAdViewHolder(drawAdView);
                        viewHolder.video_layout.setVisibility(View.VISIBLE);
                        View videoView = this.ttDrawFeedAd.getAdView();
                        this.ttDrawFeedAd.setCanInterruptVideoPlay(true);

                        // The icon URL is loaded into both the avatar and the app icon; without a
                        // URL, the ad logo bitmap is used for both.
                        if (this.ttDrawFeedAd.getIcon() != null && this.ttDrawFeedAd.getIcon().getImageUrl() != null) {
                            Glide.with(context).load(this.ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                            Glide.with(context).load(this.ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                        } else {
                            viewHolder.iv_head_icon.setImageBitmap(this.ttDrawFeedAd.getAdLogo());
                            viewHolder.iv_app_icon.setImageBitmap(this.ttDrawFeedAd.getAdLogo());
                        }
                        if (this.ttDrawFeedAd.getVideoCoverImage() != null && this.ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(this.ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                        }

                        viewHolder.user_nick_name.setText(this.ttDrawFeedAd.getTitle());
                        viewHolder.tv_app_name.setText(this.ttDrawFeedAd.getTitle());
                        viewHolder.tv_desc.setText(this.ttDrawFeedAd.getDescription());
                        viewHolder.tv_app_desc.setText(this.ttDrawFeedAd.getDescription());

                        // Appends " ad" to the description and replaces characters 1 to 3, the
                        // letters "ad", with the logo drawable sized 28 by 16 dp. The description
                        // therefore ends in a space followed by the logo.
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                        drawable.setBounds(0, 0, dp2px(context, 28), dp2px(context, 16));
                        ImageSpan imgSpan = new ImageSpan(drawable);
                        SpannableString spanString = new SpannableString(" ad");
                        spanString.setSpan(imgSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_desc.append(spanString);

                        viewHolder.video_layout.removeAllViews();
                        viewHolder.video_layout.addView(videoView);
                        // The progress bar maximum is the video duration in ms:
                        // getVideoDuration(), taken as seconds, is multiplied by 1000 and
                        // truncated, so 15.5 gives 15500.
                        int max = (int) (this.ttDrawFeedAd.getVideoDuration() * 1000);
                        viewHolder.pb_ad.setMax(max);
                        // Slides the card 1000 px left over 300 ms, and if it ended there, slides
                        // ll_ad_detail back to 0. The translationX check skips this when the card
                        // was moved again before the end, and the null check covers release.
                        viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (viewHolder != null && viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                            viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                        }
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                }).start();
                            }
                        });
                        // Only tv_video_ad_action is selected here; btn_video_ad_action becomes
                        // selected 5000 ms into render's animation.
                        viewHolder.tv_video_ad_action.setSelected(true);
                        // When the button text equals the view_detail string, " >" is appended to
                        // both action labels; otherwise the text is used unchanged.
                        if (context.getResources().getString(R.string.view_detail).equals(this.ttDrawFeedAd.getButtonText())) {
                            viewHolder.btn_video_ad_action.setText(this.ttDrawFeedAd.getButtonText() + " >");
                            viewHolder.tv_video_ad_action.setText(this.ttDrawFeedAd.getButtonText() + " >");
                        } else {
                            viewHolder.btn_video_ad_action.setText(this.ttDrawFeedAd.getButtonText());
                            viewHolder.tv_video_ad_action.setText(this.ttDrawFeedAd.getButtonText());
                        }

                        // The container and both action labels are click views, and creativeViews
                        // stays empty.
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(viewHolder.layout_container_ad);
                        List<View> creativeViews = new ArrayList<>();
                        clickViews.add(viewHolder.btn_video_ad_action);
                        clickViews.add(viewHolder.tv_video_ad_action);

                        this.ttDrawFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {

                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                AdEventReporter.onAdClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null,0);
                                }
                                AdEventReporter.onAdShow(adInfo);
                                AdEventReporter.onAdExposed(adInfo);
                                AdManager.getInstance().preloadDrawAdWf(adSlot);
                            }
                        });

                        this.ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

                            @Override
                            public void onVideoLoad(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }

                            @Override
                            public void onVideoError(int code, int extra) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(code, extra);
                                }
                                AdEventReporter.onVideoError(adInfo.reportInfo, "tt", 60009, code + ":" + extra);
                            }

                            // This layout has no countdown, so start and pause only feed the
                            // listener and the pause report.
                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                                playStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                                AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                                playStartTime = 0;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ad) {
                                AdEventReporter.onVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }
                        });

                        if (this.ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            this.ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                                private boolean downloadFinished;
                                private boolean downloadActive;
                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!downloadActive) {
                                        AdEventReporter.onDownloadActive(adInfo);
                                        downloadActive = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!downloadFinished) {
                                        AdEventReporter.onDownloadFinished(adInfo);
                                        if (adInfo != null) {
                                            AdDownloadTracker.track(adInfo.adData,adInfo);
                                        }
                                        downloadFinished = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }
                            });
                        }
                        // Same order as the compact branch: drawView is stored first, then
                        // onRenderSuccess is sent with a 0 by 0 size.
                        drawView = drawAdView;
                        interactionListener.onRenderSuccess(drawAdView, 0f, 0f);
                    }
                }
                // This return covers both TT draw-feed branches, so the GDT and express checks
                // below are skipped.
                return;
            }
        }
        if ("gdt".equalsIgnoreCase(sourceType)) {
            if (this.gdtAdData != null) {
                // createGdtView returns null only for a null adData, which the check above
                // excludes, and onRenderSuccess is reported at once with a 0 by 0 size.
                this.drawView = createGdtView(this.gdtAdData);
                this.interactionListener.onRenderSuccess(this.drawView, 0f, 0f);
                return;
            }
        }
        // Second "tt" check, reached only when the instance came from the express constructor. The
        // listeners are set before render(), so no callback from it is missed.
        if ("tt".equalsIgnoreCase(sourceType)) {
            if (this.ttExpressAd != null) {
                ttExpressAd.setCanInterruptVideoPlay(true);
                // The express callbacks pass on the view and type given by the SDK, including the
                // real size on render success. The other paths pass null and 0 for show and click.
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, type);
                        }
                        AdEventReporter.onAdClick(adInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(view, type);
                        }
                        AdEventReporter.onAdShow(adInfo);
                        AdEventReporter.onAdExposed(adInfo);
                        AdManager.getInstance().preloadDrawAdWf(adSlot);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (interactionListener != null) {
                            interactionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (interactionListener != null) {
                            interactionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoAdStartPlay() {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoLoad() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int code, int extra) {
                        if (videoListener != null) {
                            videoListener.onVideoError(code, extra);
                        }
                        AdEventReporter.onVideoError(adInfo.reportInfo, "tt", 60009, code + ":" + extra);
                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdEventReporter.onVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onClickRetry() {

                    }
                });
                if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActive;
                        private boolean downloadFinished;
                        @Override
                        public void onIdle() {

                        }
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                AdEventReporter.onDownloadActive(adInfo);
                                downloadActive = true;
                            }
                        }
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                AdEventReporter.onDownloadFinished(adInfo);
                                if (adInfo != null) {
                                    AdDownloadTracker.track(adInfo.adData,adInfo);
                                }
                                downloadFinished = true;
                            }
                        }
                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
                // render() hands the work to the SDK, and the result arrives through
                // onRenderSuccess or onRenderFail above.
                ttExpressAd.render();
                return;
            }
        }
        if ("ks".equalsIgnoreCase(sourceType)) {
            if (this.ksDrawAd != null) {
                // KS has no separate render step. onRenderSuccess is reported at once with the
                // draw view for the current activity, the screen width from
                // UIUtils.getScreenWidthDp and the height from UIUtils.getHeight, and the listener
                // is attached after that.
                if (interactionListener != null) {
                    float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    interactionListener.onRenderSuccess(this.ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
                }
                this.ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClick(null,0);
                        }
                        AdEventReporter.onAdClick(adInfo);
                    }

                    @Override
                    public void onAdShow() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null,0);
                        }
                        AdEventReporter.onAdShow(adInfo);
                        AdEventReporter.onAdExposed(adInfo);
                        AdManager.getInstance().preloadDrawAdWf(adSlot);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        BLogger.d("UAD_LOG", "onVideoPlayStart");
                        // Same scene-1 countdown as on the other paths; the ticks write to
                        // ksViewHolder.ad_video_time inside a catch-all.
                        if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }

                            countDownTimer = new CountDownTimer(remainingTime = adInfo.duration, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime -= 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    // KS passes no error details here, so the fixed values 403 and 403 go to the
                    // listener and "403:403" goes into the report, with the code 60009.
                    @Override
                    public void onVideoPlayError() {
                        if (videoListener != null) {
                            videoListener.onVideoError(403, 403);
                        }
                        AdEventReporter.onVideoError(adInfo.reportInfo, "ks", 60009, "403:403");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdEventReporter.onVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayPause() {
                        BLogger.d("UAD_LOG", "onVideoPlayPause");
                        AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoPlayResume() {
                        BLogger.d("UAD_LOG", "onVideoPlayResume");
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        // KS restarts the countdown on resume, only in scene 1 and only while
                        // remainingTime is positive, with a new timer for the time left.
                        if (scene == 1 && adInfo != null && remainingTime > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }

                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime -= 1000;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime="+millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Can be set before or after setInteractionListener, because callbacks read the field when
     * they fire; release clears it.
     */
    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Returns adInfo.sourceType, a separate value from the sourceType field that getSource
     * returns, or null when adInfo is missing.
     */
    @Override
    public String source() {
        if (this.adInfo != null) {
            return this.adInfo.sourceType;
        }
        return null;
    }

}
