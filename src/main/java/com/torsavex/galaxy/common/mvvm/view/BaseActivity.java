/*
 * Base activity that manages one main fragment plus a stack of sub-fragments layered above it, and
 * keeps the top entry as the resumed, user-visible one. addSubFragment caps the previous top, or
 * the main fragment when the stack is empty, at STARTED and pushes the new fragment.
 * removeSubFragment and removeAllSubFragment resume whatever they expose, and onBackPressed
 * consults the stack top, then the main fragment, then onBackPressedImpl before finishing. The
 * class also owns a lazily created loading dialog, permission callbacks keyed by request code, a
 * keyboard helper created in onCreate, and a getResources override that pins the font scale to 1.
 */
package com.torsavex.galaxy.common.mvvm.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.torsavex.awesome.utils.android.ActivityUtil;
import com.torsavex.awesome.utils.android.KeyboardUtil;
import com.torsavex.awesome.utils.android.PermissionUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ErrorHandler;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.base.PageTag;
import com.torsavex.galaxy.common.base.PermissionsCallback;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.mvvm.view.dialog.LoadingDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * activity的抽象类，完善了恢复fragment前的前置方法：
 *     1.提供恢复之前，确保已经初始化的方法(preHandle())。
 *     2.配置了initView()、initData()方法的调用时机
 * 提供了替换当前activity界面，实现fragment退后栈，以及清空退后栈跳转的通用api
 *     1.配置了退后栈api: addSubFragment()/ removeSubFragment()/ popSubFragment():
 *         通过传递的参数自动识别出与栈中匹配的fragment然后取出，或加入
 *     2.代理了退后方法(onBackPressed()): onBackPressed()/ onBackPressedImpl():
 *         退后包括界面退后，也包括切换退后。优先级：当前子界面 > 主界面 > activity
 *
 */

public abstract class BaseActivity extends AppCompatActivity implements ErrorHandler, PageTag {
  public static final int REQUEST_PERMISSIONS_CODE = 1;
  public static final String TAG_LIFE_CYCLE = "life cycle";
  /**
   * 子fragment退后栈，一个fragment 以add的方式加进去，add到退后栈的顶层
   */
  private final Stack<ExpandFragment> mSubFragmentStack = new Stack<>();
  /**
   * 是否已经初始化
   */
  protected boolean mCreated;
  /**
   * 当前的主fragment
   */
  protected ExpandFragment mMainFragment;
  /**
   * 在fragment切换时,所需要显示的动画效果
   */
  volatile int mFragmentEnterAnim = -1;
  /**
   * -1 means no override for either animation field. Any other value is copied into the fragment's
   * mAnimationIdIn (on add) or mAnimationIdOut (on remove), and both fields reset to -1 after
   * either call.
   */
  volatile int mFragmentExitAnim = -1;
  /**
   * mResumed and mStopped mirror the activity lifecycle: mResumed is set in onResume and cleared
   * in onPause, and mStopped is cleared in onStart and set in onStop.
   */
  protected boolean mResumed;
  protected boolean mStopped;
  /**
   * Null until onCreate. onPause, onResume, onDestroy, the keyboard listener methods and
   * setSoftInputMode all dereference it.
   */
  protected KeyboardUtil.KeyboardHelper mKeyboardHelper;
  /**
   * Created lazily by getCurrentViewModelProvider and scoped to this activity.
   */
  private ViewModelProvider mCurrentViewModelProvider;
  /**
   * Created lazily by getLoadingDialog. Subclasses can supply another dialog by overriding
   * generateLoadingDialog.
   */
  private LoadingDialog mLoadingDialog;
  /**
   * The window's content frame, looked up in onCreate before initViews runs.
   */
  private FrameLayout mContent;
  /**
   * Starts as true, so getResources pins the font scale unless
   * enableForbiddenChangeTextViewSize(false) is called.
   */
  private boolean mForbiddenChangeTextViewSize = true;
  /**
   * Filled by checkPermissions. Reusing a request code replaces the callback stored for it.
   */
  private final SparseArrayCompat<PermissionsCallback> mPermissionsCallbacks = new SparseArrayCompat<>();
  @Override
  public void onError(int code, Throwable error) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    preHandle();//这个方法必须是第一个执行
    // super.onCreate restores saved fragments. That is why preHandle must run before it and why
    // clearStack can only run after it.
    super.onCreate(savedInstanceState);

