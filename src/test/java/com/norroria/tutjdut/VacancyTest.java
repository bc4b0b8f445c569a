/*
 * Robolectric tests cover the vacancies section against a stub backend: the first-visit city
 * choice, paging and pull-to-refresh, map markers, the detail screen and applying, changing the
 * city, and the speciality filter. The UI is driven through helpers: openVacancies, choose, and
 * pick. What the list holds is read by querying the app's content provider through rows, because
 * the list is bound to that cache. Lists inside dialogs and pickers are found by walking view
 * trees with list, and rows are picked by their settings_text label.
 * mapFitsAPinThatOnlyALaterVacancyHas adds vacancies to the stub's seed array and removes them in
 * finally, so later tests see the seed as before.
 */
package com.norroria.tutjdut;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.VacancyActivity;
import com.norroria.tutjdut.Activities.VacancyFilteringActivity;
import com.norroria.tutjdut.Activities.VacancyListCitiesActivity;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Vacancies (city, search, map, detail, apply, filter). */
public class VacancyTest extends AppTestBase {

    /** Logs a new user in, opens drawer item 5 and picks city in the first-visit dialog. */
    private MainActivity openVacancies(String city) {
        MainActivity main = loginAs(newUser("Иван", "Петров", "pw"));
        drawer(main, 5);
        waitUntil(() -> dialogText().contains(city));
        // The city dialog's list is found by searching the dialog's decor view.
        pick(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), city);
        // Returns once either a row or the not-found view shows, so this also works for a city
        // with no vacancies.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.vacancy_list)).getChildCount() > 0
                || main.findViewById(R.id.vacancy_not_found).isShown());
        return main;
    }

    @Test
    public void firstVisitStoresCityListsPagesAndRefreshes() throws Exception {
        MainActivity main = openVacancies("Москва");
        // Picking Москва stores city id 1.
        assertEquals(1, PreferenceHelper.getCityId(main));
        assertTrue(screenText(main).contains("Вакансии\nНа карте\nМои отклики"));
        assertTrue(screenText(main).contains("Водитель\nТК Перевозчик\n45000 руб.\nМосква"));
        // The first page holds 20 rows. Scrolling to position 20 loads the next page, bringing the
        // cache to 23, all in the chosen city.
        assertEquals(20, rows("title").size());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.vacancy_list);
        list.scrollToPosition(20);
        waitUntil(() -> rows("title").size() == 23);
        assertEquals(Collections.singletonList("Москва"), distinct(rows("city_name")));

        refresh((SwipeRefreshLayout) main.findViewById(R.id.tab1).findViewById(R.id.swipe_container));
        // Back at 20 after the pull, so a refresh replaces the cache with the first page instead
        // of appending to it.
        waitUntil(() -> rows("title").size() == 20); // the first page again
    }

    @Test
    public void mapTabHasAMarkerPerListedVacancyAndOpensIt() {
        MainActivity main = openVacancies("Казань");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The map fragment may be nested inside other fragments, which mapOf searches through.
        waitUntil(() -> mapOf(main.getSupportFragmentManager()) != null);
        GoogleMap map = mapOf(main.getSupportFragmentManager());
        List<Marker> markers = new ArrayList<>();
        waitUntil(() -> {
            // The marker list is copied afresh on each poll, so markers that appear later are
            // picked up.
            markers.clear();
            markers.addAll(map.getMarkers());
            return markers.size() == 2;
        });
        List<String> coords = new ArrayList<>();
        for (int i = 0; i < 2; i++) coords.add(rows("lat").get(i) + "," + rows("lng").get(i));
        List<String> pins = new ArrayList<>();
        for (Marker m : markers) pins.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        // Comparing ordered lists means marker i must match cached row i, so markers follow the
        // list order.
        assertEquals(coords, pins);

        // Tapping the first marker's info window opens the detail of that vacancy.
        map.clickInfoWindow(markers.get(0));
        VacancyActivity detail = waitForActivity(VacancyActivity.class);
        waitUntil(() -> screenText(detail).contains("Склад-Логистик"));

        map.clickInfoWindow(markers.get(1)); // then a filter that leaves one pin
        waitForActivity(VacancyActivity.class);
        choose(main, R.id.vacancy_menu_filter, VacancyFilteringActivity.class, "Водитель");
        // With the Водитель filter, only one of Казань's pins remains.
        waitUntil(() -> map.getMarkers().size() == 1);
    }

    @Test
    public void mapFitsAPinThatOnlyALaterVacancyHas() throws Exception {
        JsonArray seed = backend.seedArray("vacancies");
        List<JsonElement> added = new ArrayList<>();
        for (int i = 0; i < 11; i++) { // in Новосибирск: ten without coordinates, then one with
            // Each new vacancy is a separate object made by reparsing the first seed vacancy's
            // JSON. Each gets an id from 990 to 1000 and city 4.
            JsonObject v = new JsonParser().parse(seed.get(0).toString()).getAsJsonObject();
            v.addProperty("id", 990 + i);
            v.addProperty("city_id", 4);
            if (i < 10) v.add("lat", JsonNull.INSTANCE);
            added.add(v);
            seed.add(v);
        }
        try {
            MainActivity main = loginAs(newUser("Иван", "Петров", "pw"));
            // Storing city 4 and marking the first visit as done skips the city dialog.
            PreferenceHelper.setCityId(main, 4);
            PreferenceHelper.setVacancyShowedFirstTime(main, false);
            drawer(main, 5);
            // All 11 added vacancies fit in the first page of 20.
            waitUntil(() -> rows("title").size() == 11);
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
            // One marker, since only the eleventh vacancy has coordinates.
            waitUntil(() -> mapOf(main.getSupportFragmentManager()).getMarkers().size() == 1);
        } finally {
            // Runs even if the test fails, so the shared seed is restored.
            for (JsonElement v : added) seed.remove(v);
        }
    }

    @Test
    public void leavingTheDetailWhileApplyingIsSafe() {
        MainActivity main = openVacancies("Казань");
        ((RecyclerView) main.findViewById(R.id.vacancy_list)).getChildAt(0).performClick();
        // Built from the intent the row click started, through a controller so the test can drive
        // its lifecycle.
        ActivityController<VacancyActivity> c = Robolectric.buildActivity(VacancyActivity.class,
                started(VacancyActivity.class)).setup();
        waitUntil(() -> c.get().findViewById(R.id.full_vacancy_feedback).isEnabled());
        c.get().findViewById(R.id.full_vacancy_feedback).performClick();
        // The screen is torn down right after the apply click, while the request may still be
        // running.
        c.pause().stop().destroy();
        // Waits three seconds so any late answer is handled within this test. The test passes if
        // nothing throws.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end); // any late answer arrives meanwhile
    }

    @Test
    public void theCityDialogSurvivesARecreatedScreen() {
        storeLogin(newUser("Иван", "Петров", "pw"));
        Robolectric.buildActivity(LoginActivity.class).setup();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                started(MainActivity.class)).setup();
        drawer(c.get(), 5);
        waitUntil(() -> dialogText().contains("Казань"));
        c.recreate(); // e.g. a rotation, with the dialog open
        // After recreate, the latest dialog is the one shown by the restored screen.
        pick(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "Казань");
        long end = System.currentTimeMillis() + 2000; // the dialogs' late results arrive meanwhile
        waitUntil(() -> System.currentTimeMillis() > end);
        waitUntil(() -> screenText(c.get()).contains("Казань")); // the pick reached the restored screen
        // Казань is stored as city id 3.
        assertEquals(3, PreferenceHelper.getCityId(c.get()));
    }

    @Test
    public void detailShowsTheVacancyAndApplyingListsItUnderMyApplications() throws Exception {
        MainActivity main = openVacancies("Москва");
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tab 2 lists my applications, which is empty at the start.
        tabs.setCurrentTab(2);
        waitUntil(() -> screenText(main).contains("Отклики не найдены"));
        tabs.setCurrentTab(0);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.vacancy_list);
        waitUntil(() -> list.getChildAt(0) != null);
        list.getChildAt(0).performClick();
        VacancyActivity d = waitForActivity(VacancyActivity.class);
        waitUntil(() -> screenText(d).contains("ТК Перевозчик"));
        String shown = screenText(d);
        // The detail shows the salary as a bare 45000, while the list row adds руб.
        assertTrue(shown, shown.contains("Водитель\nТК Перевозчик\n45000\nМосква\n"));
        assertTrue(shown, shown.contains("Обязанности: Работа по специальности «Водитель»"));
        assertTrue(shown, shown.contains("Условия: График 5/2, оформление по ТК"));
        assertTrue(shown, shown.contains("Адрес: Москва, ул. Тверская, 1"));

        d.findViewById(R.id.full_vacancy_feedback).performClick();
        // The application date is expected in dd.MM.yyyy form for today.
        String today = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
        waitUntil(() -> screenText(d).contains("Вы откликнулись " + today + "\nОткликнуться ещё раз"));
        StubUser me = backend.store.userByToken(PreferenceHelper.getToken(app));
        // Asks the stub API directly for my applications. The trailing comma in "id":101, rules
        // out a match on a longer id such as 1010.
        assertTrue(api("GET", "/vacancies/feedback", me, null).toString().contains("\"id\":101,"));

        tabs.setCurrentTab(2); // refreshed by the apply, no pull
        waitUntil(() -> screenText(main).contains("Водитель\nТК Перевозчик\n45000 руб.\nМосква\n"));
        assertTrue(screenText(main).contains("Вы откликнулись \n" + today));
        assertFalse(screenText(main), screenText(main).contains("Отклики не найдены"));
    }

    @Test
    public void changingTheCityReloadsTheListAndAnEmptyCityShowsNothingFound() {
        MainActivity main = openVacancies("Москва");
        choose(main, R.id.vacancy_menu_city, VacancyListCitiesActivity.class, "Санкт-Петербург");
        assertEquals("Санкт-Петербург", PreferenceHelper.getCityName(main));
        // Санкт-Петербург has 4 vacancies, and all cached rows belong to it.
        waitUntil(() -> rows("title").size() == 4 && screenText(main).contains("Санкт-Петербург")
                && distinct(rows("city_name")).equals(Collections.singletonList("Санкт-Петербург")));

        choose(main, R.id.vacancy_menu_city, VacancyListCitiesActivity.class, "Новосибирск");
        // Новосибирск is id 4 and has no vacancies in the seed.
        assertEquals(4, PreferenceHelper.getCityId(main));
        waitUntil(() -> screenText(main).contains("Вакансии не найдены"));
        // The cache is emptied, not left holding the previous city's rows.
        assertEquals(0, rows("title").size());
    }

    @Test
    public void filterStoresSpecialitiesAndTheSearchSendsOnlyThose() {
        MainActivity main = openVacancies("Москва");
        choose(main, R.id.vacancy_menu_filter, VacancyFilteringActivity.class, "Водитель");
        // Both the speciality id and its name are stored, each as a set of strings.
        assertEquals(Collections.singleton("9302"), PreferenceHelper.getSpecialitiesId(main));
        assertEquals(Collections.singleton("Водитель"), PreferenceHelper.getSpecialities(main));
        // The filtered search returns 5 rows, all titled Водитель.
        waitUntil(() -> rows("title").size() == 5 && distinct(rows("title")).equals(Collections.singletonList("Водитель")));
    }

    /** Taps the toolbar item, picks text in the screen it opens, goes back and resumes main. */
    private <T extends Activity> void choose(MainActivity main, int item, Class<T> screen, String text) {
        ((Toolbar) main.findViewById(R.id.vacancy_toolbar)).getMenu().performIdentifierAction(item, 0);
        T a = waitForActivity(screen);
        ListView l = list(a.getWindow().getDecorView());
        // The picker's list may get its adapter later, so the test waits for it before picking.
        waitUntil(() -> l.getAdapter() != null);
        pick(l, text);
        // Back closes the picker.
        a.onBackPressed();
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // main is paused and resumed by hand, as returning from the picker would do.
        i.callActivityOnPause(main);
        i.callActivityOnResume(main);
    }

    /** The map stand-in of the map tab. */
    private static GoogleMap mapOf(FragmentManager fm) {
        // A null from getFragments is treated as an empty list.
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (f instanceof SupportMapFragment) return ((SupportMapFragment) f).getMap();
            // Null fragment entries are skipped, and each fragment's child manager is searched
            // recursively, depth first.
            GoogleMap m = f == null ? null : mapOf(f.getChildFragmentManager());
            if (m != null) return m;
        }
        return null;
    }

    private static ListView list(View root) {
        // A depth-first search returns the first ListView in the tree, or null when there is none.
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView l = list(((android.view.ViewGroup) root).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Clicks the row whose text is text (the row need not be on screen). */
    private static void pick(ListView l, String text) {
        // getView with a null convertView builds a fresh row for every position, so rows outside
        // the visible area are checked too. If no label matches, an AssertionError names the
        // missing text.
        for (int p = 0; p < l.getAdapter().getCount(); p++) {
            View row = l.getAdapter().getView(p, null, l);
            if (text.equals(((TextView) row.findViewById(R.id.settings_text)).getText().toString())) {
                l.performItemClick(row, p, l.getItemIdAtPosition(p));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A column of the vacancies the list shows (the app's cache, which the list is bound to). */
    private List<String> rows(String column) {
        List<String> out = new ArrayList<>();
        // A null projection returns every column. The try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(TutjdutContentProvider.VACANCIES_CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(column)));
        }
        return out;
    }

    private static List<String> distinct(List<String> l) {
        // LinkedHashSet keeps first-occurrence order, so for example [A, B, A] becomes [A, B].
        return new ArrayList<>(new java.util.LinkedHashSet<>(l));
    }
}
