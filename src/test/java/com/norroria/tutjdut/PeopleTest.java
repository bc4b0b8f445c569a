/*
 * Robolectric tests that drive the profile, wall, friends, requests, people list, both maps and
 * the location tracker against the in-process backend. Each test creates users with newUser, sets
 * up follows, posts and coordinates through api calls or by writing StubUser fields directly, logs
 * in, moves through drawer positions and tabs, and polls screen text with waitUntil until the
 * expected answer has arrived. Coordinates written to a StubUser show up in later answers, so
 * tests change them between reloads. The helpers sleep past the app's one-second response cache
 * before a reload, drive toolbar menus and search, dig the GoogleMap out of nested fragments,
 * print markers in a fixed order and feed location fixes to the shadow LocationManager.
 */
package com.norroria.tutjdut;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.norroria.tutjdut.Activities.ChatActivity;
import com.norroria.tutjdut.Activities.FriendsActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.SettingsActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.locations.LocationTrackerService;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles and walls, friends and requests, people, the maps, location reports. */
public class PeopleTest extends AppTestBase {

    @Test
    public void ownProfileShowsHeaderAndWallPagesAndRefreshes() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw");
        a.about = "Повар";
        // Twelve posts are written before login, numbered 1 to 12, so the newest, "запись 12", is
        // expected first and reaching "запись 1" takes scrolling to the end.
        for (int i = 1; i <= 12; i++) api("POST", "/walls/" + a.id, a, "{\"body\":\"запись " + i + "\"}");
        MainActivity main = loginToFeed(a);
        // Drawer position 0 is the user's own profile.
        drawer(main, 0);
        waitUntil(() -> screenText(main).contains("запись 12"));
        String s = screenText(main);
        // The header must carry the full name, the gender and birthplace lines, and the about text
        // set on the StubUser before login.
        assertTrue(s, s.contains("Анна Лис") && s.contains("Пол: мужской") && s.contains("Место рождения: Россия") && s.contains("Повар"));
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.user_feed);
        // Each poll scrolls to the current last item, so more of the wall is loaded until the
        // oldest post shows; the trailing newline stops "запись 10" to "запись 12" from matching
        // "запись 1".
        waitUntil(() -> {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            return screenText(main).contains("запись 1\n");
        });
        // A post written after the wall has loaded, which only a refresh can bring in.
        api("POST", "/walls/" + a.id, a, "{\"body\":\"новая запись\"}");
        // Waits past the one-second response cache, or the refresh would get the cached wall
        // without the new post.
        Thread.sleep(1100);
        // The newest post is listed first, so the list goes back to the top before the
        // pull-to-refresh.
        feed.scrollToPosition(0);
        refresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_container));
        waitUntil(() -> screenText(main).contains("новая запись"));
    }

    @Test
    public void otherProfileButtonsFollowFriendStatus() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        // b follows a, so on a's view of b's profile there is an incoming request with accept and
        // decline buttons.
        api("POST", "/people/" + a.id + "/follow", b, null);
        loginToFeed(a);
        UserProfileActivity p = profile(b);
        waitUntil(() -> screenText(p).contains("Принять заявку\nОтклонить заявку"));
        View accept = p.findViewById(R.id.add_friend_btn), decline = p.findViewById(R.id.unfollow_friend_btn);
        // The right edge of accept must stay within the parent's width, so no button is pushed out
        // of the row.
        waitUntil(() -> decline.getWidth() > 0 && accept.getRight() <= ((View) accept.getParent()).getWidth()); // the three share the row
        assertTrue(p.findViewById(R.id.add_post_btn).isShown()); // b's wall is open to all
        click(p, R.id.unfollow_friend_btn); // decline
        waitUntil(() -> screenText(p).contains("Добавить в друзья") && !screenText(p).contains("Отклонить"));
        click(p, R.id.add_friend_btn); // accepts the declined request
        // Accepting makes them friends, and the add button disappears.
        waitUntil(() -> p.findViewById(R.id.add_friend_btn).getVisibility() == View.GONE);

        Thread.sleep(1100); // as click() does
        menu(p, R.id.user_toolbar, R.id.unfollow_friend_item);
        // Unfollowing from the menu asks for confirmation first; pressing the positive button
        // carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> screenText(p).contains("Добавить в друзья"));
        click(p, R.id.add_friend_btn);
        // A new request leaves the button disabled and labelled as sent until b answers.
        waitUntil(() -> screenText(p).contains("Заявка отправлена") && !p.findViewById(R.id.add_friend_btn).isEnabled());

        // The three buttons below start other screens; each is checked through the extra that
        // screen reads: the chat gets the name, the friends list gets b's id.
        p.findViewById(R.id.message_btn).performClick();
        assertEquals("Борис Ким", started(ChatActivity.class).getStringExtra("user_name"));
        p.findViewById(R.id.friends).performClick();
        assertEquals(b.id, started(FriendsActivity.class).getIntExtra("friend_id", 0));
        menu(p, R.id.user_toolbar, R.id.edit_profile);
        started(SettingsActivity.class);
    }

    @Test
    public void friendsListFiltersByNameAndShowsAnotherUsersFriends() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw"), c = newUser("Вера", "Ан", "pw");
        befriend(a, b);
        befriend(a, c);
        MainActivity main = loginToFeed(a);
        synchronized (backend.store) { // the stub answers only after People has been left
            drawer(main, 6);
            drawer(main, 4);
        }
        // With the People request held back, the friends tab must still list both befriended
        // users.
        waitUntil(() -> screenText(main).contains("Борис Ким") && screenText(main).contains("Вера Ан"));
        // Filtering by "Вер" keeps only Вера Ан.
        search((Toolbar) main.findViewById(R.id.people_toolbar), "Вер");
        waitUntil(() -> screenText(main).contains("Вера Ан") && !screenText(main).contains("Борис Ким"));

        // The friends screen for another user takes that user's id in "friend_id"; b befriended
        // only a, so only Анна Лис shows.
        FriendsActivity f = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(app, FriendsActivity.class).putExtra("friend_id", b.id)).setup().get();
        waitUntil(() -> screenText(f).contains("Анна Лис"));
        // Another user's friends list shows neither a's other friends nor a requests tab.
        assertFalse(screenText(f).contains("Вера Ан") || screenText(f).contains("Заявки"));
    }

    @Test
    public void requestsTabCountsPendingListsDeclinedAndOpensTheProfile() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw"),
                c = newUser("Вера", "Ан", "pw"), d = newUser("Глеб", "Ос", "pw");
        // b, c and d each send a a friend request.
        for (StubUser x : new StubUser[]{b, c, d}) api("POST", "/people/" + a.id + "/follow", x, null);
        // a declines d's request, leaving two pending (b and c) and one declined (d).
        api("DELETE", "/people/" + d.id + "/follow", a, null);
        MainActivity main = loginToFeed(a);
        drawer(main, 4);
        // The badge on the friends drawer item counts only pending requests: 2, not 3.
        waitUntil(() -> "2".equals(drawerCounter(main, 4)));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // In the requests tab the pending users come first, then the declined heading and d; (?s)
        // lets the dots match across lines.
        waitUntil(() -> screenText(main).matches("(?s).*Борис Ким.*Вера Ан.*Отклонённые заявки.*Глеб Ос.*"));

        RecyclerView requests = (RecyclerView) main.findViewById(R.id.people_requests_list);
        // The first row is b, the earliest pending request, and tapping it opens b's profile.
        requests.getChildAt(0).performClick();
        assertEquals(b.id, started(UserProfileActivity.class).getIntExtra("user_id", 0));
    }

    @Test
    public void friendsMapMarksLocatedFriendsAndSelf() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw"), c = newUser("Вера", "Ан", "pw");
        befriend(a, b);
        befriend(a, c);
        // b gets coordinates and c none, so the map should mark b and a's own GPS fix.
        b.lat = 55.70;
        b.lon = 37.60;
        setLocation(LocationManager.GPS_PROVIDER, 55.75, 37.62);
        MainActivity main = loginToFeed(a);
        drawer(main, 4);
        waitUntil(() -> screenText(main).contains("Вера Ан"));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        GoogleMap map = map(shown(main), R.id.tab3);
        // Two markers: b and self; c has no position yet.
        waitUntil(() -> map.getMarkers().size() == 2);
        assertEquals("[55.7/37.6, 55.75/37.62]", positions(map.getMarkers()));
        // The camera centres between both markers: latitude (55.70 + 55.75) / 2 = 55.725.
        assertEquals(55.725, map.getCameraPosition().target.latitude, 1e-9); // fits both
        // Filtering by "Вер" leaves only c, who has no position, so only the self marker remains.
        search((Toolbar) main.findViewById(R.id.people_toolbar), "Вер");
        waitUntil(() -> map.getMarkers().size() == 1);
        // c's coordinates change in the backend; the map shows them only after the friends are
        // loaded again.
        c.lat = 55.60;
        c.lon = 37.50;
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0); // reloads the friends
        // The filter still holds after the reload, so c's new position and self are marked and b
        // is not.
        waitUntil(() -> positions(map.getMarkers()).equals("[55.6/37.5, 55.75/37.62]"));
    }

    @Test
    public void peopleListPagesSearchesTogglesCountryAndRetriesAfterFailure() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), far = newUser("Узбек", "Ташкентов", "pw");
        // a and the eleven users below share one country_origin_id, far has another; a and far are
        // 0.1° of longitude apart at latitude 41.3, roughly 8 km.
        a.country_origin_id = 5328;
        far.country_origin_id = 4;
        a.lat = far.lat = 41.3;
        a.lon = 69.2;
        far.lon = 69.3;
        for (int i = 1; i <= 11; i++) newUser("Земляк", "Номер" + i, "pw").country_origin_id = 5328;
        MainActivity main = loginToFeed(a);
        String token = Settings.getInstance().getAccess_token();
        // Without its token the backend refuses the People request, so the screen falls back to
        // its retry view.
        backend.store.tokens.remove(token);
        drawer(main, 6);
        View retry = main.findViewById(R.id.try_again_container);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // The token is put back under the same id before retrying, so the retry succeeds.
        backend.store.tokens.put(token, a.id);
        click(main, R.id.try_again_btn);

        RecyclerView list = (RecyclerView) main.findViewById(R.id.people_list);
        // Each poll scrolls to the end so further pages load, until the adapter holds 11 + 1 items
        // and the last compatriot is on screen.
        waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 11 + 1 && screenText(main).contains("Номер11");
        });
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.people_toolbar);
        // Only far matches "Ташкент", and far is from another country, so the list limited to a's
        // country finds no one.
        search(toolbar, "Ташкент");
        waitUntil(() -> main.findViewById(R.id.people_not_found).isShown());
        // The country menu item lifts the country limit; far then appears with a distance, since
        // both have coordinates, and the list is labelled "Все".
        menu(main, R.id.people_toolbar, R.id.menu_country);
        waitUntil(() -> screenText(main).contains("Узбек Ташкентов") && screenText(main).contains(" км от вас")
                && screenText(main).contains("Все"));
    }

    @Test
    public void peopleMapMarksCachedPeopleAndOpensProfileFromInfoWindow() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw"), c = newUser("Вера", "Ан", "pw");
        // All three share one country, so all of them appear in a's people list.
        a.country_origin_id = b.country_origin_id = c.country_origin_id = 5335;
        c.avatar_90 = "";
        b.lat = 47.0;
        b.lon = 28.8;
        setLocation(LocationManager.NETWORK_PROVIDER, 47.02, 28.83);
        MainActivity main = loginToFeed(a);
        drawer(main, 6);
        waitUntil(() -> screenText(main).contains("Вера Ан"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.people_list);
        // Rows are searched by their text, since the order of people in the list is not fixed
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains("Вера Ан")) list.getChildAt(i).performClick();
        }
        assertEquals(c.id, started(UserProfileActivity.class).getIntExtra("user_id", 0));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        GoogleMap map = map(shown(main), R.id.tab2);
        // Two markers: b, who has coordinates, and a's own network fix; c has no position.
        waitUntil(() -> map.getMarkers().size() == 2);
        assertEquals("[47.0/28.8, 47.02/28.83]", positions(map.getMarkers()));
        // b's marker is picked by its latitude, because getMarkers gives no fixed order.
        Marker m = map.getMarkers().stream().filter(x -> x.getPosition().latitude == 47.0).findFirst().get();
        m.showInfoWindow();
        assertEquals("Борис Ким", ((TextView) m.getInfoWindowView().findViewById(R.id.fullname)).getText().toString());
        // Clicking the info window opens the profile of the user behind that marker.
        map.clickInfoWindow(m);
        assertEquals(b.id, started(UserProfileActivity.class).getIntExtra("user_id", 0));
    }

    @Test
    public void locationTrackerSendsTheProvidersFixToTheBackend() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw");
        loginToFeed(a);
        // Logging in starts the tracker service; its intent is built into a running service by
        // hand, because Robolectric does not run a started service on its own.
        Intent start = started(LocationTrackerService.class, true);
        Robolectric.buildService(LocationTrackerService.class, start).create().startCommand(0, 1);
        // A GPS fix arriving at the started service.
        setLocation(LocationManager.GPS_PROVIDER, 43.24, 76.89);
        // lat is checked for null first, since unboxing an unset coordinate would throw.
        waitUntil(() -> a.lat != null && a.lat == 43.24 && a.lon == 76.89);
        // The fix is also kept in the app's Settings singleton.
        waitUntil(() -> Settings.getInstance().getLocation().getLat() == 43.24);
    }

    // ---------------------------------------------------------------- helpers



    /** Clicks a button after the app's 1 s response cache has passed, so the reload reaches the stub. */
    private static void click(android.app.Activity a, int id) throws Exception {
        // Waits past the one-second response cache, so the reload after the click reaches the
        // backend.
        Thread.sleep(1100);
        a.findViewById(id).performClick();
    }

    /**
     * Runs a toolbar menu item as if the user had picked it.
     */
    private static void menu(android.app.Activity a, int toolbar, int item) {
        ((Toolbar) a.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Sets the search text without submitting, so filtering must follow the text alone.
     */
    private static void search(Toolbar toolbar, String text) {
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery(text, false);
    }

    /** The stand-in map inside the map fragment that the host put into container. */
    private static GoogleMap map(Fragment host, int container) {
        // The map fragment sits inside another fragment in the given container, so the inner
        // fragment's view must exist before it can be searched.
        waitUntil(() -> host.getChildFragmentManager().findFragmentById(container).getView() != null);
        Fragment mapHost = host.getChildFragmentManager().findFragmentById(container);
        // From the tab's fragment to the SupportMapFragment with id map, then its GoogleMap.
        return ((SupportMapFragment) mapHost.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String positions(List<Marker> markers) {
        StringBuilder sb = new StringBuilder();
        // Each marker prints as latitude/longitude with Double.toString, so 55.70 becomes "55.7";
        // sorting the strings makes the result independent of marker order, e.g. "[55.7/37.6,
        // 55.75/37.62]".
        markers.stream().map(m -> m.getPosition().latitude + "/" + m.getPosition().longitude).sorted()
                .forEach(p -> sb.append(sb.length() == 0 ? "" : ", ").append(p));
        return "[" + sb + "]";
    }

    /** The device's location provider gets a fix. */
    private void setLocation(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated, so the fix is sent for an active
        // provider.
        shadowOf(lm).setProviderEnabled(provider, true);
        shadowOf(lm).simulateLocation(l);
    }

    /**
     * Friendship is a follow each way: x sends y a request, and y's follow back accepts it.
     */
    private static void befriend(StubUser x, StubUser y) throws Exception {
        api("POST", "/people/" + y.id + "/follow", x, null);
        api("POST", "/people/" + x.id + "/follow", y, null);
    }

}
