/*
 * Declares an abstract application base that bundles the five dagger.android has-injector
 * interfaces, so a subclass must supply injectors for activities, fragments, services, broadcast
 * receivers and content providers.
 */
package com.torsavex.galaxy.common.base;

import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.HasContentProviderInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.HasServiceInjector;

public abstract class ApplicationExpand
        implements
        HasActivityInjector,
        HasFragmentInjector,
        HasServiceInjector,
        HasBroadcastReceiverInjector,
        HasContentProviderInjector {

}
