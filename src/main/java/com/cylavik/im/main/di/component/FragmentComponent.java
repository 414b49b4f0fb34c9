/*
 * Declares a Dagger component in fragment scope whose only job is injection into the app's
 * fragments: each inject overload fills the @Inject members of the fragment passed in. The
 * component names no modules and no component dependencies, so the objects it injects must come
 * from @Inject constructors. A binding marked @FragmentScope is built once per component instance
 * and then reused by every later inject call on that same instance. Overloads are picked by the
 * argument's static type at compile time, so a fragment must be passed as its own class for its
 * own members to be filled.
 */
package com.cylavik.im.main.di.component;

import com.cylavik.im.main.di.annotation.FragmentScope;
import com.cylavik.im.main.newVersion.fragment.AppCenterFragment;
import com.cylavik.im.main.newVersion.fragment.ApprovalFragment;
import com.cylavik.im.main.newVersion.fragment.ApprovalListFragment;
import com.cylavik.im.main.newVersion.fragment.HomeFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskListFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.MediaAudioFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.MediaImageFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.MediaOthersFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.MediaVideoFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.UploadStateFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.UserFilePhotoFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.UserFileVideoFragment;
import com.cylavik.im.main.ui.fragment.AboutFragment;
import com.cylavik.im.main.ui.fragment.AccountSecurityFragment;
import com.cylavik.im.main.ui.fragment.AddMeetingFragment;
import com.cylavik.im.main.ui.fragment.AppMarketFragment;
import com.cylavik.im.main.ui.fragment.AtMemberFragment;
import com.cylavik.im.main.ui.fragment.BusinessCardFragment;
import com.cylavik.im.main.ui.fragment.BusinessCardSearchFragment;
import com.cylavik.im.main.ui.fragment.ChatFileFragment;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.ui.fragment.CollectedDetailFragment;
import com.cylavik.im.main.ui.fragment.CollectedMsgFragment;
import com.cylavik.im.main.ui.fragment.ContactFragment;
import com.cylavik.im.main.ui.fragment.ConversationFragment;
import com.cylavik.im.main.ui.fragment.CustomWorkStateFragment;
import com.cylavik.im.main.ui.fragment.DirectorContactsFragment;
import com.cylavik.im.main.ui.fragment.DownloadFileFragment;
import com.cylavik.im.main.ui.fragment.EditAnnouncementFragment;
import com.cylavik.im.main.ui.fragment.EditConsoleFragment;
import com.cylavik.im.main.ui.fragment.FileListFragment;
import com.cylavik.im.main.ui.fragment.FileTransferFragment;
import com.cylavik.im.main.ui.fragment.ForwardMsgFragment;
import com.cylavik.im.main.ui.fragment.GroupChangeNameFragment;
import com.cylavik.im.main.ui.fragment.GroupChangeNickNameFragment;
import com.cylavik.im.main.ui.fragment.GroupDingSelectFragment;
import com.cylavik.im.main.ui.fragment.GroupInviteDetailFragment;
import com.cylavik.im.main.ui.fragment.GroupManageSettingsFragment;
import com.cylavik.im.main.ui.fragment.GroupManagerFragment;
import com.cylavik.im.main.ui.fragment.GroupMemberListFragment;
import com.cylavik.im.main.ui.fragment.GroupMemberSelectFragment;
import com.cylavik.im.main.ui.fragment.GroupRobotInfoFragment;
import com.cylavik.im.main.ui.fragment.HistoryMsgFragment;
import com.cylavik.im.main.ui.fragment.LocationFragment;
import com.cylavik.im.main.ui.fragment.MeetingDetailFragment;
import com.cylavik.im.main.ui.fragment.MergeFragment;
import com.cylavik.im.main.ui.fragment.ModifyPinFragment;
import com.cylavik.im.main.ui.fragment.MultiFuncListFragment;
import com.cylavik.im.main.ui.fragment.MyFragment;
import com.cylavik.im.main.ui.fragment.NewStaffServiceFragment;
import com.cylavik.im.main.ui.fragment.OfficialGroupInfoFragment;
import com.cylavik.im.main.ui.fragment.PinSettingsFragment;
import com.cylavik.im.main.ui.fragment.ReadReceiptFragment;
import com.cylavik.im.main.ui.fragment.ReceiptDetailsFragment;
import com.cylavik.im.main.ui.fragment.SearchAppFragment;
import com.cylavik.im.main.ui.fragment.SearchChatFragment;
import com.cylavik.im.main.ui.fragment.SearchFragment;
import com.cylavik.im.main.ui.fragment.SearchGroupMemberFragment;
import com.cylavik.im.main.ui.fragment.SearchSortFragment;
import com.cylavik.im.main.ui.fragment.SecuritySettingsFragment;
import com.cylavik.im.main.ui.fragment.SettingsFragment;
import com.cylavik.im.main.ui.fragment.TextViewerFragment;
import com.cylavik.im.main.ui.fragment.UnReadReceiptFragment;
import com.cylavik.im.main.ui.fragment.UploadLogFragment;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.main.ui.fragment.WorkStateFragment;

