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
import com.cylavik.im.main.model.source.remote.task.longlink.PullHistoryTaskHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.main.model.entity.OrgTreeEntity;
import com.cylavik.im.task.PullHistoryMsgTask;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The program's start in its host, Robolectric (the README's start command): the Application comes
 * from the manifest, the launcher activity is launched as a launcher does, and each screen that the
 * program lands on is printed (its activity, texts and controls). The build runs it in a process of its own,
 * as a start is (pom: surefire execution "start"). The app's servers are the plain stand-in in
 * stubs/server, started first; the start's JVM resolves the app's host names to this machine and trusts
 * the stand-in's certificate (the execution's hosts file and trust store), and the long link's address
 * setting names the stand-in's port. On a device Retrofit answers on the main thread, as here. TLS is the
 * JVM's own (Robolectric's Conscrypt provider, when first, breaks the JVM's TLS that the stand-in serves).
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
        // the account's contacts: the org tree, as the messages page's organization entry opens it
        ((MainActivity) home).onItemClick(0, new OrgTreeEntity(2));
        Activity contacts = launch(until(() -> shadowOf(home).getNextStartedActivity()));
        contacts.finish();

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
        PullHistoryTaskHelper history = new PullHistoryTaskHelper(1002L);
        PullHistoryMsgTask pull = new PullHistoryMsgTask(String.valueOf(AccountCacheInfo.getUin()), 1002L, 1, 0, 20);
        pull.setTaskCallBack(history);
        MarsManager.send(pull);
        until(() -> history.getChatMsgList().stream().anyMatch(m -> m.getMsgSvrId() == sent.getMsgSvrId()
                && "Lunch at noon?".equals(m.getContent())) ? true : null);
        chat.finish();
        ShadowLooper.idleMainLooper();

        // the workspace's apps
        tabs.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        print(home);
        servers.close();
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

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        print(activity);
        return activity;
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
