/*
 * Stand-in for dagger-android's HasBroadcastReceiverInjector (dagger-android <= 2.24; removed from the served 2.50 that the
 * build uses): the interface alone, for galaxy's ApplicationExpand.
 */
package dagger.android;

public interface HasBroadcastReceiverInjector {
    AndroidInjector<android.content.BroadcastReceiver> broadcastReceiverInjector();
}
