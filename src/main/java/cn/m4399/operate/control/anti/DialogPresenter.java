/*
 * Renders anti-addiction models on the current activity. A prevention dialog carries a title,
 * message, link and up to two buttons; a banner carries text and a link. Each button's action maps
 * to name authentication, account switching, logout or closing, and switching and logout also call
 * the controller to stop watching. Any dismissal of the prevention dialog calls the controller's
 * heartbeatNow, ending a pending dialog-and-banner round. Each show replaces the previous dialog
 * or banner of its kind, so at most one of each is tracked.
 */
package cn.m4399.operate.control.anti;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;
import cn.m4399.operate.api.realname.RealNameConfig;
import cn.m4399.operate.api.realname.RealNameConfigLoader;
import cn.m4399.operate.control.accountcenter.AccountState;
import cn.m4399.operate.control.accountcenter.IntentUtils;
import cn.m4399.operate.control.anti.model.BannerPrompt;
import cn.m4399.operate.control.anti.model.DialogButton;
import cn.m4399.operate.control.anti.model.DialogContent;
import cn.m4399.operate.control.anti.model.LinkEntity;
import cn.m4399.operate.core.SdkContext;
import cn.m4399.operate.ui.widget.BannerWindow;
import cn.m4399.operate.ui.widget.NameAuthenticationDialog;
import cn.m4399.operate.ui.widget.PreventAddictionDialog;
import cn.m4399.operate.ui.widget.WapDialog;
import cn.m4399.operate.ui.widget.ball.FloatBall;
import cn.m4399.operate.ui.widget.ball.FloatBallManager;
import cn.m4399.operate.util.ToastUtils;
import cn.m4399.recharge.utils.common.LogUtils;
import cn.m4399.recharge.utils.common.ResUtils;

