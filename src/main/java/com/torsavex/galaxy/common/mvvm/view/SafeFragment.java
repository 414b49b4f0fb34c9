/*
 * Wraps each Fragment lifecycle callback, plus click and refresh entry points, in a final method
 * that logs the call in debug builds and hands off to an overridable *Impl hook. Every wrapper
 * applies the same failure policy. In debug builds the hook's exception propagates. Otherwise it
 * is passed to onError with code 0 and reported under TAG when either the global catch switch or
 * this instance's mCatchError is on, and rethrown when both are off. View creation goes through
 * internalCreateView before onCreateViewImpl, so subclasses in this package can supply or wrap the
 * root view.
 */
package com.torsavex.galaxy.common.mvvm.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ErrorHandler;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.base.Report;

public class SafeFragment extends Fragment implements ErrorHandler, View.OnClickListener {

    /* package */ View internalCreateView (View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null here makes onCreateView fall back to onCreateViewImpl.
        return null;
    }

    /**
     * Log template filled with the runtime class's simple name and the callback name, for example
     * "MyFragment:onResume".
     */
    private static final String FORMAT = "%s:%s";
    /**
     * Read once when the class is initialised, so Common's instance must already answer isDebug by
     * then, and later changes to the debug setting are not seen. When true, every wrapper rethrows
     * hook failures instead of routing them to onError.
     */
    private static final boolean DEBUG = Common.getInstance().isDebug();
    private static final boolean DEBUG_LIFE_CYCLE = DEBUG;
    /**
     * Tag passed to Report.report for every swallowed hook failure, whatever the subclass.
     */
    private static final String TAG = "mvvm.fragment.base";
    /**
     * Per-instance opt-in to swallowing hook failures in non-debug builds. It is ORed with
     * Common's global switch, which is read afresh on each failure, so either one being on is
     * enough.
     */
    private boolean mCatchError = false;



    /**
     * Takes effect for the next failure in any wrapper, since the flag is only read inside the
     * catch blocks.
     */
    public void enableCatchError(boolean enableCatch) {
        mCatchError = enableCatch;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The framework call comes first, so the hook runs after the superclass step has finished.
        super.onActivityCreated(savedInstanceState);
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onActivityCreated");
        }

        try {
            onActivityCreatedImpl(savedInstanceState);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                // onError runs before the report, so an exception thrown from onError skips
                // Report.report and escapes the wrapper.
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Empty by default; subclasses put their logic in the *Impl hooks because the matching
     * framework callbacks are final.
     */
    public void onActivityCreatedImpl(Bundle savedInstanceState) {
    }

    @Override
    public final void onAttach(Context context) {
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onAttach");
        }
        // Unlike most wrappers, the hook runs before super.onAttach here. Since androidx's
        // onAttach(Context) forwards to onAttach(Activity) when the host has an activity,
        // onAttachImpl(Context) is reached before onAttachImpl(Activity).
        try {
            onAttachImpl(context);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
        // Still reached when a hook failure was swallowed, so attachment completes even after
        // onError.
        super.onAttach(context);
    }

    /**
     * Called only from the deprecated onAttach(Activity) wrapper at the end of the class.
     */
    @Deprecated
    public void onAttachImpl(Activity activity) {
    }

    public void onAttachImpl(Context context) {
    }

    @Override
    public final void onClick(View view) {
        try {
            // Any View given this fragment as its click listener lands in onClickImpl under the
            // same failure policy as the lifecycle hooks.
            onClickImpl(view);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public boolean onClickImpl(View view) {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onCreate");
        }

        try {
            onCreateImpl(savedInstanceState);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onCreateImpl(Bundle savedInstanceState) {
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onCreateAnimation");
        }
        try {
            return onCreateAnimationImpl(transit,enter,nextAnim);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
                // A swallowed failure yields null, the same value the default
                // onCreateAnimationImpl returns.
                return null;
            } else {
                throw e;
            }
        }
    }

    public Animation onCreateAnimationImpl(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onCreateView");
        }
        try {
            // Starts from null so internalCreateView decides whether it builds the view itself;
            // SlidingFragment's override calls onCreateViewImpl and may wrap the result.
            View view = null;
            view = internalCreateView(view,inflater,container,savedInstanceState);
            // onCreateViewImpl is called here only when no package override produced a view, so it
            // runs at most once per onCreateView.
            if (view == null) {
                view = onCreateViewImpl(inflater, container, savedInstanceState);
            }
            return view;
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
                // A swallowed failure leaves the fragment with a null view, matching what the
                // default onCreateViewImpl returns.
                return null;
            } else {
                throw e;
            }
        }
    }

    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onDestroy");
        }
        try {
            onDestroyImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onDestroyImpl() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onDestroyView");
        }

        try {
            onDestroyViewImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onDestroyViewImpl() {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onDetach");
        }
        try {
            onDetachImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onDetachImpl() {
    }

    /**
     * The default ignores the error. Every wrapper in this class passes errNo 0, so an override
     * cannot tell callbacks apart by the code and must inspect the throwable.
     */
    @Override
    public void onError(int errNo, Throwable throwable) {
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (DEBUG_LIFE_CYCLE) {
            // Hidden and visibility changes are logged with their new value appended after the
            // callback name.
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onHiddenChanged " + hidden);
        }
        try {
            onHiddenChangedImpl(hidden);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onHiddenChangedImpl(boolean hidden) {
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onPause");
        }
        try {
            onPauseImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onPauseImpl() {
    }

    /**
     * Unlike the lifecycle wrappers, this entry point is neither an override nor final, and it
     * logs nothing. Callers invoke it directly to run onRefreshImpl under the failure policy.
     */
    public void onRefresh() {
        try {
            onRefreshImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onRefreshImpl() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onResume");
        }
        try {
            onResumeImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onResumeImpl() {
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onStart");
        }
        try {
            onStartImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onStartImpl() {
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onStop");
        }
        try {
            onStopImpl();
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onStopImpl() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onViewCreated");
        }
        try {
            onViewCreatedImpl(view, savedInstanceState);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            }else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
    }
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "setUserVisibleHint " + isVisibleToUser);
        }
        try {
            setUserVisibleHintImpl(isVisibleToUser);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }

    public void setUserVisibleHintImpl(boolean isVisibleToUser) {
    }

    @Override
    @Deprecated
    public final void onAttach(Activity activity) {
        // Here super runs before the hook, the opposite order to onAttach(Context).
        super.onAttach(activity);
        if (DEBUG_LIFE_CYCLE) {
            LogHelper.debug(FORMAT, getClass().getSimpleName(), "onAttach Activity");
        }
        try {
            onAttachImpl(activity);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            } else if (Common.getInstance().isGlobalCatchError()
                    || mCatchError) {
                onError(0, e);
                Report.report(TAG, e);
            } else {
                throw e;
            }
        }
    }
}
