/*
 * Declares privacy agreement state, with a setter and a getter for the granted flag and for the
 * privacy page URL.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IPrivacyService extends Service {

    void setPrivacyGrantedState(boolean granted);

    boolean isPrivacyGranted();

    String getPrivacyUrl();

    void setPrivacyUrl(String url);
}
