/*
 * Robolectric tests that walk registration through its seven step activities and restore a
 * forgotten password by SMS code. Small helpers type into fields, click views, tap RecyclerView
 * rows once they are bound and open activities directly. The SMS code is read from
 * backend.store.codes under the phone it was sent to, and codeAndPassword runs steps six and seven
 * and waits until the news screen has loaded. UpNavigation from SessionTest replaces
 * Activity.navigateUpTo, so the up arrow starts the parent step as a visible intent.
 */
package com.norroria.tutjdut;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.Register.StepFiveActivity;
import com.norroria.tutjdut.Activities.Register.StepFourActivity;
import com.norroria.tutjdut.Activities.Register.StepOneActivity;
import com.norroria.tutjdut.Activities.Register.StepSevenActivity;
import com.norroria.tutjdut.Activities.Register.StepSixActivity;
import com.norroria.tutjdut.Activities.Register.StepThreeActivity;
import com.norroria.tutjdut.Activities.Register.StepTwoActivity;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration in seven steps, and password restore by SMS. */
@Config(shadows = SessionTest.UpNavigation.class)
public class RegistrationTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Rows bind only after the list's data has loaded, so it waits until a holder exists for that
     * adapter position before clicking it.
     */
    private static void row(Activity a, int list, int pos) {
        RecyclerView l = (RecyclerView) a.findViewById(list);
        waitUntil(() -> l.findViewHolderForAdapterPosition(pos) != null);
        l.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume, so its views exist and are
        // shown.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Steps 6 and 7 with the code the stub "sent"; the app's 1 s cache is let pass before each check. */
    private void codeAndPassword(String phone, String password) throws Exception {
        Activity six = waitForActivity(StepSixActivity.class);
        Thread.sleep(1100);
        // The code is the one the backend stored for this phone when it sent the SMS.
        type(six, R.id.activation_code, backend.store.codes.get(phone));
        click(six, R.id.activate_btn);
        Activity seven = waitForActivity(StepSevenActivity.class);
        // Step seven shows the phone as the login.
        assertTrue(screenText(seven).contains("Ваш логин: " + phone));
        Thread.sleep(1100);
        type(seven, R.id.user_password, password);
        click(seven, R.id.save_password_btn);
        SessionTest.newsLoaded(waitForActivity(MainActivity.class));
    }

    @Test
    public void registersThroughAllSevenStepsAndLogsIn() throws Exception {
        click(open(LoginActivity.class), R.id.register_btn);
        row(waitForActivity(StepOneActivity.class), R.id.register_countries_list, 1); // Узбекистан
        row(waitForActivity(StepTwoActivity.class), R.id.variants_languages_list, 1); // uz
        RuntimeEnvironment.setQualifiers("+land"); // a rotation resets the resources to the device's configuration
        app.onConfigurationChanged(Resources.getSystem().getConfiguration());
        assertEquals("sk", app.getResources().getConfiguration().locale.getLanguage()); // uz's resources
        click(waitForActivity(StepThreeActivity.class), R.id.female_btn);
        Activity four = waitForActivity(StepFourActivity.class);
        type(four, R.id.user_name, "Лола");
        type(four, R.id.user_lastname, "Каримова");
        click(four, R.id.set_name_btn);
        Activity five = waitForActivity(StepFiveActivity.class);
        // The phone field keeps only digits: "+7 (901) 555-00-11" becomes "79015550011".
        type(five, R.id.phone_number, "+7 (901) 555-00-11");
        assertEquals("79015550011", ((EditText) five.findViewById(R.id.phone_number)).getText().toString());
        // Without the accepted conditions, registering only shows a dialog, which the positive
        // button closes.
        click(five, R.id.register_btn);
        assertTrue(dialogText().contains(app.getString(R.string.you_do_not_accept)));
        SessionTest.positive();
        ((ToggleButton) five.findViewById(R.id.accept_condition_button)).setChecked(true);
        click(five, R.id.register_btn);

        // The code is stored once the backend has taken the registration.
        waitUntil(() -> backend.store.codes.containsKey("79015550011"));
        StubUser u = backend.store.userByPhone("79015550011");
        // Gender comes from step three, language from step two's row and country 4 from step one's
        // row.
        assertEquals("Лола Каримова female uz 4", u.fullName() + " " + u.gender + " " + u.lang + " " + u.country_origin_id);
        codeAndPassword(u.phone, "лолa-пароль");
        // The password set at step seven is the one the backend now holds.
        assertEquals("лолa-пароль", u.password);
    }

    @Test
    public void emptyLastNameIsRefused() {
        // Step four is opened directly with only a first name; the empty last name stops it with a
        // toast and no next step.
        Activity four = open(StepFourActivity.class);
        type(four, R.id.user_name, "Имя");
        click(four, R.id.set_name_btn);
        assertEquals(app.getString(R.string.enter_your_fio), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registeredPhoneGetsANewCodeAndGoesOnAtStepSix() {
        StubUser u = newUser("Уже", "Есть", "pw");
        Activity five = open(StepFiveActivity.class);
        // A phone already registered through newUser.
        type(five, R.id.phone_number, u.phone);
        ((ToggleButton) five.findViewById(R.id.accept_condition_button)).setChecked(true);
        click(five, R.id.register_btn);
        // Such a phone gets a dialog instead of a new account; accepting it sends a new code and
        // moves on to step six.
        waitUntil(() -> dialogText().contains(app.getString(R.string.core_phone_registered_with_password)));
        SessionTest.positive();
        waitForActivity(StepSixActivity.class);
        assertTrue(backend.store.codes.containsKey(u.phone));
    }

    @Test
    public void wrongCodeIsRefusedOnStepSix() {
        // A user with no password yet, who is sent a code by the backend.
        StubUser u = newUser("Код", "Неверный", null);
        backend.store.sendCode(u.phone);
        // Step six is opened directly, so the phone it checks the code for is put into the
        // Register singleton first.
        Register.getInstance().setPhone(u.phone);
        Activity six = open(StepSixActivity.class);
        type(six, R.id.activation_code, "0000");
        click(six, R.id.activate_btn);
        // A wrong code gives a failure dialog and no next step.
        waitUntil(() -> dialogText().contains(app.getString(R.string.activation_code_failed)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsSetAgainBySms() throws Exception {
        StubUser u = newUser("Вера", "Забыла", "old");
        click(open(LoginActivity.class), R.id.forget_pwd_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone)).setText(u.phone);
        SessionTest.positive();
        codeAndPassword(u.phone, "new");
        assertEquals("new", u.password);
    }

    @Test
    public void unknownPhoneCannotRestore() {
        click(open(LoginActivity.class), R.id.forget_pwd_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone)).setText("79990000001");
        SessionTest.positive();
        waitUntil(() -> dialogText().contains(app.getString(R.string.phone_not_registered)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void upGoesToTheParentStep() {
        Register.getInstance().setOrigin(1);
        // Each step's up arrow must lead to the entry before it, and step one's to LoginActivity.
        Class<?>[] steps = {LoginActivity.class, StepOneActivity.class, StepTwoActivity.class, StepThreeActivity.class,
                StepFourActivity.class, StepFiveActivity.class, StepSixActivity.class, StepSevenActivity.class};
        for (int i = 1; i < steps.length; i++) {
            Activity a = open(steps[i].asSubclass(Activity.class));
            // Step one has its own toolbar id; every later step uses step_two_toolbar.
            Toolbar bar = (Toolbar) a.findViewById(i == 1 ? R.id.step_one_toolbar : R.id.step_two_toolbar);
            // The up arrow is the toolbar's ImageButton child, found by type since it has no id of
            // its own.
            for (int c = 0; c < bar.getChildCount(); c++) {
                View v = bar.getChildAt(c);
                if (v instanceof ImageButton) v.performClick();
            }
            // UpNavigation turns the up press into a started intent, so the parent can be read
            // from the next started activity.
            assertEquals(steps[i - 1].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
