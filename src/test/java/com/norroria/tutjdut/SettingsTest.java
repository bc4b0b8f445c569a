/*
 * Robolectric tests drive the settings menu and each of its screens against a stub backend,
 * checking that a choice made on a screen reaches the stub user's record and then shows on the
 * profile or the menu. Each test builds a StubUser and opens a screen in one of two ways: through
 * the menu with openRow, or straight from an intent carrying a screen number with screen. It then
 * taps list rows or fills fields, and polls with waitUntil until the stub or the views reflect the
 * change. A failing save is produced by removing the session token from the stub's token store,
 * and the session is restored by putting the token back. Before a second save, tests sleep just
 * over one second so that the app's one-second response cache has expired.
 */
package com.norroria.tutjdut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norroria.tutjdut.Activities.ActivityCropImage;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.SettingsActivity;
import com.norroria.tutjdut.Activities.SettingsContainerActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Fragments.Settings.SettingsProfileFragment;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.stubbackend.StubUser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings menu and its screens (profile, language, specialities, privacy, password, avatar). */
public class SettingsTest extends AppTestBase {

    /**
     * Covers both ways into settings: drawer item 7 on the main screen, and the edit item in the
     * profile toolbar. It also checks that the nine rows start SettingsContainerActivity with
     * screen numbers 0 to 8, in the order of the rows array.
     */
    @Test
    public void menuFromDrawerAndProfileLoadsSettingsAndOpensEachRow() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        u.specialities.add(9295);
        u.privacy_post = "friends";
        MainActivity main = loginAs(u);
        drawer(main, 7);
        // The waitUntil holds until the settings data has loaded, signalled by a text that only
        // appears after the load.
        waitUntil(() -> screenText(main).contains("Строитель"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SettingsProfileFragment);
        // screenText joins visible texts with newlines, so each contains check pins labels and
        // their values in this exact order.
        assertTrue(screenText(main).contains("Пол\nМужской\nСтрана происхождения\nРоссия\nЯзык\nРусский\n"));
        // The privacy_post set to friends above must appear as Друзья under the wall row.
        assertTrue(screenText(main).contains("Кто может писать на моей стене\nДрузья\nО себе\nАнна Лис\n"));

        UserProfileActivity profile = profile(u);
        ((Toolbar) profile.findViewById(R.id.user_toolbar)).getMenu().performIdentifierAction(R.id.edit_profile, 0);
        SettingsActivity settings = waitForActivity(SettingsActivity.class);
        waitUntil(() -> screenText(settings).contains("Строитель"));
        int[] rows = {R.id.settings_row_sex, R.id.settings_row_country, R.id.settings_row_language,
                R.id.settings_row_specialities, R.id.settings_row_geo, R.id.settings_row_who_post,
                R.id.settings_row_about, R.id.settings_row_password, R.id.settings_row_photo};
        // getNextStartedActivity consumes the intent it returns, so each pass sees only the
        // activity started by its own click. The index i is the expected ID_FRAGMENT, and -1 is
        // what getIntExtra returns when the extra is missing.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SettingsContainerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i, started.getIntExtra(SettingsContainerActivity.ID_FRAGMENT, -1));
        }
    }

    /**
     * The gender screen reuses specialization_list. From the waits below, row 1 saves "female" and
     * row 0 saves "male".
     */
    @Test
    public void genderIsSavedAndShownInProfile() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_sex);
        tapRow(s, R.id.specialization_list, 1);
        waitUntil(() -> "female".equals(u.gender));
        // The check mark moves rather than being added: the picked row shows it and the other row
        // loses it.
        waitUntil(() -> shown(s, R.id.specialization_list, 1) && !shown(s, R.id.specialization_list, 0));
        UserProfileActivity p = profile(u);
        waitUntil(() -> screenText(p).contains("Пол: женский"));
        Thread.sleep(1100); // past the 1 s cache of the profile's answer
        tapRow(s, R.id.specialization_list, 0); // a second choice on the same screen
        waitUntil(() -> "male".equals(u.gender));
        // Leaving the screen after two saves must not bring up a dialog.
        pauseShowsNoDialog(s);
    }

    @Test
    public void countryOfOriginIsSavedAndShownInProfile() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_country);
        tapRow(s, R.id.countries_list, 3); // the fourth country, id 3
        waitUntil(() -> u.country_origin_id == 3);
        // The expected name is read from the stub's country data, so the profile check does not
        // hard-code it.
        String name = backend.country(3).getAsJsonObject().get("name").getAsString();
        UserProfileActivity p = profile(u);
        waitUntil(() -> screenText(p).contains(name));
        Thread.sleep(1100); // past the 1 s cache of the profile's answer
        tapRow(s, R.id.countries_list, 1); // a second choice on the same screen
        // Position 1 stores id 4 while position 3 stores id 3, so list positions do not map to
        // country ids one to one.
        waitUntil(() -> u.country_origin_id == 4);
    }

    @Test
    public void namesAndAboutAreSavedAndShownInProfile() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_about);
        // The name field starts out filled with the user's current first name.
        assertEquals("Анна", ((EditText) s.findViewById(R.id.about_me_name)).getText().toString());
        ((EditText) s.findViewById(R.id.about_me_name)).setText("Мария");
        ((EditText) s.findViewById(R.id.about_me_lastname)).setText("Волкова");
        ((EditText) s.findViewById(R.id.about_me_about)).setText("Повар из Самарканда");
        // The token is kept so it can be mapped back to u.id later, restoring the session for the
        // retry.
        String token = Settings.getInstance().getAccess_token();
        backend.store.tokens.remove(token); // the save fails
        s.findViewById(R.id.about_me_save).performClick();
        // A failed save shows the server_request_error dialog and leaves the screen open, so the
        // same fields can be saved again.
        waitUntil(() -> dialogText().contains(s.getString(R.string.server_request_error)));
        backend.store.tokens.put(token, u.id);
        s.findViewById(R.id.about_me_save).performClick();
        // A successful save closes the screen.
        waitUntil(s::isFinishing);
        assertEquals("Мария Волкова", u.fullName());
        assertEquals("Повар из Самарканда", u.about);
        UserProfileActivity p = profile(u);
        waitUntil(() -> screenText(p).contains("Мария Волкова") && screenText(p).contains("Повар из Самарканда"));

        // the screen is closed while its save is under way: the answer arrives after it is gone
        SettingsContainerActivity again = screen(6);
        ((EditText) again.findViewById(R.id.about_me_about)).setText("Повар");
        // Sleeps past the one-second response cache so this save reaches the stub.
        Thread.sleep(1100);
        synchronized (backend.store) { // the stub answers once the screen is gone
            again.findViewById(R.id.about_me_save).performClick();
            // Ten rounds of idling the main looper, 50 ms apart, let the click's request go out
            // while this thread still holds backend.store.
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // The screen is destroyed inside the block, so it is already gone when the monitor is
            // released and the stub can answer.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(again);
        }
        // The save still reaches the stub even though its screen no longer exists.
        waitUntil(() -> "Повар".equals(u.about));
        // Gives the late answer time to arrive, then runs its main-thread callbacks, so any error
        // from delivering it to the destroyed screen surfaces within this test.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void languageIsSavedAndSelectedOnReturn() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_language);
        waitUntil(() -> shown(s, R.id.settings_language_list, 0)); // ru is selected
        tapRow(s, R.id.settings_language_list, 1); // en
        waitUntil(() -> shown(s, R.id.settings_language_list, 1) && !shown(s, R.id.settings_language_list, 0));
        // The choice is written both to the stub user and to the local preferences.
        assertEquals("en", u.lang);
        assertEquals("en", PreferenceHelper.getLang(app));
        // A fresh menu is built so that it reads the stored language and shows its name.
        SettingsActivity menu = settingsMenu();
        waitUntil(() -> screenText(menu).contains("Язык\nEnglish"));
    }

    @Test
    public void specialitiesShowSelectedFlagsAndTicksAreSaved() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        // The speciality is added before the screen opens, so it arrives already ticked.
        u.specialities.add(9051);
        SettingsContainerActivity s = openRow(u, R.id.settings_row_specialities);
        waitUntil(() -> shown(s, R.id.specialization_list, 1)); // 9051
        assertFalse(shown(s, R.id.specialization_list, 0));
        // Ticks toggle, unlike the single choice on the gender screen. Tapping row 0 adds 9050 to
        // the set, and tapping row 1 afterwards removes 9051, as the two set assertions check.
        tapRow(s, R.id.specialization_list, 0); // 9050
        waitUntil(() -> shown(s, R.id.specialization_list, 0));
        assertEquals(new HashSet<>(Arrays.asList(9050, 9051)), u.specialities);
        tapRow(s, R.id.specialization_list, 1);
        waitUntil(() -> !shown(s, R.id.specialization_list, 1));
        assertEquals(Collections.singleton(9050), u.specialities);
    }

    @Test
    public void whoSeesMyLocationIsSaved() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_geo);
        tapRow(s, R.id.specialization_list, 2); // nobody
        waitUntil(() -> shown(s, R.id.specialization_list, 2) && !shown(s, R.id.specialization_list, 0));
        assertEquals("nobody", u.privacy_see_location);
        // Saving the location privacy leaves privacy_post at "all", so the other privacy value is
        // sent unchanged.
        assertEquals("all", u.privacy_post);
    }

    @Test
    public void whoMayPostIsSaved() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_who_post);
        tapRow(s, R.id.specialization_list, 2); // nobody
        waitUntil(() -> shown(s, R.id.specialization_list, 2) && !shown(s, R.id.specialization_list, 0));
        assertEquals("nobody", u.privacy_post);
        pauseShowsNoDialog(s);

        // a failed save leaves the value that the location screen sends with its own
        String token = Settings.getInstance().getAccess_token();
        backend.store.tokens.remove(token);
        // Sleeps past the cache so the failing request really reaches the stub.
        Thread.sleep(1100);
        tapRow(s, R.id.specialization_list, 1); // friends
        waitUntil(() -> dialogText().contains(s.getString(R.string.server_request_error)));
        backend.store.tokens.put(token, u.id);
        // screen(4) opens the location screen fresh. Its save sets privacy_see_location to
        // friends, while privacy_post must stay at the saved "nobody" and not take the friends
        // value whose save failed.
        tapRow(screen(4), R.id.specialization_list, 1);
        waitUntil(() -> "friends".equals(u.privacy_see_location));
        assertEquals("nobody", u.privacy_post);
    }

    @Test
    public void privacyScreensIgnoreTapsWhileNoPrivacyIsLoaded() {
        EditProfile.getInstance().setPrivacy(null); // as when the process is started again on these screens
        // Screens 5 (who may post) and 4 (location) are built straight from intents. With no
        // privacy loaded, a tap must leave the check mark hidden.
        for (int id : new int[]{5, 4}) {
            SettingsContainerActivity s = screen(id);
            tapRow(s, R.id.specialization_list, 2);
            // Runs any main-thread handling of the tap before the check, so a delayed update would
            // also be caught.
            ShadowLooper.idleMainLooper();
            assertFalse(shown(s, R.id.specialization_list, 2));
        }
    }

    @Test
    public void passwordChangeRefusesDifferentRepeatAndWrongOldThenSavesTheNew() throws Exception {
        StubUser u = newUser("Анна", "Лис", "old-pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_password);
        password(s, "old-pw", "new-pw", "other-pw");
        // The mismatch is caught before any request is sent, which is why the toast can be read at
        // once without waiting.
        assertEquals(s.getString(R.string.passwords_not_equals), ShadowToast.getTextOfLatestToast());

        password(s, "wrong", "new-pw", "new-pw");
        waitUntil(() -> dialogText().contains(s.getString(R.string.server_request_error)));
        // A wrong old password makes the stub refuse the change, and the stored password stays as
        // it was.
        assertEquals("old-pw", u.password);
        // Dismisses the error so it does not stay over the screen for the next attempt.
        ShadowAlertDialog.getLatestDialog().dismiss();

        // Sleeps past the one-second cache so the third attempt reaches the stub.
        Thread.sleep(1100);
        password(s, "old-pw", "new-pw", "new-pw");
        waitUntil(() -> s.getString(R.string.passwords_was_change).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new-pw", u.password);
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShownInProfile() throws Exception {
        StubUser u = newUser("Анна", "Лис", "pw");
        SettingsContainerActivity s = openRow(u, R.id.settings_row_photo);
        // A real 160 by 240 PNG is written to a temp file, to be returned as the gallery pick.
        File picked = File.createTempFile("gallery", ".png");
        ImageIO.write(new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // gallery
        IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivering the pick back makes the screen start the crop activity, which is checked next
        // for a square aspect mode.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
        assertEquals("square", crop.intent.getStringExtra("aspect_mode"));
        // The cropper is built from the same intent the screen started it with, and its ok button
        // is pressed.
        ActivityCropImage cropper = Robolectric.buildActivity(ActivityCropImage.class, crop.intent).setup().get();
        ShadowLooper.idleMainLooper();
        cropper.findViewById(R.id.ok).performClick();
        // The crop result is delivered to the settings screen as RESULT_OK with no data Intent.
        shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload is complete once the avatar is set on the stub user and the screen is
        // finishing.
        waitUntil(() -> u.avatar != null && s.isFinishing());
        // The stored avatar URL has the form base URL, then img/, then digits, then .png.
        assertTrue(u.avatar.matches(backend.baseUrl() + "img/\\d+\\.png"));

        UserProfileActivity p = profile(u);
        // the avatar sits in the wall list's header, attached once the wall has loaded
        waitUntil(() -> ((ImageView) p.findViewById(R.id.avatar)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs u in, opens the settings menu (SettingsActivity), waits for its load and taps the row. */
    private SettingsContainerActivity openRow(StubUser u, int row) throws Exception {
        loginToFeed(u);
        SettingsActivity menu = settingsMenu();
        // the app's 1 s response cache: let it pass so the screen's save reaches the stub
        Thread.sleep(1100);
        menu.findViewById(row).performClick();
        return waitForActivity(SettingsContainerActivity.class);
    }

    /** The settings screen number id, opened straight from its intent. */
    private SettingsContainerActivity screen(int id) {
        // Builds the screen without any login or menu. The id is the ID_FRAGMENT number, using the
        // same 0 to 8 numbering as the menu rows.
        return Robolectric.buildActivity(SettingsContainerActivity.class, new Intent(app, SettingsContainerActivity.class)
                .putExtra(SettingsContainerActivity.ID_FRAGMENT, id)).setup().get();
    }

    /** Pauses a, as leaving the screen does, and checks that no dialog comes up. */
    private static void pauseShowsNoDialog(Activity a) {
        // assertSame compares by identity, so any new dialog fails the check, even one that looks
        // the same as the previous one.
        Dialog before = ShadowDialog.getLatestDialog();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private SettingsActivity settingsMenu() {
        // A fresh menu counts as loaded once settings_menu_rows is shown.
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitUntil(() -> menu.findViewById(R.id.settings_menu_rows).isShown());
        return menu;
    }

    private static void tapRow(Activity a, int list, int position) {
        // getChildAt only returns rows that have been created, so the wait holds until the list
        // has more children than position. The click then passes the adapter's item id, as a real
        // tap would.
        waitUntil(() -> ((ListView) a.findViewById(list)).getChildCount() > position);
        ListView l = (ListView) a.findViewById(list);
        l.performItemClick(l.getChildAt(position), position, l.getAdapter().getItemId(position));
    }

    /** Whether the row's check mark (settings_arrow) is shown. */
    private static boolean shown(Activity a, int list, int position) {
        View row = ((ListView) a.findViewById(list)).getChildAt(position);
        // Returns false for a row not yet created, so a waitUntil on it keeps polling instead of
        // failing on null.
        return row != null && row.findViewById(R.id.settings_arrow).getVisibility() == View.VISIBLE;
    }

    private static void password(Activity a, String old, String password, String again) {
        ((EditText) a.findViewById(R.id.change_password_old)).setText(old);
        ((EditText) a.findViewById(R.id.change_password_new)).setText(password);
        ((EditText) a.findViewById(R.id.change_password_new_again)).setText(again);
        // The three arguments fill the old, new and repeat fields in that order, and then save is
        // pressed.
        a.findViewById(R.id.change_password_save).performClick();
    }
}
