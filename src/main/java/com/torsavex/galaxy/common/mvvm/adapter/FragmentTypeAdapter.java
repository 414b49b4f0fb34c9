/*
 * Extends a multi-type list adapter so that FragmentData items are shown as fragments hosted in
 * each holder's FrameLayout item view. Any other item is passed to the parent binding. Binding
 * resolves or creates the fragment and stores the item as the holder's tag. Attaching reads that
 * tag back and then takes one of two paths. It either moves an existing fragment view into the
 * container, or adds the fragment through the FragmentManager and waits for its view through a
 * one-shot lifecycle callback. addViewToContainer is the only step that places a fragment view
 * into a container.
 */
package com.torsavex.galaxy.common.mvvm.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torsavex.galaxy.common.adapter.MultiTypeAdapter;
import com.torsavex.galaxy.common.adapter.ViewHolder;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

/**
 * 在 MultiTypeAdapter 的基础上进行扩展，支持以 Fragment 作为列表项，
 * 并把 Fragment 的视图挂到对应 ViewHolder 的容器中。
 */
public class FragmentTypeAdapter extends MultiTypeAdapter {

    private FragmentManager fragmentManager;
    private Context context2;

    /**
     * A fragment already stored on the item is reused, so rebinding the same item keeps one
     * instance. Only when none exists is a new one built from the class and arguments.
     */
    private ExpandFragment resolveFragment(FragmentData data) {
        ExpandFragment expandFragment = data.fragment;
        if (expandFragment != null) {
            return expandFragment;
        }
        return ExpandFragment.newFragment(context2, data.fragmentClass, data.arguments);
    }

    private void scheduleViewAttach(final Fragment fragment, final FrameLayout container) {
        // Passing false registers the callback for this manager's own fragments only, not for
        // child managers. On the first view creation of the matching fragment, the callback
        // removes itself before attaching, so each call attaches that view at most once.
        fragmentManager.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                        if (f == fragment) {
                            fm.unregisterFragmentLifecycleCallbacks(this);
                            addViewToContainer(v, container);
                        }
                    }
                },
                false);
    }

    void addViewToContainer(@NonNull View view, FrameLayout container) {
        // Returns early when the view is already in this container, so repeated attach calls
        // change nothing.
        if (view.getParent() == container) {
            return;
        }
        // The container holds at most one fragment view, so any earlier child is cleared before
        // the new view goes in.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that still has one. So the view is detached from its old parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the item at position 3 has id 3, and an item that moves to
        // another position gets a new id.
        return position;
    }

    @Override
    protected void bindViewHolder(final ViewHolder holder, final Object item) {
        if (item instanceof FragmentData) {
            final FragmentData data = (FragmentData) item;
            // The resolved fragment is written back so later steps, including
            // onViewAttachedToWindow, use the same instance.
            data.fragment = resolveFragment(data);
            // onViewAttachedToWindow and the recycle hooks read the item back through this tag.
            holder.setTag(item);
            FrameLayout container = (FrameLayout) holder.getItemView();

            // If the container is already attached, the attach step is run from a layout listener
            // once the container has a parent, instead of waiting for the adapter's attach
            // callback.
            if (ViewCompat.isAttachedToWindow(container)) {
                if (container.getParent() != null) {
                    throw new IllegalStateException("Design assumption violated.");
                }
                container.addOnLayoutChangeListener(
                        new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(
                                    View unusedView,
                                    int unusedLeft,
                                    int unusedTop,
                                    int unusedRight,
                                    int unusedBottom,
                                    int unusedOldLeft,
                                    int unusedOldTop,
                                    int unusedOldRight,
                                    int unusedOldBottom) {
                                // Wait until the container has a parent, then attach the fragment's view.
                                if (container.getParent() != null) {
                                    // The listener is removed before attaching, so the attach runs
                                    // only once for this bind.
                                    container.removeOnLayoutChangeListener(this);
                                    onViewAttachedToWindow(holder);
                                }
                            }
                        });
            }
        } else {
            super.bindViewHolder(holder, item);
        }
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
        boolean isFragmentData = holder.getTag() instanceof FragmentData;
        // Returns false for every holder, whether or not it holds a fragment item.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        // Parent handling runs for every item; only FragmentData items go on to fragment hosting.
        super.onViewAttachedToWindow(holder);
        Object item = holder.getTag();
        if (item instanceof FragmentData) {
            FragmentData data = (FragmentData) item;
            Fragment f = data.fragment;
            FrameLayout container = (FrameLayout) holder.getItemView();
            View view = f.getView();

            if (!f.isAdded() && view != null) {
                // The fragment isn't added but still has a view.
                throw new IllegalStateException("Design assumption violated.");
            }

            // The fragment is added but has no view yet, so the lifecycle callback attaches the
            // view when onFragmentViewCreated fires for this fragment.
            if (f.isAdded() && view == null) {
                // The fragment's view hasn't been created yet
                scheduleViewAttach(f, container);
                return;
            }

            // view is non-null here, because the added-with-null-view case returned above. A view
            // sitting in another container is moved, and one already in this container stays where
            // it is.
            if (f.isAdded() && view.getParent() != null) {
                if (view.getParent() != container) {
                    addViewToContainer(view, container);
                }
                return;
            }

            if (f.isAdded()) {
                // The fragment exists and it's view hasn't been added to the holder's container.
                addViewToContainer(view, container);
            } else {
                // The fragment is new and must be added to the fragment manager
                scheduleViewAttach(f, container);
                // The callback is registered before this synchronous commitNow because the
                // fragment's view can be created during the commit, and a callback registered
                // afterwards would miss it. The allowing-state-loss variant does not throw if
                // state was already saved.
                fragmentManager.beginTransaction().add(f, data.tag).commitNowAllowingStateLoss();
                data.fragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public final void onViewRecycled(@NonNull ViewHolder holder) {
        boolean isFragmentData = holder.getTag() instanceof FragmentData;
    }

    /**
     * Keeps its own reference to the context for building fragments, and keeps the manager used
     * for every fragment transaction and lifecycle callback.
     */
    protected FragmentTypeAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.context2 = context;
        this.fragmentManager = fragmentManager;
    }
}
