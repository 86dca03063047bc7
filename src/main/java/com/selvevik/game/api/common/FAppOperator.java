/*
 * Holds the application start-up work. When the base context is attached it installs MultiDex. On
 * create it turns on LogUtil debug output if the TSI_DEBUG meta-data is the string true, and it
 * touches the GameApi singleton. It then runs the TSIDataUtil create step on a new background
 * thread.
 */
package com.selvevik.game.api.common;

import android.content.Context;
import android.text.TextUtils;

import android.support.multidex.MultiDex;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.util.IOUtil;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.TSIDataUtil;

/**
 * 扩展操作
 * APP应用操作类
 */

public final class FAppOperator {

    private static FAppOperator instance;

    private FAppOperator() {

    }

    /**
     * 应用入口
     */
    public void excuteInApplicationAttachBaseContext(Context application) {
        MultiDex.install(application);
    }

    /**
     * 应用创建回调
     */
    public void excuteInApplicationOnCreate(final Context context) {
        String isOpenLog = IOUtil.getMetaDataByName(context, "TSI_DEBUG");
        if (!TextUtils.isEmpty(isOpenLog) && "true".equals(isOpenLog))
            LogUtil.DEBUG = true;

        GameApi.getInstance();

        // onCreate returns without waiting for TSIDataUtil; the thread uses the context that was
        // passed in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TSIDataUtil.runInApplicationOnCreate(context);
            }
        }).start();
    }

    /**
     * Lazy singleton with no locking; its callers here are the Application callbacks on the main
     * thread.
     */
    public static FAppOperator getInstance() {
        if (instance == null) {
            instance = new FAppOperator();
        }
        return instance;
    }
}
