/*
 * Shows a user's friends and, for the signed-in user, incoming friend requests in two list tabs,
 * with a third tab holding a map child fragment. Loads go through the host activity's RoboSpice
 * SpiceManager. Their listeners only switch the progress, empty and retry views. The rows
 * themselves arrive through two ContentObservers, which requery the content provider and hand
 * fresh cursors to the adapters. onCreate reads the user id and start tab, onCreateView wires the
 * lists, observers and tabs, and onResume reloads the active list on every resume after the first.
 * The toolbar search view filters the friends cursor and the map as the text changes.
 */
package com.norroria.tutjdut.Fragments.Friends;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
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

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.FriendsActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Adapters.PeopleAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Helpers.UriHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.FriendsRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.MeFollowersRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class FriendsFragment extends Fragment {

    RecyclerView people_list;
    RecyclerView people_requests_list;
    ImageButton scroll_top_btn_people;
    ImageButton scroll_top_btn_request;

    SwipeRefreshLayout swipe_container;
    SwipeRefreshLayout swipe_container_requests;

    SpiceManager spiceManager;
    FriendsRequest friendsRequest;
    MeFollowersRequest meFollowersRequest;
    Button tryAgainBtn;

    PeopleAdapter peopleAdapter;
    PeopleAdapter peopleRequestsAdapter;

    TabHost tabs;

    /**
     * Id of the user whose friends are listed, read from the "friend_id" extra. setupTabs compares
     * it with the signed-in user's id to decide whether the requests tab stays visible.
     */
    Integer user_id;
    /**
     * True while the search box holds text. While it is true, a pull on the friends list starts no
     * request.
     */
    Boolean search_mode = false;
    String search_query = "";

    FriendsObserver friendsObserver;
    FriendsRequestsObserver friendsRequestsObserver;

    ContentResolver contentResolver;
    Toolbar toolbar;
    /**
     * Cursors owned by this fragment. Each one is closed before a new query replaces it.
     */
    Cursor data_friends;
    Cursor data_friends_requests;
    LinearLayout tryAgainContainer;

    ProgressBar people_waiter;
    ProgressBar people_waiter_requests;
    ProgressBar waiter;
    /**
     * Stays true until the end of the first onResume. It keeps that resume from repeating the load
     * the tab setup already started, and lets the tab listener skip the friends load when the
     * screen opens on the requests tab.
     */
    boolean first_launch = true;

    TextView not_found_text;
    TextView not_found_requests_text;

    /**
     * Tag of the list tab whose load was last started, "tag1" or "tag2". Choosing the map tab
     * leaves it unchanged, so retry and resume reload the last list tab shown.
     */
    String current_tab;

    FriendsMapFragment mapFragment;
    /**
     * Index of the tab to open first, taken from preferences in onCreate; 0 when nothing was
     * stored.
     */
    int friends_tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.friends_fragment, parent, false);

        findWidgets(v);
        toolbarConfig(v);

        // The fragment expects FriendsActivity or MainActivity as its host; any other activity
        // fails on the cast.
        if(getActivity() instanceof FriendsActivity) {
            spiceManager = ((FriendsActivity) getActivity()).getSpiceManager();
        } else {
            spiceManager = ((MainActivity) getActivity()).getSpiceManager();
        }


        people_list.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        people_list.setLayoutManager(llm);
        people_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Summing dy over all scroll events gives the distance from the top, so zero means
                // the first row is back in place. For example, scrolling down 300 and then up 300
                // returns the sum to 0 and hides the button.
                overallYScrollPeople += dy;

                if(overallYScrollPeople == 0) {
                    scroll_top_btn_people.setVisibility(View.GONE);
                } else {
                    scroll_top_btn_people.setVisibility(View.VISIBLE);
                }
            }
        });

        people_requests_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                overallYScrollRequest += dy;

                if(overallYScrollRequest == 0) {
                    scroll_top_btn_request.setVisibility(View.GONE);
                } else {
                    scroll_top_btn_request.setVisibility(View.VISIBLE);
                }
            }
        });

        scroll_top_btn_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump is made without relying on the scroll callback, so the counter is
                // zeroed and the button hidden here to keep them matching the list.
                llm.scrollToPosition(0);
                overallYScrollPeople = 0;
                scroll_top_btn_people.setVisibility(View.GONE);
            }
        });

        people_requests_list.setHasFixedSize(true);

        // The requests list gets its own layout manager, because one LayoutManager can be attached
        // to only one RecyclerView.
        final LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        llm1.setOrientation(LinearLayoutManager.VERTICAL);
        llm1.setSmoothScrollbarEnabled(true);

        scroll_top_btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llm1.scrollToPosition(0);
                overallYScrollRequest = 0;
                scroll_top_btn_request.setVisibility(View.GONE);
            }
        });
        people_requests_list.setLayoutManager(llm1);

        // Both adapters start with no cursor. Cursors are set later, only by the observers and by
        // searchQueryHandler.
        peopleAdapter = new PeopleAdapter(getActivity(), true);
        people_list.setAdapter(peopleAdapter);

        peopleRequestsAdapter = new PeopleAdapter(getActivity(), true);
        people_requests_list.setAdapter(peopleRequestsAdapter);



        // The Handler is created on the main thread, so onChange runs there and may update views
        // directly. Passing true also makes the observer fire for changes under child URIs of the
        // registered one.
        friendsObserver = new FriendsObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(
                TutjdutContentProvider.FRIENDS_CONTENT_URI,
                true,
                friendsObserver
        );

        friendsRequestsObserver = new FriendsRequestsObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(
                TutjdutContentProvider.FRIENDS_REQUESTS_CONTENT_URI,
                true,
                friendsRequestsObserver
        );


        // setupTabs runs after the lists get their adapters and the observers are registered.
        // Adding the first tab already fires the tab listener and starts a request, whose rows
        // reach the lists only through the observers.
        setupTabs(v);

        swipe_container.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // During a search, pulling to refresh starts no request.
                if(!search_mode) {
                        friendsRequest = new FriendsRequest(
                                user_id.toString(),
                                Settings.getInstance(getActivity()).getAccess_token(),
                                getActivity()
                        );

                        // A fresh friends request carries the current access token. Its listener
                        // stops the spinner, and the new rows reach the list through
                        // FriendsObserver.
                        spiceManager.execute(friendsRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());

                }
            }
        });


        swipe_container_requests.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        swipe_container_requests.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                waiter.setVisibility(View.VISIBLE);
                tryAgainContainer.setVisibility(View.GONE);

                // The requests tab refresh always runs, whatever the search state, and shows the
                // shared waiter while it is in flight.
                meFollowersRequest = new MeFollowersRequest(
                        Settings.getInstance(getActivity()).getAccess_token(),
                        getActivity()
                );

                spiceManager.execute(meFollowersRequest, null, DurationInMillis.ONE_SECOND, new MeFollowersRequestListener());
            }
        });

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                waiter.setVisibility(View.VISIBLE);
                tryAgainContainer.setVisibility(View.GONE);

                // current_tab picks which load is retried. The other list is hidden, and the
                // retried list is shown again by its observer once rows change.
                if(current_tab.equals("tag1")) {
                    people_requests_list.setVisibility(View.GONE);
                    friendsRequest = new FriendsRequest(
                            user_id.toString(),
                            Settings.getInstance(getActivity()).getAccess_token(),
                            getActivity()
                    );
                    spiceManager.execute(friendsRequest, null, DurationInMillis.ONE_SECOND, new PeopleRequestListener());
                }

                if(current_tab.equals("tag2")) {
                    people_list.setVisibility(View.GONE);
                    meFollowersRequest = new MeFollowersRequest(
                            Settings.getInstance(getActivity()).getAccess_token(),
                            getActivity()
                    );

                    spiceManager.execute(meFollowersRequest, null, DurationInMillis.ONE_SECOND, new MeFollowersRequestListener());
                }
            }
        });

        return v;
    }
    /**
     * Looks up every view the fragment uses. It must run before toolbarConfig and setupTabs, which
     * read these fields.
     */
    public void findWidgets(View v) {
        toolbar =  (Toolbar) v.findViewById(R.id.people_toolbar);
        tabs = (TabHost) v.findViewById(android.R.id.tabhost);
        people_list = (RecyclerView) v.findViewById(R.id.people_list);
        people_requests_list = (RecyclerView) v.findViewById(R.id.people_requests_list);
        people_waiter = (ProgressBar) v.findViewById(R.id.people_waiter);
        people_waiter_requests = (ProgressBar) v.findViewById(R.id.people_requests_waiter);
        swipe_container = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipe_container_requests = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_requests);
        not_found_text = (TextView) v.findViewById(R.id.people_not_found);
        not_found_requests_text = (TextView) v.findViewById(R.id.people_requests_not_found);
        scroll_top_btn_people = (ImageButton) v.findViewById(R.id.scroll_top_btn_people);
        scroll_top_btn_request = (ImageButton) v.findViewById(R.id.scroll_top_btn_people_request);
        tryAgainBtn = (Button) v.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout) v.findViewById(R.id.try_again_container);
        waiter = (ProgressBar) v.findViewById(R.id.waiter);
    }
    /**
     * Both requests are built before any tab is added, because the tab listener executes them as
     * soon as the first tab goes in. The listener reuses these same request objects on every tab
     * switch, while refresh, retry and resume build new ones.
     */
    public void setupTabs(View v) {
        tabs.setup();

        meFollowersRequest = new MeFollowersRequest(
                Settings.getInstance(getActivity()).getAccess_token(),
                getActivity()
        );

        friendsRequest = new FriendsRequest(
                user_id.toString(),
                Settings.getInstance(getActivity()).getAccess_token(),
                getActivity()
        );


        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {

                // Opening the requests tab shows the shared waiter and clears the empty text. The
                // rows themselves are shown by FriendsRequestsObserver.
                if(s.equals("tag2")) {
                    current_tab = "tag2";
                    waiter.setVisibility(View.VISIBLE);
                    not_found_requests_text.setVisibility(View.GONE);
                    Log.e("Request sended", "****************************************************");
                    spiceManager.execute(meFollowersRequest, null, 1, new MeFollowersRequestListener());
                } else if (s.equals("tag1")) {
                    // On the first launch with friends_tab 1, the tag1 event comes from adding the
                    // first tab, just before setCurrentTab moves to requests. So no friends
                    // request is sent at that point.
                    if(first_launch && friends_tab == 1) {
                        // opened straight on the requests tab: the friends list is not loaded yet
                    } else {
                        current_tab = "tag1";
                        waiter.setVisibility(View.VISIBLE);
                        not_found_text.setVisibility(View.GONE);
                        spiceManager.execute(friendsRequest, null, 1, new PeopleRequestListener());
                    }
                } else if (s.equals("tag3")) {
                    // The map fragment is added into tab3 only when the child manager holds none
                    // there yet. It receives the user id and the search text at that moment.
                    FragmentManager fm = getChildFragmentManager();
                    Fragment fragment = fm.findFragmentById(R.id.tab3);
                    if (fragment == null) {
                        mapFragment = FriendsMapFragment.getInstance(user_id, search_query);
                        fm.beginTransaction().add(R.id.tab3, mapFragment).commit();
                    }
                }
            }
        });

        TabHost.TabSpec spec = tabs.newTabSpec("tag1");
        spec.setContent(R.id.tab1);
        spec.setIndicator(getActivity().getResources().getString(R.string.from_list));
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(getActivity().getResources().getString(R.string.requests_text));
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag3");
        spec.setContent(R.id.tab3);
        spec.setIndicator(getActivity().getResources().getString(R.string.from_map));
        tabs.addTab(spec);
        tabs.getTabWidget().setDividerDrawable(null);

        // The requests tab, index 1, is hidden unless the listed user is the signed-in user.
        if(!user_id.equals(Settings.getInstance(getActivity()).getUser_id())) {
            tabs.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        }

        // With friends_tab 1 this switch fires the listener for tag2, which starts the requests
        // load.
        tabs.setCurrentTab(friends_tab);
    }
    /**
     * The navigation icon depends on the host. Under FriendsActivity it is a back arrow that
     * leaves with fade animations; otherwise it opens the MainActivity drawer.
     */
    public void toolbarConfig(View v) {

        toolbar.setTitle(getActivity().getResources().getString(R.string.friends_text));

        if(getActivity() instanceof FriendsActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                    getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
                }
            });
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity main = (MainActivity) getActivity();
                    main.openDrawer();
                }
            });
        }

        toolbar.inflateMenu(R.menu.info_menu);
        // Menu clicks are consumed with no action. The search item works only through its action
        // view.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        Menu menu = toolbar.getMenu();
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;

        // From Jelly Bean on, the action view is read straight from the MenuItem. Older versions
        // go through MenuItemCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchView =
                    (SearchView) menu.findItem(R.id.menu_search).getActionView();
        } else {
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }

        searchView.setSearchableInfo(searchManager.
                getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getActivity().getResources().getString(R.string.friends_search_hint));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each text change first deletes every row under the people URI and sends the
                // people update notice, and only then filters the friends list.
                search_mode = true;
                search_query = query;
                contentResolver.delete(
                        TutjdutContentProvider.PEOPLE_CONTENT_URI,
                        null,
                        null
                );
                TutjdutContentProvider.notifyPeopleUpdate();
                searchQueryHandler(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, since filtering already ran on each text change.
                // Returning true marks the submit as handled, so SearchView does not start its
                // default search.
                return true;
            }
        });
    }
    /**
     * A non-empty query requery's friends with a LIKE-style selection built around the text. For
     * example, "An" becomes "% an%" (the search column is lower case, and LIKE folds ASCII only).
     * The old cursor is closed before it is replaced.
     */
    private void searchQueryHandler(String query) {
        if(!query.isEmpty()) {
            if(data_friends != null) {
                data_friends.close();
            }
            data_friends = contentResolver.query(
                    UriHelper.getFriendsUri(user_id.toString()),
                    null,
                    "% "+query.toLowerCase()+"%",
                    null,
                    null
            );
            // The adapter shows the filtered cursor at once, without waiting for an observer.
            peopleAdapter.setCursor(data_friends);
            // The map is filtered only once the map tab has been opened and mapFragment is set.
            if(mapFragment != null) {
                mapFragment.filterFriends(query);
            }

        } else {
            // An empty query ends search mode and requeries without a selection, which restores
            // the full list. The map receives the same empty text.
            search_mode = false;
            if(data_friends != null) {
                data_friends.close();
            }
            data_friends = contentResolver.query(
                    UriHelper.getFriendsUri(user_id.toString()),
                    null,
                    null,
                    null,
                    null
            );
            peopleAdapter.setCursor(data_friends);
            if(mapFragment != null) {
                mapFragment.filterFriends(query);
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field for the observers and the search handler, which query through it.
        contentResolver = getActivity().getContentResolver();
        friends_tab = 0;
        try {
            // The stored start tab is read and then reset to 0, so it applies only to this one
            // opening of the screen.
            user_id = getActivity().getIntent().getExtras().getInt("friend_id");
            friends_tab = PreferenceHelper.getFriendsTab(getActivity());
            PreferenceHelper.setFriendsTab(getActivity(), 0);
        } catch(Exception e) {

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume, where setupTabs already started a load. After that, each
        // return to the screen reloads the last active list tab and hides that list until its
        // observer shows it again.
        if(current_tab != null && !first_launch) {

            if(current_tab.equals("tag1")) {
                waiter.setVisibility(View.VISIBLE);
                not_found_text.setVisibility(View.GONE);
                tryAgainContainer.setVisibility(View.GONE);
                people_list.setVisibility(View.GONE);
                friendsRequest = new FriendsRequest(
                        user_id.toString(),
                        Settings.getInstance(getActivity()).getAccess_token(),
                        getActivity()
                );
                spiceManager.execute(friendsRequest, null, 1, new PeopleRequestListener());
            }

            if(current_tab.equals("tag2")) {
                waiter.setVisibility(View.VISIBLE);
                tryAgainContainer.setVisibility(View.GONE);
                not_found_requests_text.setVisibility(View.GONE);
                people_requests_list.setVisibility(View.GONE);
                meFollowersRequest = new MeFollowersRequest(
                        Settings.getInstance(getActivity()).getAccess_token(),
                        getActivity()
                );
                spiceManager.execute(meFollowersRequest, null, 1, new MeFollowersRequestListener());
            }
        }

        first_launch = false;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the two registrations in onCreateView, so each new view registers fresh
        // observers and old ones do not pile up.
        getActivity().getContentResolver().unregisterContentObserver(friendsObserver);
        getActivity().getContentResolver().unregisterContentObserver(friendsRequestsObserver);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private static final String TAG = "FriendsFragment";
    private int overallYScrollPeople = 0;
    private int overallYScrollRequest = 0;

    /**
     * On each change this observer requeries all friend requests and swaps the cursor into the
     * requests adapter. With zero rows the whole requests swipe container is hidden; otherwise it
     * is shown. The retry panel is then hidden and the requests list made visible.
     */
    class FriendsRequestsObserver extends ContentObserver {
        FriendsRequestsObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            try {
                if(data_friends_requests != null) {
                    data_friends_requests.close();
                }

                data_friends_requests = contentResolver.query(
                        TutjdutContentProvider.FRIENDS_REQUESTS_CONTENT_URI,
                        null,
                        null,
                        null,
                        null
                );
                peopleRequestsAdapter.setCursor(data_friends_requests);

                Log.e("Count current", String.valueOf(data_friends_requests.getCount()));
                if(data_friends_requests.getCount() == 0 || data_friends_requests == null) {
                    swipe_container_requests.setVisibility(View.GONE);
                } else {
                    swipe_container_requests.setVisibility(View.VISIBLE);
                }
                tryAgainContainer.setVisibility(View.GONE);
                people_requests_list.setVisibility(View.VISIBLE);

            } catch(Exception e) {

            }
        }
    }
    /**
     * On each change this observer requeries the listed user's friends through UriHelper with no
     * selection, so any search text is not applied here. It then hides the swipe container when
     * there are no rows, shows it otherwise, and clears the retry panel.
     */
    class FriendsObserver extends ContentObserver {
        FriendsObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            try {
                if(data_friends != null) {
                    data_friends.close();
                }

                data_friends = contentResolver.query(
                        UriHelper.getFriendsUri(user_id.toString()),
                        null,
                        null,
                        null,
                        null
                );

                Log.e("Friends count", String.valueOf(data_friends.getCount()));


                peopleAdapter.setCursor(data_friends);
                if(data_friends.getCount() == 0 || data_friends == null) {
                    swipe_container.setVisibility(View.GONE);
                } else {
                    swipe_container.setVisibility(View.VISIBLE);
                }
                tryAgainContainer.setVisibility(View.GONE);
                people_list.setVisibility(View.VISIBLE);

            } catch(Exception e) {

            }
        }
    }
    /**
     * Handles friends loads. Both outcomes stop the swipe spinner and hide the waiter. A failure
     * shows the retry panel and hides both lists. A success only toggles the empty text by the
     * response size, leaving the rows to FriendsObserver.
     */
    public final class PeopleRequestListener implements RequestListener<PeopleResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            try {
                swipe_container.setRefreshing(false);
                waiter.setVisibility(View.GONE);
                tryAgainContainer.setVisibility(View.VISIBLE);
                people_list.setVisibility(View.GONE);
                people_requests_list.setVisibility(View.GONE);


            } catch(Exception e) {

            }
        }
        @Override
        public void onRequestSuccess(PeopleResponse peopleResponse) {
            try {
                swipe_container.setRefreshing(false);
                waiter.setVisibility(View.GONE);
                if(peopleResponse.getData().size() == 0) {
                    not_found_text.setVisibility(View.VISIBLE);
                } else {
                    not_found_text.setVisibility(View.GONE);
                }

            } catch(Exception e) {

            }
        }
    }
    /**
     * Handles requests loads the same way as the friends listener, but uses the requests swipe
     * container and the requests empty text.
     */
    public final class MeFollowersRequestListener implements RequestListener<PeopleResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            try {
                swipe_container_requests.setRefreshing(false);
                waiter.setVisibility(View.GONE);
                tryAgainContainer.setVisibility(View.VISIBLE);
                people_list.setVisibility(View.GONE);
                people_requests_list.setVisibility(View.GONE);

            } catch(Exception e) {

            }
        }
        @Override
        public void onRequestSuccess(PeopleResponse peopleResponse) {
            try {
                swipe_container_requests.setRefreshing(false);
                waiter.setVisibility(View.GONE);
                Log.e("Count_r", String.valueOf(peopleResponse.getData().size()));
                if(peopleResponse.getData().size() == 0) {
                    not_found_requests_text.setVisibility(View.VISIBLE);
                } else {
                    not_found_requests_text.setVisibility(View.GONE);
                }
            } catch(Exception e) {

            }
        }
    }
}
