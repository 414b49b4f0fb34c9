/*
 * Declares initAfterPolicyGrant and a boolean check on an Activity's source.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;

import com.torsavex.galaxy.common.base.Service;

public interface IStartupService extends Service {

    void initAfterPolicyGrant();

    boolean isSourceFromMain(Activity activity);

}
