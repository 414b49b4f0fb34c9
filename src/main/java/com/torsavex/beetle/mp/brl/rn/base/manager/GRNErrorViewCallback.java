/*
 * Click callback the error view invokes when its refresh button is tapped.
 */
package com.torsavex.beetle.mp.brl.rn.base.manager;

interface GRNErrorViewCallback {
    void onClick();
}
