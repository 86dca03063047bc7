/*
 * Shows an agreement page in a WebView inside a non-cancellable dialog, with agree and refuse
 * buttons. onCreateView styles the dialog window, inflates a layout and finds views by resource
 * name, then wires the buttons. onResume sets the window to a fraction of the screen based on
 * orientation. Agreeing copies the stored new version number into the old version slot and calls
 * the optional callback. It then opens a bulletin screen if a bulletin URL is stored. Refusing
 * asks for confirmation, calls the callback's refuse method and then ends the process through
 * PageUrlConfigManager.destroyDatas.
 */
package com.data.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvevik.game.api.connector.IDisplayCallback;
import com.selvevik.game.api.util.PreferencesUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("NewApi")
public class PermissDialogFragment extends DialogFragment {

    private TextView tvPageNum;
    private ImageView imgPreious;
    private ImageView imgNext;
    private GestureDetector mGestureDetector;
    private static final int FLING_MIN_DISTANCE = 200;
    private static final int FLING_MIN_VELOCITY = 0;
    private static final int SHOW_DATA = 564;
    private int showPageIndex = 0;
    private TextView permissTitleTv;
    private WebView permissContentWebview;

    private ArrayList<String> contentList = new ArrayList<>();
    private ImageView btnRefuse;
    private ImageView btnAgree;
    private Activity fragmentActivity;
    private ScrollView permiss_main_layout;
    /**
     * Flags for getOsResulation that select width or height; any value other than WIDTHPIX yields
     * the height.
     */
    private static final int WIDTHPIX = 1001;
    private static final int HEIGHTPIX = 1002;
    /**
     * Optional; both the agree and the confirm-refuse handlers check it for null, and they read it
     * at click time, so it may be set any time before a tap.
     */
    private IDisplayCallback displayCallback;


    public PermissDialogFragment() {
        // Required empty public constructor
    }

    public void setDisplayCallback(IDisplayCallback displayCallback) {
        this.displayCallback = displayCallback;
    }



