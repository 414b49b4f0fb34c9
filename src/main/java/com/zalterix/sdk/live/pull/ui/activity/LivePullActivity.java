/*
 * Runs the live-stream viewing screen: it joins a player view, a swipeable portrait page and a
 * landscape overlay to a set of presenters, and reacts to their listener callbacks and to bus
 * events. onCreate finds views, binds listeners, builds the portrait pager, shows the waiting view
 * and creates every presenter before asking for permissions; once they are granted, the flow
 * presenter checks the live status. A later onSessionInit picks the portrait or landscape layout,
 * starts the status presenter, sets the play URL and loads the ad. Shared flags (portraitMode,
 * audioMode, adOpen, the two ad-corner flags and linkMode) decide which layout, URL and ad view
 * each handler touches. onDestroy unregisters from the bus, releases views, destroys each recorded
 * presenter and clears shared singletons.
 */
package com.zalterix.sdk.live.pull.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.zalterix.sdk.live.chat.LiveKit;
import com.zalterix.sdk.live.chat.controller.GiftAnimManager;
import com.zalterix.sdk.live.chat.controller.GiftBoardManager;
import com.zalterix.sdk.live.chat.eventbus.EventEmojiPanelStatus;
import com.zalterix.sdk.live.lib.action.LivePullAction;
import com.zalterix.sdk.live.lib.business.bean.LiveRoom;
import com.zalterix.sdk.live.lib.business.bean.LiveUser;
import com.zalterix.sdk.live.lib.eventbus.base.EventDelegate;
import com.zalterix.sdk.live.lib.eventbus.gift.EventGiftBoardStatus;
import com.zalterix.sdk.live.lib.eventbus.ui.UIActionEvent;
import com.zalterix.sdk.live.lib.eventbus.util.EventKeyBoardStatus;
import com.zalterix.sdk.live.lib.helper.SingleButtonDialogBuilder;
import com.zalterix.sdk.live.lib.helper.TwoButtonDialogBuilder;
import com.zalterix.sdk.live.lib.log.LiveLog;
import com.zalterix.sdk.live.lib.ui.SlideTipDialogFragment;
import com.zalterix.sdk.live.lib.ui.adapter.LiveViewPageAdapter;
import com.zalterix.sdk.live.lib.ui.fragment.LiveDialogFragment;
import com.zalterix.sdk.live.lib.ui.listener.OnSingleButtonClickListener;
import com.zalterix.sdk.live.lib.ui.listener.OnTwoButtonClickListener;
import com.zalterix.sdk.live.lib.ui.presenter.IPresenter;
import com.zalterix.sdk.live.lib.utils.CommonUtil;
import com.zalterix.sdk.live.lib.utils.DisplayUtil;
import com.zalterix.sdk.live.lib.utils.KeyBoardManager;
import com.zalterix.sdk.live.lib.utils.LiveCompactUtils;
import com.zalterix.sdk.live.lib.utils.LiveDialogUtil;
import com.zalterix.sdk.live.lib.utils.LiveStringUtil;
import com.zalterix.sdk.live.lib.utils.LiveToastUtil;
import com.zalterix.sdk.live.lib.utils.LogUploader;
import com.zalterix.sdk.live.lib.utils.ViewHelper;
import com.zalterix.sdk.live.player.utils.LiveScreenHelper;
import com.zalterix.sdk.live.player.view.LivePlayerStatusListener;
import com.zalterix.sdk.live.player.view.LivePlayerView;
import com.zalterix.sdk.live.player.zoom.LiveZoomManager;
import com.zalterix.sdk.live.pull.LivePullManager;
import com.zalterix.sdk.live.pull.R;
import com.zalterix.sdk.live.pull.bean.LiveAdInfo;
import com.zalterix.sdk.live.pull.bean.LiveRoomDetail;
import com.zalterix.sdk.live.pull.bean.command.LiveCommandBean;
import com.zalterix.sdk.live.pull.bean.jsonBean.LiveJoinInfo;
import com.zalterix.sdk.live.pull.business.command.ui.LiveCommandLinkView;
import com.zalterix.sdk.live.pull.business.command.ui.LiveCommandSignView;
import com.zalterix.sdk.live.pull.business.lottery.LotteryPresenter;
import com.zalterix.sdk.live.pull.business.lottery.ui.LotteryDrawingView;
import com.zalterix.sdk.live.pull.business.lottery.ui.LotteryResultView;
import com.zalterix.sdk.live.pull.business.lottery.ui.LotteryViewLifecycle;
import com.zalterix.sdk.live.pull.constant.VideoScaleType;
import com.zalterix.sdk.live.pull.event.ad.AdUpdateEvent;
import com.zalterix.sdk.live.pull.manager.ActivityRouter;
import com.zalterix.sdk.live.pull.manager.LiveActivityManager;
import com.zalterix.sdk.live.pull.manager.LiveInfoManager;
import com.zalterix.sdk.live.pull.manager.LiveJoinManager;
import com.zalterix.sdk.live.pull.manager.LiveTimerManager;
import com.zalterix.sdk.live.pull.manager.LiveUrlManager;
import com.zalterix.sdk.live.pull.manager.SoundPlayer;
import com.zalterix.sdk.live.pull.manager.WXLoginManager;
import com.zalterix.sdk.live.pull.presenter.AnswerPresenter;
import com.zalterix.sdk.live.pull.presenter.ChatRoomPresenter;
import com.zalterix.sdk.live.pull.presenter.CollectPresenter;
import com.zalterix.sdk.live.pull.presenter.CommandPresenter;
import com.zalterix.sdk.live.pull.presenter.LiveFlowPresenter;
import com.zalterix.sdk.live.pull.presenter.LiveStatusPresenter;
import com.zalterix.sdk.live.pull.presenter.PullViewPresenter;
import com.zalterix.sdk.live.pull.presenter.RoomInfoPresenter;
import com.zalterix.sdk.live.pull.presenter.SessionPresenter;
import com.zalterix.sdk.live.pull.session.LiveSessionInfo;
import com.zalterix.sdk.live.pull.ui.fragment.LiveZoomTipDialogFragment;
import com.zalterix.sdk.live.pull.ui.widget.AnswerLayout;
import com.zalterix.sdk.live.pull.ui.widget.BaseBottomView;
import com.zalterix.sdk.live.pull.ui.widget.BasePullView;
import com.zalterix.sdk.live.pull.ui.widget.CollectLayout;
import com.zalterix.sdk.live.pull.ui.widget.LandscapePlayOverlayView;
import com.zalterix.sdk.live.pull.ui.widget.LiveAdLayout;
import com.zalterix.sdk.live.pull.ui.widget.LiveAudioView;
import com.zalterix.sdk.live.pull.ui.widget.LivePlayCompletedView;
import com.zalterix.sdk.live.pull.ui.widget.LivePlayLoadingView;
import com.zalterix.sdk.live.pull.ui.widget.LivePlayPauseView;
import com.zalterix.sdk.live.pull.ui.widget.LivePlayWaitingView;
import com.zalterix.sdk.live.pull.ui.widget.LivePortraitModeEmptyView;
import com.zalterix.sdk.live.pull.ui.widget.LivePullLandscapeView;
import com.zalterix.sdk.live.pull.ui.widget.LivePullPortraitView;
import com.zalterix.sdk.live.pull.utils.AdAnimator;
import com.zalterix.sdk.live.pull.utils.ImageLoader;
import com.zalterix.sdk.live.pull.utils.LivePickerProvinceCityUtil;
import com.zalterix.sdk.live.pull.utils.UiHandler;
import com.zalterix.sdk.live.pull.utils.ViewFadeHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播流界面
 */
