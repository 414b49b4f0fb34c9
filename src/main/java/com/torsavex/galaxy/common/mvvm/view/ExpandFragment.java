package com.torsavex.galaxy.common.mvvm.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.torsavex.awesome.utils.android.KeyboardUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.base.PageTag;
import com.torsavex.galaxy.common.base.PermissionsCallback;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.ThreadManager;
import com.torsavex.galaxy.common.base.function.Consumer;
import com.torsavex.galaxy.common.base.function.Supplier;

import java.util.List;

/**
 * 增强自定义类
 * <ul>
 *     <li>onVisibility：增加隐藏显示、可见不可见的回调
 *     <li>onLazyLoad、onLazyLoadImpl：原始懒加载回调
 * </ul>
 */
@SuppressWarnings({"TypeParameterHidesVisibleType", "UnusedReturnValue"})
public class ExpandFragment extends SafeFragment implements PageTag {

    /**
     * Permission 状态更改 callback code
     */
    public static final int REQUEST_PERMISSIONS_CODE = 1;
    /**
     * 是否是子Fragment 标记
     */
    public static final int FLAG_SUB_FRAGMENT = 1;
    /**
     * 可见性标记
     */
    public static final int VISIBILITY_MASK = 12;
    /**
     * 说明是谁 标记前缀
     */
    public static final String FROM = "common.base.fragment.from";
    /**
     * spec field of {@link #getAction(String)} and {@link #setAction(String, Runnable)}
     */
    public static final String ACTION_DEFAULT = "action_default";

    private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
    /**
     * 标记Fragment隐藏显示状态
     */
    public static final String FRAGMENTATION_STATE_SAVE_IS_HIDDEN = "fragmentation_state_save_status";
    /**
     * 页面显示
     */
    public static final int VISIBLE = View.VISIBLE;
    /**
     * 页面不显示
     */
    public static final int GONE = View.GONE;
    private final ArrayMap<String, Runnable> mActions;
    private final ArrayMap<Object, Consumer> mConsumers;
    private final ArrayMap<Object, Supplier> mSuppliers;
    volatile int mAnimationIdIn = -1;
    volatile int mAnimationIdOut = -1;
    protected String mFrom;
    /**
     * 是否处于 onResume 状态
     */
    protected boolean mIsOnResume = false;
    /**
     * ChildFragment 当前可见性为主
     */
    protected boolean mIsSetUserVisible = false;
    /**
     * {@link #onLazyLoadImpl()} 标记，防止重复加载。
     */
    protected boolean mIsLoaded = false;
    int mLastVisibility = -1;
    BaseActivity mHostActivity;
    View mWholeContentView;
    /**
     * 标记一系列标记位
     */
    protected int mFragmentFlags;
    /**
     * {@link #getCurrentViewModelProvider()}
     */
    private ViewModelProvider mCurrentViewModelProvider;
    private SparseArrayCompat<PermissionsCallback> mPermissionsCallbacks;

    public ExpandFragment() {
        // 初始为不可见
        mFragmentFlags |= GONE;
        mActions = new ArrayMap<>();
        mConsumers = new ArrayMap<>();
        mSuppliers = new ArrayMap<>();
    }

