/*
 * Builds the fragment-level Dagger component that gives each screen fragment its presenter. A
 * caller gets a Builder from builder(), supplies a FragmentModule and an AppComponent in either
 * order, and calls build(). build() checks that both were set, then constructs
 * FragmentComponentImpl, whose constructor runs initialize to wrap the module's activity factory
 * in a caching DoubleCheck provider. After that, each public inject overload forwards to a
 * matching private injector that creates a new presenter and passes it, with the fragment, to
 * SuperiorFragment_MembersInjector.injectPresenter. No presenter is kept in a field, so every
 * inject call creates a fresh presenter instance.
 */
package com.cylavik.im.main.di.component;

import android.app.Activity;

import com.cylavik.im.main.base.SuperiorFragment_MembersInjector;
import com.cylavik.im.main.di.module.FragmentModule;
import com.cylavik.im.main.di.module.FragmentModule_ProvideActivityFactory;
import com.cylavik.im.main.newVersion.fragment.AppCenterFragment;
import com.cylavik.im.main.newVersion.fragment.ApprovalFragment;
import com.cylavik.im.main.newVersion.fragment.ApprovalListFragment;
import com.cylavik.im.main.newVersion.fragment.HomeFragment;
import com.cylavik.im.main.newVersion.presenter.fragment.HomePresenter;
import com.cylavik.im.main.presenter.activity.SearchSortPresenter;
import com.cylavik.im.main.presenter.fragment.AboutPresenter;
import com.cylavik.im.main.presenter.fragment.AbsMemberListPresenter;
import com.cylavik.im.main.presenter.fragment.AccountSecurityPresenter;
import com.cylavik.im.main.presenter.fragment.AddMeetingPresenter;
import com.cylavik.im.main.presenter.fragment.AppCenterPresenter;
import com.cylavik.im.main.presenter.fragment.AppMarketPresenter;
import com.cylavik.im.main.presenter.fragment.ApprovalFragmentPresenter;
import com.cylavik.im.main.presenter.fragment.ApprovalListPresenter;
import com.cylavik.im.main.presenter.fragment.BaseAtMemberListPresenter;
import com.cylavik.im.main.presenter.fragment.BusinessCardSearchPresenter;
import com.cylavik.im.main.presenter.fragment.ChatFilePresenter;
import com.cylavik.im.main.presenter.fragment.ChatPresenter;
import com.cylavik.im.main.presenter.fragment.CloudDiskListPresenter;
import com.cylavik.im.main.presenter.fragment.CloudDiskPresenter;
import com.cylavik.im.main.presenter.fragment.CollectedDetailPresenter;
import com.cylavik.im.main.presenter.fragment.CollectedMsgPresenter;
import com.cylavik.im.main.presenter.fragment.ConversationPresenter;
import com.cylavik.im.main.presenter.fragment.CustomWorkStatePresenter;
import com.cylavik.im.main.presenter.fragment.DirectorContactsPresenter;
import com.cylavik.im.main.presenter.fragment.DownloadPresenter;
import com.cylavik.im.main.presenter.fragment.EditAnnouncementPresenter;
import com.cylavik.im.main.presenter.fragment.EditConsolePresenter;
import com.cylavik.im.main.presenter.fragment.FileListPresenter;
import com.cylavik.im.main.presenter.fragment.FileTransferPresenter;
import com.cylavik.im.main.presenter.fragment.GroupChangeNamePresenter;
import com.cylavik.im.main.presenter.fragment.GroupChangeNickNamePresenter;
import com.cylavik.im.main.presenter.fragment.GroupDingSelectPresenter;
import com.cylavik.im.main.presenter.fragment.GroupInvitePresenter;
import com.cylavik.im.main.presenter.fragment.GroupManagerPresenter;
import com.cylavik.im.main.presenter.fragment.GroupManagerSettingsPresenter;
import com.cylavik.im.main.presenter.fragment.GroupMemberListPresenter;
import com.cylavik.im.main.presenter.fragment.GroupRobotInfoPresenter;
import com.cylavik.im.main.presenter.fragment.HistoryMsgPresenter;
import com.cylavik.im.main.presenter.fragment.LocationPresenter;
import com.cylavik.im.main.presenter.fragment.MediaAudioPresenter;
import com.cylavik.im.main.presenter.fragment.MediaImagePresenter;
import com.cylavik.im.main.presenter.fragment.MediaOthersPresenter;
import com.cylavik.im.main.presenter.fragment.MediaVideoPresenter;
import com.cylavik.im.main.presenter.fragment.MeetingDetailPresenter;
import com.cylavik.im.main.presenter.fragment.MergePresenter;
import com.cylavik.im.main.presenter.fragment.MyPresenter;
import com.cylavik.im.main.presenter.fragment.NewStaffServicePresenter;
import com.cylavik.im.main.presenter.fragment.OfficialGroupInfoPresenter;
import com.cylavik.im.main.presenter.fragment.PinSettingsPresenter;
import com.cylavik.im.main.presenter.fragment.ReadReceiptPresenter;
import com.cylavik.im.main.presenter.fragment.ReceiptDetailsPresenter;
import com.cylavik.im.main.presenter.fragment.SearchAppPresenter;
import com.cylavik.im.main.presenter.fragment.SearchChatPresenter;
import com.cylavik.im.main.presenter.fragment.SearchPresenter;
import com.cylavik.im.main.presenter.fragment.SecuritySettingsPresenter;
import com.cylavik.im.main.presenter.fragment.SettingPresenter;
import com.cylavik.im.main.presenter.fragment.UnReadReceiptPresenter;
import com.cylavik.im.main.presenter.fragment.UploadLogPresenter;
import com.cylavik.im.main.presenter.fragment.UploadStatePresenter;
import com.cylavik.im.main.presenter.fragment.UserFilesPhotoPresenter;
import com.cylavik.im.main.presenter.fragment.UserFilesVideoPresenter;
import com.cylavik.im.main.presenter.fragment.UserInfoPresenter;
import com.cylavik.im.main.presenter.fragment.WebViewPresenter;
import com.cylavik.im.main.presenter.fragment.WorkStatePresenter;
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

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Only the static builder() entry point and the nested Builder are public; the implementation
 * class is private, so callers reach it only through the FragmentComponent interface that build()
 * returns.
 */
