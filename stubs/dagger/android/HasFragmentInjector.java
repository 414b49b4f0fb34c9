/*
 * Stand-in for dagger-android's HasFragmentInjector (dagger-android <= 2.24; removed from the served 2.50 that the
 * build uses): the interface alone, for galaxy's ApplicationExpand.
 */
package dagger.android;

public interface HasFragmentInjector {
    AndroidInjector<android.app.Fragment> fragmentInjector();
}