    /**
     * 显示键盘
     *
     * @param activity activity
     */
    public static void showInputMethod(@NonNull Activity activity) {
        // Returns quietly on null despite the annotation.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only acts when a view in the Activity has focus; otherwise the keyboard is left
        // unchanged.
        if (activity.getCurrentFocus() != null) {
            imm.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity activity
     */
    public static final void hideInputMethod(@NonNull Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token; with nothing focused, nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * @param context
     * @param tClass
     * @param <T>     类型
     * @return 传来的实例 new instance
     */
    public static <T extends ExpandFragment> T newFragment(Context context, Class<T> tClass) {
        return newFragment(context, tClass, null);
    }

    /**
     * @param context
     * @param tClass
     * @param args
     * @param <T>     类型
     * @return 传来的实例 new instance
     */
    public static <T extends ExpandFragment> T newFragment(Context context, Class<T> tClass, Bundle args) {
        // instantiate builds the class by name and sets args, so tClass needs a public no-argument
        // constructor; the cast to T holds because the instance is of tClass.
        ExpandFragment fragment = (ExpandFragment) instantiate(context, tClass.getName(), args);
        if (context instanceof BaseActivity) {
            // Recording the host here lets dialog and sub-page calls work before the fragment is
            // attached.
            fragment.mHostActivity = (BaseActivity) context;
        }
        return (T) fragment;
    }

    /**
     * Sets the application flags whose bits are set in mask to
     * the values in flag.
     *
     * @param flags specific values for the flags
     * @param mask  the bits to set in the flags
     */
    void setFlags(final int flags, final int mask) {
        // Keeps bits outside mask and takes only the masked bits from flags. Example: flags 8
        // (GONE), setFlags(0, 12) gives 8 & ~12 | 0 = 0, so VISIBLE; bit 1 (FLAG_SUB_FRAGMENT)
        // lies outside the mask and is untouched.
        mFragmentFlags = ((mFragmentFlags & (~mask)) | (flags & mask));
    }

    /**
     * Add the given application flags.Does not remove any existing flags.
     *
     * @param flag
     * @see #setFlags
     * @see #clearFlags
     */
    public final void addFlags(final int flag) {
        setFlags(flag, flag);
    }

    /**
     * Remove the given application flags. Does not change existing flags.
     *
     * @param flag
     * @see #setFlags
     * @see #addFlags
     */
    public final void clearFlags(final int flag) {
        setFlags(0, flag);
    }

    /**
     * show the DialogFragment
     */
    public void showProgressDialog() {
        showProgressDialog(0);
    }

    /**
     * add the DialogFragment to BaseActivity
     *
     * @param msg
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(0, msg);
    }

    /**
     * add the DialogFragment to BaseActivity with default message
     */
    public void showProgressDialog(int type) {
        showProgressDialog(type, "");
    }

    /**
     * add the DialogFragment to BaseActivity with your message
     */
    public void showProgressDialog(int type, String message) {
        FragmentActivity activity = getActivity();
        // Prefers the current Activity; the host recorded at creation or attach is used only when
        // getActivity() is not a BaseActivity.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(type, message);
        } else if (mHostActivity != null) {
            mHostActivity.showProgressDialog(type, message);
        }
    }

    /**
     * remove and hide the ProgressDialog
     */
    public void dismissDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissDialog();
        } else if (mHostActivity != null) {
            mHostActivity.dismissDialog();
        }
    }

    /**
     * 获得HostActivity
     *
     * @return
     */
    public final Activity getSafeActivity() {
        Activity activity = mHostActivity;
        if (null == activity) {
            // Without a recorded host, falls back to whatever Activity Common reports as current,
            // which may be another page or null.
            return Common.getInstance().getCurrentActivity();
        } else {
            return activity;
        }
    }

    /**
     * find the view with given id. return null if view was not found.
     *
     * @param id
     * @param <T>
     * @return
     */
    @Nullable
    public <T extends View> T findViewById(int id) {
        if (getSafeActivity() == null) {
            return null;
        } else {
            // Looks the id up in the whole Activity window, not only in this fragment's view.
            return (T) getSafeActivity().findViewById(id);
        }
    }

