// Stand-in for the Baidu navigation SDK (no registry serves it): the base of a guidance screen
// component. Plain stand-in: the navigation engine that sends it events is not here.
package com.baidu.navisdk.pronavi.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RGUiComponent<C extends RGComponentContext> {

    protected final C context;
    protected ViewGroup containerView;

    public RGUiComponent(C context) {
        this.context = context;
    }

    public C getContext() {
        return context;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public String[] getEventNames() {
        return new String[0];
    }

    public ViewGroup inflateView(int layoutId, View parent) {
        if (!(parent instanceof ViewGroup) || layoutId == 0) {
            return null;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, (ViewGroup) parent, false);
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    public void onNaviEvent(String groupName, String eventName, Bundle extra) {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public abstract String getComponentName();
}
