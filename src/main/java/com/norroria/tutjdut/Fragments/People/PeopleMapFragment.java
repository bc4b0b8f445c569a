/*
 * Shows nearby users as markers on a map and opens a user's profile when a marker's info window is
 * clicked. A ContentObserver on the people URI passes each change to the PeopleLoader. Each load
 * result is handed to markUsers, so the markers follow the cached people data. The map is centred
 * on the device's last known position when there is one. The location tracking service is started
 * each time the fragment resumes.
 */
package com.norroria.tutjdut.Fragments.People;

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
import com.norroria.tutjdut.Loaders.PeopleLoader;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.locations.LocationHelper;
import com.norroria.tutjdut.locations.LocationTrackerService;

import java.util.ArrayList;
import java.util.List;

public class PeopleMapFragment extends GoogleMapsFragment implements LoaderManager.LoaderCallbacks<List<User>>{
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so the two calls stay paired
     * across view recreation.
     */
    private PeopleObserver peopleObserver;
    /**
     * Kept so the observer can tell the loader its content changed; it stays null until initLoader
     * returns.
     */
    private Loader peopleLoader;
    public static final int LOADER_ID = 102;

    @Override
    public void onResume() {
        super.onResume();

        Intent i = new Intent();
        i.setClass(getActivity(), LocationTrackerService.class);
        getActivity().startService(i);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        peopleObserver = new PeopleObserver(new Handler());
        // The true flag also reports changes to URIs below the people URI.
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.PEOPLE_CONTENT_URI,true,peopleObserver);
        // initLoader reuses an existing loader with this id after the view is recreated, and calls
        // onCreateLoader only when no such loader exists.
        peopleLoader = getLoaderManager().initLoader(LOADER_ID,null,this);

        LocationHelper.checkLocationProviders(getActivity());

        return inflater.inflate(R.layout.fragment_map_layout,container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getContentResolver().unregisterContentObserver(peopleObserver);
    }

    class PeopleObserver extends ContentObserver {
        PeopleObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if(peopleLoader != null) {
                // onContentChanged reloads a started loader, or marks it to reload when it next
                // starts; either way the result reaches onLoadFinished.
                peopleLoader.onContentChanged();
            }
        }
    }

    @Override
    public void InfoClickListener(Marker marker) {
        // The user is rebuilt from the JSON stored in the marker's snippet, and only its id is
        // passed on, under the "user_id" extra.
        User user = GoogleMapsHelper.getUserFromJSONSnippet(marker);
        Intent people_intent = new Intent(getActivity(), UserProfileActivity.class);

        people_intent.putExtra("user_id",user.getId());
        getActivity().startActivity(people_intent);

        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network provider only when GPS has no cached fix; both calls
        // return a cached position, not a fresh one.
        Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(loc == null) {
            loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if(loc != null) {
            setMap(loc.getLatitude(),loc.getLongitude(),new PeopleInfoWindowAdapter(getActivity()));
        } else {
            Toast.makeText(getActivity(),R.string.define_location_fail,Toast.LENGTH_LONG).show();
            // With no fix from either provider, the user is told, and the map is set up with only
            // the info window adapter.
            setMap(new PeopleInfoWindowAdapter(getActivity()));
        }
    }

    @Override
    public Loader<List<User>> onCreateLoader(int id, Bundle args) {
        return new PeopleLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
        markUsers(data,true);
    }

    @Override
    public void onLoaderReset(Loader<List<User>> loader) {
        // An empty list replaces the released data, so no stale users are passed to markUsers.
        markUsers(new ArrayList<>(),true);
    }
}
