/*
 * Builds the activity-level dependency graph and gives each supported screen its presenter. A
 * caller gets a Builder from builder(), must pass both an ActivityModule and an AppComponent, and
 * then calls build(), which returns an ActivityComponent backed by the private
 * ActivityComponentImpl. That implementation sets up a cached Activity provider from the module at
 * construction. It answers each injectXxxActivity call by creating a new presenter with its
 * no-argument constructor and handing it to SuperiorActivity_MembersInjector.injectPresenter. No
 * presenter is cached or shared, so every injection call produces its own instance, and a few
 * screens reuse another screen's presenter class.
 */
package com.cylavik.im.main.di.component;

import android.app.Activity;

import com.cylavik.im.main.base.SuperiorActivity_MembersInjector;
import com.cylavik.im.main.di.module.ActivityModule;
import com.cylavik.im.main.di.module.ActivityModule_ProvideActivityFactory;
import com.cylavik.im.main.newVersion.activity.guide.GuideActivity;
import com.cylavik.im.main.newVersion.presenter.fragment.GuidePresenter;
import com.cylavik.im.main.presenter.activity.AccountSecurityPresenter;
import com.cylavik.im.main.presenter.activity.AddMeetingPresenter;
import com.cylavik.im.main.presenter.activity.AtMemberPresenter;
import com.cylavik.im.main.presenter.activity.AvatarDisplayPresenter;
import com.cylavik.im.main.presenter.activity.ChatFilePresenter;
import com.cylavik.im.main.presenter.activity.ChatPresenter;
import com.cylavik.im.main.presenter.activity.ContactsPresenter;
import com.cylavik.im.main.presenter.activity.DirectorsPresenter;
import com.cylavik.im.main.presenter.activity.DownloadPresenter;
import com.cylavik.im.main.presenter.activity.DynamicPasswordPresenter;
import com.cylavik.im.main.presenter.activity.EditAnnouncementPresenter;
import com.cylavik.im.main.presenter.activity.EditConsolePresenter;
import com.cylavik.im.main.presenter.activity.ForwardMsgPresenter;
import com.cylavik.im.main.presenter.activity.GroupDingSelectPresenter;
import com.cylavik.im.main.presenter.activity.GroupManagerSettingPresenter;
import com.cylavik.im.main.presenter.activity.GroupRobotPresenter;
import com.cylavik.im.main.presenter.activity.GroupSelectMembersPresenter;
import com.cylavik.im.main.presenter.activity.LocationPresenter;
import com.cylavik.im.main.presenter.activity.LogoutPresenter;
import com.cylavik.im.main.presenter.activity.MailLoginPresenter;
import com.cylavik.im.main.presenter.activity.MainPresenter;
import com.cylavik.im.main.presenter.activity.MeetingDetailPresenter;
import com.cylavik.im.main.presenter.activity.MergePresenter;
import com.cylavik.im.main.presenter.activity.ModifyPinPresenter;
import com.cylavik.im.main.presenter.activity.NotificationSettingsPresenter;
import com.cylavik.im.main.presenter.activity.PinSettingsPresenter;
import com.cylavik.im.main.presenter.activity.ReceiptDetailsPresenter;
import com.cylavik.im.main.presenter.activity.SearchChatPresenter;
import com.cylavik.im.main.presenter.activity.SearchSortPresenter;
import com.cylavik.im.main.presenter.activity.SecuritySettingsPresenter;
import com.cylavik.im.main.presenter.activity.SettingsPresenter;
import com.cylavik.im.main.presenter.activity.SplashPresenter;
import com.cylavik.im.main.presenter.activity.SsoLoginPresenter;
import com.cylavik.im.main.presenter.activity.TextViewerPresenter;
import com.cylavik.im.main.presenter.activity.UploadLogPresenter;
import com.cylavik.im.main.presenter.activity.UserFilesPreviewPresenter;
import com.cylavik.im.main.presenter.activity.UserInfoPresenter;
import com.cylavik.im.main.presenter.activity.VerifyIdentityPresenter;
import com.cylavik.im.main.presenter.activity.VerifyPinPasswordPresenter;
import com.cylavik.im.main.presenter.activity.WebLoginPresenter;
import com.cylavik.im.main.presenter.activity.WebviewPresenter;
import com.cylavik.im.main.ui.activity.AccountSecurityActivity;
import com.cylavik.im.main.ui.activity.AddMeetingActivity;
import com.cylavik.im.main.ui.activity.AtMemberActivity;
import com.cylavik.im.main.ui.activity.AvatarDisplayActivity;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.ChatHalfActivity;
import com.cylavik.im.main.ui.activity.ContactsActivity;
import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.DynamicPasswordActivity;
import com.cylavik.im.main.ui.activity.EditAnnouncementActivity;
import com.cylavik.im.main.ui.activity.EditConsoleActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.GroupDingSelectActivity;
import com.cylavik.im.main.ui.activity.GroupManageSettingsActivity;
import com.cylavik.im.main.ui.activity.GroupRobotActivity;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.activity.HalfWebViewActivity;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.ui.activity.MailLoginActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.MeetingDetailActivity;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.ui.activity.ModifyPinActivity;
import com.cylavik.im.main.ui.activity.NotificationSettingsActivity;
import com.cylavik.im.main.ui.activity.PinSettingsActivity;
import com.cylavik.im.main.ui.activity.ReceiptDetailsActivity;
import com.cylavik.im.main.ui.activity.SearchChatActivity;
import com.cylavik.im.main.ui.activity.SearchGroupMemberActivity;
import com.cylavik.im.main.ui.activity.SearchSortActivity;
import com.cylavik.im.main.ui.activity.SecuritySettingsActivity;
import com.cylavik.im.main.ui.activity.SettingsActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.ui.activity.SsoLoginActivity;
import com.cylavik.im.main.ui.activity.TextViewerActivity;
import com.cylavik.im.main.ui.activity.UploadLogActivity;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.activity.VerifyIdentityActivity;
import com.cylavik.im.main.ui.activity.VerifyPinPasswordActivity;
import com.cylavik.im.main.ui.activity.WebLoginActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.cloudDisk.activity.UserFilesPreviewActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds no state; its static builder() is the entry point, and callers see the built component
 * only through the ActivityComponent interface because ActivityComponentImpl is private.
 */