    /**
     * The dialog cannot be cancelled by an outside touch or cancel. Leaving it requires the agree
     * or refuse buttons. The layout is looked up by name, so "galrara_pemiss_main" must exist in
     * the host package.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        // A transparent window background lets the inflated layout supply the dialog's own visible
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景透明
        getDialog().setCancelable(false);//设置点击外部不退出
        getDialog().setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams itemWindowLayoutParams = getDialog().getWindow().getAttributes();
        itemWindowLayoutParams.gravity=Gravity.CENTER;
        //设置全屏背景，但内容尺寸自定义，并且内容布局在正中间
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setAttributes(itemWindowLayoutParams);
        // Cached here because InitViewId and onResume read it, so those must not run before
        // onCreateView.
        fragmentActivity = getActivity();
        // getIdentifier returns 0 when no layout of that name exists, and inflating id 0 fails.
        int layoutId = getResources().getIdentifier("galrara_pemiss_main", "layout", fragmentActivity.getPackageName());
        View permissMainView = inflater.inflate(layoutId, container, false);
        Log.e("shoupermiss","用户协议开启成功");
        // initDlgView must run first, since initClick sets listeners on the button fields it
        // fills; the reverse order would leave them null.
        initDlgView(permissMainView);
        initClick();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean backCheck = false;
                // Every back key event is consumed. It steps back through the WebView history when
                // possible and otherwise does nothing, so back never closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    backCheck = true;
                    if (permissContentWebview.canGoBack()) {
                        permissContentWebview.goBack();
                    }

                }
                return backCheck;
            }
        });
        return permissMainView;
    }

    /**
     * Resolves a view id by name in the host package; an unknown name yields 0, and findViewById
     * then finds no view.
     */
    private int InitViewId(String viewNameStr){
        return getResources().getIdentifier(viewNameStr,"id",fragmentActivity.getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();

            //设置弹窗的尺寸
        if (isScreenOriatationPortrait(fragmentActivity)){
            // For example, a 1080 by 2340 portrait screen gives a 1058 by 1638 window, and a 2340
            // by 1080 landscape screen gives 1638 by 810; casting to int truncates.
            getDialog().getWindow().setLayout((int)(getOsResulation(fragmentActivity,WIDTHPIX)*0.98), (int) (getOsResulation(fragmentActivity,HEIGHTPIX) * 0.7));
        }else{
            getDialog().getWindow().setLayout((int)(getOsResulation(fragmentActivity,WIDTHPIX)*0.7), (int) (getOsResulation(fragmentActivity,HEIGHTPIX) * 0.75));
        }


    }

    /**
     * Only ORIENTATION_PORTRAIT counts; any other configuration value takes the landscape sizing
     * in onResume.
     */
    public static boolean isScreenOriatationPortrait(Activity context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Starts from heightPixels and switches to widthPixels only for WIDTHPIX, using the metrics of
     * the default display.
     */
    public int getOsResulation(Activity activity, int flagResultWh) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWHResult = outMetrics.heightPixels;
        if (flagResultWh == WIDTHPIX){
            screenWHResult = outMetrics.widthPixels;
        }
        return screenWHResult;
    }

    private void initDlgView(View view){
        permissTitleTv = (TextView)view.findViewById(InitViewId("tvPermissTitle"));
        btnRefuse = (ImageView) view.findViewById(InitViewId("btnRefuse"));
        btnAgree = (ImageView)view.findViewById(InitViewId("btnAgree"));
        permissContentWebview = (WebView)view.findViewById(InitViewId("tvPermissContent"));
        permiss_main_layout = (ScrollView)view.findViewById(InitViewId("permiss_main_layout"));


            // The page address comes from a preference stored under SH_PERMISS_URL.
            String permissUrl = PreferencesUtils.fetchStringFlag(getActivity(),PreferencesUtils.SH_PERMISS_URL);
            permissContentWebview.loadUrl(permissUrl);


        //WebView加载web资源
        WebSettings settings = permissContentWebview.getSettings();
        permissContentWebview.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            permissContentWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even an expired one, and
        // goes to the network only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        permissContentWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads inside this same WebView, and returning true stops the system
                // from handing the URL to another app.
                permissContentWebview.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate fails validation
                handler.cancel();
            }

        });


        // Every callback returns false, so onTouchEvent returns false and the touch is left for
        // the ScrollView's own scrolling.
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

            permiss_main_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });

    }

    private void initClick(){
        btnAgree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writing the SH_PERMISS_NEWVERSION value under SH_PERMISS_OLDVERSION makes the
                // two keys equal after agreement.
                int newVersion = PreferencesUtils.fetchIntFlag(getActivity(),PreferencesUtils.SH_PERMISS_NEWVERSION);
                PreferencesUtils.storeIntFlag(getActivity(),PreferencesUtils.SH_PERMISS_OLDVERSION,newVersion);
                String url = PreferencesUtils.fetchStringFlag(getActivity(),PreferencesUtils.LH_BULLETIN_URL);
                // The order is dismiss, then the agree callback, then the bulletin launch. The
                // bulletin URL preference is read again for the bundle rather than reusing url.
                PermissDialogFragment.this.dismiss();
                if (displayCallback != null) {
                    displayCallback.agree();
                }
                // With no stored bulletin URL, agreeing only dismisses the dialog and notifies the
                // callback.
                if (!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(getActivity(), LHBulletinActivity.class);
                    Bundle bundle = LHBulletinActivity.getBulletinBundle(PreferencesUtils.fetchStringFlag(getActivity(),PreferencesUtils.LH_BULLETIN_URL));
                    intent.putExtra("bulletin_bundle",bundle);
                    getActivity().startActivity(intent);

                }

                //处理弹出公告信息
            }

        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The confirmation dialog is shown first, and then its window's content is
                // replaced with a layout looked up by name. It cannot be cancelled, so the user
                // must pick one of its two buttons.
                final AlertDialog cm = new AlertDialog.Builder(getActivity()).create();
                cm.show();
                cm.setCancelable(false);
                Window page = cm.getWindow();
                //设置布局
                int layoutId = getResources().getIdentifier("dlg_agree","layout",fragmentActivity.getPackageName());
                page.setContentView(layoutId);
                page.setBackgroundDrawableResource(android.R.color.transparent);
                TextView btnCancel = (TextView)page.findViewById(InitViewId("btnCancel"));
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes only the confirmation and leaves the agreement dialog
                        // open.
                        cm.dismiss();
                    }
                });
                TextView btnConfirm = (TextView)page.findViewById(InitViewId("btnConfirm"));
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cm.dismiss();
                        // The refuse callback must run before destroyDatas, because destroyDatas
                        // calls System.exit and nothing after it executes.
                        if (displayCallback != null) {
                            displayCallback.refuse();
                        }
                        PageUrlConfigManager.destroyDatas();
                    }
                });

            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