@DaggerGenerated
public final class DaggerFragmentComponent {
    /**
     * Returns a new, empty Builder on each call. Nothing is shared between builders, so two
     * components built from separate builders hold separate activity providers.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Implements every inject overload of FragmentComponent. Its only state beyond the self
     * reference is activityProvider, set once at construction. Presenters are created inside each
     * injector call rather than stored, so one component instance can inject any number of
     * fragments, including several of the same type, without them sharing a presenter object.
     */
    private static final class FragmentComponentImpl implements FragmentComponent {
        /**
         * Refers to this same instance; no method in this class reads it.
         */
        private final FragmentComponentImpl componentImpl = this;

        /**
         * Assigned once by initialize before any inject call can run. Because it is a DoubleCheck
         * provider, the first get() runs the module factory and every later get() returns that
         * same Activity object.
         */
        private Provider<Activity> activityProvider;

        /**
         * Every private injector has the same two steps: it constructs the presenter with its
         * no-argument constructor, then passes that presenter and the fragment to
         * SuperiorFragment_MembersInjector.injectPresenter. It returns the same fragment it
         * received. Here BusinessCardSearchFragment gets a new BusinessCardSearchPresenter.
         */
        private BusinessCardSearchFragment injectBusinessCardSearchFragment(BusinessCardSearchFragment businessCardSearchFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(businessCardSearchFragment, new BusinessCardSearchPresenter());
            return businessCardSearchFragment;
        }

        /**
         * UploadLogFragment gets a new UploadLogPresenter. Calling this twice on one fragment
         * builds a second presenter and passes it again rather than reusing the first.
         */
        private UploadLogFragment injectUploadLogFragment(UploadLogFragment uploadLogFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(uploadLogFragment, new UploadLogPresenter());
            return uploadLogFragment;
        }

        /**
         * ChatFileFragment is paired with ChatFilePresenter. This pairing is separate from the one
         * used for ChatFragment below, so the two screens never receive the same presenter object.
         */
        private ChatFileFragment injectChatFileFragment(ChatFileFragment chatFileFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(chatFileFragment, new ChatFilePresenter());
            return chatFileFragment;
        }

        /**
         * UploadStateFragment, imported from the cloud disk fragment package, gets a new
         * UploadStatePresenter.
         */
        private UploadStateFragment injectUploadStateFragment(UploadStateFragment uploadStateFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(uploadStateFragment, new UploadStatePresenter());
            return uploadStateFragment;
        }

        /**
         * ChatFragment gets a new ChatPresenter on each call. Nothing here reads activityProvider
         * or the AppComponent, so the presenter is built without any arguments.
         */
        private ChatFragment injectChatFragment(ChatFragment chatFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(chatFragment, new ChatPresenter());
            return chatFragment;
        }

        /**
         * The presenter type is UserFilesPhotoPresenter, with a plural "Files", while the fragment
         * is UserFilePhotoFragment. The names do not match one-to-one, so look up pairings here
         * rather than by name.
         */
        private UserFilePhotoFragment injectUserFilePhotoFragment(UserFilePhotoFragment userFilePhotoFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(userFilePhotoFragment, new UserFilesPhotoPresenter());
            return userFilePhotoFragment;
        }

        /**
         * CloudDiskFragment gets CloudDiskPresenter. CloudDiskListFragment below uses a separate
         * CloudDiskListPresenter type.
         */
        private CloudDiskFragment injectCloudDiskFragment(CloudDiskFragment cloudDiskFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(cloudDiskFragment, new CloudDiskPresenter());
            return cloudDiskFragment;
        }

        /**
         * As with the photo screen, UserFileVideoFragment is paired with UserFilesVideoPresenter,
         * whose name has a plural "Files".
         */
        private UserFileVideoFragment injectUserFileVideoFragment(UserFileVideoFragment userFileVideoFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(userFileVideoFragment, new UserFilesVideoPresenter());
            return userFileVideoFragment;
        }

        /**
         * CloudDiskListFragment gets a new CloudDiskListPresenter.
         */
        private CloudDiskListFragment injectCloudDiskListFragment(CloudDiskListFragment cloudDiskListFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(cloudDiskListFragment, new CloudDiskListPresenter());
            return cloudDiskListFragment;
        }