class DialogPresenter implements AntiDialogs {
    private BannerWindow banner;
    private PreventAddictionDialog preventDialog;
    private NameAuthenticationDialog nameAuthDialog;
    /**
     * Hit box size in pixels for the float ball, 100 dp, computed before the first prevention
     * dialog that carries the touch listener is shown.
     */
    private int iconSize;
    private PreventAddictionDialog.TouchListener touchListener = new PreventAddictionDialog.TouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            FloatBallManager ball = SdkContext.getInstance().getFloatBallManager();
            // Without a float ball manager or ball, touches on the dialog are ignored.
            if (ball == null) {
                return;
            }
            FloatBall overlayWindow = ball.getFloatBall();
            if (overlayWindow == null) {
                return;
            }
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Example: with iconSize 300 px and the ball at (500, 800), touches with x from 401 to
            // 799 and y from 701 to 1099 reach the ball.
            int l = overlayWindow.getBallX();
            int t = overlayWindow.getBallY();
            // Pass touches near the float ball on to it.
            if (x > l - iconSize / 3 && x < l + iconSize && y > t - iconSize / 3 && y < t + iconSize) {
                ball.onBallTouched();
            }
        }
    };
    private final AntiController controller;

    DialogPresenter(AntiController controller) {
        this.controller = controller;
    }

    /**
     * Loads the real-name config asynchronously, then shows a name-authentication dialog on the
     * activity captured at call time.
     */
    private void openNameAuth() {
        final Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RealNameConfigLoader.load(new RealNameConfigLoader.Callback() {
            @Override
            public void onLoaded(RealNameConfig realNameCfg) {
                // Repeated taps while one is showing do not stack a second dialog.
                if (nameAuthDialog == null || !nameAuthDialog.isShowing()) {
                    nameAuthDialog = new NameAuthenticationDialog(activity, false, new OperateCenter.NameAuthSuccessListener() {
                        @Override
                        public void onAuthSuccess(int errcode) {
                            // On success, notifies the account observer and shows a success toast.
                            SdkContext.getInstance().getAccountObserver().onNameAuthSuccess();
                            ToastUtils.show(SdkContext.getInstance().getAppContext(), ResUtils.findString("m4399_ope_bind_id_success"));
                        }
                    }, realNameCfg);
                    nameAuthDialog.show();
                }
            }
        });
    }

    @Override
    public void showPreventDialog(final DialogContent info) {
        final Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Converted from dp to pixels with the screen density, for example 300 px at density 3.
        if (iconSize <= 0) {
            iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, activity.getResources().getDisplayMetrics());
        }

        // Dismissing the old dialog fires its dismiss listener, so a replacement also ends any
        // pending round through heartbeatNow.
        if (preventDialog != null && preventDialog.isShowing()) {
            preventDialog.dismiss();
        }
        // A missing link or missing buttons become empty strings rather than nulls.
        preventDialog = new PreventAddictionDialog(activity, new PreventAddictionDialog.Builder()
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setLinkText(info.getLink() == null ? "" : info.getLink().getText())
                .setFirstButtonText(info.getButtons() != null && info.getButtons().length >= 1 ? info.getButtons()[0].getText() : "")
                .setSecondButtonText(info.getButtons() != null && info.getButtons().length >= 2 ? info.getButtons()[1].getText() : "")
                .setTouchListener(touchListener)
                .setLinkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEntity(activity, info.getLink());
                    }
                })
                .setFirstButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getButtons() != null && info.getButtons().length >= 1) {
                            DialogButton button = info.getButtons()[0];
                            // Passes the current dialog field to handleButton, so the button acts
                            // on the latest prevention dialog.
                            handleButton(button, preventDialog);
                        }
                    }
                })
                .setSecondButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getButtons() != null && info.getButtons().length >= 2) {
                            DialogButton button = info.getButtons()[1];
                            handleButton(button, preventDialog);
                        }
                    }
                })
        );

        // Every dismissal, by a button, a replacement or dismissDialogs, calls heartbeatNow.
        preventDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.print("setOnDismissListener,onDismiss");
                controller.heartbeatNow();
            }
        });
        preventDialog.show();
    }

    @Override
    public void showBanner(final BannerPrompt info) {
        final Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The previous banner is closed before a new one is built.
        if (banner != null) {
            banner.dismiss();
        }
        // The banner gets an inflated layout, its text, its link URL (empty when there is no link)
        // and a click handler that opens the link.
        banner = new BannerWindow().setup(
                LayoutInflater.from(activity).inflate(
                        ResUtils.findLayout("m4399_ope_banner_remain_time"), null),
                info.getText() == null ? "" : info.getText(),
                info.getLink() == null ? "" : info.getLink().getUrl(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEntity(activity, info.getLink());
                    }
                }
        ).show();
    }

    @Override
    public void dismissDialogs() {
        // The name-authentication dialog is left open.
        if (preventDialog != null && preventDialog.isShowing()) {
            preventDialog.dismiss();
        }
        if (banner != null) {
            banner.dismiss();
        }
    }

    private void handleButton(DialogButton button, PreventAddictionDialog dialog) {
        ButtonAction buttonAction = button.getAction();
        switch (buttonAction) {
            // Opens name authentication and leaves the prevention dialog on screen.
            case IMPROVE_INFO:
                openNameAuth();
                break;
            case SWITCH_ACCOUNT:
                // Watching stops right away, while the prevention dialog stays until the switch
                // succeeds.
                switchAccount(dialog);
                controller.restart();
                break;
            case EXIT_GAME:
                // Logs out and stops watching before dismissing; stop has already cleared the
                // requester's round, so the heartbeatNow from the dismiss listener does nothing.
                OperateCenter.getInstance().logout();
                controller.restart();
                dialog.dismiss();
                break;
            case CLOSE_POPUP:
                // Only closes; the dismiss listener still ends any pending round.
                dialog.dismiss();
                break;
        }
    }

    /**
     * On success, dismisses the dialog and notifies the account observer and any global listener.
     * On failure, restores the previous login, marks the switch as failed and leaves the dialog
     * open.
     */
    private void switchAccount(final PreventAddictionDialog dialog) {
        Activity activity = SdkContext.getInstance().getActivity();
        OperateCenter.getInstance().switchAccount(activity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean isSuccess, int errorNo, User user) {
                if (isSuccess) {
                    dialog.dismiss();
                    OperateCenter.OnInitGloabListener onInitGloabListener = OperateCenter.getInstance()
                            .getOnInitGloabListener();
                    SdkContext.getInstance().getAccountObserver().onAccountSwitched();
                    if (onInitGloabListener != null) {
                        onInitGloabListener.onSwitchUserAccountFinished(false, user);
                    }
                } else {
                    SdkContext.getInstance().getUser().restoreLogin();
                    AccountState.setSwitchFailed(true);
                }
            }
        });
    }

    private void openEntity(Activity activity, LinkEntity entity) {
        if (activity == null || activity.isFinishing()) {
            LogUtils.print("WARNING:  error for activity is null");
            return;
        }
        if (entity == null) {
            LogUtils.print("WARNING:  error for entity is null");
            return;
        }
        // When the router action is supported, opens the linked post through a router intent;
        // otherwise it loads the entity's URL in a web dialog.
        if (IntentUtils.isActionSupported("com.m4399.gamecenter.action.ROUTER")) {
            Intent intent = buildRouterIntent(entity);
            // Starts in a new task and clears activities above the target if it is already
            // running.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            // Start web view
            new WapDialog(activity, entity.getUrl()).show();
        }
    }

    private Intent buildRouterIntent(LinkEntity entity) {
        // Always targets the post-detail route, carrying the entity's post and forum ids.
        Intent intent = new Intent("com.m4399.gamecenter.action.ROUTER");
        intent.putExtra("routerUrl", "gamehub/post_detail");
        intent.putExtra("intent.extra.gamehub.post.id", entity.getPostId());
        intent.putExtra("intent.extra.gamehub.forums.id", entity.getForumsId());
        intent.putExtra("intent.exta.gamehub.publish", "extra_channel");
        return intent;
    }
}