@DaggerGenerated
public final class DaggerActivityComponent {
  /**
   * Returns a fresh Builder on every call, so separate callers never share partly set module or
   * appComponent values.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the two required inputs; the setters may be called in any order and more than once,
   * with the last non-null value kept, but build() must come after both.
   */
  public static final class Builder {
    /**
     * Stays null until setModule is called; build() relies on that null to detect a missing
     * module.
     */
    private ActivityModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setModule(ActivityModule module) {
      // checkNotNull throws NullPointerException right here on a null argument, so a bad module is
      // reported at the setter instead of later inside build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Same null rule as setModule: a null AppComponent throws before the assignment, so any
      // value stored earlier is left unchanged.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ActivityComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class when a
      // setter was never called; because the module is checked first, a builder missing both
      // inputs reports ActivityModule.
      Preconditions.checkBuilderRequirement(module, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build() creates a new component, so calling it twice on one builder yields two
      // components that share the same module and AppComponent objects but each have their own
      // cached Activity provider.
      return new ActivityComponentImpl(module, appComponent);
    }
  }

  /**
   * Implements every inject method of ActivityComponent by delegating to a private helper named
   * after the same screen; its only wiring state is the Activity provider created during
   * construction.
   */
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityComponentImpl self = this;

    /**
     * Assigned once in initialize before the constructor returns, so it is already set for any
     * component a caller can reach.
     */
    private Provider<Activity> activityProvider;

    private ActivityComponentImpl(ActivityModule module, AppComponent appComponentParam) {
      // Runs before the object leaves the constructor, so no inject method can see the provider
      // unset.
      initialize(module, appComponentParam);

    }

    private void initialize(final ActivityModule module,final AppComponent appComponent) {
      // DoubleCheck wraps the factory so the module's provide method runs at most once per
      // component, on the first get(), and later get() calls return that same Activity; its
      // double-checked locking keeps concurrent first calls to a single instance.
      this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(module));
    }

    /**
     * Each public inject method forwards to its private helper and ignores the returned instance;
     * the activity must already exist, and its presenter is set only when this call returns, so
     * activity code that reads the presenter must run after it.
     */
    @Override
    public void injectMailLoginActivity(MailLoginActivity activity) {
      injectMailLoginMembers(activity);
    }

    @Override
    public void injectForwardMsgActivity(ForwardMsgActivity activity) {
      injectForwardMsgMembers(activity);
    }

    @Override
    public void injectTextViewerActivity(TextViewerActivity activity) {
      injectTextViewerMembers(activity);
    }

    @Override
    public void injectDynamicPasswordActivity(DynamicPasswordActivity activity) {
      injectDynamicPasswordMembers(activity);
    }

    @Override
    public void injectUploadLogActivity(UploadLogActivity activity) {
      injectUploadLogMembers(activity);
    }

    @Override
    public void injectGroupSelectMembersActivity(GroupSelectMembersActivity activity) {
      injectGroupSelectMembersMembers(activity);
    }

