package com.cylavik.im.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.task.longlink.PullHistoryTaskHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.main.model.entity.OrgTreeEntity;
import com.cylavik.im.task.PullHistoryMsgTask;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.DynamicPasswordActivity;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.activity.PinSettingsActivity;
import com.cylavik.im.main.ui.activity.SettingsActivity;
import com.cylavik.im.main.ui.activity.VerifyPinPasswordActivity;
import com.cylavik.im.main.ui.fragment.GroupManagerFragment;
import com.cylavik.im.ui.base.NavigationBar;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The program's start in its host, Robolectric (the README's start command): the Application comes
 * from the manifest, the launcher activity is launched as a launcher does, and each screen that the
 * program lands on is printed (its activity, texts and controls); one that finishes is destroyed, as
 * Android does. The build runs it in a process of its own, as a start is (pom: surefire execution
 * "start"). The app's servers are the plain stand-in in stubs/server, started first; the start's JVM
 * resolves the app's host names to this machine and trusts the stand-in's certificate (the
 * execution's hosts file and trust store), and the long link's address setting names the stand-in's
 * port. On a device Retrofit answers on the main thread, as here. TLS is the JVM's own (Robolectric's
 * Conscrypt provider, when first, breaks the JVM's TLS that the stand-in serves).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {

    @Test
    public void startsFromTheManifestAndSignsInToTheMainScreen() throws Exception {
        AutoCloseable servers = startServers();
        // Android's default host-name check (the JVM's own default refuses every name)
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // the device is on Wi-Fi, as a phone is (Robolectric's reports no network)
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // its shared storage is mounted, as a phone's is (Robolectric's reports it unmounted)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the long link's address setting points at this machine
        app.getSharedPreferences("GG_ENVIRONMENT_LONG_LINK", Context.MODE_PRIVATE).edit()
                .putString("LONG_LINK_IP_LIST_IP", "127.0.0.1").putString("LONG_LINK_IP_LIST_PORT", "8017").commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity splash = launch(launch);
        assertEquals(SplashActivity.class, splash.getClass());

        // the installed app's route tables, as a device's dex scan lists them to ARouter
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routeTables()).putString("LAST_VERSION_NAME", "2.1.4.0")
                .putInt("LAST_VERSION_CODE", 2140).commit();

        // a fresh install shows the privacy consent; agreeing runs initialization()
        View consent = splash.findViewById(R.id.tv_privacy_dialog);
        assertEquals(View.VISIBLE, consent.getVisibility());
        splash.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);

        assertNotNull(ARouter.getInstance().build("/bls_push/openTab").navigation());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        Activity login = launch(next);
        assertEquals(LoginActivity.class, login.getClass());

        // the screen asks the sign-in server which checks it needs: the stand-in asks a password only
        until(() -> login.findViewById(R.id.ll_pic_code).getVisibility() == View.GONE ? true : null);
        // an account of the stand-in's data file signs in: no password gets the screen's own notice,
        // a wrong one the server's refusal, the right one the main screen
        login.findViewById(R.id.xy_icon).performClick();
        ((EditText) login.findViewById(R.id.ed_account)).setText("liwei");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.need_password), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("not-the-password");
        login.findViewById(R.id.login_btn).performClick();
        until(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("liwei-pass");
        login.findViewById(R.id.login_btn).performClick();
        Intent main = until(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = launch(main);

        // the account's conversations, as the stand-in gave them (the org tree, then the chat list)
        AHBottomNavigation tabs = home.findViewById(R.id.bottom_navigation);
        tabs.setCurrentItem(1);
        until(() -> {
            android.widget.ListView conversations = home.findViewById(R.id.conv_list);
            return conversations != null && conversations.getAdapter() != null && conversations.getAdapter().getCount() >= 3 ? true : null;
        });
        print(home);
        // the drawer, opened as a user opens it (without its slide, which the host does not play), shows the
        // account: onDrawerOpened fetches his staff detail and refreshes the header from the stored user
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.START, false);
        TextView name = home.findViewById(R.id.name_tv);
        assertEquals("Li Wei", until(() -> name.length() > 0 ? name.getText().toString() : null));
        drawer.closeDrawer(android.view.Gravity.START, false);
        // wangfang's message waits unread, counted once (the chat list's count already holds the last message it gives)
        assertEquals(1, ConversationManager.getInstance().getConversationById(1002L).getUnreadCount());
        // the account's contacts: the org tree, as the messages page's organization entry opens it (once the
        // full department pull stored his department); his department, tapped, lists its staff
        until(() -> DataManager.getInstance().getDepartment(101L));
        ((MainActivity) home).onItemClick(0, new OrgTreeEntity(2));
        Activity contacts = launch(until(() -> shadowOf(home).getNextStartedActivity()));
        android.widget.ListView org = contacts.findViewById(R.id.all_contact_list);
        int dept = -1;
        for (int i = 0; i < org.getAdapter().getCount(); i++) {
            dept = org.getAdapter().getItem(i) instanceof DepartmentEntity ? i : dept;
        }
        org.performItemClick(null, dept, dept);
        ShadowLooper.idleMainLooper();
        print(contacts);
        android.widget.ListView staff = ((androidx.fragment.app.FragmentActivity) contacts).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content).getView().findViewById(R.id.all_contact_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < staff.getAdapter().getCount(); i++) {
            names.add(((PeerEntity) staff.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("Li Wei", "Wang Fang"), names);
        contacts.finish();
        // a contact's search title names them once, with their account
        ((MainActivity) home).onItemClick(0, new com.cylavik.im.main.model.entity.SearchObject());
        ShadowLooper.idleMainLooper();
        ((EditText) home.findViewById(R.id.set_search)).setText("Zhao");
        until(() -> find(home.findViewById(R.id.search_list), "Zhao Lei（zhaolei）"));
        ((MainActivity) home).onItemClick(0, new com.cylavik.im.main.model.entity.CancelSearchObject());

        // a message sent in a chat is acked with the server's id and comes back in the chat's history
        android.widget.ListView list = home.findViewById(R.id.conv_list);
        int peer = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            peer = item instanceof ConversationEntity && ((ConversationEntity) item).getConvId() == 1002L ? i : peer;
        }
        list.performItemClick(null, peer, list.getAdapter().getItemId(peer));
        Activity chat = launch(until(() -> shadowOf(home).getNextStartedActivity()));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Lunch at noon?");
        ShadowLooper.idleMainLooper();
        // the text box, Send and the chat's name have room on screen
        for (int id : new int[] {R.id.et_sendmessage, R.id.btn_send, R.id.tv_center_title}) {
            assertTrue(chat.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        chat.findViewById(R.id.btn_send).performClick();
        ChatMsgEntity sent = until(() -> {
            for (ChatMsgEntity m : MessageManager.getInstance().getConvMessages(1002L, null)) {
                if ("Lunch at noon?".equals(m.getContent()) && m.getMsgSvrId() > 0 && m.getSendState() == 0) {
                    return m;
                }
            }
            return null;
        });
        print(chat);
        java.util.concurrent.CountDownLatch pulled = new java.util.concurrent.CountDownLatch(1);
        PullHistoryTaskHelper history = new PullHistoryTaskHelper(1002L).setSuccessCallback(pulled::countDown);
        PullHistoryMsgTask pull = new PullHistoryMsgTask(String.valueOf(AccountCacheInfo.getUin()), 1002L, 1, 0, 20);
        pull.setTaskCallBack(history);
        MarsManager.send(pull);
        // (its list is filled on the long link's thread: read once the pull is done)
        until(() -> pulled.getCount() == 0 && history.getChatMsgList().stream().anyMatch(m -> m.getMsgSvrId() == sent.getMsgSvrId()
                && "Lunch at noon?".equals(m.getContent())) ? true : null);
        chat.finish();
        ShadowLooper.idleMainLooper();
        officialJobs(home);

        // the workspace's apps
        tabs.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        print(home);

        workspaceJobs(home, tabs);
        staffHall(home);
        String avatar = profileJobs(home);
        groupJobs(home, avatar);
        sessionEnds();
        servers.close();
    }

    /**
     * The stand-in forgets liwei's session (its sign-out route): the dynamic password's ask is answered 401,
     * the app shows the notice with its tips and OK, and a finger on OK leads to the sign-in.
     */
    private static void sessionEnds() throws Exception {
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("https://im.corp.example/pigeon-rest-web/account/logout?token="
                + AccountCacheInfo.getSsoToken()).build()).execute().close();
        dynamicCode(MainActivity.getInstance(), VerifyPinPasswordActivity.class);
        Activity notice = launch(until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && com.cylavik.im.main.ui.activity.LogoutActivity.class.getName()
                    .equals(next.getComponent().getClassName()) ? next : null;
        }));
        TextView ok = notice.findViewById(R.id.btn_ok);
        assertEquals(notice.getString(R.string.kick_logout), ((TextView) notice.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(notice.getString(R.string.ok), ok.getText().toString());
        print(notice);
        tap(notice, ok);
        assertNotNull(started(notice, LoginActivity.class));
    }

    /**
     * The settings page's rows from its menus: Account and security opens its page, Switch company offers both of
     * liwei's companies. The drawer's head opens his profile page, whose link asks the app to change his avatar: a
     * picture picked and cropped is uploaded and becomes his avatar. Gives the new avatar's URL.
     */
    private static String profileJobs(Activity home) throws Exception {
        drawerRow(home, "Settings");
        Activity settings = launch(started(home, SettingsActivity.class));
        click(until(() -> find(settings.getWindow().getDecorView(), "Account and security")));
        launch(started(settings, com.cylavik.im.main.ui.activity.AccountSecurityActivity.class)).finish();
        until(() -> com.cylavik.im.main.utils.CompanyManager.getInstance().getCompanies() != null
                && com.cylavik.im.main.utils.CompanyManager.getInstance().getCompanies().size() == 2 ? true : null);
        click(find(settings.getWindow().getDecorView(), "Switch company"));
        android.app.Dialog companies = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(find(companies.getWindow().getDecorView(), "Cylavik Labs"));
        companies.dismiss();
        settings.finish();

        TextView name = home.findViewById(R.id.name_tv);
        click(until(() -> name.isClickable() ? name : null));
        Intent page = started(home, com.cylavik.im.main.ui.activity.WebviewActivity.class);
        assertEquals("https://brand.example/workspace/myInfo.html", page.getStringExtra("url"));
        // the page, as the web view loads it (with the app's headers): his name, avatar and department, and the link
        // to the app's editAvatar
        java.net.URLConnection load = new URL(page.getStringExtra("url")).openConnection();
        com.cylavik.im.main.utils.HeaderUtils.getCommonHeaders().forEach(load::setRequestProperty);
        String html = new String(load.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        System.out.println("   page: " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
        assertTrue(html, html.contains("Li Wei") && html.contains("Engineering") && html.contains("callHandler('editAvatar'"));
        Activity web = launch(page);
        com.cylavik.im.main.widget.GuaGuaWebView view = until(() -> web.findViewById(R.id.webview));
        // the page's load as the platform's web view reports it (the host's web view loads nothing), then the link's
        // call, as the page's bridge hands it over
        view.getWVJBWebViewClient().onPageStarted(view, page.getStringExtra("url"), null);
        view.getWVJBWebViewClient().onPageFinished(view, page.getStringExtra("url"));
        view.getWVJBWebViewClient().handleMessageQueue("[{\"handlerName\":\"editAvatar\",\"callbackId\":\"cb_1\",\"data\":{}}]");
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_gallery));
        shadowOf(web).receiveResult(started(web, com.cylavik.im.gallery.ui.ImageGridActivity.class), Activity.RESULT_OK, new Intent());
        File picture = new File(web.getCacheDir(), "me.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        com.cylavik.im.image.bean.ImageBean cropped = new com.cylavik.im.image.bean.ImageBean();
        cropped.path = picture.getPath();
        shadowOf(web).receiveResult(started(web, com.cylavik.im.gallery.ui.ImageCropActivity.class), 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(java.util.Collections.singletonList(cropped))));
        String avatar = until(() -> {
            String url = DataManager.getInstance().getUser(1001L).getAvatar();
            return url != null && url.startsWith("http") && !url.contains("/avatar/1001.png") ? url : null;
        });
        web.finish();
        return avatar;
    }

    // ---- the group jobs: a group's messages, a group made in the member picker, the owner's notice,
    // mute, read-receipt counts, unread counts and the dynamic password; as liwei, then wangfang, then liwei
    // again, then zhangmin, then liwei
    private static final long ENGINEERING = 185551202665060001L;
    private static final long ALL_HANDS = 185551202665060002L;

    private static void groupJobs(Activity home, String liweiAvatar) throws Exception {
        // a message in the Engineering group goes out as a group message and is acked
        ChatMsgEntity groupMsg = sendInChat(openChat(home, ENGINEERING), ENGINEERING, "Stand-up moved to 10:30");
        assertEquals(2, ConversationManager.getInstance().getConversationById(ENGINEERING).getConvType());

        // a group made in the picker (from the chat with wangfang: Zhang typed, a finger on Zhang Min's row, 确定(1))
        // takes its first message
        Intent pick = new Intent(home, GroupSelectMembersActivity.class).putExtra("function_type", 1)
                .putExtra("conversation_id", 1002L);
        Activity picker = launch(pick);
        ((com.cylavik.im.main.ui.widget.search.SearchShowView) picker.findViewById(R.id.top_search_view)).mEt.setText("Zhang");
        tapRow(picker, picker.findViewById(R.id.search_list), 1003L);
        TextView confirm = navBar(picker.getWindow().getDecorView()).mTvRight;
        until(() -> confirm.isEnabled() && "确定(1)".equals(confirm.getText().toString()) ? true : null);
        tap(picker, confirm);
        Intent made = started(picker, ChatActivity.class);
        long madeId = made.getLongExtra("conversation_id", 0);
        assertTrue(madeId > ENGINEERING);
        sendInChat(launch(made), madeId, "Welcome to the new group");

        // the chat options: Wang Fang's chat pinned, its row first; the new group deleted, its row gone
        chatOption(home, 1002L, R.id.btn_top_conv);
        until(() -> firstChat(home) == 1002L ? true : null);
        chatOption(home, madeId, R.id.btn_delete_conv);
        until(() -> row(home, madeId) == null ? true : null);

        // Engineering muted
        ConversationEntity engineering = ConversationManager.getInstance().getConversationById(ENGINEERING);
        ConversationController.getInstance().muteConversation(engineering, home);
        until(() -> engineering.getMute() ? true : null);

        // the dynamic password, behind the PIN, shows a code; back from the background (Home, then the app again) it
        // asks for the PIN again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        Activity password = dynamicCode(home, PinSettingsActivity.class);
        until(() -> ((TextView) password.findViewById(R.id.num1_tv)).getText().toString().matches("[0-9A-Za-z]") ? true : null);
        // Home: every screen stopped; back: the code page started again, the first after the background
        List<ActivityController<? extends Activity>> shown = new ArrayList<>(LAUNCHED);
        shown.forEach(screen -> screen.pause().stop());
        shown.stream().filter(screen -> screen.get() == password).findFirst().get().restart().resume();
        Activity pad = launch(started(password, VerifyPinPasswordActivity.class));
        typePin(pad);
        assertTrue(pad.isFinishing()); // the pad took the PIN
        password.finish();
        shown.stream().filter(screen -> screen.get() != password).forEach(screen -> screen.restart().resume());

        // wangfang: liwei's group message reached her; as the group's owner she edits its notice
        Activity wangfang = signIn(logOut(home), "wangfang", "wangfang-pass");
        // her settings page, once her menus came (none under Settings for her), shows its own rows; a finger on Feedback opens its page
        until(() -> com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils.getInstance().getDataMenuVersion() > 0 ? true : null);
        drawerRow(wangfang, "Settings");
        Activity hers = launch(started(wangfang, SettingsActivity.class));
        assertNotNull(shown(hers.getWindow().getDecorView(), "Change password"));
        assertNotNull(shown(hers.getWindow().getDecorView(), "Help"));
        tap(hers, until(() -> shown(hers.getWindow().getDecorView(), "Feedback")));
        started(hers, com.cylavik.im.main.ui.activity.WebviewActivity.class);
        hers.finish();
        // her finger on Dynamic Code asks her to set a PIN of her own
        dynamicCode(wangfang, PinSettingsActivity.class).finish();
        // the contacts' answers carry liwei's new avatar
        until(() -> DataManager.getInstance().getUser(1001L) != null && liweiAvatar.equals(DataManager.getInstance().getUser(1001L).getAvatar()) ? true : null);
        Activity chat = openChat(wangfang, ENGINEERING);
        until(() -> MessageManager.getInstance().getConvMessages(ENGINEERING, null).stream()
                .anyMatch(m -> m.getMsgSvrId() == groupMsg.getMsgSvrId()) ? true : null);
        // the group's settings read its owner from the synced group (the sync after sign-in may still run)
        until(() -> {
            GroupEntity group = DataManager.getInstance().getGroup(ENGINEERING);
            return group != null && group.getGroupOwnerId() != null && group.getGroupOwnerId() == AccountCacheInfo.getUin() ? true : null;
        });
        ((ChatActivity) chat).onTransitFragment(GroupManagerFragment.class, null);
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.group_announcement_not_set_layout).performClick();
        Activity notice = launch(started(chat, com.cylavik.im.main.ui.activity.EditAnnouncementActivity.class));
        // the notice shows with room for its text
        assertTrue(notice.findViewById(R.id.announcement_tv).getHeight() > 0);
        NavigationBar bar = navBar(notice.getWindow().getDecorView());
        bar.mTvRight.performClick();
        ((EditText) notice.findViewById(R.id.announcement_edit)).setText("Stand-up at 10:30");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bar.mTvRight.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv).performClick();
        until(() -> notice.getString(R.string.has_published).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        notice.finish();
        chat.finish();
        sendInChat(openChat(wangfang, 1001L), 1001L, "See you at noon");

        // liwei again: the mute, the pin and the delete are kept; wangfang's read shows in the group message's unread count
        long pulled = pulls();
        Activity liwei = signIn(logOut(wangfang), "liwei", "liwei-pass");
        // wangfang's new message waits in their chat as unread
        until(() -> {
            ConversationEntity c = ConversationManager.getInstance().getConversationById(1002L);
            return c != null && c.getUnreadCount() == 1 ? true : null;
        });
        until(() -> {
            ConversationEntity c = ConversationManager.getInstance().getConversationById(ENGINEERING);
            return c != null && c.getMute() ? true : null;
        });
        until(() -> pulls() > pulled && firstChat(liwei) == 1002L && ConversationManager.getInstance().getConversationById(1002L).getTopConv()
                && row(liwei, madeId) == null ? true : null);
        Activity groupChat = openChat(liwei, ENGINEERING);
        until(() -> MessageManager.getInstance().getConvMessages(ENGINEERING, null).stream()
                .anyMatch(m -> m.getMsgSvrId() == groupMsg.getMsgSvrId() && m.getUnReadCnt() != null && m.getUnReadCnt() == 0) ? true : null);
        // its read count, tapped, opens the receipt page, which counts her among who read it
        click(until(() -> find(groupChat.getWindow().getDecorView(), groupChat.getString(R.string.receipt_all_read))));
        Activity receipt = launch(started(groupChat, com.cylavik.im.main.ui.activity.ReceiptDetailsActivity.class));
        until(() -> find(receipt.getWindow().getDecorView(), receipt.getString(R.string.receipt_read_count, 1)));
        receipt.finish();

        // the chat with wangfang shows all its messages, the first one included, on its first open after signing in again
        Activity again = openChat(liwei, 1002L);
        until(() -> MessageManager.getInstance().getConvMessages(1002L, null).stream().map(ChatMsgEntity::getContent)
                .collect(Collectors.toSet()).containsAll(Arrays.asList("Morning! The build is green.", "Lunch at noon?")) ? true : null);
        print(again);

        // zhangmin: her first open of All hands shows all its messages, her own from the data file included, and so
        // does the next, after she answers liwei (whose message to her came just before his in All hands)
        sendInChat(launch(new Intent(liwei, ChatActivity.class).putExtra("conversation_id", 1003L)), 1003L, "Deck ready?");
        // an @ message in All hands: a typed @ opens the member list, Zhang Min picked; under it, that she has not read
        // it; its receipt page marks her @ and reminds her by SMS
        Activity atChat = openChat(liwei, ALL_HANDS);
        // (its members as the chat's open has fetched them)
        until(() -> {
            GroupEntity hands = DataManager.getInstance().getGroup(ALL_HANDS);
            return hands != null && hands.getUserList().contains(1003L) && DataManager.getInstance().getUser(1003L) != null ? true : null;
        });
        EditText input = atChat.findViewById(R.id.et_sendmessage);
        input.setText("@");
        input.setSelection(1);
        Intent atPick = started(atChat, com.cylavik.im.main.ui.activity.AtMemberActivity.class);
        // (its Cancel word closes it, nobody @-ed)
        Activity cancelled = launch(atPick);
        click(find(cancelled.getWindow().getDecorView(), cancelled.getString(R.string.cancel)));
        assertTrue(cancelled.isFinishing());
        shadowOf(atChat).receiveResult(atPick, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertEquals("@", input.getText().toString());
        input.setText("");
        input.setText("@");
        input.setSelection(1);
        atPick = started(atChat, com.cylavik.im.main.ui.activity.AtMemberActivity.class);
        Activity members = launch(atPick);
        android.widget.ListView memberList = members.findViewById(R.id.all_contact_list);
        int zhangAt = until(() -> {
            for (int i = 0; i < memberList.getAdapter().getCount(); i++) {
                if (((PeerEntity) memberList.getAdapter().getItem(i)).getEntityId() == 1003L) {
                    return i;
                }
            }
            return null;
        });
        memberList.performItemClick(null, zhangAt, zhangAt);
        shadowOf(atChat).receiveResult(atPick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        input.append("please check the slides");
        atChat.findViewById(R.id.btn_send).performClick();
        ChatMsgEntity atMsg = until(() -> MessageManager.getInstance().getConvMessages(ALL_HANDS, null).stream()
                .filter(m -> m.getContent().contains("please check") && m.getMsgSvrId() > 0 && m.getUnReadCnt() != null).findFirst().orElse(null));
        until(() -> find(atChat.getWindow().getDecorView(), atChat.getString(R.string.receipt_unread_user, "Zhang Min")));
        click(find(atChat.getWindow().getDecorView(), atChat.getString(R.string.receipt_unread_count, String.valueOf(atMsg.getUnReadCnt()))));
        Activity atReceipt = launch(started(atChat, com.cylavik.im.main.ui.activity.ReceiptDetailsActivity.class));
        TextView atMark = until(() -> {
            TextView name = find(atReceipt.getWindow().getDecorView(), "Zhang Min");
            return name == null ? null : ((View) name.getParent()).findViewById(R.id.tv_receipot_at_user);
        });
        assertEquals(View.VISIBLE, atMark.getVisibility());
        click(atReceipt.findViewById(R.id.unreceipt_btn_remind));
        click(atReceipt.findViewById(R.id.tv_unreceipt_right_btn));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_1).performClick();
        until(() -> atReceipt.getString(R.string.already_send_sms_notification).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        atReceipt.finish();
        atChat.finish();
        sendInChat(openChat(liwei, ALL_HANDS), ALL_HANDS, "Slides are up");
        Activity zhangmin = signIn(logOut(liwei), "zhangmin", "zhangmin-pass");
        java.util.function.Supplier<Boolean> allShown = () -> MessageManager.getInstance().getConvMessages(ALL_HANDS, null).stream()
                .map(ChatMsgEntity::getContent).collect(Collectors.toSet()).containsAll(Arrays.asList("Welcome, everyone.", "Slides are up")) ? true : null;
        Activity hands = openChat(zhangmin, ALL_HANDS);
        until(allShown);
        hands.finish();
        sendInChat(openChat(zhangmin, 1001L), 1001L, "Deck is in your inbox");
        sendInChat(launch(new Intent(zhangmin, ChatActivity.class).putExtra("conversation_id", madeId)), madeId, "Count me in");
        hands = openChat(zhangmin, ALL_HANDS);
        until(allShown);
        sendInChat(hands, ALL_HANDS, "Town hall at 3");
        // liwei again, who has read All hands: only her new message there is counted unread; the group he deleted is
        // back with her message in it
        Activity last = signIn(logOut(zhangmin), "liwei", "liwei-pass");
        until(() -> {
            ConversationEntity c = ConversationManager.getInstance().getConversationById(ALL_HANDS);
            return c != null && c.getUnreadCount() == 1 && row(last, madeId) != null ? true : null;
        });
        // Zhang Min, who has opened All hands, has read his @ message
        Activity handsRead = openChat(last, ALL_HANDS);
        until(() -> find(handsRead.getWindow().getDecorView(), handsRead.getString(R.string.receipt_read_user, "Zhang Min")));
        handsRead.finish();
        // her chat, marked read, stays read after signing in again
        ConversationEntity zhang = until(() -> {
            ConversationEntity c = ConversationManager.getInstance().getConversationById(1003L);
            return c != null && c.getUnreadCount() == 1 ? c : null;
        });
        long synced = logged("MessageManager", "onOK->[ctrlType:6]");
        chatOption(last, 1003L, R.id.btn_read_conv);
        assertEquals(0, (int) zhang.getUnreadCount());
        // the read mark has reached the server
        until(() -> logged("MessageManager", "onOK->[ctrlType:6]") > synced ? true : null);
        long pulledLast = pulls();
        Activity after = signIn(logOut(last), "liwei", "liwei-pass");
        until(() -> pulls() > pulledLast && row(after, 1003L) != null
                && ConversationManager.getInstance().getConversationById(1003L).getUnreadCount() == 0 ? true : null);
        messageJobs(ownerJobs(after, madeId));
    }

    // ---- the message jobs, as liwei: favourites, a merged forward (its page for the sender and the receiver) and
    // the one-to-one remind
    private static void messageJobs(Activity liwei) throws Exception {
        Activity chat = openChat(liwei, 1002L);
        View screen = chat.getWindow().getDecorView();
        android.widget.ListView rows = chat.findViewById(R.id.chat_content);
        // wangfang's seeded file: its row opens the download page, which downloads it from the cloud storage and
        // opens it; the chat's files page lists it under Files
        int fileAt = until(() -> java.util.stream.IntStream.range(0, rows.getCount()).boxed().filter(i -> rows.getItemAtPosition(i)
                instanceof ChatMsgEntity && ((ChatMsgEntity) rows.getItemAtPosition(i)).getMsgType() == 103).findFirst().orElse(null));
        click(until(() -> {
            rows.setSelection(fileAt); // scrolled to it, as a finger scrolls
            return find(screen, "meeting-notes.txt");
        }));
        Activity download = launch(started(chat, com.cylavik.im.main.ui.activity.DownloadFileActivity.class));
        Button button = download.findViewById(R.id.download_btn);
        button.performClick();
        until(() -> download.getString(R.string.open_with_other_apps).equals(button.getText().toString()) ? true : null);
        button.performClick();
        assertEquals(Intent.ACTION_VIEW, until(() -> shadowOf(download).getNextStartedActivity()).getAction());
        download.finish();
        click(chat.findViewById(R.id.right_left_img));
        Activity chatFiles = launch(started(chat, com.cylavik.im.main.ui.activity.ChatFileActivity.class));
        click(until(() -> find(chatFiles.getWindow().getDecorView(), "Files")));
        until(() -> find(chatFiles.getWindow().getDecorView(), "meeting-notes.txt"));
        print(chatFiles);
        chatFiles.finish();
        // two of wangfang's messages favourited from their long press
        for (String text : new String[]{"Morning! The build is green.", "See you at noon"}) {
            ShadowToast.reset();
            until(() -> {
                rows.setSelection(rows.getCount() - 1); // scrolled down to the newest, as a finger scrolls
                return find(screen, text);
            }).performLongClick();
            menuItem("收藏");
            until(() -> chat.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        }
        // two messages picked (多选) and merged forward to Wang Fang's chat: the confirm, then the card, which opens
        // the merged page with both messages and their senders
        until(() -> find(screen, "Lunch at noon?")).performLongClick();
        menuItem("多选");
        for (String text : new String[]{"Lunch at noon?", "See you at noon"}) {
            View row = find(screen, text);
            while (!(row instanceof com.cylavik.im.main.ui.widget.chatrow.BaseChatRow)) {
                row = (View) row.getParent();
            }
            click(row.findViewById(R.id.forward_icon));
        }
        click(chat.findViewById(R.id.merge_forward_tv));
        Intent pick = started(chat, com.cylavik.im.main.ui.activity.ForwardMsgActivity.class);
        com.cylavik.im.main.ui.activity.ForwardMsgActivity forward = (com.cylavik.im.main.ui.activity.ForwardMsgActivity) launch(pick);
        forward.onItemClick(0, DataManager.getInstance().getUser(1002L));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        shadowOf(chat).receiveResult(pick, shadowOf(forward).getResultCode(), shadowOf(forward).getResultIntent());
        until(() -> MessageManager.getInstance().getConvMessages(1002L, null).stream()
                .anyMatch(m -> m.getMsgType() == 114 && m.getMsgSvrId() > 0 && m.getSendState() == 0) ? true : null);
        mergedPage(chat);
        // liwei's newest message to her, unread, shows the ding: its SMS remind (after the first-time notice) is sent
        sendInChat(chat, 1002L, "Quarterly numbers are in");
        Activity again = openChat(liwei, 1002L);
        android.widget.ListView messages = again.findViewById(R.id.chat_content);
        java.util.function.Supplier<View> ding = () -> {
            messages.setSelection(messages.getCount() - 1); // scrolled down to it, as a finger scrolls
            ShadowLooper.idleMainLooper();
            View row = find(messages, "Quarterly numbers are in");
            while (row != null && !(row instanceof com.cylavik.im.main.ui.widget.chatrow.BaseChatRow)) {
                row = (View) row.getParent();
            }
            return row != null && row.findViewById(R.id.iv_ding_btn).getVisibility() == View.VISIBLE ? row.findViewById(R.id.iv_ding_btn) : null;
        };
        // (then by phone, from its ding again; each remind's line shows in his chat)
        int[][] reminds = {{R.id.tv_menu_1, R.string.already_send_sms_notification}, {R.id.tv_menu_2, R.string.already_send_phone_notification}};
        for (int[] remind : reminds) {
            click(until(ding));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(remind[0]).performClick();
            ShadowLooper.idleMainLooper();
            TextView send = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_tv);
            if (send != null && send.isShown() && again.getString(R.string.chat_send).contentEquals(send.getText())) {
                click(send);
            }
            until(() -> again.getString(remind[1]).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        }
        chatLine(again, "你已短信提醒Wang Fang查看消息");
        chatLine(again, "你已电话提醒Wang Fang查看消息");
        again.finish();
        // Favourites (the drawer's): newest first, a tap opens one, 删除 takes one off
        click(find(liwei.findViewById(R.id.ll_my_container), "Favourites"));
        Activity favourites = launch(started(liwei, com.cylavik.im.main.ui.activity.CollectedMsgActivity.class));
        View kept = until(() -> find(favourites.getWindow().getDecorView(), "Morning! The build is green."));
        assertEquals("See you at noon", ((TextView) ((ViewGroup) ((android.widget.ListView) favourites.findViewById(R.id.listview))
                .getChildAt(0)).findViewById(R.id.tv_chatcontent)).getText().toString());
        click(kept);
        launch(started(favourites, com.cylavik.im.main.ui.activity.CollectedDetailActivity.class)).finish();
        while (!kept.isLongClickable()) {
            kept = (View) kept.getParent();
        }
        kept.performLongClick();
        menuItem("删除");
        until(() -> find(favourites.getWindow().getDecorView(), "Morning! The build is green.") == null ? true : null);
        favourites.finish();
        // wangfang: the merged forward's card opens its page for the receiver too
        Activity wangfang = signIn(logOut(liwei), "wangfang", "wangfang-pass");
        Activity received = openChat(wangfang, 1001L);
        mergedPage(received);
        // his reminds' lines; the phone one's 点击回拨 asks the servers for his number and dials it
        chatLine(received, "Li Wei短信提醒你查看消息");
        TextView callBack = chatLine(received, "Li Wei电话提醒你查看消息,点击回拨");
        tapText(received, callBack, callBack.getText().length() - 1);
        Intent dial = until(() -> {
            Intent next = shadowOf(received).getNextStartedActivity();
            return next != null && Intent.ACTION_DIAL.equals(next.getAction()) ? next : null;
        });
        assertEquals("tel:13800000001", dial.getDataString());
        received.finish();
        // liwei again: his favourites are as he left them
        Activity last = signIn(logOut(wangfang), "liwei", "liwei-pass");
        click(until(() -> find(last.findViewById(R.id.ll_my_container), "Favourites")));
        Activity keptAfter = launch(started(last, com.cylavik.im.main.ui.activity.CollectedMsgActivity.class));
        until(() -> find(keptAfter.getWindow().getDecorView(), "See you at noon"));
        assertEquals(null, find(keptAfter.getWindow().getDecorView(), "Morning! The build is green."));
        keptAfter.finish();
        groupCall(last);
    }

    /**
     * A group call in All hands, as liwei: the chat's call entry, Zhang Min picked, the call sent; she answers from
     * her own client (the stand-in's long link and its media channel), and his call screen shows her tile as in the
     * call (no calling dots) while the call's time runs; his hang-up ends it.
     */
    private static void groupCall(Activity liwei) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        String token;
        try (okhttp3.Response signed = http.newCall(new okhttp3.Request.Builder().url("https://sso.example/sso/valid").post(new okhttp3
                .FormBody.Builder().add("username", "zhangmin").add("password", "zhangmin-pass").build()).build()).execute()) {
            token = com.google.gson.JsonParser.parseString(signed.body().string()).getAsJsonObject().get("token").getAsString();
        }
        java.util.concurrent.BlockingQueue<C2GCall.C2GCallRequest> pushed = new java.util.concurrent.LinkedBlockingQueue<>();
        try (java.net.Socket link = new java.net.Socket("127.0.0.1", 8017)) {
            java.io.DataOutputStream out = new java.io.DataOutputStream(link.getOutputStream());
            java.io.DataInputStream in = new java.io.DataInputStream(link.getInputStream());
            frame(out, 1001, com.cylavik.pigeon.protocol.protobuf.Auth.AuthRequest.newBuilder().setUid("1003").setToken(token).build().toByteArray());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        in.readFully(new byte[8]);
                        int cmd = in.readInt();
                        in.readFully(new byte[4]);
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        if (cmd == 1035) {
                            pushed.add(C2GCall.C2GCallRequest.parseFrom(body));
                        }
                    }
                } catch (java.io.IOException e) {
                    // her link closed
                }
            });
            reader.setDaemon(true);
            reader.start();

            Activity chat = openChat(liwei, ALL_HANDS);
            until(() -> DataManager.getInstance().getGroup(ALL_HANDS) != null && DataManager.getInstance().getUser(1003L) != null ? true : null);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            tap(chat, chat.findViewById(R.id.btn_action));
            tap(chat, until(() -> shown(chat.findViewById(R.id.action_grid), chat.getString(R.string.chat_call))));
            Activity picker = launch(started(chat, com.cylavik.im.rtc.ui.MultiCallAddMemberActivity.class));
            View zhangMin = until(() -> shown(picker.findViewById(R.id.recycler_member_list), "Zhang Min"));
            while (zhangMin.getParent() != picker.findViewById(R.id.recycler_member_list)) {
                zhangMin = (View) zhangMin.getParent();
            }
            tap(picker, zhangMin); // the row's middle
            until(() -> picker.findViewById(R.id.tv_finish).isEnabled() ? true : null);
            tap(picker, picker.findViewById(R.id.tv_finish));
            Activity call = launch(started(picker, com.cylavik.im.rtc.ui.MultiCallActivity.class));
            org.robolectric.android.controller.ServiceController<com.cylavik.im.rtc.RtcService> service = Robolectric.buildService(
                    com.cylavik.im.rtc.RtcService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();

            // she answers: her answer over her link, her client in the call's channel
            C2GCall.C2GCallRequest ring = until(() -> pushed.stream().filter(p -> p.getContent().getActionValue() == 0).findFirst().orElse(null));
            frame(out, 1034, ring.toBuilder().setFrom("1003").setFromName("Zhang Min").setContent(ring.getContent().toBuilder()
                    .setActionValue(4).setCallFrom("1003").clearChannelUsers()).build().toByteArray());
            http.newCall(new okhttp3.Request.Builder().url("https://rtc.example/rtc/join").post(new okhttp3.FormBody.Builder()
                    .add("channel", ring.getContent().getCallChannelId()).add("uid", "1003").build()).build()).execute().close();
            ViewGroup tiles = call.findViewById(R.id.layout_center_flow);
            until(() -> {
                for (int i = 0; i < tiles.getChildCount(); i++) {
                    Object member = tiles.getChildAt(i).getTag(R.id.tag_call_member_view);
                    if (member != null && "1003".equals(((com.cylavik.im.rtc.bean.MemberInfo) member).getUid())
                            && tiles.getChildAt(i).findViewById(R.id.loading_view).getVisibility() == View.GONE) {
                        return true;
                    }
                }
                return null;
            });
            TextView time = call.findViewById(R.id.tv_call_status);
            until(() -> time.getText().toString().matches("00:(0[1-9]|[1-5][0-9])") ? true : null);
            print(call);
            tap(call, call.findViewById(R.id.iv_cancel));
            until(() -> call.isFinishing() ? true : null);
            service.destroy();
            chat.finish();
        }
    }

    /** A frame of the long link to the stand-in (its 20-byte header, then the body). */
    private static void frame(java.io.DataOutputStream out, int cmd, byte[] body) throws java.io.IOException {
        out.writeInt(20);
        out.writeInt(0);
        out.writeInt(cmd);
        out.writeInt(1);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Taps an item of the long-press menu shown last, by its name. */
    private static void menuItem(String name) {
        android.widget.ListView menu = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(((com.cylavik.im.main.model.entity.MenuBean) menu.getAdapter().getItem(i)).getItemName())) {
                menu.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** In an open chat, the merged forward's card opens its page, which lists both messages with their senders. */
    private static void mergedPage(Activity chat) throws Exception {
        android.widget.ListView rows = chat.findViewById(R.id.chat_content);
        click(until(() -> {
            rows.setSelection(rows.getCount() - 1); // scrolled down to the newest, as a finger scrolls
            return find(chat.getWindow().getDecorView(), "聊天记录");
        }));
        Activity merged = launch(started(chat, com.cylavik.im.main.ui.activity.MergeActivity.class));
        for (String text : new String[]{"Lunch at noon?", "See you at noon", "Li Wei", "Wang Fang"}) {
            until(() -> find(merged.getWindow().getDecorView(), text));
        }
        merged.finish();
    }

    // ---- the owner's jobs in the group liwei made, on its settings' 群管理 page: a manager made and taken off,
    // a member muted, @all off and the invite confirm on, the group's avatar, the group handed to Zhang Min, who
    // finds them kept and dissolves it
    private static Activity ownerJobs(Activity home, long madeId) throws Exception {
        Activity manage = manage(home, madeId);
        assertEquals(View.GONE, manage.findViewById(R.id.tv_group_manager_count).getVisibility()); // the owner is no manager
        // Zhang Min made a manager (the managers' + tile): the page, reopened, counts her; then taken off (its - tile)
        pick(manage, tile(manage.findViewById(R.id.group_manager_member_grid), 0), 1003L);
        manage = manage(home, madeId);
        assertEquals("1/5", ((TextView) manage.findViewById(R.id.tv_group_manager_count)).getText().toString());
        pick(manage, tile(manage.findViewById(R.id.group_manager_member_grid), 2), 1003L);
        settings(home, madeId).finish(); // (its open pulls the group again, whose members the page counts)
        until(() -> DataManager.getInstance().getGroup(madeId).getGroupMembers().stream().noneMatch(m -> m.getRole() == 1) ? true : null);
        manage = manage(home, madeId);
        assertEquals(View.GONE, manage.findViewById(R.id.tv_group_manager_count).getVisibility());
        // Wang Fang muted (Group mute's + tile): the mute page, reopened, shows her
        click(manage.findViewById(R.id.rl_group_mute));
        Activity mute = launch(started(manage, com.cylavik.im.main.ui.activity.GroupMuteActivity.class));
        pick(mute, tile(mute.findViewById(R.id.group_manager_grid), 0), 1002L);
        mute.finish();
        click(manage.findViewById(R.id.rl_group_mute));
        Activity muted = launch(started(manage, com.cylavik.im.main.ui.activity.GroupMuteActivity.class));
        until(() -> find(muted.findViewById(R.id.group_manager_grid), "Wan...")); // (her name as its tile cuts it)
        muted.finish();
        // @all off, the invite confirm on, each once its answer came (the page's progress dialog gone)
        Activity page = manage;
        click(page.findViewById(R.id.allow_at_all_layout));
        until(() -> !((android.widget.CheckBox) page.findViewById(R.id.allow_checkbox)).isChecked()
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? true : null);
        click(page.findViewById(R.id.group_invite_layout));
        until(() -> ((android.widget.CheckBox) page.findViewById(R.id.group_confirm_checkbox)).isChecked()
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? true : null);
        manage.finish();
        // renamed (its settings' name row)
        Activity naming = settings(home, madeId);
        click(naming.findViewById(R.id.layout_group_manager_name));
        androidx.fragment.app.Fragment nameField = ((androidx.fragment.app.FragmentActivity) naming).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof com.cylavik.im.main.ui.fragment.GroupChangeNameFragment).findFirst().get();
        ((EditText) nameField.requireView().findViewById(R.id.et_change_name)).setText("Launch crew");
        navBar(nameField.requireView()).mTvRight.performClick();
        until(() -> "Launch crew".equals(DataManager.getInstance().getGroup(madeId).getName()) ? true : null);
        naming.finish();
        // each change is told in the group's chat as its line, pushed to his open link as he made it
        Activity told = openChat(home, madeId);
        chatLine(told, "你修改了群名为Launch crew");
        chatLine(told, "群管理员关闭了群成员@所有人通知提醒");
        chatLine(told, "群管理已启用\"群聊邀请确认\"，群成员需群管理确认才能邀请他人进群");
        told.finish();
        // the group's avatar (the group's info, its avatar row): a picture picked and cropped is uploaded and set
        Activity chat = settings(home, madeId);
        click(chat.findViewById(R.id.group_crcode_layout));
        Activity info = launch(started(chat, com.cylavik.im.main.ui.activity.GroupInfoActivity.class));
        click(info.findViewById(R.id.ll_group_avatar));
        Activity avatar = launch(started(info, com.cylavik.im.main.ui.activity.GroupAvatarActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        navBar(avatar.getWindow().getDecorView()).mRightImg.performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_gallery));
        shadowOf(avatar).receiveResult(started(avatar, com.cylavik.im.gallery.ui.ImageGridActivity.class), Activity.RESULT_OK, new Intent());
        File picture = new File(avatar.getCacheDir(), "team.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        com.cylavik.im.image.bean.ImageBean cropped = new com.cylavik.im.image.bean.ImageBean();
        cropped.path = picture.getPath();
        shadowOf(avatar).receiveResult(started(avatar, com.cylavik.im.gallery.ui.ImageCropActivity.class), 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(java.util.Collections.singletonList(cropped))));
        String icon = until(() -> {
            String url = ConversationManager.getInstance().getConversationById(madeId).getConvIcon();
            return url != null && url.startsWith("http") ? url : null;
        });
        avatar.finish();
        info.finish();
        chat.finish();
        // the group handed to Zhang Min (Transfer group, her row, confirmed): liwei's settings no longer show 群管理
        manage = manage(home, madeId);
        click(manage.findViewById(R.id.group_transfer_layout));
        Activity owners = launch(started(manage, com.cylavik.im.main.ui.activity.AtMemberActivity.class));
        android.widget.ListView candidates = owners.findViewById(R.id.all_contact_list);
        int zhang = until(() -> {
            for (int i = 0; i < candidates.getAdapter().getCount(); i++) {
                if (((PeerEntity) candidates.getAdapter().getItem(i)).getEntityId() == 1003L) {
                    return i;
                }
            }
            return null;
        });
        candidates.performItemClick(null, zhang, zhang);
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        until(() -> owners.getString(R.string.change_group_owner_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        manage.finish();
        settings(home, madeId).finish(); // (its open pulls the group again)
        until(() -> DataManager.getInstance().getGroup(madeId).getGroupOwnerId() == 1003L ? true : null);
        Activity his = settings(home, madeId);
        assertEquals(View.GONE, his.findViewById(R.id.group_manage_layout).getVisibility());
        assertEquals("退出群聊", ((TextView) his.findViewById(R.id.btn_leave_from_group)).getText().toString());
        // (a dissolve that he sends all the same is refused)
        GroupManagerFragment settingsPage = (GroupManagerFragment) ((androidx.fragment.app.FragmentActivity) his)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GroupManagerFragment).findFirst().get();
        ((com.cylavik.im.main.presenter.fragment.GroupManagerPresenter) org.robolectric.util.ReflectionHelpers
                .getField(settingsPage, "mPresenter")).dissolveGroup();
        until(() -> "Only the group's owner may do this".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        his.finish();
        // wangfang, muted: on her first open after signing in the box is locked, under the line that tells her; with the
        // invite confirm on, her invite of Zhao Lei (the settings' + tile, his name searched and ticked, a reason given)
        // adds nobody and her chat says it went to the owner
        Activity wangfang = signIn(logOut(home), "wangfang", "wangfang-pass");
        until(() -> com.cylavik.im.main.model.helper.GroupManagerHelper.getInstance().isMuted(madeId) ? true : null);
        Activity mutedChat = openChat(wangfang, madeId);
        EditText box = mutedChat.findViewById(R.id.et_sendmessage);
        assertEquals("禁言中", box.getHint().toString());
        assertTrue(!box.isEnabled());
        chatLine(mutedChat, "您已被管理员禁言");
        mutedChat.finish();
        Activity herSettings = settings(wangfang, madeId);
        android.widget.GridView members = herSettings.findViewById(R.id.group_manager_grid);
        click(until(() -> members.getAdapter() != null && members.getAdapter().getCount() == 4 ? tile(members, 3) : null));
        Activity invitePicker = launch(started(herSettings, GroupSelectMembersActivity.class));
        ((com.cylavik.im.main.ui.widget.search.SearchShowView) invitePicker.findViewById(R.id.top_search_view)).mEt.setText("Zhao");
        android.widget.ListView inviteList = invitePicker.findViewById(R.id.search_list);
        int zhao = until(() -> {
            for (int i = 0; inviteList.getAdapter() != null && i < inviteList.getAdapter().getCount(); i++) {
                if (inviteList.getAdapter().getItem(i) instanceof PeerEntity && ((PeerEntity) inviteList.getAdapter().getItem(i)).getEntityId() == 1005L) {
                    return i;
                }
            }
            return null;
        });
        inviteList.performItemClick(inviteList.getAdapter().getView(zhao, null, inviteList), zhao, zhao);
        navBar(invitePicker.getWindow().getDecorView()).mTvRight.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_input_et)).setText("He joins the team on Monday");
        click(ask.findViewById(R.id.dialog_ok_tv));
        until(() -> invitePicker.isFinishing() ? true : null);
        herSettings.finish();
        Activity asked = openChat(wangfang, madeId);
        chatLine(asked, "群聊邀请已发送给群主，请等待群主确认");
        assertTrue(!DataManager.getInstance().getGroup(madeId).getUserList().contains(1005L));
        asked.finish();
        // zhangmin, its owner now: her chat tells her the group was handed to her and asks her to confirm Wang Fang's
        // invite, whose 请确认 opens the invitation, whose confirm adds Zhao Lei (the group's members and the invite's line)
        Activity zhangmin = signIn(logOut(wangfang), "zhangmin", "zhangmin-pass");
        Activity handed = openChat(zhangmin, madeId);
        chatLine(handed, "Li Wei已将群主身份转移给你");
        TextView invite = chatLine(handed, "Wang Fang想邀请Zhao Lei加入群聊，请确认");
        tapText(handed, invite, invite.getText().length() - 1);
        Activity confirm = launch(started(handed, com.cylavik.im.main.ui.activity.InviteDetailActivity.class));
        click(until(() -> confirm.findViewById(R.id.tv_invite_confirm).getVisibility() == View.VISIBLE
                ? confirm.findViewById(R.id.tv_invite_confirm) : null));
        until(() -> confirm.isFinishing() ? true : null);
        chatLine(handed, "Wang Fang邀请Zhao Lei加入了群聊");
        until(() -> DataManager.getInstance().getGroup(madeId).getUserList().contains(1005L) ? true : null);
        handed.finish();
        // 群管理 shows her @all off, the invite confirm on and Wang Fang muted, and its avatar
        Activity hers = manage(zhangmin, madeId);
        assertTrue(!((android.widget.CheckBox) hers.findViewById(R.id.allow_checkbox)).isChecked()
                && ((android.widget.CheckBox) hers.findViewById(R.id.group_confirm_checkbox)).isChecked());
        click(hers.findViewById(R.id.rl_group_mute));
        Activity herMute = launch(started(hers, com.cylavik.im.main.ui.activity.GroupMuteActivity.class));
        until(() -> find(herMute.findViewById(R.id.group_manager_grid), "Wan..."));
        herMute.finish();
        hers.finish();
        assertEquals(icon, DataManager.getInstance().getGroup(madeId).getAvatar());
        // she dissolves it (解散群聊, confirmed): it has left liwei's chat list when he signs in again
        Activity last = settings(zhangmin, madeId);
        click(last.findViewById(R.id.btn_leave_from_group));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "成功解散群聊".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        until(() -> MessageManager.getInstance().getConvMessages(madeId, null).stream().anyMatch(m -> "你解散了群聊".equals(m.getContent())) ? true : null);
        long pulled = pulls();
        Activity liwei = signIn(logOut(zhangmin), "liwei", "liwei-pass");
        until(() -> pulls() > pulled && row(liwei, 1003L) != null && row(liwei, madeId) == null ? true : null);
        return liwei;
    }

    /** A group's chat with its settings shown (the title-bar icon), once the synced group names its owner. */
    private static Activity settings(Activity home, long groupId) throws Exception {
        Activity chat = openChat(home, groupId);
        until(() -> {
            GroupEntity group = DataManager.getInstance().getGroup(groupId);
            return group != null && group.getGroupOwnerId() != null && group.getGroupOwnerId() > 0 ? true : null;
        });
        ((ChatActivity) chat).onTransitFragment(GroupManagerFragment.class, null);
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /** A group's 群管理 page, opened from its settings once they show it. */
    private static Activity manage(Activity home, long groupId) throws Exception {
        Activity chat = settings(home, groupId);
        View row = until(() -> chat.findViewById(R.id.group_manage_layout).getVisibility() == View.VISIBLE
                ? chat.findViewById(R.id.group_manage_layout) : null);
        click(row);
        chat.finish();
        return launch(started(chat, com.cylavik.im.main.ui.activity.GroupManageSettingsActivity.class));
    }

    /** A line of an open chat, scrolled down to as a finger scrolls, once it shows. */
    private static TextView chatLine(Activity chat, String text) throws Exception {
        android.widget.ListView rows = chat.findViewById(R.id.chat_content);
        return until(() -> {
            rows.setSelection(rows.getCount() - 1);
            ShadowLooper.idleMainLooper();
            return find(rows, text);
        });
    }

    /** A finger on a text's character (a link in it), through the activity's window. */
    private static void tapText(Activity screen, TextView text, int offset) {
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float left = layout.getPrimaryHorizontal(offset);
        float right = offset + 1 < layout.getLineEnd(line) ? layout.getPrimaryHorizontal(offset + 1) : layout.getLineRight(line);
        float x = Math.min(text.getTotalPaddingLeft() + (left + right) / 2, text.getWidth() - 1); // (inside its view)
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        UiRun.tap(text, x, y);
    }

    /** A tile of a members grid, as its adapter gives it. */
    private static View tile(android.widget.GridView grid, int at) {
        return grid.getAdapter().getView(at, null, grid).findViewById(R.id.grid_item_image);
    }

    /** Taps a tile that opens the member picker, ticks a member there and confirms; the picker closes once the server took it. */
    private static void pick(Activity from, View tile, long member) throws Exception {
        click(tile);
        Activity picker = launch(started(from, GroupSelectMembersActivity.class));
        tapRow(picker, picker.findViewById(R.id.all_contact_list), member);
        TextView confirm = navBar(picker.getWindow().getDecorView()).mTvRight;
        until(() -> confirm.isEnabled() ? true : null);
        tap(picker, confirm);
        until(() -> picker.isFinishing() ? true : null);
    }

    /** Puts a finger on a member's row in a picker's list, once the list shows it. */
    private static void tapRow(Activity picker, android.widget.ListView list, long member) throws Exception {
        View row = until(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof PeerEntity && ((PeerEntity) list.getAdapter().getItem(i)).getEntityId() == member) {
                    View shown = list.getChildAt(i - list.getFirstVisiblePosition());
                    return shown != null && shown.getWidth() > 0 ? shown : null;
                }
            }
            return null;
        });
        tap(picker, row);
    }

    /**
     * A finger on a row of the home's drawer, the drawer opened, and closed as the row's tap asks, without their
     * slides (which the host does not play).
     */
    private static void drawerRow(Activity home, String text) throws Exception {
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.START, false);
        tap(home, until(() -> shown(home.findViewById(R.id.ll_my_container), text)));
        drawer.closeDrawer(android.view.Gravity.START, false);
    }

    /**
     * A finger on the home page's Dynamic Code (a menu at security level 2): the PIN is asked first, on the page
     * expected (set, typed twice, on the account's first ask), then the code page opens.
     */
    private static Activity dynamicCode(Activity home, Class<? extends Activity> pad) throws Exception {
        tap(home, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(0)).getChildAt(0)); // the Home tab
        ViewGroup menus = home.findViewById(R.id.ll_right_menu);
        tap(home, until(() -> {
            for (int i = 0; i < menus.getChildCount(); i++) {
                Object menu = menus.getChildAt(i).getTag();
                if (menu instanceof com.cylavik.im.main.newVersion.realm.model.Menu
                        && "Dynamic Code".equals(((com.cylavik.im.main.newVersion.realm.model.Menu) menu).getName())) {
                    return menus.getChildAt(i);
                }
            }
            return null;
        }));
        typePin(launch(started(home, pad)));
        return launch(started(home, DynamicPasswordActivity.class));
    }

    /** liwei's PIN, a finger on each key of the page's pad: twice where the page sets it, once where it checks it. */
    private static void typePin(Activity page) {
        for (int round = page instanceof PinSettingsActivity ? 2 : 1; round > 0; round--) {
            for (char digit : "246810".toCharArray()) {
                tap(page, shown(page.getWindow().getDecorView(), String.valueOf(digit)));
                // the pad takes a tap once its key has shown as pressed
                ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getPressedStateDuration(), java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            // the slide from one entry to the other
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** A finger on a view: a touch down and up at its middle, given to its window (UiRun.tap). */
    private static void tap(Activity screen, View view) {
        UiRun.tap(view);
    }

    /** A chat's row in the messages tab's list, or null. */
    private static Integer row(Activity home, long convId) {
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        android.widget.ListView list = home.findViewById(R.id.conv_list);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ConversationEntity && ((ConversationEntity) item).getConvId() == convId) {
                return i;
            }
        }
        return null;
    }

    /** The chat on the messages tab's list's first chat row, or 0. */
    private static long firstChat(Activity home) {
        row(home, 0);
        android.widget.ListView list = home.findViewById(R.id.conv_list);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ConversationEntity) {
                return ((ConversationEntity) list.getAdapter().getItem(i)).getConvId();
            }
        }
        return 0;
    }

    /** How many chat-list pulls have ended (a sign-in's pull ends with the chats' offline messages). */
    private static long pulls() {
        return logged("PullConversationUtils", "pullNewOffline saveConvIdVersion");
    }

    /** How many of a tag's logs start so. */
    private static long logged(String tag, String start) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** Long-presses a chat's row and taps one of its options. */
    private static void chatOption(Activity home, long convId, int option) throws Exception {
        int at = until(() -> row(home, convId));
        ((MainActivity) home).onItemLongClick(at, ((android.widget.ListView) home.findViewById(R.id.conv_list)).getAdapter().getItem(at));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens a chat from the messages tab's list, once the chat list holds it. */
    private static Activity openChat(Activity home, long convId) throws Exception {
        int at = until(() -> row(home, convId));
        android.widget.ListView list = home.findViewById(R.id.conv_list);
        list.performItemClick(null, at, list.getAdapter().getItemId(at));
        return launch(started(home, ChatActivity.class));
    }

    /** Sends a text in an open chat and waits for the server's ack. */
    private static ChatMsgEntity sendInChat(Activity chat, long convId, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        ChatMsgEntity sent = until(() -> MessageManager.getInstance().getConvMessages(convId, null).stream()
                .filter(m -> text.equals(m.getContent()) && m.getMsgSvrId() > 0 && m.getSendState() == 0).findFirst().orElse(null));
        chat.finish();
        ShadowLooper.idleMainLooper();
        return sent;
    }

    /** Logs out from the settings page (its confirm dialog), which leads to the login screen. */
    private static Activity logOut(Activity home) throws Exception {
        Activity settings = launch(new Intent(home, SettingsActivity.class));
        settings.findViewById(R.id.rl_logout).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return launch(started(settings, LoginActivity.class));
    }

    private static Activity signIn(Activity login, String user, String password) throws Exception {
        until(() -> login.findViewById(R.id.ll_pic_code).getVisibility() == View.GONE ? true : null);
        if (!login.findViewById(R.id.xy_icon).isSelected()) {
            login.findViewById(R.id.xy_icon).performClick();
        }
        ((EditText) login.findViewById(R.id.ed_account)).setText(user);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return launch(started(login, MainActivity.class));
    }

    /** The next activity of this class that an activity starts (others it starts, such as a permission request, pass). */
    private static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        return until(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    private static NavigationBar navBar(View view) {
        if (view instanceof NavigationBar) {
            return (NavigationBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NavigationBar found = navBar(((ViewGroup) view).getChildAt(i));
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /**
     * Home's news, the drawer's version check, the app center's apps opening their screens, and the
     * cloud disk: its seeded file downloads and opens, an upload lists and its Save saves it.
     */
    private static void workspaceJobs(Activity home, AHBottomNavigation tabs) throws Exception {
        View screen = home.getWindow().getDecorView();
        tabs.setCurrentItem(0);
        until(() -> find(screen, "Year-end party on 19 December"));
        // the drawer's menu from the stand-in; its version check compares 2.1.4.0 with the data file's
        click(until(() -> find(home.findViewById(R.id.ll_my_container), "Check version")));
        until(() -> home.getString(R.string.last_version).equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        tabs.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // the apps under their categories' sections
        until(() -> find(screen, "Office"));
        // the menu drawer's group rows take their taps (the code listens on each row's container)
        androidx.recyclerview.widget.RecyclerView groups = home.findViewById(R.id.rv_app_center_menu);
        assertTrue(until(() -> groups.getChildCount() > 0 ? groups.getChildAt(0) : null).findViewById(R.id.ll_item_title_container).getHeight() > 0);
        click(find(screen, "Approvals"));
        Activity approvals = launch(until(() -> shadowOf(home).getNextStartedActivity()));
        assertEquals(com.cylavik.im.main.newVersion.activity.approval.ApprovalActivity.class, approvals.getClass());
        // its rows show who asked and who decides, not "null"
        TextView asked = until(() -> find(approvals.getWindow().getDecorView(), "Applicant："));
        String applicant = ((TextView) ((View) asked.getParent()).findViewById(R.id.ext_a_value_tv)).getText().toString();
        assertTrue(applicant, applicant.matches("Li Wei|Wang Fang|Chen Jie"));
        // the second tab: the account's performance batches with their counts
        click(find(approvals.getWindow().getDecorView(), "Performance"));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) approvals.findViewById(R.id.view_pager)).getCurrentItem());
        View batch = (View) until(() -> find(approvals.getWindow().getDecorView(), "December reviews")).getParent();
        assertEquals("2 3 5", ((TextView) batch.findViewById(R.id.to_score_tv)).getText() + " "
                + ((TextView) batch.findViewById(R.id.pending_tv)).getText() + " " + ((TextView) batch.findViewById(R.id.processed_tv)).getText());
        // a batch's tap opens its page, the row's url
        click(batch);
        assertEquals("https://ws-work-approve.corp.example/apv/performance.html?staff=1001&batchNo=PB-2026-12",
                started(approvals, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url"));
        // its OKR title opens the OKR page
        click(find(approvals.getWindow().getDecorView(), "OKR"));
        assertTrue(started(approvals, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url").contains("#/okr"));
        approvals.finish();
        click(find(screen, "Work State"));
        Intent web = until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(com.cylavik.im.main.ui.activity.WebviewActivity.class.getName(), web.getComponent().getClassName());
        click(find(screen, "Cloud Disk"));
        Activity disk = launch(until(() -> shadowOf(home).getNextStartedActivity()));
        assertEquals(com.cylavik.im.main.ui.activity.ChatFileActivity.class, disk.getClass());

        // the seeded file lists, its row's more button with room to tap, downloads and opens
        TextView handbook = until(() -> find(disk.getWindow().getDecorView(), "handbook.txt"));
        View more = until(() -> disk.findViewById(R.id.more_img));
        assertTrue(more.getHeight() > 0);
        click(handbook);
        Activity download = launch(until(() -> shadowOf(disk).getNextStartedActivity()));
        Button button = download.findViewById(R.id.download_btn);
        button.performClick();
        until(() -> download.getString(R.string.open_with_other_apps).equals(button.getText().toString()) ? true : null);
        button.performClick();
        Intent open = until(() -> shadowOf(download).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        download.finish();

        // a file uploaded from the file manager lists
        disk.findViewById(R.id.add_img).performClick();
        Activity files = launch(until(() -> shadowOf(disk).getNextStartedActivity()));
        File notes = new File(files.getFilesDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "Minutes of Monday\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.cylavik.im.main.model.entity.BaseMediaBean chosen = new com.cylavik.im.main.model.entity.BaseMediaBean();
        chosen.setPath(notes.getPath());
        chosen.setDisplayName(notes.getName());
        ((com.cylavik.im.main.ui.cloudDisk.fragment.FileManagerFragment) ((androidx.fragment.app.FragmentActivity) files)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_content)).uploadFiles(java.util.Collections.singletonList(chosen));
        until(() -> find(disk.getWindow().getDecorView(), "notes.txt"));
        print(disk);
        // Save on the uploaded file (the save page its preview opens) saves it into the disk
        com.cylavik.im.model.remote.bean.UserFile uploaded = ((androidx.fragment.app.FragmentActivity) disk).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskListFragment)
                .flatMap(f -> ((com.cylavik.im.main.presenter.fragment.CloudDiskListPresenter) org.robolectric.util.ReflectionHelpers
                        .getField(f, "mPresenter")).getFiles().stream()).filter(u -> "notes.txt".equals(u.getFileName())).findFirst().get();
        Activity save = launch(new Intent(disk, com.cylavik.im.main.ui.activity.ChatFileActivity.class).putExtra("func_type", 3)
                .putExtra("user_file", uploaded));
        save.findViewById(R.id.transfer_save_btn).performClick();
        until(() -> save.getString(R.string.transfer_save_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        disk.finish();
    }

    /**
     * The official account's chat (chat type 3), as liwei: its row with its last message; opened, its messages,
     * the greeting it pushes on his first enter, its input top menu (a label opens the account's page), its
     * assistant switch (opens the assistant page), its profile page with its description, and his typed message acked.
     */
    private static void officialJobs(Activity home) throws Exception {
        long desk = 90001L;
        until(() -> row(home, desk));
        assertEquals("You have 8 days of annual leave left this year.", ConversationManager.getInstance().getConversationById(desk).getLastMsgWithName());
        Activity chat = openChat(home, desk);
        View screen = chat.getWindow().getDecorView();
        until(() -> find(screen, "You have 8 days of annual leave left this year."));
        // the greeting that the account pushes on his first enter comes in as the chat's newest message
        until(() -> "Hello Li Wei, how can HR help you today?".equals(ConversationManager.getInstance().getConversationById(desk).getLastMsgWithName()) ? true : null);
        tap(chat, until(() -> shown(screen, "Our services")));
        assertEquals("https://portal.corp.example/offacc/page/90001",
                started(chat, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url"));
        // its two assistants show the title's switch icon; a finger on the title opens the assistant page
        until(() -> navBar(screen).mChangeIcon.getVisibility() == View.VISIBLE ? true : null);
        tap(chat, navBar(screen).mNavTitleBg);
        assertEquals("https://portal-work.corp.example/#/intelligentAssistant?sessionId=90001",
                started(chat, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url"));
        print(chat);
        tap(chat, navBar(screen).mRightImg);
        until(() -> find(screen, "Leave, pay and benefits: ask the HR team here."));
        print(chat);
        chat.onBackPressed();
        ShadowLooper.idleMainLooper();
        sendInChat(chat, desk, "When is payday?");
    }

    /** The app center's staff service hall: its banner (opens its link), its departments (one opens its page), its apps (one opens its page) and, for liwei, the observer entry. */
    private static void staffHall(Activity home) throws Exception {
        tap(home, until(() -> shown(home.getWindow().getDecorView(), "Staff Service")));
        Activity hall = launch(started(home, com.cylavik.im.main.ui.activity.NewStaffServiceActivity.class));
        View screen = hall.getWindow().getDecorView();
        // its apps, as its grid's adapter holds them
        android.widget.ListAdapter apps = ((android.widget.GridView) hall.findViewById(R.id.staff_app_grid)).getAdapter();
        until(() -> apps.getCount() == 2 ? true : null);
        assertEquals("Ask HR Office Map", ((com.cylavik.im.model.remote.bean.StaffAppBean) apps.getItem(0)).appName + " "
                + ((com.cylavik.im.model.remote.bean.StaffAppBean) apps.getItem(1)).appName);
        assertEquals(View.VISIBLE, navBar(screen).mRightLeftLayout.getVisibility());
        // its banner, a finger on which opens its link
        tap(hall, until(() -> hall.findViewById(R.id.banner).isShown() ? hall.findViewById(R.id.banner) : null));
        assertEquals("https://ws-staff.corp.example/staff/page/dept/2012",
                started(hall, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url"));
        // a finger on an app opens it: Office Map's page
        tap(hall, until(() -> shown(screen, "Office Map")));
        assertEquals("https://ws-staff.corp.example/staff/page/app/502",
                started(hall, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url"));
        // the first department's first row (as the pager lays it out), tapped, opens its page
        androidx.recyclerview.widget.RecyclerView rows = until(() -> {
            View page = ((ViewGroup) hall.findViewById(R.id.dept_view_pager)).getChildAt(0);
            return page instanceof androidx.recyclerview.widget.RecyclerView && ((ViewGroup) page).getChildCount() > 0
                    ? (androidx.recyclerview.widget.RecyclerView) page : null;
        });
        tap(hall, rows.getChildAt(0));
        assertEquals("https://ws-staff.corp.example/staff/page/dept/2011",
                started(hall, com.cylavik.im.main.ui.activity.WebviewActivity.class).getStringExtra("url"));
        print(hall);
        hall.finish();
    }

    /** The first text view under a view that shows this text, or null (in a list: its items as its adapter binds them, shown on screen or not). */
    @SuppressWarnings("unchecked")
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> items =
                    (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; items != null && i < items.getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder item = items.createViewHolder(list, items.getItemViewType(i));
                items.bindViewHolder(item, i);
                TextView found = find(item.itemView, text);
                if (found != null) {
                    return found;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under a view that shows this text and is on screen, or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a view as a finger would: the nearest one, itself or above, that takes clicks. */
    private static void click(View view) {
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
        destroyFinished();
    }

    /** The stand-in of the app's servers (stubs/server, built into target/server-classes), in a class loader of its own. */
    private static AutoCloseable startServers() throws Exception {
        File root = new File("").getAbsoluteFile();
        String gson = null;
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            gson = entry.contains("/gson-") ? entry : gson;
        }
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(root, "target/server-classes/").toURI().toURL(),
                new File(gson).toURI().toURL()}, ClassLoader.getPlatformClassLoader());
        return (AutoCloseable) loader.loadClass("server.Server").getMethod("start", String.class, int.class, int.class)
                .invoke(null, root.getPath(), 443, 8017);
    }

    /** Runs the main looper, its clock going on, until the program has come so far (answers come from the stand-in). */
    private static <T> T until(java.util.function.Supplier<T> done) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            destroyFinished();
            T result = done.get();
            if (result != null) {
                return result;
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("the program did not come so far; last notice: " + ShadowToast.getTextOfLatestToast());
    }

    private static Set<String> routeTables() throws Exception {
        String pkg = "com.alibaba.android.arouter.routes";
        File dir = new File(StartTest.class.getClassLoader().getResource(pkg.replace('.', '/')).toURI());
        Set<String> names = new HashSet<>();
        for (String file : dir.list()) {
            names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
        }
        return names;
    }

    /** The activities launched and not yet destroyed. */
    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        destroyFinished();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(controller);
        ShadowLooper.idleMainLooper();
        destroyFinished();
        print(controller.get());
        return controller.get();
    }

    /** Destroys each launched activity that has finished, as Android does: paused, stopped and destroyed, its window gone. */
    private static void destroyFinished() {
        for (Iterator<ActivityController<? extends Activity>> it = LAUNCHED.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                controller.pause().stop().destroy();
            }
        }
    }

    /** Prints the screen: the activity, then each shown text and control in the view tree. */
    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "input" : view instanceof CompoundButton ? "check"
                    : view instanceof Button ? "button" : "text";
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0 || !"text".equals(kind)) {
                System.out.println("   " + kind + " [" + name(view, activity) + "] " + (shown == null ? "" : shown));
            }
        } else if (view instanceof ImageButton || view.hasOnClickListeners() && !(view instanceof ViewGroup)) {
            System.out.println("   control [" + name(view, activity) + "]");
        }
        if (view instanceof android.widget.AdapterView && ((ViewGroup) view).getChildCount() == 0
                && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            // a list not laid out yet: its items as its adapter makes them
            android.widget.Adapter items = ((android.widget.AdapterView<?>) view).getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                System.out.println("   item " + i + ":");
                print(items.getView(i, null, (ViewGroup) view), activity);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), activity);
            }
        }
    }

    private static String name(View view, Activity activity) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : activity.getResources().getResourceEntryName(view.getId());
    }
}