import dagger.Component;

@FragmentScope
@Component
public interface FragmentComponent {

    void inject(HomeFragment homeFragment);

    void inject(ConversationFragment conversationFragment);

    void inject(ContactFragment contactFragment);

    void inject(MyFragment myFragment);

    void inject(UserInfoFragment userInfoFragment);

    void inject(SearchFragment searchFragment);

    void inject(SearchSortFragment searchSortFragment);

    void inject(SearchChatFragment searchChatFragment);

    void inject(SearchGroupMemberFragment searchGroupMemberFragment);

    void inject(ChatFragment chatFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(SecuritySettingsFragment securitySettingsFragment);

    void inject(AccountSecurityFragment accountSecurityFragment);

    void inject(NewStaffServiceFragment newStaffServiceFragment);

    void inject(ModifyPinFragment modifyPinFragment);

    void inject(GroupManagerFragment groupManagerFragment);

    void inject(GroupMemberListFragment groupMemberListFragment);

    void inject(GroupInviteDetailFragment groupInviteDetailFragment);

    void inject(GroupMemberSelectFragment groupMemberSelectFragment);

    void inject(GroupChangeNameFragment groupChangeNameFragment);

    void inject(AtMemberFragment atMemberFragment);

    void inject(ForwardMsgFragment forwardMsgFragment);

    void inject(MergeFragment mergeFragment);

    void inject(TextViewerFragment textViewerFragment);

    void inject(HistoryMsgFragment historyMsgFragment);

    void inject(BusinessCardFragment businessCardFragment);

    void inject(UserFilePhotoFragment userFilePhotoFragment);

    void inject(FileTransferFragment fileTransferFragment);

    void inject(UnReadReceiptFragment unReadReceiptFragment);

    void inject(FileListFragment fileListFragment);

    void inject(MultiFuncListFragment multiFuncListFragment);

    /**
     * Two overloads for the same fragment type would clash as duplicate Java methods, so each type
     * appears once; supporting another fragment means adding exactly one overload here.
     */
    void inject(MediaImageFragment mediaImageFragment);

    void inject(MediaOthersFragment mediaOthersFragment);

    void inject(AboutFragment aboutFragment);

    void inject(CloudDiskListFragment cloudDiskListFragment);

    void inject(UserFileVideoFragment userFileVideoFragment);

    void inject(WebviewFragment webviewFragment);

    void inject(CloudDiskFragment cloudDiskFragment);

    void inject(PinSettingsFragment pinSettingsFragment);

    void inject(MediaVideoFragment mediaVideoFragment);

    void inject(MediaAudioFragment mediaAudioFragment);

    void inject(CollectedMsgFragment collectedMsgFragment);

    void inject(CollectedDetailFragment collectedDetailFragment);

    void inject(LocationFragment locationFragment);

    void inject(OfficialGroupInfoFragment officialGroupInfoFragment);

    void inject(AppMarketFragment appMarketFragment);

    void inject(SearchAppFragment searchAppFragment);

    void inject(GroupChangeNickNameFragment groupChangeNickNameFragment);

    void inject(AddMeetingFragment addMeetingFragment);

    void inject(MeetingDetailFragment meetingDetailFragment);

    void inject(DirectorContactsFragment directorContactsFragment);

    /**
     * Fragments from the newVersion and cloudDisk packages go through this same component as the
     * ui fragments, so a scoped object they both ask for is one object when one component instance
     * injects both.
     */
    void inject(AppCenterFragment appCenterFragment);

    void inject(ApprovalFragment approvalFragment);

    void inject(ApprovalListFragment approvalListFragment);

    void inject(DownloadFileFragment downloadFileFragment);

    void inject(EditConsoleFragment editConsoleFragment);

    void inject(ReadReceiptFragment readReceiptFragment);

    /**
     * The overload is selected by the ReceiptDetailsFragment type alone; the parameter name has no
     * effect on resolution or on which members are injected.
     */
    void inject(ReceiptDetailsFragment readReceiptDetailsFragment);

    /**
     * Overloads are independent entry points, so their order in the interface does not matter, and
     * injecting one fragment fills only that fragment's members.
     */
    void inject(GroupDingSelectFragment groupDingSelectFragment);
    void inject(WorkStateFragment workStateFragment);
    void inject(CustomWorkStateFragment customWorkStateFragment);

    void inject(GroupRobotInfoFragment groupRobotInfoFragment);

    void inject(UploadStateFragment uploadStateFragment);

    void inject(UploadLogFragment uploadLogFragment);
    /**
     * An overload may be called again on the same fragment; each call reassigns the injected
     * fields, and unscoped bindings build fresh objects every time while scoped ones return the
     * cached instance.
     */
    void inject(GroupManageSettingsFragment groupManageSettingsFragment);
    void inject(EditAnnouncementFragment editAnnouncementFragment);
    void inject(BusinessCardSearchFragment businessCardSearchFragment);
    void inject(ChatFileFragment chatFileFragment);
}