    /**
     * {@link Context#getResources()}
     *
     * @return
     */
    public final Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 获得 {@link Common#getApplication()}
     *
     * @return
     */
    public final Application getApplication() {
        return Common.getInstance().getApplication();
    }

    @Override
    public Context getContext() {
        // Always the application context from Common, never the attached Activity, so the result
        // does not depend on attach state; getResource() uses it too.
        return Common.getInstance().getApplicationContext();
    }

    /**
     * 保持此页面的具体需求的ViewModel
     *
     * @return
     */
    public ViewModelProvider getCurrentViewModelProvider() {
        if (mCurrentViewModelProvider == null) {
            mCurrentViewModelProvider = new ViewModelProvider(this);
        }
        return mCurrentViewModelProvider;
    }

    /**
     * 获取父Fragment的ViewModelProvider，没有父Fragment时返回自身的
     *
     * @return
     */
    public ViewModelProvider getParentViewModelProvider() {
        if (getParentFragment() instanceof ExpandFragment) {
            // An ExpandFragment parent shares its cached provider; another parent gets a new
            // provider over its own store, so view models are still shared with that parent.
            return ((ExpandFragment) getParentFragment()).getCurrentViewModelProvider();
        } else if (getParentFragment() != null) {
            return new ViewModelProvider(getParentFragment());
        } else {
            // With no parent, view models are scoped to this fragment, the same as
            // getCurrentViewModelProvider().
            return new ViewModelProvider(this);
        }
    }

    /**
     * set the Consumer with specific key, replacing the old value.
     *
     * @param key
     * @param value
     */
    public final void setConsumer(Object key, Consumer value) {
        // A later call with an equal key replaces the earlier consumer.
        mConsumers.put(key, value);
    }

    /**
     * 获取 Service 实例
     */
    public final <T extends Service> T getService(@NonNull Class<T> clz) {
        return Common.getInstance().getService(clz);
    }

    /**
     * get the Consumer with specific key
     * {@link #setConsumer(Object, Consumer)}
     *
     * @param key
     * @return
     */
    @Nullable
    public final Consumer getConsumer(Object key) {
        return mConsumers.get(key);
    }

    /**
     * 回调 复写
     * <p>
     * 从参数中读取 {@link #FROM}
     *
     * @param savedInstanceState
     */
    @CallSuper
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

        Bundle intentData = getArguments();
        if (intentData != null) {
            mFrom = intentData.getString(FROM);
        }
    }

    /**
     * 懒加载延迟时间
     *
     * @return
     */
    protected int getLazyLoadDelayedTime() {
        return 0;
    }

    /**
     * 回调 复写、可代替
     *
     * @param visibility 改变可见性
     */
    protected void onVisibilityImpl(int visibility) {
    }

    @Override
    @CallSuper
    public void onDestroyImpl() {
        super.onDestroyImpl();
        // 销毁时标记为没有加载
        mIsLoaded = false;
    }

    @Override
    @CallSuper
    public void onResumeImpl() {
        super.onResumeImpl();
        // True only between onResumeImpl and onPauseImpl.
        mIsOnResume = true;
    }

    @Override
    @CallSuper
    public void onPauseImpl() {
        super.onPauseImpl();
        mIsOnResume = false;
    }

    /**
     * 懒加载，可见且未加载时才执行。
     * 不会多次执行{@link #onLazyLoadImpl()}
     */
    public final void onLazyLoad() {
        // Runs only when visible, not yet loaded and not finishing; mIsLoaded is set right after
        // posting, not when the task runs, so repeated visibility changes during the delay post
        // only one load.
        if (getVisibility() == VISIBLE && !mIsLoaded && !isFinishing()) {
            ThreadManager.postMainDelayed(() -> {
                LogHelper.debug("%s:%s", getClass().getSimpleName(), "onLazyLoad");
                onLazyLoadImpl();
            }, getLazyLoadDelayedTime());
            // Reset only in onDestroyImpl, so a fragment loads once per create/destroy cycle.
            mIsLoaded = true;
        }
    }

    /**
     * 懒加载回调，子类复写。
     * <p>
     * {@link #onDestroyImpl()} 中会将 mIsLoaded 置为false。
     */
    protected void onLazyLoadImpl() {
    }

    /**
     * 获得当前可见性
     *
     * @return {@link #VISIBILITY_MASK}
     */
    @SuppressWarnings("WeakerAccess")
    public int getVisibility() {
        // View.VISIBLE is 0, View.INVISIBLE is 4 and View.GONE is 8, so all three fit in mask 12
        // (binary 1100).
        return (mFragmentFlags & (VISIBILITY_MASK));
    }

    /**
     * 页面可见性改变
     *
     * @param visibility {@link #VISIBLE} or {@link #GONE}
     */
    public final void onVisibility(int visibility) {
        LogHelper.debug("%s:onVisibility %s", getClass().getSimpleName(), visibility);
        // Flags are updated before the callbacks so getVisibility() already reports the new value
        // in onVisibilityImpl and onLazyLoad. Only bits inside VISIBILITY_MASK survive: passing 1
        // stores 1 & 12 = 0, which reads as VISIBLE.
        setFlags(visibility, VISIBILITY_MASK);
        onVisibilityImpl(visibility);
        onLazyLoad();
    }