    //从保存的状态恢复时，清空之前的fragment
    if (savedInstanceState != null) {
      // Restored fragments are removed so that none survive which this instance's empty stack and
      // null mMainFragment do not know about. The removal is queued before initViews and initData
      // run.
      clearStack();
    }

    // Created before initViews, so subclasses can add keyboard listeners or set the soft input
    // mode from there.
    mKeyboardHelper = new KeyboardUtil.KeyboardHelper(this);
    mContent = findViewById(android.R.id.content);

    initViews(savedInstanceState);
    initData(savedInstanceState);
    //FragmentLifeCycleCallback中解决fragment的可见性
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      // Paused maps to GONE and resumed maps to VISIBLE. Because addSubFragment caps the covered
      // fragment at STARTED, covering a fragment pauses it and reports GONE, and uncovering it
      // resumes it and reports VISIBLE.
      @Override
      public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);
        LogHelper.info("%s fragment %s paused", TAG_LIFE_CYCLE, f.getClass().getSimpleName());
        if (f instanceof ExpandFragment) {
          ((ExpandFragment) f).onVisibility(View.GONE);
        }
      }

      // The true flag given at registration makes these callbacks fire for child fragments at any
      // depth too.
      @Override
      public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
        LogHelper.info("%s fragment %s resumed", TAG_LIFE_CYCLE, f.getClass().getSimpleName());
        if (f instanceof ExpandFragment) {
          ((ExpandFragment) f).onVisibility(View.VISIBLE);
        }
      }
    }, true);
  }

  /**
   * 在 super.onCreate() 之前执行的前置处理，默认为空
   */
  protected void preHandle() {
  }

  /**
   * 清空退后栈，包括界面栈和fragment子栈
   */
  private void clearStack() {
    mSubFragmentStack.clear();
    FragmentManager fragmentManager = null;
    // If the manager cannot be obtained, the stack is still cleared but no fragment is removed.
    try {
      fragmentManager = getSupportFragmentManager();
    } catch (Exception ignored) {
    }
    if (fragmentManager == null) {
      return;
    }
    List<Fragment> fragments = fragmentManager.getFragments();
    // Returning early avoids committing an empty transaction.
    if (fragments.isEmpty()) {
      return;
    }
    FragmentTransaction ft = fragmentManager.beginTransaction();
    for (Fragment fragment : fragments) {
      if (fragment instanceof ExpandFragment) {
        ((ExpandFragment) fragment).clearStack();
      }
      ft.remove(fragment);
    }
    // Allowing state loss avoids the IllegalStateException a plain commit throws after state is
    // saved. Every transaction in this class is committed the same way.
    ft.commitAllowingStateLoss();
  }

  /**
   * 判断两个fragment是否相同：类名相同，且参数相同
   */
  private boolean isSameFragment(ExpandFragment fragment1, ExpandFragment fragment2) {
    // A null fragment never matches. Two instances of one class with no arguments match. If only
    // one of them has arguments they never match. If both have arguments, the Bundle toString
    // outputs must also be equal.
    boolean result = false;
    if (fragment1 != null && fragment2 != null) {
      boolean same = TextUtils.equals(fragment1.getClass().getName(), fragment2.getClass().getName());
      //如果说有bundle对象，就利用toString()后的是否相等来比较
      if (fragment1.getArguments() != null && fragment2.getArguments() != null) {
        same = same && fragment1.getArguments().toString().equals(fragment2.getArguments().toString());
        result = same;
        //如果说没有bundle对象,就利用前面类名匹配的
      } else if (fragment1.getArguments() == null && fragment2.getArguments() == null) {
        result = same;
      }
    }
    return result;
  }

  /**
   * 扩展的初始化界面函数
   *
   * @param savedInstanceState 恢复所需要的bundle
   */
  protected void initViews(Bundle savedInstanceState) {}

  /**
   * 扩展的初始化数据函数
   * @param savedInstanceState 恢复所需要的bundle
   */
  protected void initData(Bundle savedInstanceState) {}

  /**
   * 设置主container的id
   *
   * @return 默认int = 0
   */
  protected int getMainContainerId() { return 0; }

  /**
   * 设置子container的id
   *
   * @return 默认int = 0
   */
  protected int getSubContainerId() { return 0; }

  @Override
  protected void onStart() {
    super.onStart();
    mStopped = false;
    // Set on the first onStart. Nothing here resets it, so it shows whether the activity has
    // started at least once.
    if (!mCreated) {
      mCreated = true;
    }
  }

  /**
   * 这个方法是为了重写back退后键后处理
   *
   * @return 重写后正常处理的话就返回true（默认不处理返回false）
   */
  public boolean onBackPressedImpl() {
    return false;
  }

  /**
   * 监听点击退出方法,不需要改
   */
  @Override
  public final void onBackPressed() {
    /*
    首先跟子fragment对话，如果子fragment需要处理退后，就返回true，
    否则就让栈顶的子fragment自己结束
     */
    if (!mSubFragmentStack.isEmpty()) {
      // While any sub-fragment is stacked, a back press deals only with the top entry and never
      // finishes the activity. The top either consumes the press or has finish called on it.
      ExpandFragment topFragment = mSubFragmentStack.peek();
      //如果栈顶的对象为空，直接弹出栈顶并结束当前的函数
      if (topFragment == null) {
        mSubFragmentStack.pop();
        return;
      }
      if (!topFragment.onBackPressed()) {
        topFragment.finish();
      }
      return;
    }

    /*
    子fragment为空，交给主fragment处理，主fragment处理了就直接返回
    */
    if (mMainFragment != null && mMainFragment.onBackPressed()) {
      return;
    }

    /*
    如果activity需要对退后进行操作，那就不进行退出，也就是继续return
    */
    if (onBackPressedImpl()) {
      return;
    }

    super.onBackPressed();

  }

  @CallSuper
  @Override
  protected void onPause() {
    super.onPause();
    mResumed = false;
    // The keyboard helper is paused and resumed in step with the activity and detached in
    // onDestroy.
    mKeyboardHelper.onPause();
  }

  @CallSuper
  @Override
  protected void onResume() {
    super.onResume();
    mResumed = true;
    mKeyboardHelper.onResume();
  }

  @CallSuper
  @Override
  protected void onStop() {
    super.onStop();
    mStopped = true;
  }

  @CallSuper
  @Override
  protected void onDestroy() {
    // dismissDialog skips dismissal while the activity is finishing. The check that follows is
    // what closes a dialog that is still showing in that case.
    dismissDialog();
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    mKeyboardHelper.detach();
    super.onDestroy();
  }

  /**
   * 绑定判断是否为相同的fragment
   *
   * @param fragment 把滑出来的fragment对比子fragment退后栈的.
   */
  public void popSubFragment(ExpandFragment fragment) {
    if (!mSubFragmentStack.isEmpty()) {
      ExpandFragment subFragment = mSubFragmentStack.peek();
      // Starting from the given fragment and climbing through getParentFragment, each level is
      // compared with the stack top only. The first level that matches is removed, so a fragment
      // nested inside a stacked sub-fragment closes that sub-fragment.
      while (fragment != null) {
        if (isSameFragment(subFragment, fragment)) {
          removeSubFragment(fragment);
          return;
        }
        fragment = (ExpandFragment) fragment.getParentFragment();
      }
    }

    //如果传递进来的fragment,跟主fragment匹配到
    if (fragment == mMainFragment) {
      finish();
    }
  }

  /**
   * 添加子Fragment
   * 参考：{@link #addSubFragment(ExpandFragment, ExpandFragment)}
   *
   * @param fragment 需要添加的Fragment
   */
  public void addSubFragment(ExpandFragment fragment) {
    addSubFragment(null, fragment);
  }

  /**
   * 添加子Fragment到退后栈的顶层
   *
   * @param parent      父fragment
   * @param subFragment 需要添加的子fragment
   */
  public void addSubFragment(ExpandFragment parent, ExpandFragment subFragment) {
    // A call made while finishing, or with a null fragment, is ignored. Because of the null check,
    // the stack never receives null from here.
    if (isFinishing() || subFragment == null) {
      return;
    }

    //如果子fragment中栈顶部的元素相同的时候，就直接return
    if (!mSubFragmentStack.isEmpty() && isSameFragment(mSubFragmentStack.peek(), subFragment)) {
      return;
    }
    //对于fragment的切换动画的实现，分别在add和remove中实现
    String tag = subFragment.getClass().getName(); //以类名作为tag
    // The fragment's class name becomes its tag. With the default sub container id of 0, the
    // fragment is added without a view container.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    //set enter anim
    if (mFragmentEnterAnim != -1) {
      subFragment.mAnimationIdIn = mFragmentEnterAnim; //为即将加入的fragment，配置进入动画
    }
    //添加子fragment
    transaction.add(getSubContainerId(), subFragment, tag); //添加到子container中
    // The new fragment may resume, while the fragment it covers is held at STARTED. That pause is
    // what triggers the GONE visibility callback.
    transaction.setMaxLifecycle(subFragment, Lifecycle.State.RESUMED);//把新的fragment设置可以onResume的状态
    if (!mSubFragmentStack.isEmpty()) { //栈不为空时，处理当前的栈顶fragment
      transaction.setMaxLifecycle(mSubFragmentStack.peek(), Lifecycle.State.STARTED); //设置当前的fragment不可以onResume
    } else if (mMainFragment != null) {
      transaction.setMaxLifecycle(mMainFragment, Lifecycle.State.STARTED);
    }
    transaction.commitAllowingStateLoss();

    // The hint changes right away, but the transaction runs later, so the stack and hints can
    // briefly run ahead of the FragmentManager.
    if (!mSubFragmentStack.isEmpty()) {
      mSubFragmentStack.peek().setUserVisibleHint(false);
    } else if (mMainFragment != null) {
      mMainFragment.setUserVisibleHint(false);
    }
    mSubFragmentStack.add(subFragment);
    subFragment.setUserVisibleHint(true);
    // The animation override covers only this one transition.
    mFragmentEnterAnim = -1;
    mFragmentExitAnim = -1;
  }


  /**
   * 把栈中的这个fragment移除
   *
   * @param fragment 需要移除的ExpandFragment.
   */
  public void removeSubFragment(ExpandFragment fragment) {

    // No null check is made here, so callers must pass a fragment.
    if (isFinishing()) {
      return;
    }

    fragment.setUserVisibleHint(false); //被移除的fragment不再可见

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (mFragmentExitAnim != -1) { //获取即将被移除fragment动画的id
      fragment.mAnimationIdOut = mFragmentExitAnim; //为即将移除的fragment，配置退后动画
    }
    // Any exception from capping the lifecycle is swallowed so that the removal still goes ahead.
    try {
      ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED); //生命周期变化
    } catch (Exception e) {
    }
    ft.remove(fragment); //删除

    // Stack.remove uses equals, which for fragments is identity. A fragment that is not in the
    // stack leaves the stack unchanged but is still removed from the manager.
    if (!mSubFragmentStack.isEmpty()) {
      mSubFragmentStack.remove(fragment);//fragment栈移除这个fragment
    }

    // Whatever is now exposed, the new top or else the main fragment, is allowed to resume, which
    // fires its VISIBLE callback.
    if (!mSubFragmentStack.isEmpty()) {
      ft.setMaxLifecycle(mSubFragmentStack.peek(), Lifecycle.State.RESUMED); //新的栈顶fragment可以onResume
    } else if (mMainFragment != null) {
      ft.setMaxLifecycle(mMainFragment, Lifecycle.State.RESUMED);//Set Lifecycle state to Lifecycle.State.RESUMED
    }

    /*
    栈顶将可见
     */
    if (!mSubFragmentStack.isEmpty()) {
      mSubFragmentStack.peek().setUserVisibleHint(true);
    } else if (mMainFragment != null) {
      mMainFragment.setUserVisibleHint(true);
    }
    ft.commitAllowingStateLoss();
    mFragmentEnterAnim = -1;
    mFragmentExitAnim = -1;
  }


  /**
   * 释放所有的子 fragment
   */
  public void removeAllSubFragment() {
    if (isFinishing() || mSubFragmentStack.isEmpty()) {
      return;
    }

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction(); //获取Transaction对象
    for (ExpandFragment fragment : mSubFragmentStack) {
      // The exit animation id is set to 0 for every stacked fragment, so none of them use a
      // pending exit override.
      fragment.mAnimationIdOut = 0;
      ft.remove(fragment);
    }
    if (mMainFragment != null) {
      ft.setMaxLifecycle(mMainFragment, Lifecycle.State.RESUMED);
    }
    ft.commitAllowingStateLoss();
    // The stack is emptied right away, while the queued removals run later.
    mSubFragmentStack.clear();
    if (mMainFragment != null) {
      mMainFragment.setUserVisibleHint(true);
    }
  }

  /**
   * 显示加载对话框
   */
  public void showProgressDialog() {
    showProgressDialog(0);
  }

  protected LoadingDialog generateLoadingDialog() {
    return new LoadingDialog(this);
  }

  /**
   * Created on first use, so a subclass that overrides generateLoadingDialog gets its own dialog
   * type.
   */
  public final LoadingDialog getLoadingDialog() {
    if (mLoadingDialog == null) {
      mLoadingDialog = generateLoadingDialog();
    }
    return mLoadingDialog;
  }

  public void showProgressDialog(int resId) {
    showProgressDialog(resId, "");
  }

  public void showProgressDialog(String message) {
    showProgressDialog(0, message);
  }

  /**
   * Calls are ignored when the activity is destroyed, finishing or already showing the dialog. For
   * example, a second call with a new message does not update a dialog that is already visible.
   */
  public void showProgressDialog(int resId, String message) {
    if (isDestroyed()) {
      return;
    }
    if (isFinishing()) {
      return;
    }
    if (getLoadingDialog().isShowing()) {
      return;
    }
    getLoadingDialog().show(resId, message);
  }

  public void dismissDialog() {
    if (isDestroyed()) {
      return;
    }
    // Reading the field directly, instead of calling getLoadingDialog, avoids creating a dialog
    // just to dismiss it.
    if (!isFinishing() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * Call this before addSubFragment or removeSubFragment. Add uses only the enter animation,
   * remove uses only the exit animation, and both values reset afterwards.
   */
  public void overrideFragmentPendingTransition(int enterAnim, int exitAnim) {
    this.mFragmentEnterAnim = enterAnim;
    this.mFragmentExitAnim = exitAnim;
  }

  /**
   * 主要为了可以替换fragment通用
   *
   * @param fragment 需要显示的主fragment
   */

  public void showMainFragment(@NonNull ExpandFragment fragment) {
    showMainFragment(fragment, false);
  }

  public void showMainFragment(@NonNull ExpandFragment mainFragment, boolean slideable) {
    if (isFinishing()) {
      return;
    }
    // Slide-to-close applies only below Android P, when slideable is true and the fragment is a
    // SlidingFragment. The window becomes transparent and translucent, and closing the panel
    // finishes the activity.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && slideable && mainFragment instanceof SlidingFragment) {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
      ActivityUtil.makeActivityTranslucent(this);
      mainFragment.addFlags(SlidingFragment.FLAG_SLIDEABLE);
      ((SlidingFragment) mainFragment).setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(@NonNull View panel, float slideOffset) {
        }

        @Override
        public void onPanelOpened(@NonNull View panel) {

        }

        @Override
        public void onPanelClosed(@NonNull View panel) {
          finish();
          // Passing zero for both transitions removes the exit animation, so the slide itself is
          // the only close effect.
          overridePendingTransition(0, 0);
        }
      });
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // replace rejects a container id of 0, so subclasses that use this method must override
    // getMainContainerId.
    transaction.replace(getMainContainerId(), mainFragment);
    //Set Lifecycle state to Lifecycle.State.RESUMED
    transaction.setMaxLifecycle(mainFragment, Lifecycle.State.RESUMED);
    // The field and hint change before the queued replace runs. The sub-fragment stack is not
    // touched.
    mMainFragment = mainFragment;
    mainFragment.setUserVisibleHint(true);
    transaction.commitAllowingStateLoss();
  }

  public void clearMainFragment() {
    // While finishing, nothing is removed and mMainFragment keeps its value.
    if (!isFinishing()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      // mMainFragment must be non-null, and the field is cleared afterwards.
      ft.remove(mMainFragment);
      mMainFragment.setUserVisibleHint(false);
      ft.commitAllowingStateLoss();
      mMainFragment = null;
    }
  }

  /**
   * 统一处理权限回调的入口，如果使用了{@link #checkPermissions(int, PermissionsCallback, String...)}
   * 权限时，会根据requestCode绑定的Callback来处理和分发结果
   *
   * @param requestCode  权限请求bindId
   * @param permissions  请求的权限数组
   * @param grantResults 权限列表
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request codes registered through checkPermissions get a callback. Other results stop
    // after the super call.
    PermissionsCallback callback = mPermissionsCallbacks.get(requestCode);
    if (callback != null) {
      // Denied permissions are worked out again through PermissionUtil from the permission names,
      // not from grantResults.
      Set<String> permissionsDenied = PermissionUtil.getDeniedPermissions(permissions);
      Map<String, Boolean> showRationaleArray = new ArrayMap<>();
      for (String permission : permissionsDenied) {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        showRationaleArray.put(permission, showRationale);
      }
      // The callback always receives the full requested array. The map has one rationale flag per
      // denied permission and is empty when none are denied.
      callback.onPermissionsMissing(permissions, showRationaleArray);
    }
  }

  /**
   * 同时申请多个权限,需要的权限的信息回调给callback，若全部已经批准，
   * 直接通过callback返回，不再触发权限批准
   */
  public void checkPermissions(int requestCode,
                               @NonNull PermissionsCallback callback,
                               String... permissions) {
    Set<String> permissionsDenied = PermissionUtil.getDeniedPermissions(permissions);
    // When nothing is denied, the callback runs at once with an empty map and the system is never
    // asked. Otherwise only the denied permissions are requested, and the answer arrives in
    // onRequestPermissionsResult under the same code.
    if (permissionsDenied.isEmpty()) {
      callback.onPermissionsMissing(permissions, Collections.emptyMap());
    } else {
      mPermissionsCallbacks.put(requestCode, callback);
      ActivityCompat.requestPermissions(BaseActivity.this,
              permissionsDenied.toArray(new String[0]), requestCode);
    }
  }

  /**
   * 监听键盘的状态
   */
  public final synchronized void addKeyboardListener(KeyboardUtil.KeyboardHelper.KeyboardListener listener) {
    // Both listener methods synchronize on the activity and need the keyboard helper, so they must
    // be called after onCreate.
    mKeyboardHelper.addKeyboardListener(listener);
  }

  public final synchronized void removeKeyboardListener(KeyboardUtil.KeyboardHelper.KeyboardListener listener) {
    mKeyboardHelper.removeKeyboardListener(listener);
  }

  public final FrameLayout getContentView() {
    return mContent;
  }

  /**
   * 通过这个方法获取 Service
   */
  public final <T extends Service> T getService(@NonNull Class<T> clazz) {
    return Common.getInstance().getService(clazz);
  }

  /**
   * Counts stacked sub-fragments, not including the main fragment.
   */
  protected int getSubFragmentCount() {
    return mSubFragmentStack.size();
  }

  /**
   * 禁用系统字体变化.
   */
  public void enableForbiddenChangeTextViewSize(boolean forbidden) {
    this.mForbiddenChangeTextViewSize = forbidden;
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    if (mForbiddenChangeTextViewSize && resources != null) {
      /*
       * 系统字体大小改变倍数
       * 当系统字体大小为标准的时候 mFontScale=1.0
       */
      Configuration configuration = resources.getConfiguration();
      // Any scale more than 1e-7 away from 1 is reset. For example, a system scale of 1.3 becomes
      // 1.0 and is pushed through updateConfiguration, so sp text sizes ignore the system font
      // setting.
      if (configuration != null && Math.abs(configuration.fontScale - 1f) > 0.0000001) {
        resources.getConfiguration().fontScale = 1f;
        // 设置该项，下次重建context之前，不会出现系统字体变大
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
      }

    }
    return resources;
  }

  /**
   * 设置软键盘的模式，模式如下：
   * SOFT_INPUT_STATE_UNSPECIFIED 默认
   * SOFT_INPUT_STATE_UNCHANGED 不会改变键盘状态
   * SOFT_INPUT_STATE_HIDDEN 键盘隐藏
   * SOFT_INPUT_STATE_VISIBLE 键盘可见
   * SOFT_INPUT_STATE_ALWAYS_HIDDEN 在activity打开的时候，键盘始终是隐藏状态
   * SOFT_INPUT_STATE_ALWAYS_VISIBLE 在activity打开的时候，键盘可见
   * SOFT_INPUT_ADJUST_UNSPECIFIED 默认
   * SOFT_INPUT_ADJUST_RESIZE activity的主窗口总是通过resize来调整用来让出空间给软键盘。
   * SOFT_INPUT_ADJUST_PAN activity主窗口是不会通过调整尺寸来让出软键盘空间，而是使得窗口的内容自动移动，来聚焦到当前焦点
   * SOFT_INPUT_ADJUST_NOTHING activity 窗口既不调整尺寸也不移动其内容来让出软键盘空间。
   */
  @MainThread
  public final void setSoftInputMode(int mode) {
    mKeyboardHelper.setSoftInputMode(mode);
  }

  public String getPagePmti() {
    // Returns an empty string when there is no intent or no "pmti" extra.
    if (getIntent() != null && getIntent().getStringExtra("pmti") != null) {
      return getIntent().getStringExtra("pmti");
    }
    return "";
  }

  public String getPageName() {
    return this.getClass().getSimpleName();
  }

  /**
   * The provider is cached, so every call here returns ViewModels from this activity's store.
   */
  public ViewModelProvider getCurrentViewModelProvider() {
    if (mCurrentViewModelProvider == null) {
      mCurrentViewModelProvider = new ViewModelProvider(this);
    }
    return mCurrentViewModelProvider;
  }
}
