/*
 * Shows the signed-in user's friends as markers on a map and keeps them current while the fragment
 * is visible. The query from the arguments goes into a FriendsLoader, which hands a List<User> to
 * markUsers. A ContentObserver on the friends content URI forwards database changes to whichever
 * loader is current. filterFriends swaps in a new loader for a new query. The map is centred on
 * the last known device location when one exists.
 */
package com.norroria.tutjdut.Fragments.Friends;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Adapters.PeopleInfoWindowAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Fragments.GoogleMapsFragment;
import com.norroria.tutjdut.Helpers.GoogleMapsHelper;
import com.norroria.tutjdut.Loaders.FriendsLoader;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.locations.LocationHelper;
import com.norroria.tutjdut.locations.LocationTrackerService;

import java.util.ArrayList;
import java.util.List;

public class FriendsMapFragment extends GoogleMapsFragment implements LoaderManager.LoaderCallbacks<List<User>> {

    /**
     * QUERY is used both as a fragment-argument key and as the key in the loader's args bundle
     * that onCreateLoader reads.
     */
    public static final String USER_ID = "user_id", QUERY = "query";
    public static final int LOADER_ID = 103;
    public String query;

    private FriendsObserver friendsObserver;
    private Loader friendsLoader;

    /**
     * USER_ID stays in the fragment arguments and is read on every onCreateLoader call, while
     * QUERY is only read from the arguments once, in onCreateView.
     */
    public static FriendsMapFragment getInstance(int userId, String query) {
        FriendsMapFragment fragment = new FriendsMapFragment();

        Bundle bnd = new Bundle();
        bnd.putInt(USER_ID, userId);
        bnd.putString(QUERY, query);
        fragment.setArguments(bnd);

        return fragment;
    }

    @Override
    public void onResume() {
        // startService runs on every resume. If LocationTrackerService is already running, Android
        // delivers another start command to it instead of creating a second instance.
        super.onResume();

        Intent intent = new Intent();
        intent.setClass(getActivity(), LocationTrackerService.class);
        getActivity().startService(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        query = getArguments().getString(QUERY);

        //CONTENT PROVIDER
        friendsObserver = new FriendsObserver(new Handler());
        // Passing true for notifyForDescendants means changes to any URI below the friends URI
        // also reach the observer. The matching unregister happens in onDestroyView, so each view
        // creation registers a fresh observer.
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.FRIENDS_CONTENT_URI, true, friendsObserver);

        Bundle bnd = new Bundle();
        bnd.putString(QUERY, query);
        // initLoader only calls onCreateLoader when no loader with LOADER_ID exists yet. On
        // recreation the existing loader and its data are reused, and this bundle is ignored.
        friendsLoader = getLoaderManager().initLoader(LOADER_ID, bnd, this);

        LocationHelper.checkLocationProviders(getActivity());

        return inflater.inflate(R.layout.fragment_map_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getContentResolver().unregisterContentObserver(friendsObserver);
    }

    @Override
    public void InfoClickListener(Marker marker) {
        // The User is rebuilt from the JSON stored in the marker's snippet, so only fields placed
        // there when the marker was made are available.
        User user = GoogleMapsHelper.getUserFromJSONSnippet(marker);

        Intent people_intent = new Intent(getActivity(), UserProfileActivity.class);
        people_intent.putExtra(USER_ID, user.getId());
        getActivity().startActivity(people_intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first and the network provider only if GPS has no fix. When both return
        // null, the user sees a toast and the map is set up without coordinates.
        Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (loc == null) {
            loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (loc != null)
            setMap(loc.getLatitude(), loc.getLongitude(), new PeopleInfoWindowAdapter(getActivity()));
        else {
            Toast.makeText(getActivity(), R.string.define_location_fail, Toast.LENGTH_LONG).show();
            setMap(new PeopleInfoWindowAdapter(getActivity()));
        }
    }


    // -- LOADER
    @Override
    public Loader<List<User>> onCreateLoader(int id, final Bundle args) {
        // The user id comes from the fragment arguments, but the query comes from the args bundle
        // passed by initLoader or restartLoader. An empty query is normalised to null, so "" and
        // null both load the unfiltered friend list.
        int userId = getArguments().getInt(USER_ID);

        String query = args.getString(QUERY);
        if (query != null && !query.isEmpty()) {
            return new FriendsLoader(getActivity(), userId, query);
        } else {
            return new FriendsLoader(getActivity(), userId, null);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
        // The second argument is passed as true on both the load and the reset path.
        markUsers(data, true);
    }

    @Override
    public void onLoaderReset(Loader<List<User>> loader) {
        // On reset the markers are redrawn from an empty list, so no friends stay on the map for a
        // loader that has gone away.
        List<User> emptyUsers = new ArrayList<>();
        markUsers(emptyUsers, true);
    }

    public void filterFriends(String query) {
        this.query = query;
        Bundle bnd = new Bundle();
        bnd.putString(QUERY, query);
        friendsLoader.reset();
        // A new bundle is needed because restartLoader calls onCreateLoader again with these args.
        // The new loader is kept, so the observer's content changes reach it.
        friendsLoader = getLoaderManager().restartLoader(LOADER_ID, bnd, this);
    }

    class FriendsObserver extends ContentObserver {

        FriendsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // onContentChanged makes a started loader reload; otherwise it only records that the
            // content changed. The null check covers changes that arrive before initLoader has
            // assigned the field.
            if (friendsLoader != null)
                friendsLoader.onContentChanged();
        }

    }
}
