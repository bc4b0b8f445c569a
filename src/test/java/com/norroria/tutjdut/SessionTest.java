/*
 * Robolectric tests of the app's session: the first start on the login form, password and token
 * login, the stored session, the drawer and its badges, logout, leaving with back, a lost token
 * and the start after a crash. Two shadows stand in for platform parts Robolectric lacks:
 * UpNavigation handles navigateUpTo, and NoLocationPermission makes reading a location fix throw,
 * applied only to the test that asks for it. Tests log in through the form or through loginAs from
 * the base class and then wait on screen state with waitUntil. newsLoaded and positive are
 * package-visible and also used by the registration tests.
 */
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
import com.norroria.tutjdut.Translate.FakeLocalesManager;
import com.norroria.tutjdut.stubbackend.StubUser;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, log in, stay logged in, the drawer, log out, exit, lost session, crash. */
@Config(shadows = SessionTest.UpNavigation.class)
public class SessionTest extends AppTestBase {

    /** Robolectric has no activity manager behind Activity.navigateUpTo: start the parent and finish, as the system does. */
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        @Implementation
        protected boolean navigateUpTo(Intent up) {
            // The parent is started with CLEAR_TOP, as the system's up navigation would, and this
            // activity finishes, so tests see both the parent intent and isFinishing.
            realActivity.startActivity(new Intent(up).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            realActivity.finish();
            // True reports the up navigation as handled.
            return true;
        }
    }

    /** A device where the user has withdrawn the location permission: reading a fix throws, as the platform does. */
    @Implements(LocationManager.class)
    public static class NoLocationPermission extends ShadowLocationManager {
        @Implementation
        protected Location getLastKnownLocation(String provider) {
            // Any provider throws, as the platform does once the permission is withdrawn.
            throw new SecurityException("no location permission");
        }
    }

    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void login(Activity a, String login, String password) {
        ((EditText) a.findViewById(R.id.login)).setText(login);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
    }

    /** Waits until the news screen MainActivity opens on has its answer, so none of it runs on into the next test. */
    static void newsLoaded(MainActivity m) {
        // Both the news fragment being shown and its loading indicator being hidden are needed;
        // the fragment alone may still be waiting for its answer.
        waitUntil(() -> shown(m) instanceof NewsFragment && !m.findViewById(R.id.news_waiter).isShown());
    }

    private static java.util.List<Object> channels() {
        // The Parse installation's push channels; tests check the user's channel is added on login
        // and removed on logout.
        return ParseInstallation.getCurrentInstallation().getList("channels");
    }

