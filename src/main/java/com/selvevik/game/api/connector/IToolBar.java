/*
 * Shows or hides a floating toolbar over the given Activity, which each call receives explicitly.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

public interface IToolBar {

       /**
        * 显示SDK浮动工具条
        */
       void showFloatToolBar(Activity act);

       /**
        * 隐藏SDK浮动工具条
        */
       void hideFloatToolBar(Activity act);
}