    @Override
    public void injectGuideActivity(GuideActivity activity) {
      injectGuideMembers(activity);
    }

    @Override
    public void injectUserInfoActivity(UserInfoActivity activity) {
      injectUserInfoMembers(activity);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
      injectSettingsMembers(activity);
    }

    @Override
    public void injectAddMeetingActivity(AddMeetingActivity activity) {
      injectAddMeetingMembers(activity);
    }

    @Override
    public void injectMeetingDetailActivity(MeetingDetailActivity activity) {
      injectMeetingDetailMembers(activity);
    }

    @Override
    public void injectVerifyPinPasswordActivity(VerifyPinPasswordActivity activity) {
      injectVerifyPinPasswordMembers(activity);
    }

    @Override
    public void injectAtMemberActivity(AtMemberActivity activity) {
      injectAtMemberMembers(activity);
    }

    @Override
    public void injectSearchGroupMemberActivity(SearchGroupMemberActivity activity) {
      injectSearchGroupMemberMembers(activity);
    }

    @Override
    public void injectGroupManageSettingsActivity(GroupManageSettingsActivity activity) {
      injectGroupManageSettingsMembers(activity);
    }

    @Override
    public void injectSsoLoginActivity(SsoLoginActivity activity) {
      injectSsoLoginMembers(activity);
    }

    @Override
    public void injectMergeActivity(MergeActivity activity) {
      injectMergeMembers(activity);
    }

    @Override
    public void injectWebviewActivity(WebviewActivity activity) {
      injectWebviewMembers(activity);
    }

    @Override
    public void injectHalfWebViewActivity(HalfWebViewActivity activity) {
      injectHalfWebViewMembers(activity);
    }

    @Override
    public void injectReceiptDetailsActivity(ReceiptDetailsActivity activity) {
      injectReceiptDetailsMembers(activity);
    }

    @Override
    public void injectSearchSortActivity(SearchSortActivity activity) {
      injectSearchSortMembers(activity);
    }

    @Override
    public void injectAccountSecurityActivity(AccountSecurityActivity activity) {
      injectAccountSecurityMembers(activity);
    }

    @Override
    public void injectEditAnnouncementActivity(EditAnnouncementActivity activity) {
      injectEditAnnouncementMembers(activity);
    }

    @Override
    public void injectNotificationSettingsActivity(NotificationSettingsActivity activity) {
      injectNotificationSettingsMembers(activity);
    }

    @Override
    public void injectWebLoginActivity(WebLoginActivity activity) {
      injectWebLoginMembers(activity);
    }

    @Override
    public void injectUserFilesPreviewActivity(UserFilesPreviewActivity activity) {
      injectUserFilesPreviewMembers(activity);
    }

    @Override
    public void injectChatHalfActivity(ChatHalfActivity activity) {
      injectChatHalfMembers(activity);
    }

    @Override
    public void injectLogoutActivity(LogoutActivity activity) {
      injectLogoutMembers(activity);
    }

    @Override
    public void injectLocationActivity(LocationActivity activity) {
      injectLocationMembers(activity);
    }

    @Override
    public void injectDownloadFileActivity(DownloadFileActivity activity) {
      injectDownloadFileMembers(activity);
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
      injectSplashMembers(activity);
    }

    @Override
    public void injectVerifyIdentityActivity(VerifyIdentityActivity activity) {
      injectVerifyIdentityMembers(activity);
    }

    @Override
    public void injectSearchChatActivity(SearchChatActivity activity) {
      injectSearchChatMembers(activity);
    }

    @Override
    public void injectContactsActivity(ContactsActivity activity) {
      injectContactsMembers(activity);
    }

    @Override
    public void injectModifyPinActivity(ModifyPinActivity activity) {
      injectModifyPinMembers(activity);
    }

    @Override
    public void injectAvatarDisplayActivity(AvatarDisplayActivity activity) {
      injectAvatarDisplayMembers(activity);
    }

    @Override
    public void injectPinSettingsActivity(PinSettingsActivity activity) {
      injectPinSettingsMembers(activity);
    }

    @Override
    public void injectSecuritySettingsActivity(SecuritySettingsActivity activity) {
      injectSecuritySettingsMembers(activity);
    }

    @Override
    public void injectGroupDingSelectActivity(GroupDingSelectActivity activity) {
      injectGroupDingSelectMembers(activity);
    }

    @Override
    public void injectDirectorsMainActivity(DirectorsMainActivity activity) {
      injectDirectorsMainMembers(activity);
    }