    static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }


    @Test
    public void appStartsOnTheLoginFormAndCallsSupport() {
        assertTrue(app instanceof TutjdutApp);
        LoginActivity a = loginScreen();
        // The three form buttons appear in this order.
        assertTrue(screenText(a).contains("Войти\nЗабыли пароль?\nРегистрация"));
        // The login form starts no other screen by itself.
        assertNull(shadowOf(app).getNextStartedActivity());

        a.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call button dials the support number directly with ACTION_CALL.
        assertEquals("tel:+70000000000", call.getDataString());
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensNews() {
        StubUser u = newUser("Олег", "Вход", "secret");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        // The last known GPS fix is set before login, so login can report it to the backend.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The phone is typed in a formatted way: for a phone "79015550011" the field gets "+7
        // 9015550011".
        login(loginScreen(), "+7 " + u.phone.substring(1), "secret");
        MainActivity main = waitForActivity(MainActivity.class);
        newsLoaded(main);
        String token = PreferenceHelper.getToken(app);
        // The token saved in preferences is the one the backend maps to this user.
        assertEquals(u.id, (int) backend.store.tokens.get(token));
        assertEquals(String.valueOf(u.id), PreferenceHelper.getUser_id(app));
        assertEquals(token, Settings.getInstance().getAccess_token());
        assertEquals(55.75, u.lat, 0.001);
        // Subscribing to the push channel happens after login, so it is waited for.
        waitUntil(() -> channels().contains(u.channel));
    }

    @Test
    @Config(shadows = NoLocationPermission.class)
    public void tokenLoginWithoutLocationPermissionOpensNews() {
        // Token login still opens the news when reading the location throws.
        newsLoaded(loginAs(newUser("Без", "Места", "pw")));
    }

    @Test
    @Config(qualifiers = "uk")
    public void aDeviceInARemappedLanguageGetsRussianOnEveryStart() {
        // On a device set to "uk" the app runs with Russian resources.
        assertEquals("ru", app.getResources().getConfiguration().locale.getLanguage());
        FakeLocalesManager.initLocale(app); // the next start, which reads the stored code
        assertEquals("ru", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        StubUser u = newUser("Ира", "Ошибка", "right");
        login(loginScreen(), u.phone, "wrong");
        // A wrong password gives the enter_error toast; no screen opens and no token is saved.
        waitUntil(() -> app.getString(R.string.enter_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(PreferenceHelper.getToken(app));
    }

    @Test
    public void oldVersionGetsTheUpdateDialogInsteadOfLogin() {
        // The backend demands a newer version; finally puts it back to 1, so a failed check does
        // not leave later tests on the same store refused.
        backend.store.minVersion = 2;
        try {
            storeLogin(newUser("Старая", "Версия", "pw"));
            loginScreen();
            waitUntil(() -> dialogText().contains(app.getString(R.string.version_fail)));
            positive();
            Intent market = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            // Accepting the update dialog opens the app's page in the store.
            assertTrue(market.getDataString().endsWith("details?id=com.norroria.tutjdut"));
            // Only the store page starts; the stored login does not go on to the main screen.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            backend.store.minVersion = 1;
        }
    }

    @Test
    public void drawerOpensEveryScreenAndShowsTheBadges() throws Exception {
        StubUser u = newUser("Дина", "Меню", "pw"), f = newUser("Фёдор", "Друг", "pw");
        // f's friend request and message give a badge of 1 on the messages (3) and friends (4)
        // drawer items.
        api("POST", "/people/" + u.id + "/follow", f, null);
        api("POST", "/messages/send", f, "user_id=" + u.id + "&message=1");
        MainActivity main = loginAs(u);
        waitUntil(() -> drawerCounter(main, 3).equals("1") && drawerCounter(main, 4).equals("1"));

        // a new message: the chat list's answer carries the new count
        api("POST", "/messages/send", f, "user_id=" + u.id + "&message=2");
        drawer(main, 3);
        // Opening the messages screen loads the chat list, whose answer raises the badge to 2.
        waitUntil(() -> shown(main) instanceof MessagesFragment && drawerCounter(main, 3).equals("2"));
        Class<?>[] screens = {UserProfileFragment.class, NewsFragment.class, QuestionsAndAnswersFragment.class,
                MessagesFragment.class, FriendsFragment.class, VacancyContainerFragment.class,
                PeopleFragment.class, SettingsProfileFragment.class};
        // Position 3 is already shown; vacancies (5) come last because they leave a city dialog
        // open.
        for (int pos : new int[]{0, 1, 2, 4, 6, 7, 5}) {
            drawer(main, pos);
            // Resumed as well as shown, so each screen has finished opening before the next
            // switch.
            waitUntil(() -> screens[pos].isInstance(shown(main)) && shown(main).isResumed());
        }
        waitUntil(() -> dialogText().length() > 0); // vacancies first ask for the city
    }

    @Test
    public void storedRedirectPositionOpensThatItemOnce() {
        // A stored redirect to position 4 makes the main screen open on the friends list instead
        // of the news.
        PreferenceHelper.setRedirectPos(app, 4);
        MainActivity main = loginAs(newUser("Пуш", "Друзья", "pw"));
        waitUntil(() -> shown(main) instanceof FriendsFragment && !main.findViewById(R.id.people_waiter).isShown());
        // After use the stored position is 1, so the redirect happens only on this start.
        assertEquals(1, PreferenceHelper.getRedirectPos(app));
    }

    @Test
    public void logoutClearsTheTokenAndTheNextStartShowsTheForm() throws Exception {
        StubUser u = newUser("Выход", "Из", "pw");
        MainActivity main = loginAs(u);
        newsLoaded(main);
        waitUntil(() -> channels().contains(u.channel));
        Fragment news = shown(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        // Logout finishes the main screen and removes the user's push channel.
        waitUntil(() -> main.isFinishing() && !channels().contains(u.channel));
        assertNull(PreferenceHelper.getToken(app));

        LoginActivity again = waitForActivity(LoginActivity.class);
        waitUntil(() -> true);
        assertTrue(screenText(again).contains("Войти"));
        Thread.sleep(400); // past the drawer's delayed swap
        ShadowLooper.idleMainLooper();
        assertSame(news, shown(main)); // no screen is committed into the leaving activity
        // Drains every started intent; none may start the main screen again.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void backAsksAndLeavesTheApp() {
        MainActivity main = loginAs(newUser("Назад", "Кнопка", "pw"));
        newsLoaded(main);
        // Back asks in a dialog before leaving; accepting it finishes the main screen.
        main.onBackPressed();
        assertTrue(dialogText().length() > 0);
        positive();
        assertTrue(main.isFinishing());
    }

    @Test
    public void lostSessionGoesBackToLoginWhichLogsInAgain() {
        MainActivity main = loginAs(newUser("Потерял", "Сессию", "pw"));
        // Losing the token in memory makes the next request fail the session.
        Settings.getInstance().setAccess_token(null);
        drawer(main, 1);
        Intent i = started(LoginActivity.class);
        // The login screen is started with CLEAR_TASK, so it replaces the main screen's task.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Built from that intent, the login screen logs in again from the stored session and opens
        // the news.
        Robolectric.buildActivity(LoginActivity.class, i).setup();
        newsLoaded(waitForActivity(MainActivity.class));
    }

    @Test
    public void afterACrashTheNextStartOpensLoginOnce() throws Exception {
        // Calls the app's default handler as a crash on this thread would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        resetParse(); // a new process
        // The new start after a crash opens the login screen.
        app.onCreate();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // The crash flag is cleared to false; the default true means a missing key would also
        // fail, so the next start does not open login again.
        assertFalse(app.getSharedPreferences("TutjdutApp", 0).getBoolean("KEY_TUTJDUT_CRASHED", true));
    }
}
