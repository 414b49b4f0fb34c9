/*
 * Declares the Dagger component that fills the @Inject members of the app's activities, with one
 * members-injection method for each activity class. Dagger generates the implementation at build
 * time. A caller builds an instance, then passes each activity to its matching method so that
 * activity's injected fields and methods get set. The component lists no modules and no component
 * dependencies, so every injected type must be buildable through an @Inject constructor. Bindings
 * marked @ActivityScope are shared within one component instance, so how widely they are shared
 * depends on how many instances callers create.
 */
package com.cylavik.im.main.di.component;

import com.cylavik.im.main.di.annotation.ActivityScope;
import com.cylavik.im.main.newVersion.activity.guide.GuideActivity;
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

import dagger.Component;

@ActivityScope
@Component()
public interface ActivityComponent {
    void injectMailLoginActivity(MailLoginActivity mailLoginActivity);

    void injectForwardMsgActivity(ForwardMsgActivity forwardMsgActivity);

    void injectTextViewerActivity(TextViewerActivity textViewerActivity);

    void injectDynamicPasswordActivity(DynamicPasswordActivity dynamicPasswordActivity);

    void injectUploadLogActivity(UploadLogActivity uploadLogActivity);

    void injectGroupSelectMembersActivity(GroupSelectMembersActivity groupSelectMembersActivity);

    /**
     * Dagger accepts any method name here, as long as the method takes one parameter and returns
     * void or that parameter's type.
     */
    void injectGuideActivity(GuideActivity guideActivity);

    void injectUserInfoActivity(UserInfoActivity userInfoActivity);

    void injectSettingsActivity(SettingsActivity settingsActivity);

    void injectAddMeetingActivity(AddMeetingActivity addMeetingActivity);

    void injectMeetingDetailActivity(MeetingDetailActivity meetingDetailActivity);

    void injectVerifyPinPasswordActivity(VerifyPinPasswordActivity verifyPinPasswordActivity);

    void injectAtMemberActivity(AtMemberActivity atMemberActivity);

    void injectSearchGroupMemberActivity(SearchGroupMemberActivity searchGroupMemberActivity);

    void injectGroupManageSettingsActivity(GroupManageSettingsActivity groupManageSettingsActivity);

    void injectSsoLoginActivity(SsoLoginActivity ssoLoginActivity);

    void injectMergeActivity(MergeActivity mergeActivity);

    void injectWebviewActivity(WebviewActivity webViewActivity);

    void injectHalfWebViewActivity(HalfWebViewActivity halfWebViewActivity);

    void injectReceiptDetailsActivity(ReceiptDetailsActivity receiptDetailsActivity);

    void injectSearchSortActivity(SearchSortActivity searchSortActivity);

    void injectAccountSecurityActivity(AccountSecurityActivity accountSecurityActivity);

    void injectEditAnnouncementActivity(EditAnnouncementActivity editAnnouncementActivity);

    void injectNotificationSettingsActivity(NotificationSettingsActivity notificationSettingsActivity);

    void injectWebLoginActivity(WebLoginActivity webLoginActivity);

    void injectUserFilesPreviewActivity(UserFilesPreviewActivity userFilesPreviewActivity);

    void injectChatHalfActivity(ChatHalfActivity chatHalfActivity);

    void injectLogoutActivity(LogoutActivity logoutActivity);

    void injectLocationActivity(LocationActivity locationActivity);

    void injectDownloadFileActivity(DownloadFileActivity downloadFileActivity);

    void injectSplashActivity(SplashActivity splashActivity);

    void injectVerifyIdentityActivity(VerifyIdentityActivity verifyIdentityActivity);

    void injectSearchChatActivity(SearchChatActivity searchChatActivity);

    void injectContactsActivity(ContactsActivity contactsActivity);

    void injectModifyPinActivity(ModifyPinActivity modifyPinActivity);

    void injectAvatarDisplayActivity(AvatarDisplayActivity avatarDisplayActivity);

    void injectPinSettingsActivity(PinSettingsActivity pinSettingsActivity);

    void injectSecuritySettingsActivity(SecuritySettingsActivity securitySettingsActivity);

    void injectGroupDingSelectActivity(GroupDingSelectActivity groupDingSelectActivity);

    void injectDirectorsMainActivity(DirectorsMainActivity directorsMainActivity);

    void injectGroupRobotActivity(GroupRobotActivity groupRobotActivity);

    void injectChatFileActivity(ChatFileActivity chatFileActivity);

    /**
     * The activity's injected fields keep their defaults, null for references, until this call
     * runs on that instance, so code that reads them must run after it.
     */
    void injectMainActivity(MainActivity mainActivity);

    void injectChatActivity(ChatActivity chatActivity);

    void injectEditConsoleActivity(EditConsoleActivity editConsoleActivity);
}