    @Override
    public void injectGroupRobotActivity(GroupRobotActivity activity) {
      injectGroupRobotMembers(activity);
    }

    @Override
    public void injectChatFileActivity(ChatFileActivity activity) {
      injectChatFileMembers(activity);
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      injectMainMembers(activity);
    }

    @Override
    public void injectChatActivity(ChatActivity activity) {
      injectChatMembers(activity);
    }

    @Override
    public void injectEditConsoleActivity(EditConsoleActivity activity) {
      injectEditConsoleMembers(activity);
    }

    /**
     * Every helper has this shape: construct a new presenter with its no-argument constructor and
     * pass it, along with the activity, to SuperiorActivity_MembersInjector.injectPresenter.
     * Because nothing is cached, injecting the same activity twice hands it a second, different
     * presenter object. The activity is returned so the helper could be used in an expression,
     * although the public inject methods discard it.
     */
    private MailLoginActivity injectMailLoginMembers(MailLoginActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new MailLoginPresenter());
      return instance;
    }

    private ForwardMsgActivity injectForwardMsgMembers(ForwardMsgActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ForwardMsgPresenter());
      return instance;
    }

    private TextViewerActivity injectTextViewerMembers(TextViewerActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new TextViewerPresenter());
      return instance;
    }

    private DynamicPasswordActivity injectDynamicPasswordMembers(DynamicPasswordActivity instance) {
      // The presenter is constructed inside this call, so a constructor that throws aborts
      // injection before injectPresenter runs and the activity gets no presenter from it.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new DynamicPasswordPresenter());
      return instance;
    }

    private UploadLogActivity injectUploadLogMembers(UploadLogActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new UploadLogPresenter());
      return instance;
    }

    private GroupSelectMembersActivity injectGroupSelectMembersMembers(
        GroupSelectMembersActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new GroupSelectMembersPresenter());
      return instance;
    }

    private GuideActivity injectGuideMembers(GuideActivity instance) {
      // GuidePresenter is the one presenter here imported from the newVersion fragment presenter
      // package, yet it goes through the same SuperiorActivity injector as the rest.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new GuidePresenter());
      return instance;
    }

    private UserInfoActivity injectUserInfoMembers(UserInfoActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new UserInfoPresenter());
      return instance;
    }

    private SettingsActivity injectSettingsMembers(SettingsActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SettingsPresenter());
      return instance;
    }

    private AddMeetingActivity injectAddMeetingMembers(AddMeetingActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new AddMeetingPresenter());
      return instance;
    }

    private MeetingDetailActivity injectMeetingDetailMembers(MeetingDetailActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new MeetingDetailPresenter());
      return instance;
    }

    private VerifyPinPasswordActivity injectVerifyPinPasswordMembers(
        VerifyPinPasswordActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new VerifyPinPasswordPresenter());
      return instance;
    }

    private AtMemberActivity injectAtMemberMembers(AtMemberActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new AtMemberPresenter());
      return instance;
    }

    private SearchGroupMemberActivity injectSearchGroupMemberMembers(
        SearchGroupMemberActivity instance) {
      // This screen receives SearchSortPresenter rather than a presenter named after group-member
      // search, so changing SearchSortPresenter affects both SearchGroupMemberActivity and
      // SearchSortActivity.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SearchSortPresenter());
      return instance;
    }

    private GroupManageSettingsActivity injectGroupManageSettingsMembers(
        GroupManageSettingsActivity instance) {
      // The presenter class is GroupManagerSettingPresenter while the activity is
      // GroupManageSettingsActivity; the pairing is fixed here and does not follow from the names.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new GroupManagerSettingPresenter());
      return instance;
    }

    private SsoLoginActivity injectSsoLoginMembers(SsoLoginActivity instance) {
      // SsoLoginActivity, MailLoginActivity and WebLoginActivity each get a presenter of their own
      // class; no two login screens share one.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SsoLoginPresenter());
      return instance;
    }

    private MergeActivity injectMergeMembers(MergeActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new MergePresenter());
      return instance;
    }

    private WebviewActivity injectWebviewMembers(WebviewActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new WebviewPresenter());
      return instance;
    }

    private HalfWebViewActivity injectHalfWebViewMembers(HalfWebViewActivity instance) {
      // Gets its own WebviewPresenter, the class WebviewActivity also uses, so any
      // WebviewPresenter change reaches both web screens.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new WebviewPresenter());
      return instance;
    }

    private ReceiptDetailsActivity injectReceiptDetailsMembers(ReceiptDetailsActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ReceiptDetailsPresenter());
      return instance;
    }

    private SearchSortActivity injectSearchSortMembers(SearchSortActivity instance) {
      // This is the second user of SearchSortPresenter; its instance is separate from the one
      // given to SearchGroupMemberActivity, so the two screens never hold the same presenter
      // object.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SearchSortPresenter());
      return instance;
    }

    private AccountSecurityActivity injectAccountSecurityMembers(AccountSecurityActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new AccountSecurityPresenter());
      return instance;
    }

    private EditAnnouncementActivity injectEditAnnouncementMembers(
        EditAnnouncementActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new EditAnnouncementPresenter());
      return instance;
    }

    private NotificationSettingsActivity injectNotificationSettingsMembers(
        NotificationSettingsActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new NotificationSettingsPresenter());
      return instance;
    }

    private WebLoginActivity injectWebLoginMembers(WebLoginActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new WebLoginPresenter());
      return instance;
    }

    private UserFilesPreviewActivity injectUserFilesPreviewMembers(
        UserFilesPreviewActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new UserFilesPreviewPresenter());
      return instance;
    }

    private ChatHalfActivity injectChatHalfMembers(ChatHalfActivity instance) {
      // ChatHalfActivity gets a ChatPresenter of its own, so edits to ChatPresenter affect both
      // the half-screen and the full chat screen.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ChatPresenter());
      return instance;
    }

    private LogoutActivity injectLogoutMembers(LogoutActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new LogoutPresenter());
      return instance;
    }

    private LocationActivity injectLocationMembers(LocationActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new LocationPresenter());
      return instance;
    }

    private DownloadFileActivity injectDownloadFileMembers(DownloadFileActivity instance) {
      // DownloadFileActivity maps to DownloadPresenter; as in every helper, the presenter is
      // created on the calling thread at injection time.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new DownloadPresenter());
      return instance;
    }

    private SplashActivity injectSplashMembers(SplashActivity instance) {
      // A fresh SplashPresenter is made on each injection, so a recreated splash activity never
      // receives the presenter object of an earlier instance.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SplashPresenter());
      return instance;
    }

    private VerifyIdentityActivity injectVerifyIdentityMembers(VerifyIdentityActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new VerifyIdentityPresenter());
      return instance;
    }

    private SearchChatActivity injectSearchChatMembers(SearchChatActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SearchChatPresenter());
      return instance;
    }

    private ContactsActivity injectContactsMembers(ContactsActivity instance) {
      // ContactsActivity maps to ContactsPresenter one to one, unlike the few screens that borrow
      // another screen's presenter class.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ContactsPresenter());
      return instance;
    }

    private ModifyPinActivity injectModifyPinMembers(ModifyPinActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ModifyPinPresenter());
      return instance;
    }

    private AvatarDisplayActivity injectAvatarDisplayMembers(AvatarDisplayActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new AvatarDisplayPresenter());
      return instance;
    }

    private PinSettingsActivity injectPinSettingsMembers(PinSettingsActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new PinSettingsPresenter());
      return instance;
    }

    private SecuritySettingsActivity injectSecuritySettingsMembers(
        SecuritySettingsActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new SecuritySettingsPresenter());
      return instance;
    }

    private GroupDingSelectActivity injectGroupDingSelectMembers(GroupDingSelectActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new GroupDingSelectPresenter());
      return instance;
    }

    private DirectorsMainActivity injectDirectorsMainMembers(DirectorsMainActivity instance) {
      // DirectorsMainActivity is paired with DirectorsPresenter, whose name drops the Main part
      // the activity name carries.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new DirectorsPresenter());
      return instance;
    }

    private GroupRobotActivity injectGroupRobotMembers(GroupRobotActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new GroupRobotPresenter());
      return instance;
    }

    private ChatFileActivity injectChatFileMembers(ChatFileActivity instance) {
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ChatFilePresenter());
      return instance;
    }

    private MainActivity injectMainMembers(MainActivity instance) {
      // MainActivity gets MainPresenter; the presenter constructor takes no arguments, so nothing
      // from the component is handed to it here.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new MainPresenter());
      return instance;
    }

    private ChatActivity injectChatMembers(ChatActivity instance) {
      // This is the full ChatActivity path; it builds the same ChatPresenter class as
      // injectChatHalfMembers, and each call yields a distinct object.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new ChatPresenter());
      return instance;
    }

    private EditConsoleActivity injectEditConsoleMembers(EditConsoleActivity instance) {
      // Adding a new screen means adding a public inject method that overrides ActivityComponent
      // and a matching helper like this one.
      SuperiorActivity_MembersInjector.injectPresenter(instance, new EditConsolePresenter());
      return instance;
    }
  }
}