    /**
     * @return {@link #mWholeContentView} 根视图
     */
    public View getWholeContentView() {
        return mWholeContentView;
    }

    /**
     * 获取 KeyboardHelper，非BaseActivity时新建
     *
     * @return
     */
    @NonNull
    public KeyboardUtil.KeyboardHelper getKeyboardHelper() {
        if (getSafeActivity() instanceof BaseActivity) {
            return ((BaseActivity) getSafeActivity()).mKeyboardHelper;
        }
        // Outside a BaseActivity a new helper is built on each call, so listeners added to one are
        // not seen by the next.
        return new KeyboardUtil.KeyboardHelper(getSafeActivity());
    }

    /**
     * 监听KeyboardHelper
     *
     * @param listener
     */
    public final void addKeyboardListener(KeyboardUtil.KeyboardHelper.KeyboardListener listener) {
        // Listeners are only registered on a BaseActivity host; otherwise the call does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addKeyboardListener(listener);
        }
    }

    /**
     * 移除KeyboardHelper监听
     *
     * @param listener
     */
    public final void removeKeyboardListener(KeyboardUtil.KeyboardHelper.KeyboardListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeKeyboardListener(listener);
        }
    }

    /**
     * Set window.setSoftInputMode.
     *
     * @param mode soft input mode
     */
    public final void setSoftInputMode(final int mode) {
        if (getActivity() instanceof BaseActivity) {
            // The Activity is read again on the main thread when the posted task runs.
            ThreadManager.runOnMainThread(() -> ((BaseActivity) getActivity()).setSoftInputMode(mode));
        }
    }

    /**
     * 完成当前当前Fragment,并从Fragment Stack中移除;
     * <p>
     * note:{@link #popFragment(ExpandFragment)}
     */
    @MainThread
    public void finish() {
        // A fragment already finishing is not popped a second time.
        if (isFinishing()) {
            return;
        }
        popFragment(this);
    }

    /**
     * 将Fragment移出Stack
     */
    @MainThread
    public final void popFragment(ExpandFragment exFragment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).popSubFragment(exFragment);
        } else if (mHostActivity != null) {
            mHostActivity.popSubFragment(exFragment);
        }
    }

    /**
     * 通过宿主Activity添加子页面
     *
     * @param clz 要显示的Fragment
     */
    @MainThread
    public final void showFragment(ExpandFragment clz) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addSubFragment(this, clz);
        } else if (mHostActivity != null) {
            mHostActivity.addSubFragment(this, clz);
        }
    }

    /**
     * 子Fragment容器id
     */
    protected int getChildContainerId() {
        return 0;
    }

    /**
     * 添加子Fragment到 {@link #getChildContainerId()}
     *
     * @param clz 子Fragment
     */
    public final ExpandFragment showChildFragment(ExpandFragment clz) {
        // Uses the container from getChildContainerId(), which is 0 unless a subclass overrides
        // it.
        return showChildFragment(clz, getChildContainerId());
    }

    /**
     * @param clz      子Fragment，添加后提交事务
     * @param override container view id
     */
    public final ExpandFragment showChildFragment(ExpandFragment clz, int override) {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(override, clz);
            // Allowing state loss lets the add run after the host saved its state; the transaction
            // is applied later, so the hint below is set before the child is added.
            transaction.commitAllowingStateLoss();
            clz.setUserVisibleHint(true);
        }
        return clz;
    }

    /**
     * remove the child Fragment and commit the transaction
     *
     * @param clz subClass
     */
    public final void removeChildFragment(ExpandFragment clz) {
        if (!isFinishing()) {
            // The hint is cleared before removal is queued.
            clz.setUserVisibleHint(false);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(clz);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 设置 action
     * <p>
     * {@link #getAction(String)}
     *
     * @param flag
     * @param intent
     */
    public final void setAction(String flag, Runnable intent) {
        // A later call with the same flag replaces the earlier action; getAction returns null for
        // unknown flags.
        mActions.put(flag, intent);
    }

    /**
     * get action with specific key. {@link #ACTION_DEFAULT}
     *
     * @param flag key
     * @return the action, or null
     */
    @Nullable
    @SuppressWarnings("WeakerAccess")
    public final Runnable getAction(String flag) {
        return mActions.get(flag);
    }

    /**
     * set animation for this Fragment
     *
     * @param animationIn  show animation
     * @param animationOut hide animation
     */
    public void overrideFragmentPendingTransition(int animationIn, int animationOut) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).overrideFragmentPendingTransition(animationIn, animationOut);
        }
    }

    /**
     * get the Supplier with specific key
     * {@link #setSupplier(Object, Supplier)}
     */
    @Nullable
    public final Supplier getSupplier(Object key) {
        return mSuppliers.get(key);
    }

    /**
     * 提供外部使用数据
     *
     * @param key class or other object.
     */
    public final void setSupplier(Object key, Supplier supplier) {
        // Keys are matched by equals, so a class object can serve as the key.
        mSuppliers.put(key, supplier);
    }

    /**
     * Reuses the given content view, or creates it when null.
     *
     * @param contentView
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the content view
     * @see #onCreateViewImpl(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    View internalCreateView(View contentView, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // A non-null view passed in is reused as is; mWholeContentView is updated on every
            // call either way.
            contentView = onCreateViewImpl(inflater, container, savedInstanceState);
        }
        mWholeContentView = contentView;
        return contentView;
    }

    @Override
    public void onAttachImpl(Context context) {
        super.onAttachImpl(context);
        // Only fills the host when newFragment did not already set one.
        if (mHostActivity == null && getActivity() instanceof BaseActivity) {
            mHostActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void checkPermissions(int requestCode, @NonNull PermissionsCallback callback, String... permission) {
    }

    public final boolean isActivityFinishing() {
        // A missing Activity counts as finishing.
        return getActivity() == null
                || getActivity().isFinishing()
                || getActivity().isDestroyed();
    }

    /**
     * @return true when activity is finishing, or {@link #isRemoving()}, or {@link #isDetached}.
     */
    public final boolean isFinishing() {
        // True when the Activity is gone or finishing, or this fragment is not added, is being
        // removed, or is detached; transaction methods above are skipped in that state.
        return isActivityFinishing() || !isAdded() || isRemoving() || isDetached();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A fixed key/value pair is always written, so the saved bundle is never empty.
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        // Stores whether the fragment is hidden at save time; both entries are written before the
        // superclass saves its state.
        outState.putBoolean(FRAGMENTATION_STATE_SAVE_IS_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public final void setUserVisibleHintImpl(boolean isVisibleToUser) {
        super.setUserVisibleHintImpl(isVisibleToUser);
        // Tracks the last hint given, set true in showChildFragment and false in
        // removeChildFragment.
        mIsSetUserVisible = isVisibleToUser;
    }

    /**
     * 返回键处理
     *
     * @return true process the event; false indicated the event should be distributed to activity
     */
    public boolean onBackPressed() {
        return false;
    }

    void clearStack() {
        FragmentManager fragmentManager = null;
        // getChildFragmentManager throws when the fragment has no host; that case is treated as
        // nothing to clear.
        try {
            fragmentManager = getChildFragmentManager();
        } catch (Exception e) {
        }
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof ExpandFragment) {
                ((ExpandFragment) fragment).clearStack();
            }
            transaction.remove(fragment);
        }
        // One transaction removes every child; allowing state loss lets this run after the host
        // saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 通过宿主Activity移除所有子页面
     *
     * @see #popFragment(ExpandFragment)
     */
    public final void removeAllSubFragment() {
        // Does nothing unless the current Activity is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeAllSubFragment();
        }
    }

    /**
     * @return 当前类的simpleName
     */
    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * @return Intent中Key为pmti的值,没有返回空串
     */
    @Override
    public String getPagePmti() {
        // Never null: returns an empty string when there are no arguments or no "pmti" entry.
        return (null != getArguments()) ? ((null != getArguments().getString("pmti"))
                ? getArguments().getString("pmti") : "") : "";
    }
}
