/*
 * Shows a scrollable, searchable list of people, with a switch between people from the signed-in
 * user's country of origin and everyone, and a second tab that loads a map fragment the first time
 * it is opened. onCreateView wires the views and registers PeopleObserver on the people content
 * URI. It then calls startRequest, which fetches the current user to learn the country id and flag
 * before sending the first PeopleSimpleSearchRequest. List rows reach the screen only through
 * PeopleObserver, which re-queries the provider and hands the cursor to PeopleAdapter.
 * PeopleRequestListener only handles the spinner, the empty text, the refresh indicator and the
 * paging cursor. Every request reads the shared fields byCountrySearch, search_query,
 * countryOriginId and before, so changing one of them changes what the next refresh, search or
 * page asks for.
 */
package com.norroria.tutjdut.Fragments.People;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Adapters.PeopleAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.DrawableHelper;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MeRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.PeopleRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.PeopleSimpleSearchRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PeopleFragment extends Fragment {

    private static final String TAG = "PeopleFragment";

    Toolbar toolbar;
    TabHost tabs;
    SupportMapFragment supportMapFragment;
    GoogleMap mMap;
    Button tryAgainBtn;
    LinearLayout tryAgainContainer;
    RecyclerView people_list;
    TextView not_found_text;
    ProgressBar people_waiter;
    ImageButton scroll_top_btn;
    PeopleRequest peopleRequest;
    PeopleSimpleSearchRequest peopleSimpleSearchRequest;
    PeopleAdapter peopleAdapter;
    CameraUpdate center, zoom;
    Location loc;
    ContentResolver contentResolver;
    Cursor data;
    PeopleObserver peopleObserver;
    /**
     * Id of the user's country of origin, set from the MeRequest answer in startRequest and sent
     * as the country filter whenever byCountrySearch is true.
     */
    int countryOriginId;
    /**
     * Colour and greyscale flag icons built from the same drawable id; the country menu item swaps
     * between them when the filter is toggled.
     */
    Drawable country, countryGreyscale;
    Boolean search_mode = false;
    /**
     * Text last typed in the search view; refresh, toggle and paging requests reuse it so they
     * stay within the current search.
     */
    String search_query = "";

    private LinearLayoutManager llm;
    /**
     * True limits requests to countryOriginId, false asks for all people; the country menu item
     * flips it.
     */
    Boolean byCountrySearch = true;
    SwipeRefreshLayout swipe_container;
    /**
     * Scratch values for the end-of-list check in ScrollListenerImpl, refreshed on every scroll
     * event.
     */
    private int
            visibleItemCount,
            totalItemCount,
            lastVisiblesItems;
    /**
     * Gate for paging: cleared when the end of the list is reached so further scroll events send
     * no more page requests, and set back in PeopleRequestListener when an answer or failure
     * arrives.
     */
    private boolean loading = true;
    /**
     * Paging cursor from the last response's meta; null means there is no further page, so
     * ScrollListenerImpl requests nothing more.
     */
    private Integer before;
    /**
     * Running sum of vertical scroll deltas in pixels, used as the "not at top" test for the
     * scroll-to-top button and saved across state restores.
     */
    private int overallYScroll = 0;

    public PeopleFragment(){}

    /**
     * Builds the view in a fixed order: findWidgets must run before toolbarConfig and setupTabs
     * because both use the found views, and the adapter and observer must exist before
     * startRequest because the answers update them.
     */
    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle savedInstanceState) {
        View v = pInflater.inflate(R.layout.people_fragment, pContainer, false);
        findWidgets(v);
        toolbarConfig(v);
        setupTabs(v);
        people_list.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        people_list.setLayoutManager(llm);
        peopleAdapter = new PeopleAdapter(getActivity(), false);
        people_list.setAdapter(peopleAdapter);
        people_list.setOnScrollListener(new ScrollListenerImpl());
        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llm.scrollToPosition(0);
                overallYScroll = 0;
                scroll_top_btn.setVisibility(View.GONE);
            }
        });

        // The handler is created on the main thread, so onChange runs there and may touch views;
        // the observer is unregistered in onDestroyView.
        peopleObserver = new PeopleObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.PEOPLE_CONTENT_URI, true, peopleObserver);
        swipe_container.setColorSchemeResources(
                R.color.main_color, R.color.main_color_dark);

        // Pull-to-refresh repeats the current search from the first page, with a null before
        // cursor, with or without the country filter depending on byCountrySearch.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(byCountrySearch) {
                    peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(
                            search_query,
                            countryOriginId,
                            null,
                            Settings.getInstance(getActivity()).getAccess_token(),
                            getActivity());
                    ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                }

                else {
                    peopleSimpleSearchRequest =  new PeopleSimpleSearchRequest(
                            search_query,
                            null,
                            null,
                            Settings.getInstance(getActivity()).getAccess_token(),
                            getActivity());
                    ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                }
            }
        });

        people_waiter.setVisibility(View.VISIBLE);
        not_found_text.setVisibility(View.GONE);
        // The map tab adds a PeopleMapFragment to the tab2 container only when none is there yet,
        // so switching tabs back and forth keeps a single instance; tag1 needs no action.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if(!s.equals("tag1")) {
                    if (s.equals("tag2")) {
                        FragmentManager fm = getChildFragmentManager();
                        Fragment fragment = fm.findFragmentById(R.id.tab2);
                        if (fragment == null) {
                            fm.beginTransaction().add(R.id.tab2, new PeopleMapFragment()).commit();
                        }
                    }
                }
            }
        });

        // After a failed MeRequest the retry button hides its container, shows the spinner and
        // starts the whole chain again.
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                people_waiter.setVisibility(View.VISIBLE);
                tryAgainContainer.setVisibility(View.GONE);
                startRequest();
            }
        });

        startRequest();

        return v;
    }

    /**
     * Loads in two steps: the current user is fetched first because the country id and flag are
     * needed to build the country-filtered list request. A failure shows the retry container;
     * success chains straight into the first people request.
     */
    public void startRequest(){
        MeRequest request = new MeRequest(getActivity());
        ((MainActivity) getActivity()).getSpiceManager().execute(request, null, DurationInMillis.ONE_SECOND, new RequestListener<OnePeopleResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                tryAgainContainer.setVisibility(View.VISIBLE);
                people_waiter.setVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(OnePeopleResponse onePeopleResponse) {
                // The answer can come after the screen was left; then there is nothing to fill.
                if (getActivity() == null) return;
                final User me = onePeopleResponse.getData();
                String iso = me.getCountry_origin().getIso();
                countryOriginId = me.getCountry_origin().getId();

                // The flag drawable is found by reflection as the R.drawable field named exactly
                // after the iso code. An iso with no such field throws NoSuchFieldException, which
                // leaves the flag icons unset and the menu icon as inflated, but the people
                // request below is still sent.
                try {
                    int iconId = R.drawable.class.getField(iso).getInt(null);
                    country = getResources().getDrawable(iconId);
                    countryGreyscale = DrawableHelper.convertToGrayscale(getActivity(), iconId);
                    toolbar.getMenu().findItem(R.id.menu_country).setIcon(country).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

                // The first list request always uses the country filter, matching the initial true
                // value of byCountrySearch.
                peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(
                        search_query,
                        countryOriginId,
                        null,
                        Settings.getInstance(getActivity()).getAccess_token(),
                        getActivity());
                ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
            }
        });
    }

    public void findWidgets(View root){
        toolbar = (Toolbar) root.findViewById(R.id.people_toolbar);
        tabs = (TabHost) root.findViewById(android.R.id.tabhost);
        people_list = (RecyclerView) root.findViewById(R.id.people_list);
        people_waiter = (ProgressBar) root.findViewById(R.id.people_waiter);
        swipe_container = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        not_found_text = (TextView) root.findViewById(R.id.people_not_found);
        scroll_top_btn = (ImageButton) root.findViewById(R.id.scroll_top_btn);
        tryAgainBtn = (Button) root.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout) root.findViewById(R.id.try_again_container);
    }

    /**
     * Sets up the toolbar: the navigation icon opens MainActivity's drawer, the country item
     * toggles the filter, and the search view drives live searching.
     */
    public void toolbarConfig(View root){
        toolbar.setTitle(getActivity().getResources().getString(R.string.people_text));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.inflateMenu(R.menu.peoples_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main = (MainActivity) getActivity();
                main.openDrawer();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    // Each tap flips the filter, swaps the flag icon, renames the first tab to
                    // match and reloads from the first page with the current query. For example,
                    // starting filtered, one tap shows the greyscale flag, titles the tab all
                    // people and sends a request with a null country id.
                    case R.id.menu_country:
                        if (byCountrySearch) {
                            item.setIcon(countryGreyscale);
                            TextView tw =  (TextView)tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                            tw.setText(R.string.all_people);
                            byCountrySearch = false;

                            peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(
                                    search_query,
                                    null,
                                    null,
                                    Settings.getInstance(getActivity()).getAccess_token(),
                                    getActivity());
                            ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                        }
                        else {
                            item.setIcon(country);
                            byCountrySearch = true;
                            TextView tw =  (TextView)tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                            tw.setText(R.string.native_people);

                            peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(
                                    search_query,
                                    countryOriginId,
                                    null,
                                    Settings.getInstance(getActivity()).getAccess_token(),
                                    getActivity());
                            ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                        }
                        break;
                }

                return true;
            }
        });

        Menu menu = toolbar.getMenu();

        SearchView searchView;

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // From Jelly Bean on, the action view is read from the menu item directly; older versions
        // go through MenuItemCompat.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) searchItem.getActionView();
        }
        else {
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }

        // Configure the search info and add any event listeners...
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getActivity().getResources().getString(R.string.people_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                search_mode = true;
                search_query = newText;
                contentResolver.delete(TutjdutContentProvider.PEOPLE_CONTENT_URI,null,null);
                TutjdutContentProvider.notifyPeopleUpdate();
                searchQueryHandler(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because results already follow each text change.
                return true;
            }
        });
    }

    /**
     * Sends a first-page search for the given text and shows the spinner with the not-found text
     * hidden until PeopleRequestListener answers.
     */
    private void searchQueryHandler(String newText) {
        if(byCountrySearch) {
            people_waiter.setVisibility(View.VISIBLE);
            not_found_text.setVisibility(View.GONE);
            peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(newText,
                    countryOriginId,
                    null,
                    Settings.getInstance(getActivity()).getAccess_token(),
                    getActivity());
            ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
        }
        else{
            people_waiter.setVisibility(View.VISIBLE);
            not_found_text.setVisibility(View.GONE);
            peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(newText,
                    null,
                    null,
                    Settings.getInstance(getActivity()).getAccess_token(),
                    getActivity());
            ((MainActivity) getActivity()).getSpiceManager().execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
        }
    }

    /**
     * Shared listener for every people request. It does not fill the list; it stops the refresh
     * indicator, reopens the paging gate, toggles the empty text and spinner, and records the next
     * paging cursor. Both callbacks do nothing once the fragment is detached.
     */
    public final class PeopleRequestListener implements RequestListener<PeopleResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null) {
                swipe_container.setRefreshing(false);
                loading = true;
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                people_waiter.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRequestSuccess(PeopleResponse result) {
            if (getActivity() != null) {
                swipe_container.setRefreshing(false);
                loading = true;
                people_waiter.setVisibility(View.GONE);

                if(result.getData().size() == 0){
                    not_found_text.setVisibility(View.VISIBLE);
                }
                else{
                    not_found_text.setVisibility(View.GONE);
                }

                // A before cursor in meta means more pages exist: it is stored for
                // ScrollListenerImpl and a footer row is shown. Otherwise before is cleared and
                // the footer removed, which ends paging.
                if (result.getMeta() != null && result.getMeta().getPaging().getCursors().getBefore() != null) {
                    before = result.getMeta().getPaging().getCursors().getBefore();
                    peopleAdapter.setFooter(R.layout.footer_layout, people_list);
                    Log.d("people", "people before: " + String.valueOf(before));
                }
                else{
                    before = null;
                    peopleAdapter.deleteFooter();
                }
            }
        }
    }

    /**
     * Two tabs: tag1 uses container tab1 and tag2 uses container tab2, with the first selected at
     * start. These tag strings must match the ones checked in the tab-change listener.
     */
    public void setupTabs(View pRoot) {
        tabs.setup();
        TabHost.TabSpec spec = tabs.newTabSpec("tag1");
        spec.setContent(R.id.tab1);
        spec.setIndicator(getActivity().getResources().getString(R.string.native_people));
        tabs.addTab(spec);
        spec = tabs.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(getActivity().getResources().getString(R.string.from_map));
        tabs.addTab(spec);
        tabs.getTabWidget().setDividerDrawable(null);
        tabs.setCurrentTab(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before onCreateView, because the search listener and PeopleObserver both use
        // it.
        contentResolver = getActivity().getContentResolver();

        if (savedInstanceState != null) {
            // Restores the scroll sum saved under "scroll_pos" in onSaveInstanceState.
            overallYScroll = savedInstanceState.getInt("scroll_pos");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the observer does not outlive the views
        // it updates.
        getActivity().getContentResolver().unregisterContentObserver(peopleObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("scroll_pos", overallYScroll);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reloads the list whenever anything under the people content URI changes, including the
     * delete sent by a search.
     */
    class PeopleObserver extends ContentObserver {

        PeopleObserver(Handler h) { super(h); }

        @Override
        public void onChange(boolean selfChange) {
            try {
                // The previous cursor is closed before it is replaced, since the adapter is
                // switched to the new one below.
                if(data != null) data.close();

                scroll_top_btn.setVisibility(View.GONE);

                data = contentResolver.query(
                        TutjdutContentProvider.PEOPLE_CONTENT_URI,
                        null,
                        null,
                        null,
                        null);
                Log.d("people", "cursor size: " + data.getCount());
                peopleAdapter.setCursor(data);

                // An empty query result hides the whole swipe container.
                if(data.getCount() == 0 || data == null)  swipe_container.setVisibility(View.GONE);
                else swipe_container.setVisibility(View.VISIBLE);

                tryAgainContainer.setVisibility(View.GONE);
            }catch (Exception ex){
            }
        }
    }

    /**
     * Tracks scrolling to drive the scroll-to-top button and to request the next page when the end
     * of the list comes into view.
     */
    private class ScrollListenerImpl extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, scrolling down 120 and then up 120 brings the sum back to 0, which
            // hides the button.
            overallYScroll=overallYScroll+dy;
            if(overallYScroll == 0){
                scroll_top_btn.setVisibility(View.GONE);
            }
            else{
                scroll_top_btn.setVisibility(View.VISIBLE);
            }

            visibleItemCount = llm.getChildCount();
            totalItemCount = llm.getItemCount();
            lastVisiblesItems = llm.findLastVisibleItemPosition();

            if (loading) {
                // The end test adds the visible child count to the last visible position. With 5
                // children visible, last visible position 15 and 20 items, 5 + 15 = 20 >= 20
                // fires, so the page is requested a few rows before the true end.
                if (visibleItemCount + lastVisiblesItems >= totalItemCount) {
                    Log.d("people", "end of list detected");
                    // Cleared even when before is null, so with no further page the gate stays
                    // closed until another request's answer resets it.
                    loading = false;
                    // next
                    if(before!=null) {
                        if(byCountrySearch) {
                            peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(
                                    search_query,
                                    countryOriginId,
                                    before,
                                    Settings.getInstance(getActivity()).getAccess_token(),
                                    getActivity());
                            ((MainActivity) getActivity()).getSpiceManager()
                                    .execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                        }
                        else{
                            peopleSimpleSearchRequest = new PeopleSimpleSearchRequest(
                                    search_query,
                                    null,
                                    before,
                                    Settings.getInstance(getActivity()).getAccess_token(),
                                    getActivity());
                            ((MainActivity) getActivity()).getSpiceManager()
                                    .execute(peopleSimpleSearchRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                        }
                    }
                }
            }
        }
    }
}
