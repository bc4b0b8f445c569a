/*
 * Robolectric tests that drive the app's info section against the stub backend through the taps a
 * user would make. A test that edits the stub's seed JSON stores a restoring lambda in undo, and
 * the @After method runs it so later tests see the seed as it was. The helpers build on one
 * another: openInfo logs in and opens the section, tab and click drive the screen, and open builds
 * the activity the app last started, from that same intent. openQuestion chains these to reach one
 * question's pager page, and page finds that page.
 */
package com.norroria.tutjdut;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.norroria.tutjdut.Activities.InfoCheckLangActivity;
import com.norroria.tutjdut.Activities.InfoQuestionActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.QuestionsActivity;
import com.norroria.tutjdut.Activities.ShowInMapActivity;
import com.norroria.tutjdut.Fragments.Info.QuestionFragment;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info section (questions and answers, translations, banners, map). */
public class InfoTest extends AppTestBase {

    /** Puts back what a test changed in the stub's seed. */
    private Runnable undo = () -> { };

    /**
     * Runs after every test, whether it passed or failed, so a seed edit never leaks into later
     * tests; the default no-op covers tests that change nothing.
     */
    @After
    public void undoSeed() {
        undo.run();
    }

    /** Question j of category i in the stub's seed. */
    private static JsonObject seedQuestion(int i, int j) {
        // Walks the seed's info_categories array to entry i, then that entry's questions array to
        // entry j. Tests change the returned object and rely on undo to put it back.
        return backend.seedArray("info_categories").get(i).getAsJsonObject().getAsJsonArray("questions").get(j).getAsJsonObject();
    }

    /** Logs u in, opens drawer item 2 and waits for the categories from /info/all. */
    private MainActivity openInfo(StubUser u) {
        MainActivity main = loginAs(u);
        drawer(main, 2);
        // The text is a category title, so its presence means the first tab has been filled.
        waitUntil(() -> screenText(main).contains("Медицина и страховка"));
        return main;
    }

    /** Taps tab i's indicator. */
    private static void tab(Activity a, int i) {
        ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(i).performClick();
        waitUntil(() -> true);
    }

    /** Clicks the nearest clickable view holding a shown text view with this text. */
    private static void click(View v, String text) {
        // The text is the assertion message, so a failing test names the label it could not find
        // or click.
        assertTrue(text, find(v, text));
    }

