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

    void injectHomeFragment(HomeFragment homeFragment);

    void injectConversationFragment(ConversationFragment conversationFragment);

    void injectContactFragment(ContactFragment contactFragment);

    void injectMyFragment(MyFragment myFragment);

    void injectUserInfoFragment(UserInfoFragment userInfoFragment);

    void injectSearchFragment(SearchFragment searchFragment);

    void injectSearchSortFragment(SearchSortFragment searchSortFragment);

    void injectSearchChatFragment(SearchChatFragment searchChatFragment);

    void injectSearchGroupMemberFragment(SearchGroupMemberFragment searchGroupMemberFragment);

    /**
     * Every method must take exactly one fragment argument and return void. Two methods taking the
     * same parameter type would repeat the same injection code under another name.
     */
    void injectChatFragment(ChatFragment chatFragment);

    void injectSettingsFragment(SettingsFragment settingsFragment);

    void injectSecuritySettingsFragment(SecuritySettingsFragment securitySettingsFragment);

    void injectAccountSecurityFragment(AccountSecurityFragment accountSecurityFragment);

    void injectNewStaffServiceFragment(NewStaffServiceFragment newStaffServiceFragment);

    void injectModifyPinFragment(ModifyPinFragment modifyPinFragment);

    void injectGroupManagerFragment(GroupManagerFragment groupManagerFragment);

    void injectGroupMemberListFragment(GroupMemberListFragment groupMemberListFragment);

    void injectGroupInviteDetailFragment(GroupInviteDetailFragment groupInviteDetailFragment);

    void injectGroupMemberSelectFragment(GroupMemberSelectFragment groupMemberSelectFragment);

    void injectGroupChangeNameFragment(GroupChangeNameFragment groupChangeNameFragment);

    void injectAtMemberFragment(AtMemberFragment atMemberFragment);

    void injectForwardMsgFragment(ForwardMsgFragment forwardMsgFragment);

    void injectMergeFragment(MergeFragment mergeFragment);

    void injectTextViewerFragment(TextViewerFragment textViewerFragment);

    void injectHistoryMsgFragment(HistoryMsgFragment historyMsgFragment);

    void injectBusinessCardFragment(BusinessCardFragment businessCardFragment);

    void injectUserFilePhotoFragment(UserFilePhotoFragment userFilePhotoFragment);

    void injectFileTransferFragment(FileTransferFragment fileTransferFragment);

    void injectUnReadReceiptFragment(UnReadReceiptFragment unReadReceiptFragment);

    void injectFileListFragment(FileListFragment fileListFragment);

    void injectMultiFuncListFragment(MultiFuncListFragment multiFuncListFragment);

    void injectMediaImageFragment(MediaImageFragment mediaImageFragment);

    void injectMediaOthersFragment(MediaOthersFragment mediaOthersFragment);

    void injectAboutFragment(AboutFragment aboutFragment);

    void injectCloudDiskListFragment(CloudDiskListFragment cloudDiskListFragment);

    void injectUserFileVideoFragment(UserFileVideoFragment userFileVideoFragment);

    void injectWebviewFragment(WebviewFragment webviewFragment);

    void injectCloudDiskFragment(CloudDiskFragment cloudDiskFragment);

    void injectPinSettingsFragment(PinSettingsFragment pinSettingsFragment);

    void injectMediaVideoFragment(MediaVideoFragment mediaVideoFragment);

    void injectMediaAudioFragment(MediaAudioFragment mediaAudioFragment);

    void injectCollectedMsgFragment(CollectedMsgFragment collectedMsgFragment);

    void injectCollectedDetailFragment(CollectedDetailFragment collectedDetailFragment);

    void injectLocationFragment(LocationFragment locationFragment);

    void injectOfficialGroupInfoFragment(OfficialGroupInfoFragment officialGroupInfoFragment);

    void injectAppMarketFragment(AppMarketFragment appMarketFragment);

    void injectSearchAppFragment(SearchAppFragment searchAppFragment);

    void injectGroupChangeNickNameFragment(GroupChangeNickNameFragment groupChangeNickNameFragment);

    void injectAddMeetingFragment(AddMeetingFragment addMeetingFragment);

    void injectMeetingDetailFragment(MeetingDetailFragment meetingDetailFragment);

    void injectDirectorContactsFragment(DirectorContactsFragment directorContactsFragment);

    void injectAppCenterFragment(AppCenterFragment appCenterFragment);

    void injectApprovalFragment(ApprovalFragment approvalFragment);

    void injectApprovalListFragment(ApprovalListFragment approvalListFragment);

    void injectDownloadFileFragment(DownloadFileFragment downloadFileFragment);

    void injectEditConsoleFragment(EditConsoleFragment editConsoleFragment);

    void injectReadReceiptFragment(ReadReceiptFragment readReceiptFragment);

    /**
     * The parameter type ReceiptDetailsFragment is what drives injection here. The parameter name
     * has no effect on the generated code.
     */
    void injectReceiptDetailsFragment(ReceiptDetailsFragment readReceiptDetailsFragment);

    void injectGroupDingSelectFragment(GroupDingSelectFragment groupDingSelectFragment);
    /**
     * Order and grouping of these declarations do not matter to Dagger. Each method is matched by
     * its parameter type alone.
     */
    void injectWorkStateFragment(WorkStateFragment workStateFragment);
    void injectCustomWorkStateFragment(CustomWorkStateFragment customWorkStateFragment);

    void injectGroupRobotInfoFragment(GroupRobotInfoFragment groupRobotInfoFragment);

    /**
     * This method takes UploadStateFragment, so it injects that class even though the method name
     * differs.
     */
    void injectMediaUploadFragment(UploadStateFragment uploadStateFragment);

    void injectUploadLogFragment(UploadLogFragment uploadLogFragment);
    void injectGroupManageSettingsFragment(GroupManageSettingsFragment groupManageSettingsFragment);
    void injectEditAnnouncementFragment(EditAnnouncementFragment editAnnouncementFragment);
    void injectBusinessCardSearchFragment(BusinessCardSearchFragment businessCardSearchFragment);
    void injectChatFileFragment(ChatFileFragment chatFileFragment);
}
