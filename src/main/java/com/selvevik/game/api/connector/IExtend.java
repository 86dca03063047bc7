/*
 * Optional extras beyond login and payment: opening user-center and BBS screens, real-name and
 * anti-addiction checks whose outcome comes back through an IHandleCallback, and sending role data
 * and scores from an Activity.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;

public interface IExtend {
    void enterUserCenter(Activity activity);

    void enterBBS(Activity activity);

    void realNameRegister(Activity activity, IHandleCallback callback);

    void antiAddictionQuery(Activity activity, IHandleCallback callback);

    void submitRoleData(Activity activity, LHRole lhRole);

    void uploadScore(Activity activity, LHScore lhScore, IHandleCallback iHandleCallback);

}