        /**
         * UserInfoFragment gets a new UserInfoPresenter.
         */
        private UserInfoFragment injectUserInfoFragment(UserInfoFragment userInfoFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(userInfoFragment, new UserInfoPresenter());
            return userInfoFragment;
        }

        /**
         * CollectedDetailFragment gets a new CollectedDetailPresenter. CollectedMsgFragment below
         * has its own presenter type.
         */
        private CollectedDetailFragment injectCollectedDetailFragment(CollectedDetailFragment collectedDetailFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(collectedDetailFragment, new CollectedDetailPresenter());
            return collectedDetailFragment;
        }

        /**
         * WebviewFragment is paired with WebViewPresenter, which has a capital V. Both spellings
         * must be kept as they stand for the imports to resolve.
         */
        private WebviewFragment injectWebviewFragment(WebviewFragment webviewFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(webviewFragment, new WebViewPresenter());
            return webviewFragment;
        }

        /**
         * CollectedMsgFragment gets a new CollectedMsgPresenter.
         */
        private CollectedMsgFragment injectCollectedMsgFragment(CollectedMsgFragment collectedMsgFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(collectedMsgFragment, new CollectedMsgPresenter());
            return collectedMsgFragment;
        }

        /**
         * WorkStateFragment gets WorkStatePresenter. CustomWorkStateFragment uses the separate
         * CustomWorkStatePresenter type.
         */
        private WorkStateFragment injectWorkStateFragment(WorkStateFragment workStateFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(workStateFragment, new WorkStatePresenter());
            return workStateFragment;
        }

        /**
         * ContactFragment receives AbsMemberListPresenter. The same presenter type also goes to
         * ForwardMsgFragment, GroupMemberSelectFragment, MultiFuncListFragment and
         * BusinessCardFragment, five injectors in all. Each call still gets its own instance, but
         * a constructor change in AbsMemberListPresenter affects all five screens.
         */
        private ContactFragment injectContactFragment(ContactFragment contactFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(contactFragment, new AbsMemberListPresenter());
            return contactFragment;
        }

        /**
         * ConversationFragment gets a new ConversationPresenter.
         */
        private ConversationFragment injectConversationFragment(ConversationFragment conversationFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(conversationFragment, new ConversationPresenter());
            return conversationFragment;
        }

        /**
         * CustomWorkStateFragment gets a new CustomWorkStatePresenter.
         */
        private CustomWorkStateFragment injectCustomWorkStateFragment(CustomWorkStateFragment customWorkStateFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(customWorkStateFragment, new CustomWorkStatePresenter());
            return customWorkStateFragment;
        }

        /**
         * DirectorContactsFragment gets DirectorContactsPresenter, not the AbsMemberListPresenter
         * that the other contact-style screens share.
         */
        private DirectorContactsFragment injectDirectorContactsFragment(DirectorContactsFragment directorContactsFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(directorContactsFragment, new DirectorContactsPresenter());
            return directorContactsFragment;
        }

        /**
         * DownloadFileFragment is paired with DownloadPresenter, whose name drops "File".
         */
        private DownloadFileFragment injectDownloadFileFragment(DownloadFileFragment downloadFileFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(downloadFileFragment, new DownloadPresenter());
            return downloadFileFragment;
        }

        /**
         * EditAnnouncementFragment gets a new EditAnnouncementPresenter.
         */
        private EditAnnouncementFragment injectEditAnnouncementFragment(EditAnnouncementFragment editAnnouncementFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(editAnnouncementFragment, new EditAnnouncementPresenter());
            return editAnnouncementFragment;
        }

        /**
         * EditConsoleFragment gets a new EditConsolePresenter.
         */
        private EditConsoleFragment injectEditConsoleFragment(EditConsoleFragment editConsoleFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(editConsoleFragment, new EditConsolePresenter());
            return editConsoleFragment;
        }

        /**
         * FileListFragment gets a new FileListPresenter.
         */
        private FileListFragment injectFileListFragment(FileListFragment fileListFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(fileListFragment, new FileListPresenter());
            return fileListFragment;
        }

        /**
         * FileTransferFragment gets a new FileTransferPresenter.
         */
        private FileTransferFragment injectFileTransferFragment(FileTransferFragment fileTransferFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(fileTransferFragment, new FileTransferPresenter());
            return fileTransferFragment;
        }

        /**
         * ForwardMsgFragment is the second of the five fragments that receive
         * AbsMemberListPresenter.
         */
        private ForwardMsgFragment injectForwardMsgFragment(ForwardMsgFragment forwardMsgFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(forwardMsgFragment, new AbsMemberListPresenter());
            return forwardMsgFragment;
        }

        /**
         * GroupChangeNameFragment gets GroupChangeNamePresenter. The nickname screen below uses a
         * separate presenter type.
         */
        private GroupChangeNameFragment injectGroupChangeNameFragment(GroupChangeNameFragment groupChangeNameFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupChangeNameFragment, new GroupChangeNamePresenter());
            return groupChangeNameFragment;
        }

