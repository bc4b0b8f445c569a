package com.norroria.tutjdut;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.stubbackend.StubBackend;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub backend runs in-process (once per JVM) and the app's REST base
 * URL (system property tutjdut.api.url) points at it; before each test the RoboSpice service's
 * binder is registered, as a device would bind it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubBackend backend;
    private static final TimeZone ZONE = TimeZone.getDefault();
    protected Application app;
    private static int phones;

    public interface Check {
        boolean ok() throws Exception;
    }

    @BeforeClass
    public static synchronized void startBackend() throws Exception {
        if (backend == null) {
            backend = new StubBackend();
            System.setProperty("tutjdut.api.url", backend.start(0));
        }
    }

    @Before
    public void bindSpiceService() {
        app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(TutjdutRetrofitSpiceService.class)
                .onBind(new Intent(app, TutjdutRetrofitSpiceService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TutjdutRetrofitSpiceService.class), binder);
        // A device creates the manifest's providers at process start; Robolectric only on first use,
        // which would open a second database connection inside a request's transaction.
        Robolectric.setupContentProvider(com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider.class,
                com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider.AUTHORITY);
    }

    /** Parse keeps its setup in statics across the tests of one JVM: drop it, as a new process would. */
    @After
    public void resetParse() throws Exception {
        Class<?> parse = Class.forName("com.parse.Parse");
        java.lang.reflect.Field queue = parse.getDeclaredField("eventuallyQueue"); // its onDestroy needs a device
        queue.setAccessible(true);
        queue.set(null, null);
        java.lang.reflect.Method destroy = parse.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        // so is Picasso's singleton, whose threads outlive the test's loopers
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** Lets the last background request end its cache transaction: the next test's app opens the same database. */
    @After
    public void settle() throws Exception {
        Thread.sleep(500);
        TimeZone.setDefault(ZONE);
    }

    /** Makes the default time zone one where it is about 12:30 now (reset after the test): a 12-hour clock would show 00:30. */
    protected static void noonHour() {
        int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(new SimpleTimeZone(((750 - utcMinute + 2160) % 1440 - 720) * 60000, "T"));
    }

    /** Runs the main looper in 20 ms steps (clock included) until check holds; fails after 10 s. */
    protected static void waitUntil(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                if (check.ok()) return;
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity of type, then creates and shows it. */
    protected <T extends Activity> T waitForActivity(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits until the app starts an activity of type; its intent. */
    protected Intent started(Class<?> type) {
        return started(type, false);
    }

    /** Waits until the app starts an activity (or service) of type; its intent. */
    protected Intent started(Class<?> type, boolean service) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** u's profile (UserProfileActivity), opened after the app's 1 s response cache has passed. */
    protected UserProfileActivity profile(StubUser u) throws Exception {
        Thread.sleep(1100);
        return Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("user_id", u.id)).setup().get();
    }

    /** The screen MainActivity shows in its fragment container. */
    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Taps drawer item pos and waits until its screen has replaced the one shown (the app swaps it 350 ms later). */
    protected static void drawer(MainActivity main, int pos) {
        Fragment before = shown(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, pos, pos);
        waitUntil(() -> shown(main) != before && shown(main).getView() != null);
    }

    /** The counter of drawer item pos as shown ("" when hidden). */
    protected static String drawerCounter(MainActivity main, int pos) {
        TextView counter = (TextView) ((ListView) main.findViewById(R.id.left_drawer)).getChildAt(pos)
                .findViewById(R.id.nav_item_counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    /** A pull to refresh: the layout's refresh listener is called, as the gesture would. */
    protected static void refresh(SwipeRefreshLayout s) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }

    /** A new user with a fresh phone and this password, straight in the stub's store. */
    protected static StubUser newUser(String firstName, String lastName, String password) {
        synchronized (AppTestBase.class) {
            phones++;
        }
        return backend.store.addUser(String.format("7900%07d", phones), password, firstName, lastName);
    }

    /** Stores a token for u where the app keeps it after a login (prefs tutjdut_prefs). */
    protected String storeLogin(StubUser u) {
        String token = backend.store.issueToken(u);
        PreferenceHelper.setToken(app, token);
        PreferenceHelper.setUser_id(app, String.valueOf(u.id));
        return token;
    }

    /** Logs u in the app's way (LoginActivity with a stored token) and returns the MainActivity it opens. */
    protected MainActivity loginAs(StubUser u) {
        storeLogin(u);
        Robolectric.buildActivity(LoginActivity.class).setup();
        return waitForActivity(MainActivity.class);
    }

    /**
     * loginAs, then waits until the start screen (news, shown 350 ms after MainActivity starts) has
     * loaded and the app's 1 s response cache has passed, so the next screen's requests reach the stub.
     */
    protected MainActivity loginToFeed(StubUser u) throws InterruptedException {
        MainActivity main = loginAs(u);
        waitUntil(() -> main.findViewById(R.id.news_waiter).getVisibility() == View.GONE);
        Thread.sleep(1100);
        return main;
    }

    /** Calls the stub's API as u, as another device would; a body starting with { is sent as JSON. */
    protected static JsonObject api(String method, String path, StubUser u, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path.substring(1)
                + "?access_token=" + backend.store.issueToken(u)).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
    }

    /** The text of every shown TextView (buttons and fields included) under the activity's window. */
    protected static String screenText(Activity a) {
        View decor = a.getWindow().getDecorView();
        return decor.isShown() ? text(decor) : "";
    }

    /** The text of the latest dialog, "" if none. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** The text of the visible text views under v (attached to a window or not). */
    protected static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The text of the text view id under v. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
