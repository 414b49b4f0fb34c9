/*
 * One fragment list item: its fragment class, any created instance, the constructor arguments, and
 * the tag used when the fragment is added.
 */
package com.torsavex.galaxy.common.mvvm.adapter;

import android.os.Bundle;

import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

public final class FragmentData {
    Class<? extends ExpandFragment> fragmentClass;
    ExpandFragment fragment;
    Bundle arguments;
    String tag;
}