        /**
         * GroupChangeNickNameFragment gets a new GroupChangeNickNamePresenter.
         */
        private GroupChangeNickNameFragment injectGroupChangeNickNameFragment(GroupChangeNickNameFragment groupChangeNickNameFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupChangeNickNameFragment, new GroupChangeNickNamePresenter());
            return groupChangeNickNameFragment;
        }

        /**
         * GroupDingSelectFragment gets a new GroupDingSelectPresenter.
         */
        private GroupDingSelectFragment injectGroupDingSelectFragment(GroupDingSelectFragment groupDingSelectFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupDingSelectFragment, new GroupDingSelectPresenter());
            return groupDingSelectFragment;
        }

        /**
         * GroupInviteDetailFragment is paired with GroupInvitePresenter, whose name drops
         * "Detail".
         */
        private GroupInviteDetailFragment injectGroupInviteDetailFragment(GroupInviteDetailFragment groupInviteDetailFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupInviteDetailFragment, new GroupInvitePresenter());
            return groupInviteDetailFragment;
        }

        /**
         * GroupManageSettingsFragment ("Manage") is paired with GroupManagerSettingsPresenter
         * ("Manager"). The two spellings differ and both are referenced exactly as written.
         */
        private GroupManageSettingsFragment injectGroupManageSettingsFragment(GroupManageSettingsFragment groupManageSettingsFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupManageSettingsFragment, new GroupManagerSettingsPresenter());
            return groupManageSettingsFragment;
        }

        /**
         * GroupManagerFragment gets a new GroupManagerPresenter.
         */
        private GroupManagerFragment injectGroupManagerFragment(GroupManagerFragment groupManagerFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupManagerFragment, new GroupManagerPresenter());
            return groupManagerFragment;
        }

        /**
         * GroupMemberListFragment gets GroupMemberListPresenter, the same presenter type later
         * given to SearchGroupMemberFragment.
         */
        private GroupMemberListFragment injectGroupMemberListFragment(GroupMemberListFragment groupMemberListFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupMemberListFragment, new GroupMemberListPresenter());
            return groupMemberListFragment;
        }

        /**
         * GroupMemberSelectFragment receives AbsMemberListPresenter, not the
         * GroupMemberListPresenter used by the group member list screen.
         */
        private GroupMemberSelectFragment injectGroupMemberSelectFragment(GroupMemberSelectFragment groupMemberSelectFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupMemberSelectFragment, new AbsMemberListPresenter());
            return groupMemberSelectFragment;
        }

        /**
         * GroupRobotInfoFragment gets a new GroupRobotInfoPresenter.
         */
        private GroupRobotInfoFragment injectGroupRobotInfoFragment(GroupRobotInfoFragment groupRobotInfoFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(groupRobotInfoFragment, new GroupRobotInfoPresenter());
            return groupRobotInfoFragment;
        }

        /**
         * HistoryMsgFragment gets a new HistoryMsgPresenter.
         */
        private HistoryMsgFragment injectHistoryMsgFragment(HistoryMsgFragment historyMsgFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(historyMsgFragment, new HistoryMsgPresenter());
            return historyMsgFragment;
        }

        /**
         * HomeFragment and HomePresenter both come from the newVersion packages. The injection
         * step is the same as for the older screens.
         */
        private HomeFragment injectHomeFragment(HomeFragment homeFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(homeFragment, new HomePresenter());
            return homeFragment;
        }

        /**
         * LocationFragment gets a new LocationPresenter.
         */
        private LocationFragment injectLocationFragment(LocationFragment locationFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(locationFragment, new LocationPresenter());
            return locationFragment;
        }

        /**
         * The four media injectors (audio, image, others, video) each pair a cloud disk media
         * fragment with its own presenter type. Here MediaAudioFragment gets MediaAudioPresenter.
         */
        private MediaAudioFragment injectMediaAudioFragment(MediaAudioFragment mediaAudioFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(mediaAudioFragment, new MediaAudioPresenter());
            return mediaAudioFragment;
        }

        /**
         * MediaImageFragment gets a new MediaImagePresenter.
         */
        private MediaImageFragment injectMediaImageFragment(MediaImageFragment mediaImageFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(mediaImageFragment, new MediaImagePresenter());
            return mediaImageFragment;
        }

        /**
         * MediaOthersFragment gets a new MediaOthersPresenter.
         */
        private MediaOthersFragment injectMediaOthersFragment(MediaOthersFragment mediaOthersFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(mediaOthersFragment, new MediaOthersPresenter());
            return mediaOthersFragment;
        }

        /**
         * MediaVideoFragment gets a new MediaVideoPresenter.
         */
        private MediaVideoFragment injectMediaVideoFragment(MediaVideoFragment mediaVideoFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(mediaVideoFragment, new MediaVideoPresenter());
            return mediaVideoFragment;
        }

        /**
         * MeetingDetailFragment gets MeetingDetailPresenter. AddMeetingFragment has its own
         * AddMeetingPresenter type.
         */
        private MeetingDetailFragment injectMeetingDetailFragment(MeetingDetailFragment meetingDetailFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(meetingDetailFragment, new MeetingDetailPresenter());
            return meetingDetailFragment;
        }

        /**
         * MergeFragment gets a new MergePresenter.
         */
        private MergeFragment injectMergeFragment(MergeFragment mergeFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(mergeFragment, new MergePresenter());
            return mergeFragment;
        }

        /**
         * ModifyPinFragment receives AccountSecurityPresenter, the same type given to
         * AccountSecurityFragment. It does not get PinSettingsPresenter, which goes only to
         * PinSettingsFragment.
         */
        private ModifyPinFragment injectModifyPinFragment(ModifyPinFragment modifyPinFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(modifyPinFragment, new AccountSecurityPresenter());
            return modifyPinFragment;
        }

        /**
         * MultiFuncListFragment is another of the five fragments that receive
         * AbsMemberListPresenter.
         */
        private MultiFuncListFragment injectMultiFuncListFragment(MultiFuncListFragment multiFuncListFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(multiFuncListFragment, new AbsMemberListPresenter());
            return multiFuncListFragment;
        }

        /**
         * MyFragment gets a new MyPresenter.
         */
        private MyFragment injectMyFragment(MyFragment myFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(myFragment, new MyPresenter());
            return myFragment;
        }

        /**
         * NewStaffServiceFragment gets a new NewStaffServicePresenter.
         */
        private NewStaffServiceFragment injectNewStaffServiceFragment(NewStaffServiceFragment newStaffServiceFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(newStaffServiceFragment, new NewStaffServicePresenter());
            return newStaffServiceFragment;
        }

        /**
         * OfficialGroupInfoFragment gets a new OfficialGroupInfoPresenter.
         */
        private OfficialGroupInfoFragment injectOfficialGroupInfoFragment(OfficialGroupInfoFragment officialGroupInfoFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(officialGroupInfoFragment, new OfficialGroupInfoPresenter());
            return officialGroupInfoFragment;
        }

        /**
         * PinSettingsFragment gets a new PinSettingsPresenter.
         */
        private PinSettingsFragment injectPinSettingsFragment(PinSettingsFragment pinSettingsFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(pinSettingsFragment, new PinSettingsPresenter());
            return pinSettingsFragment;
        }

        /**
         * ReadReceiptFragment gets ReadReceiptPresenter. The unread and receipt-details screens
         * each use their own presenter types.
         */
        private ReadReceiptFragment injectReadReceiptFragment(ReadReceiptFragment readReceiptFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(readReceiptFragment, new ReadReceiptPresenter());
            return readReceiptFragment;
        }

        /**
         * Called only from the constructor, so it finishes before any inject method can be
         * reached. It builds the provider from FragmentModule_ProvideActivityFactory bound to the
         * given fragmentModule, so the module instance handed to the builder decides which
         * Activity the provider yields. The DoubleCheck wrapper means the factory runs at most
         * once per component.
         */
        private void initialize(final FragmentModule fragmentModule, final AppComponent appComponent) {
            this.activityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(fragmentModule));
        }

        /**
         * ReceiptDetailsFragment gets a new ReceiptDetailsPresenter.
         */
        private ReceiptDetailsFragment injectReceiptDetailsFragment(ReceiptDetailsFragment receiptDetailsFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(receiptDetailsFragment, new ReceiptDetailsPresenter());
            return receiptDetailsFragment;
        }

        /**
         * AboutFragment gets AboutPresenter, the same presenter type also used by
         * TextViewerFragment.
         */
        private AboutFragment injectAboutFragment(AboutFragment aboutFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(aboutFragment, new AboutPresenter());
            return aboutFragment;
        }

        /**
         * SearchAppFragment gets a new SearchAppPresenter.
         */
        private SearchAppFragment injectSearchAppFragment(SearchAppFragment searchAppFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(searchAppFragment, new SearchAppPresenter());
            return searchAppFragment;
        }

        /**
         * AccountSecurityFragment gets AccountSecurityPresenter. ModifyPinFragment above uses the
         * same type, with a separate instance per call.
         */
        private AccountSecurityFragment injectAccountSecurityFragment(AccountSecurityFragment accountSecurityFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(accountSecurityFragment, new AccountSecurityPresenter());
            return accountSecurityFragment;
        }

        /**
         * SearchChatFragment gets a new SearchChatPresenter.
         */
        private SearchChatFragment injectSearchChatFragment(SearchChatFragment searchChatFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(searchChatFragment, new SearchChatPresenter());
            return searchChatFragment;
        }

        /**
         * AddMeetingFragment gets a new AddMeetingPresenter.
         */
        private AddMeetingFragment injectAddMeetingFragment(AddMeetingFragment addMeetingFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(addMeetingFragment, new AddMeetingPresenter());
            return addMeetingFragment;
        }

        /**
         * SearchFragment gets SearchPresenter. The app, chat, group member and sort search screens
         * each get a different presenter type.
         */
        private SearchFragment injectSearchFragment(SearchFragment searchFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(searchFragment, new SearchPresenter());
            return searchFragment;
        }

        /**
         * AppCenterFragment, from the newVersion package, gets AppCenterPresenter from the older
         * presenter.fragment package.
         */
        private AppCenterFragment injectAppCenterFragment(AppCenterFragment appCenterFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(appCenterFragment, new AppCenterPresenter());
            return appCenterFragment;
        }

        /**
         * SearchGroupMemberFragment receives GroupMemberListPresenter, the same type as
         * GroupMemberListFragment, rather than a search-specific presenter.
         */
        private SearchGroupMemberFragment injectSearchGroupMemberFragment(SearchGroupMemberFragment searchGroupMemberFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(searchGroupMemberFragment, new GroupMemberListPresenter());
            return searchGroupMemberFragment;
        }

        /**
         * AppMarketFragment gets a new AppMarketPresenter.
         */
        private AppMarketFragment injectAppMarketFragment(AppMarketFragment appMarketFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(appMarketFragment, new AppMarketPresenter());
            return appMarketFragment;
        }

        /**
         * SearchSortPresenter is the only presenter here imported from the presenter.activity
         * package; all the others come from presenter.fragment or newVersion.presenter.fragment.
         */
        private SearchSortFragment injectSearchSortFragment(SearchSortFragment searchSortFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(searchSortFragment, new SearchSortPresenter());
            return searchSortFragment;
        }

        /**
         * ApprovalFragment is paired with ApprovalFragmentPresenter, and ApprovalListFragment with
         * ApprovalListPresenter.
         */
        private ApprovalFragment injectApprovalFragment(ApprovalFragment approvalFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(approvalFragment, new ApprovalFragmentPresenter());
            return approvalFragment;
        }

        /**
         * SecuritySettingsFragment gets a new SecuritySettingsPresenter.
         */
        private SecuritySettingsFragment injectSecuritySettingsFragment(SecuritySettingsFragment securitySettingsFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(securitySettingsFragment, new SecuritySettingsPresenter());
            return securitySettingsFragment;
        }

        /**
         * ApprovalListFragment gets a new ApprovalListPresenter.
         */
        private ApprovalListFragment injectApprovalListFragment(ApprovalListFragment approvalListFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(approvalListFragment, new ApprovalListPresenter());
            return approvalListFragment;
        }

        /**
         * SettingsFragment (plural) is paired with SettingPresenter (singular).
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment settingsFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(settingsFragment, new SettingPresenter());
            return settingsFragment;
        }

        /**
         * AtMemberFragment gets BaseAtMemberListPresenter, not the AbsMemberListPresenter shared
         * by the other member-list screens.
         */
        private AtMemberFragment injectAtMemberFragment(AtMemberFragment atMemberFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(atMemberFragment, new BaseAtMemberListPresenter());
            return atMemberFragment;
        }

        /**
         * TextViewerFragment receives AboutPresenter, the same presenter type as AboutFragment,
         * created as a new instance per call.
         */
        private TextViewerFragment injectTextViewerFragment(TextViewerFragment textViewerFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(textViewerFragment, new AboutPresenter());
            return textViewerFragment;
        }

        /**
         * BusinessCardFragment is the last of the five fragments that receive
         * AbsMemberListPresenter. BusinessCardSearchFragment uses its own presenter type.
         */
        private BusinessCardFragment injectBusinessCardFragment(BusinessCardFragment businessCardFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(businessCardFragment, new AbsMemberListPresenter());
            return businessCardFragment;
        }

        /**
         * UnReadReceiptFragment gets a new UnReadReceiptPresenter.
         */
        private UnReadReceiptFragment injectUnReadReceiptFragment(UnReadReceiptFragment unReadReceiptFragment) {
            SuperiorFragment_MembersInjector.injectPresenter(unReadReceiptFragment, new UnReadReceiptPresenter());
            return unReadReceiptFragment;
        }

        /**
         * The public overloads are the FragmentComponent entry points. Each one only delegates to
         * the matching private injector and discards the returned fragment, so all the work
         * happens there. Java picks the overload by the argument's static type, so the declared
         * type at the call site decides which presenter a fragment gets.
         */
        @Override
        public void inject(DirectorContactsFragment directorContactsFragment) {
            injectDirectorContactsFragment(directorContactsFragment);
        }

        @Override
        public void inject(HistoryMsgFragment historyMsgFragment) {
            injectHistoryMsgFragment(historyMsgFragment);
        }

        @Override
        public void inject(OfficialGroupInfoFragment officialGroupInfoFragment) {
            injectOfficialGroupInfoFragment(officialGroupInfoFragment);
        }

        @Override
        public void inject(GroupManagerFragment groupManagerFragment) {
            injectGroupManagerFragment(groupManagerFragment);
        }

        /**
         * This entry point leads to the shared AbsMemberListPresenter path. The same path is
         * reached from the ForwardMsgFragment, GroupMemberSelectFragment, MultiFuncListFragment
         * and BusinessCardFragment overloads.
         */
        @Override
        public void inject(ContactFragment contactFragment) {
            injectContactFragment(contactFragment);
        }

        /**
         * Gives SearchSortFragment the presenter imported from the activity presenter package.
         */
        @Override
        public void inject(SearchSortFragment searchSortFragment) {
            injectSearchSortFragment(searchSortFragment);
        }

        @Override
        public void inject(FileTransferFragment fileTransferFragment) {
            injectFileTransferFragment(fileTransferFragment);
        }

        @Override
        public void inject(LocationFragment locationFragment) {
            injectLocationFragment(locationFragment);
        }

        @Override
        public void inject(GroupMemberSelectFragment groupMemberSelectFragment) {
            injectGroupMemberSelectFragment(groupMemberSelectFragment);
        }

        @Override
        public void inject(CustomWorkStateFragment customWorkStateFragment) {
            injectCustomWorkStateFragment(customWorkStateFragment);
        }

        @Override
        public void inject(GroupChangeNickNameFragment groupChangeNickNameFragment) {
            injectGroupChangeNickNameFragment(groupChangeNickNameFragment);
        }

        @Override
        public void inject(CloudDiskFragment cloudDiskFragment) {
            injectCloudDiskFragment(cloudDiskFragment);
        }

        @Override
        public void inject(ApprovalListFragment approvalListFragment) {
            injectApprovalListFragment(approvalListFragment);
        }

        @Override
        public void inject(CollectedDetailFragment collectedDetailFragment) {
            injectCollectedDetailFragment(collectedDetailFragment);
        }

        @Override
        public void inject(AtMemberFragment atMemberFragment) {
            injectAtMemberFragment(atMemberFragment);
        }

        @Override
        public void inject(UserInfoFragment userInfoFragment) {
            injectUserInfoFragment(userInfoFragment);
        }

        @Override
        public void inject(AppCenterFragment appCenterFragment) {
            injectAppCenterFragment(appCenterFragment);
        }

        @Override
        public void inject(EditConsoleFragment editConsoleFragment) {
            injectEditConsoleFragment(editConsoleFragment);
        }

        @Override
        public void inject(ReadReceiptFragment readReceiptFragment) {
            injectReadReceiptFragment(readReceiptFragment);
        }

        @Override
        public void inject(SearchAppFragment searchAppFragment) {
            injectSearchAppFragment(searchAppFragment);
        }

        @Override
        public void inject(AppMarketFragment appMarketFragment) {
            injectAppMarketFragment(appMarketFragment);
        }

        @Override
        public void inject(ChatFragment chatFragment) {
            injectChatFragment(chatFragment);
        }

        @Override
        public void inject(UserFileVideoFragment userFileVideoFragment) {
            injectUserFileVideoFragment(userFileVideoFragment);
        }

        @Override
        public void inject(ForwardMsgFragment forwardMsgFragment) {
            injectForwardMsgFragment(forwardMsgFragment);
        }

        @Override
        public void inject(SearchChatFragment searchChatFragment) {
            injectSearchChatFragment(searchChatFragment);
        }

        @Override
        public void inject(CollectedMsgFragment collectedMsgFragment) {
            injectCollectedMsgFragment(collectedMsgFragment);
        }

        /**
         * Entry for the newVersion HomeFragment. It behaves like the older screens: one new
         * presenter per call.
         */
        @Override
        public void inject(HomeFragment homeFragment) {
            injectHomeFragment(homeFragment);
        }

        @Override
        public void inject(BusinessCardSearchFragment businessCardSearchFragment) {
            injectBusinessCardSearchFragment(businessCardSearchFragment);
        }

        @Override
        public void inject(EditAnnouncementFragment editAnnouncementFragment) {
            injectEditAnnouncementFragment(editAnnouncementFragment);
        }

        @Override
        public void inject(GroupManageSettingsFragment groupManageSettingsFragment) {
            injectGroupManageSettingsFragment(groupManageSettingsFragment);
        }

        @Override
        public void inject(UploadStateFragment uploadStateFragment) {
            injectUploadStateFragment(uploadStateFragment);
        }

        @Override
        public void inject(UploadLogFragment uploadLogFragment) {
            injectUploadLogFragment(uploadLogFragment);
        }

        @Override
        public void inject(MediaAudioFragment mediaAudioFragment) {
            injectMediaAudioFragment(mediaAudioFragment);
        }

        @Override
        public void inject(MultiFuncListFragment multiFuncListFragment) {
            injectMultiFuncListFragment(multiFuncListFragment);
        }

        @Override
        public void inject(GroupRobotInfoFragment groupRobotInfoFragment) {
            injectGroupRobotInfoFragment(groupRobotInfoFragment);
        }

        /**
         * Leads to GroupMemberListPresenter, the same type reached through the
         * GroupMemberListFragment overload.
         */
        @Override
        public void inject(SearchGroupMemberFragment searchGroupMemberFragment) {
            injectSearchGroupMemberFragment(searchGroupMemberFragment);
        }

        @Override
        public void inject(BusinessCardFragment businessCardFragment) {
            injectBusinessCardFragment(businessCardFragment);
        }

        @Override
        public void inject(CloudDiskListFragment cloudDiskListFragment) {
            injectCloudDiskListFragment(cloudDiskListFragment);
        }

        @Override
        public void inject(ConversationFragment conversationFragment) {
            injectConversationFragment(conversationFragment);
        }

        /**
         * Leads to AboutPresenter, the same type as the AboutFragment overload.
         */
        @Override
        public void inject(TextViewerFragment textViewerFragment) {
            injectTextViewerFragment(textViewerFragment);
        }

        @Override
        public void inject(MyFragment myFragment) {
            injectMyFragment(myFragment);
        }

        /**
         * Leads to AccountSecurityPresenter, shared in type with the AccountSecurityFragment
         * overload.
         */
        @Override
        public void inject(ModifyPinFragment modifyPinFragment) {
            injectModifyPinFragment(modifyPinFragment);
        }

        @Override
        public void inject(UnReadReceiptFragment unReadReceiptFragment) {
            injectUnReadReceiptFragment(unReadReceiptFragment);
        }

        @Override
        public void inject(SearchFragment searchFragment) {
            injectSearchFragment(searchFragment);
        }

        @Override
        public void inject(AboutFragment aboutFragment) {
            injectAboutFragment(aboutFragment);
        }

        @Override
        public void inject(DownloadFileFragment downloadFileFragment) {
            injectDownloadFileFragment(downloadFileFragment);
        }

        @Override
        public void inject(MergeFragment mergeFragment) {
            injectMergeFragment(mergeFragment);
        }

        @Override
        public void inject(ChatFileFragment chatFileFragment) {
            injectChatFileFragment(chatFileFragment);
        }

        @Override
        public void inject(GroupInviteDetailFragment groupInviteDetailFragment) {
            injectGroupInviteDetailFragment(groupInviteDetailFragment);
        }

        @Override
        public void inject(MeetingDetailFragment meetingDetailFragment) {
            injectMeetingDetailFragment(meetingDetailFragment);
        }

        @Override
        public void inject(ReceiptDetailsFragment receiptDetailsFragment) {
            injectReceiptDetailsFragment(receiptDetailsFragment);
        }

        @Override
        public void inject(GroupDingSelectFragment groupDingSelectFragment) {
            injectGroupDingSelectFragment(groupDingSelectFragment);
        }

        @Override
        public void inject(FileListFragment fileListFragment) {
            injectFileListFragment(fileListFragment);
        }

        @Override
        public void inject(AddMeetingFragment addMeetingFragment) {
            injectAddMeetingFragment(addMeetingFragment);
        }

        @Override
        public void inject(ApprovalFragment approvalFragment) {
            injectApprovalFragment(approvalFragment);
        }

        @Override
        public void inject(MediaVideoFragment mediaVideoFragment) {
            injectMediaVideoFragment(mediaVideoFragment);
        }

        @Override
        public void inject(AccountSecurityFragment accountSecurityFragment) {
            injectAccountSecurityFragment(accountSecurityFragment);
        }

        @Override
        public void inject(PinSettingsFragment pinSettingsFragment) {
            injectPinSettingsFragment(pinSettingsFragment);
        }

        @Override
        public void inject(UserFilePhotoFragment userFilePhotoFragment) {
            injectUserFilePhotoFragment(userFilePhotoFragment);
        }

        @Override
        public void inject(WebviewFragment webviewFragment) {
            injectWebviewFragment(webviewFragment);
        }

        @Override
        public void inject(MediaOthersFragment mediaOthersFragment) {
            injectMediaOthersFragment(mediaOthersFragment);
        }

        @Override
        public void inject(GroupMemberListFragment groupMemberListFragment) {
            injectGroupMemberListFragment(groupMemberListFragment);
        }

        @Override
        public void inject(SecuritySettingsFragment securitySettingsFragment) {
            injectSecuritySettingsFragment(securitySettingsFragment);
        }

        @Override
        public void inject(NewStaffServiceFragment newStaffServiceFragment) {
            injectNewStaffServiceFragment(newStaffServiceFragment);
        }

        @Override
        public void inject(WorkStateFragment workStateFragment) {
            injectWorkStateFragment(workStateFragment);
        }

        @Override
        public void inject(MediaImageFragment mediaImageFragment) {
            injectMediaImageFragment(mediaImageFragment);
        }

        @Override
        public void inject(SettingsFragment settingsFragment) {
            injectSettingsFragment(settingsFragment);
        }

        /**
         * Last overload; like the others, it returns nothing and relies on the private injector
         * for the presenter step.
         */
        @Override
        public void inject(GroupChangeNameFragment groupChangeNameFragment) {
            injectGroupChangeNameFragment(groupChangeNameFragment);
        }

        /**
         * Private, so the only way to create an instance is Builder.build, which has already
         * ensured both arguments are present and non-null. It runs initialize so activityProvider
         * is set before the object escapes.
         */
        private FragmentComponentImpl(final FragmentModule fragmentModule, final AppComponent appComponent) {
            initialize(fragmentModule, appComponent);
        }

    }


    /**
     * Collects the two inputs build() requires. Setters may be called in any order, and calling
     * the same setter again replaces the earlier value.
     */
    public static final class Builder {
        /**
         * Stays null until setFragmentModule is called; build() refuses to continue while it is
         * null.
         */
        private FragmentModule fragmentModule;

        /**
         * Stays null until setAppComponent is called and is checked by build() the same way.
         */
        private AppComponent appComponent;

        /**
         * Private so that instances come only from DaggerFragmentComponent.builder().
         */
        private Builder() {
        }


        /**
         * Rejects null at once: Preconditions.checkNotNull throws NullPointerException, so a null
         * value never reaches build(). Returns this builder so calls can be chained.
         */
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }


        /**
         * Validates both inputs, then constructs a new component. Each call makes a separate
         * component with its own cached activity provider, so building twice from one builder
         * yields two independent components.
         */
        public FragmentComponent build() {
            // Checked before appComponent. If neither setter was called, the IllegalStateException
            // from checkBuilderRequirement names FragmentModule first; if only setFragmentModule
            // was called, the next line fails and names AppComponent.
            Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new FragmentComponentImpl(fragmentModule, appComponent);
        }

        /**
         * Rejects null with NullPointerException through checkNotNull and returns this builder for
         * chaining, matching setAppComponent.
         */
        public Builder setFragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
            return this;
        }
    }
}