public class LivePullActivity extends LivePullPermissionBaseActivity implements LivePlayerStatusListener,
        AnswerPresenter.AnswerListener, LiveStatusPresenter.LiveStatusListener, CollectPresenter.CollectListener,
        CommandPresenter.CommandListener, RoomInfoPresenter.RoomInfoListener, PullViewPresenter.PullViewListener,
        SessionPresenter.SessionListener, LiveFlowPresenter.LiveFlowListener {

    /**
     * Reassigned from the session info in applySessionMode; true selects the ViewPager layout,
     * false the landscape frame and overlay. It starts true, so any handler that runs before
     * session init acts as if portrait.
     */
    private boolean portraitMode = true;
    /**
     * Set only by updateAdViews from the ad location and cleared by resetAdVisibility; at most one
     * of this and bottomRightAdShown is true, and prepareAdOverlay/onAdClosed use them to hide and
     * then restore the matching corner image.
     */
    private boolean topRightAdShown = false;
    private boolean bottomRightAdShown = false;
    /**
     * True from prepareAdOverlay until onAdClosed. While set, back presses go to the ad layout,
     * updateAdVisibility does nothing, and showLinkMode loads a link straight into the open
     * overlay instead of opening it again.
     */
    private boolean adOpen = false;

    /**
     * Assigned from the join info in onSessionInit and null before that, which is why
     * setupPlayerUrl and onAdUpdateEvent check it.
     */
    private LiveRoomDetail roomDetail;
    /**
     * Filled by loadAd or replaced by onAdUpdateEvent; when null, updateAdViews hides both corner
     * images and onAdClicked ignores taps.
     */
    private LiveAdInfo adInfo;

    /**
     * Receives the room detail in refreshViews and the phone-bind result in onActivityResult.
     */
    private RoomInfoPresenter roomInfoPresenter;
    private SessionPresenter sessionPresenter;

    /**
     * Its isStopped flag gates replay and switchRate, so URL reloads are skipped once stop has
     * been called by offline or completion handling.
     */
    private LiveStatusPresenter liveStatusPresenter;

    private ViewGroup rootLayout;

    private ImageView landscapeBg;

    private LivePlayerView playerView;
    private ViewGroup landscapeFrame;
    /**
     * Created on the first showLandscape call and reused afterwards; stays null for a session that
     * never enters landscape mode.
     */
    private LivePullLandscapeView landscapeView;

    /**
     * playerRoot is resized for portrait/landscape and tapped to close the ad overlay; playerFrame
     * holds the player view that is created in code rather than inflated.
     */
    private ViewGroup playerRoot;
    private ViewGroup playerFrame;

    /**
     * Built once in setupPortraitPager as the second pager page, so it is non-null for the whole
     * life of the screen.
     */
    private LivePullPortraitView portraitView;

    private LivePlayWaitingView waitingView;
    private LivePlayLoadingView loadingView;
    private LivePlayCompletedView completedView;
    private LivePlayPauseView pauseView;
    /**
     * Swapped by setAudioView between the portrait page's audio view and the landscape one;
     * enterAudioMode and exitAudioMode act on whichever is current.
     */
    private LiveAudioView audioView;

    private LandscapePlayOverlayView landscapeOverlay;
    private ImageView landscapeCloseImage;

    /**
     * Created in initPresenters but kept out of the presenter list, so destroyPresenters does not
     * reach it.
     */
    private LiveScreenHelper screenHelper;

    /**
     * Created lazily on the first ad open and reset after each close.
     */
    private AdAnimator adAnimator;
    private LiveAdLayout adLayout;
    private ImageView topRightAdView;
    private ImageView bottomRightAdView;

    /**
     * True only while an audio URL is loaded in the player; rate changes, session pauses,
     * completion and offline handling all leave audio mode first.
     */
    private boolean audioMode;

    /**
     * Both point at whichever of the portrait or landscape views is active; they stay null until a
     * mode is applied, hence the null checks in the callbacks.
     */
    private BasePullView pullView;
    private BaseBottomView bottomView;

    /**
     * Built in bindListeners but registered with the zoom manager only while the ad overlay is
     * open, so a zoom gesture then closes the overlay.
     */
    private LiveZoomManager.ZoomListener zoomListener;

    /**
     * Kept so that later layout, offline and configuration changes can hide tip dialogs that are
     * still on screen.
     */
    private SlideTipDialogFragment slideTipDialog;
    private LiveZoomTipDialogFragment zoomTipDialog;

    private AnswerPresenter answerPresenter;
    private CollectPresenter collectPresenter;
    private CommandPresenter commandPresenter;
    private ChatRoomPresenter chatRoomPresenter;
    private LotteryPresenter lotteryPresenter;

    private AnswerLayout answerLayout;
    private CollectLayout collectLayout;

    private LiveCommandSignView commandSignView;
    private LiveCommandLinkView commandLinkView;

    private LotteryDrawingView lotteryDrawingView;
    private LotteryResultView lotteryResultView;

    private ViewPager viewPager;

    /**
     * Set together by showLinkMode and consumed once by nextAdLink, so a command link wins over
     * the ad link for the next overlay load only.
     */
    private boolean linkMode = false;
    private String pendingLinkUrl = "";

    /**
     * Created on the first playSound call and reused.
     */
    private SoundPlayer soundPlayer;
    /**
     * Every presenter added through addPresenter gets onDestroy in destroyPresenters, in insertion
     * order.
     */
    private List<IPresenter> presenters = new ArrayList<>();
    /**
     * Built lazily by addLifecycle; notifyLifecycles skips work while it is null or empty.
     */
    private List<LotteryViewLifecycle> lifecycles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration here is undone first thing in onDestroy, and the UI handler
        // registration is undone in releaseResources.
        EventDelegate.register(this);
        UiHandler.INSTANCE.register(this);

        // Compact UI adjustments apply only to devices that the pull manager does not report as
        // tablets.
        if (!LivePullManager.isTablet()) {
            LiveCompactUtils.compactUI(this);
        }

        setContentView(R.layout.activity_live_pull_live_pull_yxtsdk);
        // Marks the player as running; releaseResources sets it back to false.
        LiveActivityManager.getInstance().setPlayerRunning(true);

        // Order matters: findViews must run before bindListeners, setupPortraitPager and
        // initPresenters, which all use the found views, and initPresenters must run before the
        // permission callback uses liveFlowPresenter.
        checkRoomAndUser();
        findViews();
        bindListeners();
        setupPortraitPager();
        showWaitingMode();
        initPresenters();
        // The live-status check waits for the permission request; it passes true here, whereas
        // onSessionLiving passes false.
        askAllPermission(() -> onPermissionsGranted());

        LogUploader.logActivityInfoUp(LivePullAction.ACCESS_LIVE_PULL);
    }

    private void onPermissionsGranted() {
        liveFlowPresenter.checkLiveStatus(true);
    }

    /**
     * Declared here but created in initPresenters; the permission callback, player callbacks,
     * rejoin and error dialogs all route through it.
     */
    private LiveFlowPresenter liveFlowPresenter;

    private void initPresenters() {
        // Timers are cleared before any presenter is created, and cleared again in
        // releaseResources.
        LiveTimerManager.getInstance().clear();

        PullViewPresenter pullViewPresenter = new PullViewPresenter(this, this);
        pullViewPresenter.init();
        addPresenter(pullViewPresenter);

        chatRoomPresenter = new ChatRoomPresenter();
        addPresenter(chatRoomPresenter);

        screenHelper = new LiveScreenHelper(this);

        // Each business presenter is bound to the layout found in findOverlayViews, so those views
        // must already exist.
        answerPresenter = new AnswerPresenter(this, this);
        answerPresenter.bindLayout(answerLayout);
        addPresenter(answerPresenter);

        collectPresenter = new CollectPresenter(this, this);
        collectPresenter.bindLayout(collectLayout);
        addPresenter(collectPresenter);

        commandPresenter = new CommandPresenter(this, this);
        commandPresenter.bindViews(commandSignView, commandLinkView);
        addPresenter(commandPresenter);

        // The lottery presenter also gets rootLayout, in addition to its two views.
        lotteryPresenter = new LotteryPresenter(rootLayout, lotteryDrawingView, lotteryResultView);
        addPresenter(lotteryPresenter);

        roomInfoPresenter = new RoomInfoPresenter(this, this);
        addPresenter(roomInfoPresenter);

        liveStatusPresenter = new LiveStatusPresenter(this, this);
        addPresenter(liveStatusPresenter);

        liveFlowPresenter = new LiveFlowPresenter(this, this);
        addPresenter(liveFlowPresenter);

        sessionPresenter = new SessionPresenter(this, this);
        addPresenter(sessionPresenter);
    }

    private void addPresenter(IPresenter presenter) {
        presenters.add(presenter);
    }

    /**
     * Reads from roomDetail, so it may only run after onSessionInit has assigned it; onSessionInit
     * calls it last.
     */
    private void loadAd() {
        // 获取广告数据
        adInfo = roomDetail.getAd();
    }

    @Override
    public void replay() {
        // A stopped status presenter means the live is offline or completed, and no video URL is
        // reloaded.
        if (!liveStatusPresenter.isStopped()) {
            refreshPlayUrl();
        }
    }

    /**
     * 刷新播放链接播放
     */
    private void refreshPlayUrl() {
        // 获取不到房间信息时直接返回
        if (LiveJoinManager.INSTANCE.getRoomInfo() == null) {
            // Without room info from the join manager there is nothing to reload.
            return;
        }
        // In audio mode the current audio URL stays loaded and no video URL replaces it.
        if (!audioMode) {
            // 拿到播放地址并设置
            String playUrl = LiveUrlManager.INSTANCE.getVideoUrl();
            if (LiveStringUtil.isValid(playUrl)) {
                playerView.changeUrl(playUrl);
            }
        }
    }

    private void hideViewPager() {
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Builds the landscape view on first use; on later calls the existing view first runs
     * onBackAction. It is then re-added to landscapeFrame, pullView and bottomView switch to it,
     * and the layout matching the device orientation is applied.
     */
    private void showLandscape() {
        if (landscapeView == null) {
            landscapeView = new LivePullLandscapeView(this);
        } else {
            landscapeView.onBackAction();
        }

        landscapeBg.setVisibility(View.VISIBLE);

        // Removing all children first detaches a reused landscapeView, since addView fails for a
        // view that still has a parent.
        landscapeFrame.removeAllViewsInLayout();
        landscapeFrame.setVisibility(View.VISIBLE);
        landscapeFrame.addView(landscapeView);

        pullView = landscapeView;
        bottomView = landscapeView.getBottomPanel();

        if (DisplayUtil.isPortrait(this)) {
            layoutPortrait();
        } else {
            layoutLandscape();
        }
    }

    private void setAudioView(LiveAudioView audioView) {
        // The previous audio view is hidden before the swap so it is not left visible; the new one
        // starts hidden and gets the close handler.
        if (this.audioView != null) {
            ViewHelper.hideView(this.audioView);
        }
        this.audioView = audioView;
        if (this.audioView != null) {
            ViewHelper.hideView(this.audioView);
            this.audioView.setOnCloseListener(v -> onAudioCloseClicked(v));
        }
    }

    /**
     * Closing the audio view goes back to the video stream.
     */
    private void onAudioCloseClicked(View v) {
        restoreVideoUrl();
    }

    /**
     * Gives the player a 16:9 band across the root width and lets landscapeFrame fill the rest.
     * With a 1080 px root, playerHeight is 1080 * 9 / 16 = 607 (integer division drops the .5),
     * which also becomes the frame's top margin.
     */
    private void layoutPortrait() {
        // 竖屏模式下播放器区域布局
        int rootWidth = DisplayUtil.getRootWidth(this);
        int playerHeight = rootWidth * 9 / 16;
        ViewHelper.updateViewParams(playerRoot, ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);

        RelativeLayout.LayoutParams landscapeParams = (RelativeLayout.LayoutParams) landscapeFrame.getLayoutParams();
        landscapeParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        landscapeParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        landscapeParams.topMargin = playerHeight;
        landscapeFrame.setLayoutParams(landscapeParams);

        landscapeOverlay.onSmallScreenMode();
        pullView.onSmallScreen();

        pullView.setVisibility(View.VISIBLE);
        landscapeBg.setVisibility(View.VISIBLE);
        bottomView.setBottomMenuVisibility(View.VISIBLE);

        // Zoom is reset and disabled in this layout, and the zoom tip dialog is hidden because it
        // is not needed here.
        LiveZoomManager.getInstance().resetZoom();
        LiveZoomManager.getInstance().setZoomDisable();

        hideDialog(zoomTipDialog);

        // Passing true shows the bottom-right ad if one is set and the overlay is closed.
        updateAdVisibility(true);
    }

    /**
     * Lets the player fill the screen and shrinks landscapeFrame to the top-left quarter; on a
     * 2340 x 1080 screen the frame becomes 1170 x 540 with no top margin.
     */
    private void layoutLandscape() {
        ViewHelper.updateViewParams(playerRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        int screenWidth = DisplayUtil.getScreenWidth(this);
        int screenHeight = DisplayUtil.getScreenHeight(this);

        RelativeLayout.LayoutParams landscapeParams = (RelativeLayout.LayoutParams) landscapeFrame.getLayoutParams();
        landscapeParams.width = screenWidth / 2;
        landscapeParams.height = screenHeight / 2;
        landscapeParams.topMargin = 0;
        landscapeFrame.setLayoutParams(landscapeParams);

        landscapeOverlay.onFullScreenMode();
        pullView.onFullScreen();

        // The chat area and its background are shown only while the overlay's bullet toggle is
        // checked.
        if (landscapeOverlay.isBulletChecked()) {
            ViewHelper.showView(landscapeView);
            ViewHelper.showView(landscapeBg);
        } else {
            ViewHelper.hideView(landscapeView);
            ViewHelper.hideView(landscapeBg);
        }
        bottomView.setBottomMenuVisibility(View.GONE);

        LiveZoomManager.getInstance().resetZoom();
        LiveZoomManager.getInstance().setZoomEnable();

        // The zoom tip appears only once the waiting view is gone and the tip helper says it is
        // due.
        if (!ViewHelper.isShow(waitingView) && LiveZoomTipDialogFragment.shouldShowZoomTip()) {
            zoomTipDialog = LiveZoomTipDialogFragment.showDialog(getSupportFragmentManager());
        }

        updateAdVisibility(true);
    }

    @Override
    protected void onResume() {
        // The loading dialog is hidden before super.onResume, so it does not remain on screen when
        // the activity comes back.
        hideLoading();
        super.onResume();
    }

    /**
     * Scale mode comes from the live options and the session's portrait flag, overriding the one
     * chosen in createPlayerView; the play URL is loaded only after roomDetail is set and when the
     * URL is valid.
     */
    private void setupPlayerUrl() {
        playerView.setVideoScaleMode(VideoScaleType.getBDVideoMode(LivePullManager.getLiveOptions().getVideoScaleType(), LiveSessionInfo.INSTANCE.isPortraitMode()));
        if (roomDetail != null) {
            String url = LiveUrlManager.INSTANCE.getPlayUrl();
            if (LiveStringUtil.isValid(url)) {
                playerView.changeUrl(url);
            }
        }
    }

    /**
     * Player callback for a prepared stream: the screen leaves its status overlays, the flow
     * presenter is told, and 120 ms later the weak-network toast is posted on the UI handler.
     */
    @Override
    public void onLivePrepared() {
        onPlayerPrepared();
        liveFlowPresenter.onPlayerPrepared();
        UiHandler.INSTANCE.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWeakNetToast();
            }
        }, 120L);
    }

    private void showWeakNetToast() {
        LiveToastUtil.showShortToast(LivePullActivity.this, R.string.live_pull_netStatus_weak);
    }

    /**
     * Completion and failure both show the loading view through onPlayerPaused; the flow presenter
     * decides what follows.
     */
    @Override
    public void onLiveCompleted() {
        onPlayerPaused();
        liveFlowPresenter.onPlayerCompleted();
    }

    @Override
    public void onLiveFailed() {
        onPlayerPaused();
        liveFlowPresenter.onPlayerFailed();
    }

    /**
     * Hides each status overlay, then reveals the ViewPager in portrait mode or the landscape
     * frame and overlay otherwise, notifies the active views and refreshes the corner ad from
     * adInfo.
     */
    private void onPlayerPrepared() {
        if (waitingView.isShowWaiting()) {
            waitingView.hide();
        }

        hideLoading();
        loadingView.hide();
        pauseView.hide();
        completedView.hide();
        ViewHelper.hideView(landscapeCloseImage);

        if (portraitMode) {
            ViewHelper.showView(viewPager);
            // The slide tip is shown only in portrait mode and only when the tip helper says it is
            // due.
            if (SlideTipDialogFragment.shouldShowSlideTip()) {
                slideTipDialog = SlideTipDialogFragment.showDialog(getSupportFragmentManager());
            }
        } else {
            ViewHelper.showView(landscapeFrame);
            ViewHelper.showView(landscapeOverlay);
        }

        // bottomView is set together with pullView, so checking pullView alone covers both calls.
        if (pullView != null) {
            pullView.onLivePrepared();
            bottomView.onLivePrepared();
        }
        updateAdViews();
    }

    /**
     * Hides the loading dialog but shows the in-player loading view, so the player keeps a waiting
     * indicator.
     */
    private void onPlayerPaused() {
        hideLoading();
        loadingView.show();
        if (pullView != null) {
            pullView.onLivePaused();
            bottomView.onLivePaused();
        }
    }

    /**
     * Reached from onSessionCompleted: shows the completed view (with a close button in
     * landscape), tears down the chat room, leaves audio mode and stops the lottery.
     */
    private void onPlayerCompleted() {
        loadingView.hide();
        pauseView.hide();
        completedView.show();
        if (!portraitMode) {
            ViewHelper.showView(landscapeCloseImage);
        }

        if (pullView != null) {
            pullView.onLiveCompleted();
            bottomView.onLiveCompleted();
            pullView.destroyChatRoom();
        }

        if (audioMode) {
            exitAudioMode();
        }
        lotteryPresenter.stop();
    }

    private void bindListeners() {
        // The activity receives the player's prepared, completed and failed callbacks through this
        // registration.
        playerView.registerLivePlayerStatusListener(this);
        landscapeCloseImage.setOnClickListener(v -> onCloseStatusClicked(v));

        View.OnClickListener adClick = v -> onAdClicked(v);
        topRightAdView.setOnClickListener(adClick);
        bottomRightAdView.setOnClickListener(adClick);

        // Only built here; prepareAdOverlay registers it and onAdClosed removes it.
        zoomListener = () -> onZoomChanged();
        KeyBoardManager.getInstance().startListener(this);

        // These views are re-laid out for the new orientation by notifyLifecycles when the
        // configuration changes.
        addLifecycle(completedView);
        addLifecycle(lotteryDrawingView);
        addLifecycle(lotteryResultView);
        addLifecycle(answerLayout);
    }

    private void onCloseStatusClicked(View v) {
        // 关闭
        showTwoButtonQuitDialog(R.string.live_pull_alert_msg_confirmExit);
    }

    /**
     * Taps count only when an ad with a non-empty link is loaded; both corner images share this
     * handler.
     */
    private void onAdClicked(View view) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdLink())) {
            closeAdOverlay(view);
            LogUploader.logInfoUp(LivePullAction.AD_SHOW);
        }
    }

    /**
     * Hides the keyboard and fades out the tapped view over 250 ms, then opens the ad overlay
     * through toggleAd.
     */
    private void closeAdOverlay(View v) {
        ViewHelper.hideKeyboard(v);
        ViewFadeHelper.createFadeAnimator(v, 250).start();
        toggleAd();
    }

    /**
     * The overlay state is set up before the animator exists, and the animator is created once
     * with the player containers and ad layout.
     */
    private void toggleAd() {
        prepareAdOverlay();

        if (adAnimator == null) {
            adAnimator = new AdAnimator(this, playerRoot, playerFrame, adLayout);
        }

        if (portraitMode) {
            animateAdShow();
        } else {
            animateAdShowLandscape();
        }
    }

    /**
     * Marks the overlay open and hides the visible corner ad; a tap on playerRoot or any zoom
     * change will close it. Portrait hides the ViewPager; landscape stops orientation changes,
     * hides the overlay, chat area and background, and resets and disables zoom.
     */
    private void prepareAdOverlay() {
        adOpen = true;

        if (topRightAdShown) {
            topRightAdView.setVisibility(View.GONE);
        } else if (bottomRightAdShown) {
            bottomRightAdView.setVisibility(View.GONE);
        }

        playerRoot.setOnClickListener(v -> onPlayerRootClicked(v));
        LiveZoomManager.getInstance().addZoomListener(zoomListener);

        if (portraitMode) {
            viewPager.setVisibility(View.GONE);
        } else {
            screenHelper.onStopChangeOrientation();
            landscapeOverlay.setVisibility(View.GONE);
            landscapeView.setVisibility(View.GONE);
            landscapeBg.setVisibility(View.GONE);

            LiveZoomManager.getInstance().resetZoom();
            LiveZoomManager.getInstance().setZoomDisable();
        }
    }

    private void onPlayerRootClicked(View v) {
        onZoomChanged();
    }

    /**
     * The URL is set only after the show animation ends, and nextAdLink decides between a pending
     * command link and the ad link.
     */
    private void animateAdShow() {
        adAnimator.showPortrait(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                adLayout.setAdUrl(nextAdLink());
            }
        });
    }

    private void animateAdShowLandscape() {
        adAnimator.showLandscape(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                adLayout.setAdUrl(nextAdLink());
            }
        });
    }

    /**
     * The single close path for the overlay, used by the player-root tap, the zoom listener and
     * the back key; it runs the hide animation that matches the current mode.
     */
    private void onZoomChanged() {
        if (portraitMode) {
            animateAdHide();
        } else {
            animateAdHideLandscape();
        }
    }

    /**
     * Undoes prepareAdOverlay after the hide animation: clears the flag, tap handler and zoom
     * listener, restores the corner ad, then puts back the ViewPager and full-size containers in
     * portrait or the overlay, bullet-dependent views and orientation changes in landscape.
     */
    private void onAdClosed() {
        adOpen = false;
        playerRoot.setOnClickListener(null);
        LiveZoomManager.getInstance().clearZoomListener(zoomListener);

        if (topRightAdShown) {
            ViewHelper.showView(topRightAdView);
        } else if (bottomRightAdShown) {
            ViewHelper.showView(bottomRightAdView);
        }

        if (portraitMode) {
            ViewHelper.showView(viewPager);

            // 恢复父容器大小
            ViewHelper.updateViewParams(playerFrame, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            ViewHelper.updateViewParams(playerRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            screenHelper.onStartChangeOrientation();
            ViewHelper.showView(landscapeOverlay);

            if (landscapeOverlay.isBulletChecked()) {
                ViewHelper.showView(landscapeView);
                ViewHelper.showView(landscapeBg);
            } else {
                ViewHelper.hideView(landscapeView);
                ViewHelper.hideView(landscapeBg);
            }

            // Zoom is re-enabled only when the device is actually in landscape, matching
            // layoutLandscape.
            if (!DisplayUtil.isPortrait(this)) {
                LiveZoomManager.getInstance().setZoomEnable();
            }
        }
        // The animator is reset so the next open starts from its initial state; the close is
        // logged on each call.
        adAnimator.reset();
        LogUploader.logInfoUp(LivePullAction.AD_CLOSE);
    }

    private void animateAdHide() {
        adAnimator.hidePortrait(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAdClosed();
            }
        });
    }

    private void animateAdHideLandscape() {
        adAnimator.hideLandscape(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAdClosed();
            }
        });
    }

    /**
     * Ignored until a pull view is active.
     */
    @Override
    public void updateAnchorView(String url, String name) {
        if (pullView != null) {
            pullView.setAnchorView(url, name);
        }
    }

    /**
     * Both dialog helpers use the common tips title; the two-button one has cancel on the left and
     * confirm on the right.
     */
    private void showSingleButtonDialog(int contentRid, OnSingleButtonClickListener listener) {
        // 显示一个按钮的对话框
        LiveDialogUtil.showSingleButtonDialog(new SingleButtonDialogBuilder(this).setTitle(R.string.common_tips)
                .setContent(contentRid).setButtonText(R.string.common_btn_confirm), listener);
    }

    private void showTwoButtonDialog(int contentRid, OnTwoButtonClickListener listener) {
        LiveDialogUtil.showTwoButtonDialog(new TwoButtonDialogBuilder(this).setTitle(R.string.common_tips)
                .setContent(contentRid).setLeftButtonText(R.string.common_btn_cancel)
                .setRightButtonText(R.string.common_btn_confirm), listener);
    }

    /**
     * A paused session shows the pause view instead of the loading view, adds the close button in
     * landscape and leaves audio mode.
     */
    private void onSessionPausedUi() {
        loadingView.hide();
        pauseView.show();

        if (!portraitMode) {
            ViewHelper.showView(landscapeCloseImage);
        }
        if (audioMode) {
            exitAudioMode();
        }
    }

    private void showWaitingMode() {
        // The waiting view's exit button asks for confirmation before finishing.
        waitingView.showWaitingMode(v -> onWaitingExit(v));
    }

    private void onWaitingExit(View v) {
        // 等待退出
        showTwoButtonQuitDialog(R.string.live_pull_alert_msg_confirmExit);
    }

    /**
     * The offline view gets two callbacks: rejoin and exit.
     */
    private void showOfflineMode(String tipsText) {
        waitingView.showOfflineMode(tipsText, v -> onRejoinClicked(v), v -> onWaitingOfflineExit(v));
    }

    /**
     * Rejoining goes back to the waiting view and asks the flow presenter to rejoin.
     */
    private void onRejoinClicked(View v) {
        showWaitingMode();
        liveFlowPresenter.rejoin(true);

        LogUploader.logInfoUp(LivePullAction.LIVE_REJOIN);
    }

    private void onWaitingOfflineExit(View v) {
        // 等待退出
        showTwoButtonQuitDialog(R.string.live_pull_alert_msg_confirmExit);
    }

    /**
     * Applies the session's orientation: chat event handlers are cleared and audio mode is left
     * first, then either the landscape views are torn down before switching to the portrait page,
     * or the ViewPager is hidden before the landscape view is shown. Finally the active views are
     * re-initialised and the room detail is handed over.
     */
    private void applySessionMode() {
        LiveKit.clearEventHandler();

        if (audioMode) {
            exitAudioMode();
        }

        portraitMode = LiveSessionInfo.INSTANCE.isPortraitMode();
        if (portraitMode) {
            // exitLandscape runs before setupPortrait so the landscape frame is gone before
            // pullView switches back to the portrait page.
            exitLandscape();
            setupPortrait();
            // setupPortraitAudio casts pullView, so it must follow setupPortrait.
            setupPortraitAudio();
        } else {
            hideViewPager();
            showLandscape();
            setupLandscape();
        }
        refreshViews();
    }

    /**
     * Re-initialises whichever views are active, then passes roomDetail to the room-info
     * presenter.
     */
    private void refreshViews() {
        if (pullView != null) {
            pullView.initPullView();
        }
        if (bottomView != null) {
            bottomView.initBottomView();
        }
        roomInfoPresenter.setRoomDetail(roomDetail);
    }

    /**
     * Location code 4 selects the top-right image and 2 the bottom-right; any other code or a null
     * adInfo hides both. The image load is told whether the overlay is closed through !adOpen.
     */
    private void updateAdViews() {
        // 刷新广告图
        topRightAdShown = adInfo != null && adInfo.getAdLocation() == 4;
        bottomRightAdShown = adInfo != null && adInfo.getAdLocation() == 2;

        if (topRightAdShown) {
            bottomRightAdView.setVisibility(View.GONE);
            ImageLoader.loadImage(topRightAdView, adInfo.getAdImgUrl(), !adOpen);
        } else if (bottomRightAdShown) {
            topRightAdView.setVisibility(View.GONE);
            ImageLoader.loadImage(bottomRightAdView, adInfo.getAdImgUrl(), !adOpen);
        } else {
            topRightAdView.setVisibility(View.GONE);
            bottomRightAdView.setVisibility(View.GONE);
        }
    }

    /**
     * 退出全屏显示模式
     */
    private void exitLandscape() {
        // Full screen is left only when the device is not in portrait, but orientation changes are
        // stopped in either case.
        if (!DisplayUtil.isPortrait(this)) {
            screenHelper.quitFullScreen();
        }
        screenHelper.onStopChangeOrientation();

        if (landscapeView != null) {
            landscapeView.onExitLandscapeMode();
        }
        landscapeOverlay.onExitLandscapeMode();

        landscapeFrame.setVisibility(View.GONE);
        landscapeBg.setVisibility(View.GONE);
    }

    /**
     * 重置UI为竖屏模式
     */
    private void setupPortrait() {
        // 竖屏模式
        if (portraitView != null) {
            // portraitView is built in setupPortraitPager, so this check passes after onCreate and
            // the portrait page becomes the active pull and bottom view.
            pullView = portraitView;
            bottomView = pullView.getBottomPanel();
        }

        ViewHelper.updateViewParams(playerRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setupPortraitAudio() {
        // Shows the session name on the portrait page and switches the audio view to the one
        // inside that page.
        this.pullView.setSessionName(LiveSessionInfo.INSTANCE.getSessionName());

        LivePullPortraitView portraitView = (LivePullPortraitView) this.pullView;
        if (portraitView != null) {
            setAudioView(portraitView.getLiveAudioView());
        } else {
            setAudioView((LiveAudioView) null);
        }

        // Portrait layout never allows zoom.
        LiveZoomManager.getInstance().resetZoom();
        LiveZoomManager.getInstance().setZoomDisable();
    }

    @Override
    public void makeViewUp(@NonNull View view) {
        moveViewToTop(view);
    }

    private void moveViewToTop(View view) {
        rootLayout.removeView(view);
        rootLayout.addView(view);
    }

    /**
     * 处理返回操作并恢复底部菜单
     */
    private void handleBackAction() {
        // In landscape the bottom menu follows the overlay's full-screen state: hidden when full
        // screen, shown otherwise.
        if (pullView != null) {
            pullView.onBackAction();
        }

        // 横屏模式下全屏时隐藏底部菜单，否则显示
        if (!portraitMode) {
            if (landscapeOverlay.isFullScreen()) {
                bottomView.setBottomMenuVisibility(View.GONE);
            } else {
                bottomView.setBottomMenuVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重置UI为横屏模式
     */
    private void setupLandscape() {
        // Landscape sessions allow orientation changes and use the audio view from the activity
        // layout rather than the portrait page.
        setupLandscapeOverlay();
        screenHelper.onStartChangeOrientation();
        setAudioView(findViewById(R.id.land_audio_view));
    }

    private void setupLandscapeOverlay() {
        landscapeOverlay.onLandscapeMode();
        landscapeOverlay.setLiveName(LiveSessionInfo.INSTANCE.getSessionName());
        landscapeOverlay.setOnCloseBtnClickedListener(v -> onLandscapeCloseClicked(v));

        // The full-screen buttons only drive the screen helper; the layout itself changes in
        // onConfigurationChanged.
        landscapeOverlay.setChangeScreenClickedListener(new LandscapePlayOverlayView.ChangeScreenClickedListener() {
            @Override
            public void onFullScreenClicked() {
                screenHelper.setFullScreen();
            }

            @Override
            public void onQuitFullScreenClicked() {
                screenHelper.quitFullScreen();
            }
        });

        // 横屏模式下显示弹幕区域
        landscapeOverlay.setBulletCheckedListener(new LandscapePlayOverlayView.BulletCheckedListener() {
            // The bullet toggle shows or hides the chat area and its background.
            @Override
            public void onBulletChecked() {
                pullView.setVisibility(View.VISIBLE);
                landscapeBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBulletUnchecked() {
                pullView.setVisibility(View.GONE);
                landscapeBg.setVisibility(View.GONE);
            }
        });
    }

    private void onLandscapeCloseClicked(View v) {
        showTwoButtonQuitDialog(R.string.live_pull_alert_msg_confirmExit);
    }

    /**
     * The player view is created in code and added to playerFrame; the loading, pause and
     * completed views and the landscape close image come from the layout.
     */
    private void findPlayerViews() {
        playerRoot = findViewById(R.id.player_root);
        playerView = createPlayerView();
        ViewHelper.createLayoutParams(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        playerFrame = findViewById(R.id.player_frame);
        playerFrame.addView(playerView);

        landscapeCloseImage = findViewById(R.id.img_landscape_status_close);

        loadingView = findViewById(R.id.view_live_play_loading);
        pauseView = findViewById(R.id.view_live_play_pause);
        completedView = findViewById(R.id.view_live_play_completed);
    }

    private LivePlayerView createPlayerView() {
        // The initial scale mode assumes portrait (true); setupPlayerUrl recomputes it from the
        // session later.
        int bdVideoMode = VideoScaleType.getBDVideoMode(LivePullManager.getLiveOptions().getVideoScaleType(), true);
        return new LivePlayerView(this, bdVideoMode);
    }

    /**
     * Forwarded first to the active pull view, then to the chat presenter.
     */
    @Override
    public void onChatRoomInit() {
        pullView.onChatRoomInit();
        chatRoomPresenter.onChatRoomInit();
    }

    /**
     * An empty room id or missing user shows a long toast and finishes the activity.
     */
    private void checkRoomAndUser() {
        // 对登录页面传值进行校验
        LiveRoom liveRoom = LiveInfoManager.getInstance().getLiveRoom();
        LiveUser liveUser = LiveInfoManager.getInstance().getLiveUser();

        if (liveRoom == null || LiveStringUtil.isEmpty(liveRoom.getRoomId())) {
            LiveLog.e("session", "LivePullActivity: Empty room");
            LiveToastUtil.showLongToast(this, R.string.login_room_live_pull_yxtsdk);
            finish();
            return;
        }

        if (liveUser == null) {
            LiveLog.e("session", "LivePullActivity: Empty user");
            LiveToastUtil.showLongToast(this, R.string.login_name_live_pull_yxtsdk);
            finish();
            return;
        }
    }

    /**
     * Leaves full screen only when the device is currently not in portrait.
     */
    private void quitFullScreenIfPortrait() {
        if (!DisplayUtil.isPortrait(this)) {
            screenHelper.quitFullScreen();
        }
    }

    /**
     * rootLayout is looked up first, then the player, pager, landscape and overlay views.
     */
    private void findViews() {
        rootLayout = findViewById(R.id.root_layout);

        findPlayerViews();
        findViewPager();
        findLandscapeViews();
        findOverlayViews();
    }

    private void findViewPager() {
        viewPager = findViewById(R.id.viewpager_ui_show);
    }

    private void findLandscapeViews() {
        landscapeOverlay = findViewById(R.id.view_overlay);
        landscapeFrame = findViewById(R.id.landscape_frame);
        landscapeBg = findViewById(R.id.img_landscape_bg);
    }

    private void findOverlayViews() {
        answerLayout = findViewById(R.id.answer_layout);
        collectLayout = findViewById(R.id.collect_layout);

        topRightAdView = findViewById(R.id.top_right_ad_view);
        bottomRightAdView = findViewById(R.id.bottom_right_ad_view);
        adLayout = findViewById(R.id.ad_content_view);
        waitingView = findViewById(R.id.view_play_waiting);

        commandSignView = findViewById(R.id.view_cmd_sign);
        commandLinkView = findViewById(R.id.view_cmd_link);
        lotteryDrawingView = findViewById(R.id.view_lottery_draw);
        lotteryResultView = findViewById(R.id.view_lottery_result);
    }

    /**
     * Starts with the landscape frame hidden and a two-page ViewPager: an empty page at 0 and the
     * portrait view at 1. Opening on page 1 means swiping away reveals the empty page, and the
     * keyboard is hidden on any scroll.
     */
    private void setupPortraitPager() {
        landscapeFrame.setVisibility(View.GONE);
        landscapeBg.setVisibility(View.GONE);

        LivePortraitModeEmptyView emptyView = new LivePortraitModeEmptyView(this);
        ViewHelper.createLayoutParams(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        portraitView = new LivePullPortraitView(this);
        ViewHelper.createLayoutParams(portraitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<View> pages = new ArrayList<>();
        pages.add(emptyView);
        pages.add(portraitView);


        LiveViewPageAdapter viewPageAdapter = new LiveViewPageAdapter(pages);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setCurrentItem(1);
        viewPager.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ViewHelper.hideKeyboard(viewPager);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rate values 0, 1 and 2 each log their own switch action and other values log nothing. Unless
     * the live is stopped, the audio URL is loaded when audio mode is on and valid; otherwise the
     * video URL is loaded.
     */
    private void switchRate() {
        switch (LiveUrlManager.INSTANCE.getRate()) {
            case 0:
                LogUploader.logInfoUp(LivePullAction.RATE_SWITCH_HIGH);
                break;
            case 1:
                LogUploader.logInfoUp(LivePullAction.RATE_SWITCH_STANDRAND);
                break;
            case 2:
                LogUploader.logInfoUp(LivePullAction.RATE_SWITCH_FLUENCY);
                break;
            default:
                break;
        }
        if (!liveStatusPresenter.isStopped()) {
            if (audioMode) {
                String url = LiveUrlManager.INSTANCE.getAudioUrl();
                if (LiveStringUtil.isValid(url)) {
                    playerView.changeUrl(url);
                    return;
                }
            }
            String playUrl = LiveUrlManager.INSTANCE.getVideoUrl();
            playerView.changeUrl(playUrl);
        }
    }

    /**
     * Back key order: an open ad overlay handles it alone (its layout first, then the close
     * animation); otherwise the keyboard is hidden and the gift board, collect view and lottery
     * each get a chance to consume it before the exit dialog.
     */
    @Override
    public void onBackPressed() {
        // 广告界面优先处理
        if (adOpen) {
            if (!adLayout.handleBackPress()) {
                onZoomChanged();
            }
            return;
        }

        // 软键盘收起
        ViewHelper.hideKeyboard(rootLayout);
        // 礼品面板收起
        if (GiftBoardManager.getInstance().isBoardVisible()) {
            GiftBoardManager.getInstance().closeBoard();
            return;
        }
        // 收藏界面收起
        if (collectPresenter.handleBackPress()) {
            return;
        }
        // 抽奖界面收起
        if (lotteryPresenter.handleBackPress()) {
            return;
        }
        // The exit dialog and its log entry appear only when the screen helper allows going back.
        if (screenHelper.canPlayBack()) {
            showTwoButtonQuitDialog(R.string.live_pull_alert_msg_confirmExit);
            LogUploader.logInfoUp(LivePullAction.LIVE_EXIT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Orientation changes are stopped while in the background for landscape sessions; onStart
        // turns them back on.
        if (!portraitMode) {
            screenHelper.onStopChangeOrientation();
        }
    }

    @Override
    protected void onDestroy() {
        // Bus events stop first, then views, presenters and shared singletons are released, and
        // super.onDestroy runs last.
        EventDelegate.unregister(this);
        releaseViews();
        destroyPresenters();
        releaseResources();
        super.onDestroy();
    }

    private void releaseViews() {
        // 释放
        waitingView.stopWaitingAnimation();
        playerView.onDestroy();
        if (pullView != null) {
            pullView.destroyChatRoom();
        }
    }

    private void destroyPresenters() {
        for (IPresenter presenter : presenters) {
            presenter.onDestroy();
        }
    }

    private void releaseResources() {
        // Clears each shared manager this screen used and marks the player as not running, then
        // tells the registered close listener, if any, that the live has closed.
        UiHandler.INSTANCE.unregister(this);
        LiveActivityManager.getInstance().setPlayerRunning(false);
        LiveTimerManager.getInstance().clear();
        KeyBoardManager.getInstance().clear();
        GiftBoardManager.getInstance().clear();
        GiftAnimManager.getInstance().clear();
        LivePickerProvinceCityUtil.getInstance().release();
        WXLoginManager.clear();
        LiveZoomManager.getInstance().clear();

        // 通知业务方直播已结束
        if (LivePullManager.getCloseLiveListener() != null) {
            LivePullManager.getCloseLiveListener().onLiveClosed();
        }
    }

    /**
     * The screen helper sees the new configuration before the layout is switched; popups are
     * dismissed and visible lifecycle views are redrawn for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenHelper.onViewConfigChanged(newConfig);
        onOrientationChanged(newConfig.orientation);

        dismissPopups();
        notifyLifecycles(newConfig);
    }

    private void onOrientationChanged(int orientation) {
        // Only landscape and portrait are handled and logged; any other orientation value leaves
        // the layout unchanged.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            layoutLandscape();
            LogUploader.logInfoUp(LivePullAction.FULLSCREEN_OPEN);
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            layoutPortrait();
            LogUploader.logInfoUp(LivePullAction.FULLSCREEN_CLOSE);
        }
    }

    private void addLifecycle(LotteryViewLifecycle lifecycle) {
        if (lifecycles == null) {
            lifecycles = new ArrayList<>();
        }
        lifecycles.add(lifecycle);
    }

    /**
     * Only views that report themselves shown are redrawn, in the portrait or landscape form
     * matching the new configuration; an undefined orientation redraws none.
     */
    private void notifyLifecycles(Configuration configuration) {
        if (!CommonUtil.isValid(lifecycles)) {
            return;
        }

        boolean portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean land = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        for (LotteryViewLifecycle taskLifecycle : lifecycles) {
            if (taskLifecycle.isShow()) {
                if (portrait) {
                    taskLifecycle.showPortraitView();
                    continue;
                }
                if (land) {
                    taskLifecycle.showLandView();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation changes resume only in a landscape session and only while the collect layout
        // is not shown.
        if (!portraitMode && !ViewHelper.isShow(collectLayout)) {
            screenHelper.onStartChangeOrientation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is the one bindPhone uses; only a successful result is passed to the
        // room-info presenter.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            roomInfoPresenter.onBindResult(data);
        }
    }

    @Override
    public void updateSilentView(boolean silent) {
        if (pullView != null) {
            pullView.setSilentStatus(silent);
        }
    }

    /**
     * The session name goes to the portrait pull view or to the landscape overlay, depending on
     * the current mode.
     */
    @Override
    public void updateSessionNameView(String sessionName) {
        if (portraitMode) {
            if (pullView != null) {
                pullView.setSessionName(sessionName);
            }
        } else {
            if (landscapeOverlay != null) {
                landscapeOverlay.setLiveName(sessionName);
            }
        }
    }

    /**
     * Stops everything live first, then shows the offline view with its rejoin and exit actions.
     */
    @Override
    public void showOfflineView(String tipsText) {
        stopForOffline();
        showOfflineMode(tipsText);
    }

    /**
     * Brings the screen to a stopped state: pauses the player, quits the chat room, stops the
     * status presenter, hides tip dialogs and the gift board, closes any open ad overlay, hides
     * the corner ads, leaves audio mode and stops the collect, answer, command and lottery
     * presenters.
     */
    private void stopForOffline() {
        hideLoading();

        handleBackAction();

        playerView.onPausePlay();
        if (pullView != null) {
            pullView.quitChatRoom();
        }
        if (bottomView != null) {
            bottomView.onOfflineMode();
        }
        liveStatusPresenter.stop();

        // 直播断开后 所有窗口进入停止
        hideDialog(slideTipDialog);
        hideDialog(zoomTipDialog);
        if (GiftBoardManager.getInstance().isBoardVisible()) {
            GiftBoardManager.getInstance().closeBoard();
        }

        // 切换 || 断开时需要关闭全屏广告显示
        if (adOpen) {
            onAdClosed();
        }
        resetAdVisibility();

        if (audioMode) {
            exitAudioMode();
        }

        // 停止直播后业务逻辑停止
        collectPresenter.stop();
        answerPresenter.stop();
        commandPresenter.stop();
        lotteryPresenter.stop();
    }

    /**
     * Dismisses the landscape rate popup, the bottom panel popup and the slide tip, each only if
     * present.
     */
    private void dismissPopups() {
        // 切换线路的pop window消失
        if (landscapeOverlay != null) {
            landscapeOverlay.dismissRatePopupWindow();
        }
        // 配置窗口先消失
        if (bottomView != null) {
            bottomView.dismissPopWindow();
        }

        hideDialog(slideTipDialog);
    }

    /**
     * In full screen, orientation changes are stopped before switching; the switch-loading dialog
     * is shown after onSwitchPushView, which hides any earlier loading dialog.
     */
    @Override
    public void showSwitchPushView(boolean isFullScreen) {
        if (isFullScreen) {
            screenHelper.onStopChangeOrientation();
        }

        onSwitchPushView();
        showLoading(R.string.live_pull_switch_viewLoading);
    }

    /**
     * Similar to stopForOffline, but it leaves full screen in landscape and keeps the chat room
     * and status presenter running.
     */
    private void onSwitchPushView() {
        hideLoading();

        dismissPopups();
        quitFullScreenIfPortrait();
        if (playerView != null) {
            playerView.onPausePlay();
        }

        // 直播断开后 所有窗口进入停止
        if (GiftBoardManager.getInstance().isBoardVisible()) {
            GiftBoardManager.getInstance().closeBoard();
        }

        // 切换 || 断开时需要关闭全屏广告显示
        if (adOpen) {
            onAdClosed();
        }
        resetAdVisibility();

        if (audioMode) {
            exitAudioMode();
        }

        // 停止直播后业务逻辑停止
        collectPresenter.stop();
        answerPresenter.stop();
        commandPresenter.stop();
        lotteryPresenter.stop();
    }

    /**
     * Clears both ad-corner flags as well as hiding the images, so updateAdVisibility cannot show
     * them again until updateAdViews runs.
     */
    private void resetAdVisibility() {
        topRightAdShown = false;
        bottomRightAdShown = false;
        topRightAdView.setVisibility(View.GONE);
        bottomRightAdView.setVisibility(View.GONE);
    }

    /**
     * An open ad overlay is closed; in a landscape session full screen is left if the device is
     * not portrait, and orientation changes are stopped.
     */
    @Override
    public void keepInPortrait() {
        LiveLog.d("screen", "keepInPortrait");
        // 切换||断开 关闭广告全屏显示
        if (adOpen) {
            onAdClosed();
        }

        if (!portraitMode) {
            LiveLog.d("screen", "keepInPortrait isPortraitMode=false");
            if (!screenHelper.isPortrait()) {
                // 非竖屏时退出全屏
                LiveLog.d("screen", "keepInPortrait isFullScreen");
                screenHelper.quitFullScreen();
            }

            LiveLog.d("screen", "keepInPortrait onStopChangeOrientation");
            screenHelper.onStopChangeOrientation();
        }
    }

    @Override
    public void enableSwitchOrientation() {
        // Portrait sessions never re-enable orientation changes.
        if (!portraitMode) {
            screenHelper.onStartChangeOrientation();
        }
    }

    /**
     * A new ad replaces the old one in roomDetail when both exist, closes any open overlay, clears
     * the overlay URL and refreshes the corner images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdUpdateEvent(AdUpdateEvent event) {
        adInfo = event.getData();
        if (roomDetail != null && adInfo != null) {
            roomDetail.setAd(adInfo);
        }
        if (adOpen) {
            onAdClosed();
        }
        if (adLayout != null) {
            adLayout.clearAdUrl();
        }
        updateAdViews();
    }

    /**
     * Switches the player to the audio URL only when it is valid, otherwise shows an error toast
     * and stays in video mode; in audio mode the screen may turn off.
     */
    private void enterAudioMode() {
        String url = LiveUrlManager.INSTANCE.getAudioUrl();
        if (LiveStringUtil.isValid(url)) {
            this.audioMode = true;
            playerView.changeUrl(url);

            audioView.startAudioMode();
            if (bottomView != null) {
                bottomView.switchAudioMode(true);
            }

            // 解除屏幕常亮标识
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            showShortToast(R.string.audio_mode_switch_error_live_pull_yxtsdk);
        }
    }

    /**
     * Leaves audio mode, then loads the video URL if it is valid.
     */
    private void restoreVideoUrl() {
        exitAudioMode();
        String videoUrl = LiveUrlManager.INSTANCE.getVideoUrl();
        if (LiveStringUtil.isValid(videoUrl)) {
            playerView.changeUrl(videoUrl);
        }
    }

    /**
     * Clears the flag, resets the audio view and bottom panel and keeps the screen on again; the
     * switch-out is logged on each call.
     */
    private void exitAudioMode() {
        this.audioMode = false;
        audioView.exitAudioMode();
        if (bottomView != null) {
            bottomView.switchAudioMode(false);
        }

        // 增加屏幕常亮标识
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogUploader.logInfoUp(LivePullAction.AUDIO_SWITCH_OUT);
    }

    /**
     * The gift board, emoji panel and keyboard all hide the bottom-right ad while they are shown
     * and allow it back when they close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGiftBoardStatus event) {
        updateAdVisibility(!event.isShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEmojiPanelStatus event) {
        updateAdVisibility(!event.isShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventKeyBoardStatus event) {
        updateAdVisibility(!event.isShow());
    }

    /**
     * Affects only the bottom-right ad and does nothing while the overlay is open. With the device
     * not in portrait it is shown whenever set, whatever visible says; in portrait it follows
     * visible.
     */
    private void updateAdVisibility(boolean visible) {
        if (adOpen) {
            return;
        }

        boolean portrait = DisplayUtil.isPortrait(this);
        if (!portrait) {
            if (bottomRightAdShown) {
                ViewHelper.showView(bottomRightAdView);
            }
            return;
        }

        if (bottomRightAdShown) {
            if (visible) {
                ViewHelper.showView(bottomRightAdView);
            } else {
                ViewHelper.hideView(bottomRightAdView);
            }
        }
    }

    @Override
    public void playSound() {
        // The sound player is created on first use and reused.
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer(this);
        }
        soundPlayer.play();
    }

    private void hideDialog(LiveDialogFragment dialog) {
        // Only a created dialog that is showing is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    @Override
    public void showLinkMode(@NonNull LiveCommandBean bean) {
        linkMode = true;
        pendingLinkUrl = bean.getLink();
        if (adOpen) {
            adLayout.setAdUrl(nextAdLink());
        } else {
            closeAdOverlay(commandLinkView);
        }
    }

    /**
     * Returns the pending command link once and resets linkMode, so the next call falls back to
     * the ad link; for example, after showLinkMode the first call returns the command link and the
     * second returns adInfo's link.
     */
    private String nextAdLink() {
        // 链接跳转优先展示
        String adLink;
        if (linkMode) {
            adLink = pendingLinkUrl;
            pendingLinkUrl = "";
            linkMode = false;
        } else {
            adLink = adInfo.getAdLink();
        }
        return adLink;
    }

    @Override
    public void bindPhone() {
        // Uses request code 1000, which onActivityResult matches.
        startActivityForResult(ActivityRouter.createBind(this), 1000);
    }

    @Override
    public void showErrorDialog() {
        showErrorDialog(R.string.room_login_error_live_pull_yxtsdk);
    }

    @Override
    public void showErrorDialog(@StringRes int msgRid) {
        // Confirming the error dialog hands control back to the flow presenter.
        showSingleButtonDialog(msgRid, liveFlowPresenter::onErrorConfirmed);
    }

    /**
     * 显示一个Button的Alert
     */
    @Override
    public void showSingleQuitDialog(@StringRes int msgRid) {
        // Confirming finishes the activity.
        showSingleButtonDialog(msgRid, this::finish);
    }

    @Override
    public void showTwoButtonQuitDialog(@StringRes int msgRid) {
        // Only the right (confirm) button finishes; the left button just closes the dialog.
        showTwoButtonDialog(msgRid, new OnTwoButtonClickListener() {
            @Override
            public void onRightClick() {
                finish();
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

    @Override
    public void gotoLogin(String sessionId, String roomId) {
        Intent intent = ActivityRouter.createLogin(this);
        LiveRoom room = new LiveRoom();
        room.setSessionId(sessionId);
        room.setRoomId(roomId);
        LiveInfoManager.getInstance().setLiveRoom(room);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSessionInit() {
        LiveJoinInfo liveJoinInfo = LiveJoinManager.INSTANCE.getJoinInfo();
        if (liveJoinInfo == null) {
            return;
        }

        roomDetail = liveJoinInfo.getRoom();
        sessionPresenter.start();

        applySessionMode();
        liveStatusPresenter.start();
        setupPlayerUrl();
        loadAd();
        LogUploader.logInfoUp(LivePullAction.LIVE_JOIN);
    }

    @Override
    public void onSessionLiving() {
        if (audioMode) {
            String url = LiveUrlManager.INSTANCE.getAudioUrl();
            if (LiveStringUtil.isValid(url)) {
                playerView.changeUrl(url);
                return;
            }
        }
        liveFlowPresenter.checkLiveStatus(false);
    }

    @Override
    public void onSessionPaused() {
        onSessionPausedUi();
    }

    @Override
    public void onSessionCompleted() {
        liveStatusPresenter.stop();
        onPlayerCompleted();
    }

    @Override
    public boolean isPlayerPlaying() {
        return playerView.isPlayerPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UIActionEvent event) {
        switch (event.getActionType()) {
            case "rate_change":
                setRate((int) event.getData());
                break;
            case "line_change":
                setLine((int) event.getData());
                break;
            case "audio_change":
                setAudio((boolean) event.getData());
                break;
        }
    }

    /**
     * The new rate is stored first; audio mode is left (loading video) before switchRate loads the
     * URL for the new rate.
     */
    private void setRate(int rate) {
        LiveUrlManager.INSTANCE.setRate(rate);
        if (audioMode) {
            restoreVideoUrl();
        }
        switchRate();
    }

    /**
     * Shows the line-switching loading dialog, which onPlayerPrepared or onResume later hides.
     */
    private void setLine(int line) {
        LiveUrlManager.INSTANCE.setLine(line);
        showLoading(R.string.live_pull_refereshMsg_lineswitching);
        switchRate();
    }

    /**
     * true enters audio mode and false returns to the video URL.
     */
    private void setAudio(boolean enable) {
        if (enable) {
            enterAudioMode();
        } else {
            restoreVideoUrl();
        }
    }

    @Override
    public void finishView() {
        finish();
    }
}
