// Stand-in for the vivo push SDK (no registry serves it): the result of a push switch.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
