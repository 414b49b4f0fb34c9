/*
 * Stand-in for dagger-android-support's HasSupportFragmentInjector (dagger-android <= 2.24; removed
 * from the served 2.50 that the build uses): the interface alone, for galaxy's ExpandApplication.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
