package com.norroria.tutjdut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Fragments.Friends.FriendsFragment;
import com.norroria.tutjdut.Fragments.Info.QuestionsAndAnswersFragment;
import com.norroria.tutjdut.Fragments.MessagesFragment;
import com.norroria.tutjdut.Fragments.NewsFragment;
import com.norroria.tutjdut.Fragments.People.PeopleFragment;
import com.norroria.tutjdut.Fragments.Settings.SettingsProfileFragment;
import com.norroria.tutjdut.Fragments.UserProfileFragment;
import com.norroria.tutjdut.Fragments.VacancyContainerFragment;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issues 2 and 3: app start, log in, stay logged in, the drawer, log out, exit, lost session, crash. */
public class SessionTest extends AppTestBase {

    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void login(Activity a, String login, String password) {
        ((EditText) a.findViewById(R.id.login)).setText(login);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
    }

    private static Fragment shown(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void item(MainActivity m, int pos) {
        ListView drawer = (ListView) m.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(pos), pos, pos);
    }

    private static String badge(MainActivity m, int pos) {
        TextView t = (TextView) ((ListView) m.findViewById(R.id.left_drawer)).getChildAt(pos).findViewById(R.id.nav_item_counter);
        return t.isShown() ? t.getText().toString() : "";
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Calls the stub as user u with a form body. */
    private static void call(String path, StubUser u, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path + "?access_token=" + backend.store.issueToken(u)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void appStartsOnTheLoginFormAndCallsSupport() {
        assertTrue(app instanceof TutjdutApp);
        LoginActivity a = loginScreen();
        assertTrue(screenText(a).contains("Войти\nЗабыли пароль?\nРегистрация"));
        assertNull(shadowOf(app).getNextStartedActivity());

        a.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+70000000000", call.getDataString());
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensNews() {
        StubUser u = newUser("Олег", "Вход", "secret");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        login(loginScreen(), "+7 " + u.phone.substring(1), "secret");
        MainActivity main = waitForActivity(MainActivity.class);
        waitUntil(() -> shown(main) instanceof NewsFragment);
        String token = PreferenceHelper.getToken(app);
        assertEquals(u.id, (int) backend.store.tokens.get(token));
        assertEquals(String.valueOf(u.id), PreferenceHelper.getUser_id(app));
        assertEquals(token, Settings.getInstance().getAccess_token());
        assertEquals("user_" + u.id, Settings.getInstance().getUser().getChannel());
        assertEquals(55.75, u.lat, 0.001);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        StubUser u = newUser("Ира", "Ошибка", "right");
        login(loginScreen(), u.phone, "wrong");
        waitUntil(() -> app.getString(R.string.enter_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(PreferenceHelper.getToken(app));
    }

    @Test
    public void oldVersionGetsTheUpdateDialogInsteadOfLogin() {
        backend.store.minVersion = 2;
        try {
            storeLogin(newUser("Старая", "Версия", "pw"));
            loginScreen();
            waitUntil(() -> dialogText().contains(app.getString(R.string.version_fail)));
            positive();
            Intent market = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertTrue(market.getDataString().endsWith("details?id=com.norroria.tutjdut"));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            backend.store.minVersion = 1;
        }
    }

    @Test
    public void drawerOpensEveryScreenAndShowsTheBadges() throws Exception {
        StubUser u = newUser("Дина", "Меню", "pw"), f = newUser("Фёдор", "Друг", "pw");
        call("people/" + u.id + "/follow", f, "");
        call("messages/send", f, "user_id=" + u.id + "&message=1");
        MainActivity main = loginAs(u);
        main.openDrawer();
        waitUntil(() -> badge(main, 3).equals("1") && badge(main, 4).equals("1"));

        call("messages/send", f, "user_id=" + u.id + "&message=2");
        Class<?>[] screens = {UserProfileFragment.class, NewsFragment.class, QuestionsAndAnswersFragment.class,
                MessagesFragment.class, FriendsFragment.class, VacancyContainerFragment.class,
                PeopleFragment.class, SettingsProfileFragment.class};
        for (int i = screens.length - 1; i >= 0; i--) {
            final int pos = i;
            item(main, pos);
            waitUntil(() -> screens[pos].isInstance(shown(main)) && shown(main).isResumed());
        }
        // the chat list's answer carries the new count
        item(main, 3);
        waitUntil(() -> badge(main, 3).equals("2"));
    }

    @Test
    public void storedRedirectPositionOpensThatItemOnce() {
        PreferenceHelper.setRedirectPos(app, 4);
        MainActivity main = loginAs(newUser("Пуш", "Друзья", "pw"));
        waitUntil(() -> shown(main) instanceof FriendsFragment);
        assertEquals(1, PreferenceHelper.getRedirectPos(app));
    }

    @Test
    public void logoutClearsTheTokenAndTheNextStartShowsTheForm() {
        MainActivity main = loginAs(newUser("Выход", "Из", "pw"));
        item(main, 8);
        waitUntil(main::isFinishing);
        assertNull(PreferenceHelper.getToken(app));

        LoginActivity again = loginScreen();
        waitUntil(() -> true);
        assertTrue(screenText(again).contains("Войти"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backAsksAndLeavesTheApp() {
        MainActivity main = loginAs(newUser("Назад", "Кнопка", "pw"));
        main.onBackPressed();
        assertTrue(dialogText().length() > 0);
        positive();
        assertTrue(main.isFinishing());
    }

    @Test
    public void lostSessionGoesBackToLoginWhichLogsInAgain() {
        MainActivity main = loginAs(newUser("Потерял", "Сессию", "pw"));
        Settings.getInstance().setAccess_token(null);
        item(main, 1);
        Intent i = waitForIntent(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Robolectric.buildActivity(LoginActivity.class, i).setup();
        waitForActivity(MainActivity.class);
    }

    @Test
    public void afterACrashTheNextStartOpensLoginOnce() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        app.onCreate();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent waitForIntent(Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }
}