    /**
     * Searches the view tree depth first. Hidden views and everything under them are skipped, so a
     * label in a closed pane or on another page cannot match. On an exact text match it climbs the
     * parents to the first view that has a click listener, or to a row whose parent is an
     * AdapterView, because list rows take clicks through their list rather than through a listener
     * of their own.
     */
    private static boolean find(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            // performClick returns true when a listener ran, so a found and clicked view ends the
            // search.
            if (v.hasOnClickListeners()) return v.performClick();
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The row's position and the adapter's id for that position go to performItemClick, as
            // a real tap on a list row would deliver them.
            int pos = list.getPositionForView(v);
            return list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
        if (v instanceof ViewGroup) {
            // Children are searched in index order and the loop returns at the first match, so
            // with duplicate labels only the earliest in the tree is clicked.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The activity of type the app starts, created and shown. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // started(type) supplies the intent the app started for that activity, so the built
        // activity gets the same extras; setup takes it through create, start and resume until it
        // is visible.
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    /** Opens question `title` from the all-questions tab; waits for its page. */
    private ActivityController<InfoQuestionActivity> openQuestion(StubUser u, String title) {
        MainActivity main = openInfo(u);
        // Tab 1 lists all questions, where the title can be tapped.
        tab(main, 1);
        waitUntil(() -> screenText(main).contains(title));
        click(main.getWindow().getDecorView(), title);
        ActivityController<InfoQuestionActivity> c = open(InfoQuestionActivity.class);
        // The toolbar shows the current question's title, so this wait confirms the pager opened
        // at the tapped question and not at its first page.
        waitUntil(() -> title.contentEquals(((Toolbar) c.get().findViewById(R.id.info_toolbar)).getTitle()));
        return c;
    }

    /** The view of the pager's current page. */
    private static View page(Activity a) {
        // The pager keeps neighbouring pages as fragments too; only the one whose user-visible
        // hint is set is the page on screen.
        for (Fragment f : ((InfoQuestionActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && f.getUserVisibleHint()) return f.getView();
        }
        // Throwing instead of returning null makes a test that reads a page too early fail here
        // with a plain message.
        throw new AssertionError("no page");
    }

    @Test
    public void infoListsCategoriesAndQuestionsInUserLanguageAndRetries() {
        StubUser u = newUser("Иван", "Info", "pw");
        // With English as the user's language, translated questions show their English text and
        // the rest fall back to Russian, as the later assertions check.
        u.lang = "en";
        JsonObject lang = seedQuestion(1, 1).getAsJsonObject("lang");
        JsonElement ru = lang.remove("ru"); // one question in English only
        // The lambda keeps the removed element and re-adds it after the test, because the seed is
        // shared by every test.
        undo = () -> lang.add("ru", ru);
        MainActivity main = loginAs(u);
        String token = Settings.getInstance().getAccess_token();
        // Dropping the token from the stub's token table makes the next authenticated request
        // fail.
        backend.store.tokens.remove(token);
        drawer(main, 2);
        // /me/lang fails: the retry panel; with the token valid again "retry" loads the lists
        waitUntil(() -> main.findViewById(R.id.try_again_container).isShown());
        // Maps the same token back to the user's id, so the retry, sent with the unchanged token,
        // succeeds.
        backend.store.tokens.put(token, u.id);
        main.findViewById(R.id.try_again_btn).performClick();
        waitUntil(() -> screenText(main).contains("Медицина и страховка"));
        assertTrue(screenText(main).contains("Работа и патент"));
        assertFalse(main.findViewById(R.id.try_again_container).isShown());

        tab(main, 1);
        // An English title on the all-questions tab shows that the list used the user's language.
        waitUntil(() -> screenText(main).contains("How do I get a work patent?"));
        String all = screenText(main);
        assertTrue(all.contains("Сколько стоит патент?")); // no English: Russian
        assertTrue(all.contains("Регистрация и учёт"));
        assertTrue(all.contains("Can I change my address?"));
        // The Russian text of a translated question must not appear beside its English text.
        assertFalse(all.contains("Как получить патент на работу?"));
    }

    @Test
    public void searchFiltersBothTabsAndClearingRestores() {
        MainActivity main = openInfo(newUser("Сергей", "Поиск", "pw"));
        Toolbar bar = (Toolbar) main.findViewById(R.id.info_toolbar);
        View search = bar.getMenu().findItem(R.id.menu_search).getActionView();
        // Tapping the search icon expands the action view so its field can be used; the button and
        // field ids come from the appcompat SearchView layout.
        search.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        EditText field = (EditText) search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        field.setText("учёт");
        // The filter applies as the text changes, with no submit, and the wait for a category to
        // vanish shows that the category tab is filtered.
        waitUntil(() -> !screenText(main).contains("Медицина и страховка"));
        assertTrue(screenText(main).contains("Регистрация и учёт"));
        // The query carries over to the all-questions tab, where only matching questions remain.
        tab(main, 1);
        waitUntil(() -> screenText(main).contains("Как встать на миграционный учёт?"));
        assertTrue(screenText(main).contains("Можно ли сменить адрес?"));
        assertFalse(screenText(main).contains("Как получить патент на работу?"));
        field.setText("patent"); // a word of a question's English translation
        // Matching on the translation brings in a question whose Russian title does not contain
        // the query.
        waitUntil(() -> screenText(main).contains("Как получить патент на работу?"));
        assertFalse(screenText(main).contains("Можно ли сменить адрес?"));

        field.setText("");
        // An empty query restores the full lists on both tabs.
        waitUntil(() -> screenText(main).contains("Как получить патент на работу?"));
        tab(main, 0);
        waitUntil(() -> screenText(main).contains("Медицина и страховка"));
        field.setText("медицина"); // the first word of a category's title
        waitUntil(() -> !screenText(main).contains("Регистрация и учёт"));
        assertTrue(screenText(main).contains("Медицина и страховка"));

        tab(main, 1);
        field.setText("реги"); // a question, then a heading in a row that showed a question
        waitUntil(() -> screenText(main).contains("Сколько стоит патент?") && screenText(main).contains("Регистрация и учёт"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.questions_list);
        // Taps only a row whose text is the heading alone, not a question row that shares its
        // words.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).equals("Регистрация и учёт\n")) list.getChildAt(i).performClick();
        }
        // getNextStartedActivity returns null when nothing has been started since it was last
        // read, so a row reused as a heading must not keep a question's click action.
        assertNull(shadowOf(app).getNextStartedActivity()); // a heading opens nothing
    }

    @Test
    public void categoryOpensItsQuestions() {
        MainActivity main = openInfo(newUser("Олег", "Категория", "pw"));
        // Tapping a category starts QuestionsActivity, which open then builds from that intent.
        click(main.getWindow().getDecorView(), "Медицина и страховка");
        QuestionsActivity q = open(QuestionsActivity.class).get();
        waitUntil(() -> screenText(q).contains("Нужна ли медицинская страховка?"));
        assertTrue(screenText(q).contains("Медицина и страховка"));
        // A question from another category must be absent, which shows the list is limited to the
        // tapped category.
        assertFalse(screenText(q).contains("Сколько стоит патент?"));
    }

    @Test
    public void questionPagerOpensAtTappedQuestionWithBodyAnswerAndBanners() {
        JsonObject ad = seedQuestion(0, 0).getAsJsonArray("ads").get(0).getAsJsonObject();
        ad.addProperty("photo_300", ""); // an empty picture URL
        // Puts JSON null back in the field instead of removing it.
        undo = () -> ad.add("photo_300", JsonNull.INSTANCE);
        // The page must still render with the empty picture URL set above.
        InfoQuestionActivity a = openQuestion(newUser("Анна", "Вопрос", "pw"), "Сколько стоит патент?").get();
        View p = page(a);
        assertEquals("Сколько нужно платить за патент каждый месяц?", text(p, R.id.faq_question_body));
        assertTrue(text(p, R.id.faq_answer_body).startsWith("Ежемесячный платёж"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // Five pages means the pager spans more than the tapped question.
        assertEquals(5, pager.getAdapter().getCount());
        // Moving back one page must change the toolbar to the previous question's title.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        waitUntil(() -> "Как получить патент на работу?".contentEquals(((Toolbar) a.findViewById(R.id.info_toolbar)).getTitle()));
        // Joins the answer and all banner text so that one contains check looks in both.
        String shown = text(page(a), R.id.faq_answer_body) + text(page(a).findViewById(R.id.banners_container));
        assertTrue(shown, shown.contains("миграционный центр в течение 30 дней"));
        // The banner's title followed by its four action labels, each on its own line and in this
        // order.
        assertTrue(shown, shown.contains("Помощь в оформлении патента\nСайт\nПозвонить\nОставить заявку\nАдреса центров"));
    }

    @Test
    public void languagePickShowsThatTranslation() {
        ActivityController<InfoQuestionActivity> c = openQuestion(newUser("Карим", "Язык", "pw"), "Как получить патент на работу?");
        // The language button starts the picker for a result.
        page(c.get()).findViewById(R.id.question_language).performClick();
        // Pauses the question screen, as the picker covering it would, before the picker is built.
        c.pause();
        // Robolectric records the startActivityForResult call, and its intent, extras included,
        // starts the picker here.
        IntentForResult asked = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(InfoCheckLangActivity.class.getName(), asked.intent.getComponent().getClassName());
        InfoCheckLangActivity pick = Robolectric.buildActivity(InfoCheckLangActivity.class, asked.intent).setup().get();
        waitUntil(() -> screenText(pick).contains("English"));
        assertFalse(screenText(pick).contains("Ўзбек тили")); // only the question's languages
        click(pick.getWindow().getDecorView(), "English");
        // Tapping a language finishes the picker with a result.
        assertTrue(pick.isFinishing());

        // Feeds the picker's result code and data back to the question screen as Android would on
        // return, then resumes it.
        shadowOf(c.get()).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        c.resume();
        // The page body and the toolbar title both switch to the chosen translation.
        waitUntil(() -> text(page(c.get()), R.id.faq_question_body).equals("I came to Russia to work. How do I get a patent?"));
        assertEquals("How do I get a work patent?", ((Toolbar) c.get().findViewById(R.id.info_toolbar)).getTitle().toString());
    }

    @Test
    public void bannerActionsOpenLinkDialerSendRequestAndShowMap() {
        StubUser u = newUser("Фарход", "Баннер", "pw");
        // Takes the first location of the action at index 3 of the first ad, the action that holds
        // a locations array.
        JsonObject point = seedQuestion(0, 0).getAsJsonArray("ads").get(0).getAsJsonObject()
                .getAsJsonArray("actions").get(3).getAsJsonObject().getAsJsonArray("locations").get(0).getAsJsonObject();
        JsonElement descr = point.remove("description"); // the first point has no description
        undo = () -> point.add("description", descr);
        InfoQuestionActivity a = openQuestion(u, "Как получить патент на работу?").get();
        View banners = page(a).findViewById(R.id.banners_container);

        // Each action is found by its label inside the banners container only, so labels elsewhere
        // on the page cannot match.
        click(banners, "Сайт");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The site action opens its URL with ACTION_VIEW.
        assertEquals("http://migration.example/patent", web.getDataString());

        click(banners, "Позвонить");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call action only opens the dialer with the number filled in and does not place the
        // call.
        assertEquals("tel:+74950001122", dial.getDataString());

        click(banners, "Оставить заявку");
        waitUntil(() -> "Отклик отправлен".equals(ShadowToast.getTextOfLatestToast()));
        // The request action reaches the stub, which records it in the user's ads_feedback list;
        // the toast confirms that the app saw success.
        assertTrue(u.ads_feedback.contains(11));

        click(banners, "Адреса центров");
        // The map action starts ShowInMapActivity, which open builds from that intent.
        ShowInMapActivity m = open(ShowInMapActivity.class).get();
        assertTrue(screenText(m).contains("Адреса центров"));
        Fragment map = m.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        GoogleMap gm = ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // One marker per location, two here; the wait allows for markers that are added once the
        // map is ready.
        waitUntil(() -> gm.getMarkers().size() == 2);
        Marker first = gm.getMarkers().get(0);
        // The first marker sits at the first location's latitude, compared within 1e-9.
        assertEquals(55.38, first.getPosition().latitude, 1e-9);
        first.showInfoWindow();
        // The window still shows the title although that location has no description.
        assertTrue(text(first.getInfoWindowView()).contains("Центр на Сахарово"));
        // Tapping the info window dials that location's phone number.
        gm.clickInfoWindow(first);
        assertEquals("tel:+74950001133", shadowOf(app).getNextStartedActivity().getDataString());
        Marker second = gm.getMarkers().get(1);
        second.showInfoWindow(); // only this point's values, each behind its label
        String window = text(second.getInfoWindowView());
        // The second window lists description, phone and hours, each after its label and on its
        // own line.
        assertTrue(window, window.contains("Центр на Пятницкой\nОписание: Консультации\nТелефон: +74950001144\nВремя работы: 10:00-19:00\n"));
    }
}
