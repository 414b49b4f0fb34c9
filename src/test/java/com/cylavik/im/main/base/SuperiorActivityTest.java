/*
 * Checks how SuperiorActivity and SuperiorPresenter tie a screen to its presenter. A GuideActivity
 * started through Robolectric must come up with a GuidePresenter that holds it as its view and
 * drops it on destroy. The generated members injectors must put exactly the provided presenter
 * into mPresenter. A presenter's runnable events must reach it only while it is attached, and only
 * after MainApplication.preloadDataDone().
 */
package com.cylavik.im.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.newVersion.activity.guide.GuideActivity;
import com.cylavik.im.main.newVersion.presenter.fragment.GuidePresenter;
import com.cylavik.im.main.presenter.fragment.UploadLogPresenter;
import com.cylavik.im.main.ui.fragment.UploadLogFragment;

import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Presenter DI: a SuperiorActivity gets its presenter from ActivityComponent, attached to it, and the presenter's local events. */
@RunWith(RobolectricTestRunner.class)
public class SuperiorActivityTest {

    /** The user has agreed to the privacy terms, as on the splash screen: the app is initialized. */
    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void activityComponentInjectsAndAttachesThePresenterAndDestroyDetachesIt() {
        // setup() runs create, start and resume; the presenter must already be injected and
        // attached when it returns.
        Intent intent = new Intent(MainApplication.getInstance(), GuideActivity.class).putExtra("guide_url", "file:///guide.png");
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        GuideActivity activity = controller.get();
        // mPresenter is the field the members injector fills; the cast gives access to the attach
        // state and view.
        SuperiorPresenter<?> presenter = (SuperiorPresenter<?>) activity.mPresenter;
        assertTrue(presenter instanceof GuidePresenter);
        assertTrue(presenter.isViewAttached());
        assertSame(activity, presenter.view);

        // Going down through pause and stop to destroy must leave the presenter with no view.
        controller.pause().stop().destroy();
        assertFalse(presenter.isViewAttached());
    }

    @Test
    public void injectorsHandTheProvidedPresenterOn() {
        UploadLogPresenter presenter = new UploadLogPresenter();
        UploadLogFragment fragment = new UploadLogFragment();
        // The injectors are built by hand with a lambda as the provider, so no component takes
        // part; each must assign the very instance given.
        new SuperiorFragment_MembersInjector<UploadLogPresenter>(() -> presenter).injectMembers(fragment);
        assertSame(presenter, fragment.mPresenter);
        GuidePresenter guidePresenter = new GuidePresenter();
        GuideActivity activity = new GuideActivity();
        new SuperiorActivity_MembersInjector<GuidePresenter>(() -> guidePresenter).injectMembers(activity);
        assertSame(guidePresenter, activity.mPresenter);
    }

    @Test
    public void presenterEventsAreRegisteredOnlyOncePreloadIsDone() {
        final List<Object> got = new ArrayList<>();
        // An anonymous presenter registers one handler under the event id, which adds each posted
        // payload to got.
        SuperiorPresenter<Object> presenter = new SuperiorPresenter<Object>() {
            @Override
            protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> events) {
                events.put(268435457, got::add);
            }
        };
        presenter.attachView(new Object());
        LocalEventManager.getInstance().postEvent(268435457, "early");
        // The post is queued on the main looper; idling it delivers the event to whatever handlers
        // are registered at that moment.
        ShadowLooper.idleMainLooper();
        assertEquals(0, got.size()); // preload not done: the presenter's map stays empty
        presenter.detachView();

        // From here on, attachView registers the presenter's events.
        MainApplication.getInstance().preloadDataDone();
        presenter.attachView(new Object());
        LocalEventManager.getInstance().postEvent(268435457, "ready");
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        presenter.detachView();
        // After detachView the handler is gone, so this third post leaves the count at one.
        LocalEventManager.getInstance().postEvent(268435457, "after");
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
    }
}
