/*
 * Shows map points loaded for a banner and action number as pin markers, and lets the user dial a
 * point's phone from its info window. getInstance stores the banner id, action number and toolbar
 * title as arguments. onCreateView starts the loader, onCreateLoader builds it from those
 * arguments, and onLoadFinished hands the list to markPoints. onActivityCreated passes the last
 * known GPS or network fix to setMap. Each marker carries its point as JSON in its snippet, so the
 * info window click can rebuild the point.
 */
package com.norroria.tutjdut.Fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.norroria.tutjdut.Adapters.PointInfoWindowAdapter;
import com.norroria.tutjdut.Helpers.GoogleMapsHelper;
import com.norroria.tutjdut.Helpers.SizeHelper;
import com.norroria.tutjdut.Loaders.MapPointsLoader;
import com.norroria.tutjdut.Models.MapPoint;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.locations.LocationHelper;
import com.norroria.tutjdut.locations.LocationTrackerService;

import java.util.ArrayList;
import java.util.List;

public class ShowInMapFragment extends GoogleMapsFragment
        implements LoaderManager.LoaderCallbacks<List<MapPoint>> {

    /**
     * Identifies the loader in this fragment's LoaderManager; initLoader reuses a live loader with
     * this id instead of building a new one.
     */
    public static final int LOADER_ID = 102;
    /**
     * Argument keys written by getInstance and read back in onCreateLoader and setupToolbar.
     */
    public static final String BANNER_ID = "bannerId";
    public static final String TITLE = "title";
    public static final String ACTION_NUMBER = "actionNumber";

    private Loader mapPointLoader;
    List<MapPoint> points;

    boolean needDrawPoints;

    /**
     * The values go into the arguments Bundle, which the framework restores when it recreates the
     * fragment, so they outlive configuration changes.
     */
    public static ShowInMapFragment getInstance(int bannerId , int actionNumber, String title) {
        ShowInMapFragment fragment = new ShowInMapFragment();

        Bundle bnd = new Bundle();
        bnd.putInt(BANNER_ID, bannerId);
        bnd.putInt(ACTION_NUMBER, actionNumber);
        bnd.putString(TITLE, title);
        fragment.setArguments(bnd);

        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; startService on a running service delivers another start command
        // instead of a second instance.
        Intent i = new Intent();
        i.setClass(getActivity(), LocationTrackerService.class);
        getActivity().startService(i);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateLoader runs only when no loader with LOADER_ID exists yet, so a recreated view
        // reattaches to the load already in progress or finished.
        mapPointLoader = getLoaderManager().initLoader(LOADER_ID, null, this);

        LocationHelper.checkLocationProviders(getActivity());

        View v =  inflater.inflate(R.layout.show_in_map_fragment, container, false);
        setupToolbar(v);
        return v;


    }

    @Override
    public void InfoClickListener(Marker marker) {
        // markPoints stores the whole point as JSON in the snippet, which is how the phone number
        // reaches this handler.
        MapPoint point = GoogleMapsHelper.getPointFromJSONSnippet(marker);
        String phone = point.getPhone();

        // A missing or empty phone does nothing; ACTION_DIAL only opens the dialer with the number
        // filled in and does not place the call.
        if (phone!=null && !phone.isEmpty()) {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + phone));
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is preferred and the network fix is the fallback. With neither, a toast is
        // shown and setMap gets no coordinates.
        Location loc = lm.getLastKnownLocation("gps");
        if (loc==null){
            loc = lm.getLastKnownLocation("network");
        }
        if (loc!=null) {
            setMap(loc.getLatitude(), loc.getLongitude(), new PointInfoWindowAdapter(getActivity()));
        } else {
            Toast.makeText(getActivity(), R.string.define_location_fail, Toast.LENGTH_LONG).show();
            setMap(new PointInfoWindowAdapter(getActivity()));
        }
    }

    @Override
    public Loader<List<MapPoint>> onCreateLoader(int id, Bundle args) {

        int bannerId = getArguments().getInt(BANNER_ID);
        int actionNumber = getArguments().getInt(ACTION_NUMBER);
        MapPointsLoader loader = new MapPointsLoader(getActivity(),bannerId,actionNumber);

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<MapPoint>> loader, List<MapPoint> data) {
        Log.d("mapPoints", "onLoadFinished: "+data.size());
        points = data;
        markPoints(points);
    }

    @Override
    public void onLoaderReset(Loader<List<MapPoint>> loader) {
        // Drops the reference to the loader's data once that data is no longer valid.
        points = null;
    }


    public void markPoints(List<MapPoint> points) {

        // Draws nothing until the map exists. clear() removes earlier markers, so a second load
        // does not duplicate pins.
        if (mMap!=null) {
            mMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            com.norroria.tutjdut.Models.Location location = Settings.getInstance(getActivity()).getLocation();

            // The stored user location joins the camera bounds, so the view covers both the user
            // and the points; it is skipped when no latitude is stored.
            if (location!=null && location.getLat()!=null) {
                LatLng myLastCoord = new LatLng(location.getLat(), location.getLon());
                Log.d("MAPPP", "markVacancy coord: " + myLastCoord);
                builder.include(myLastCoord);
            }

            List<Marker> markers = new ArrayList<>();
            target_list = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                MapPoint point = points.get(i);


                // Points missing a coordinate are removed from the passed list, which is the
                // loader's own list when called from onLoadFinished. i-- makes the next pass look
                // at the element that shifted into index i. Example: for [A, B without lon, C], at
                // i=1 B is removed, i drops to 0, and the next pass checks C at index 1.
                if (point.getLat()!=null && point.getLon()!=null) {
                    // The serialized point becomes the marker snippet read back in
                    // InfoClickListener.
                    Gson gson = new Gson();
                    String jMapPoint = gson.toJson(point);


                    Double lat = point.getLat();//Latitude
                    Double lng = point.getLon();//Longitude
                    LatLng coord = new LatLng(lat, lng);
                    Log.d("MAPPP", "markVacancy coord: " + coord);

                    Marker marker = mMap.addMarker(new MarkerOptions().position(coord));
                    marker.setSnippet(jMapPoint);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));

                    markers.add(marker);

                    // only the first points are used to fit the camera
                    if (i < 10) {
                        // Removed points never advance i, so this takes the first ten points that
                        // have coordinates, plus the stored location.
                        builder.include(marker.getPosition());
                    }
                } else {
                    points.remove(i);
                    i--;
                }

            }
            // LatLngBounds.Builder.build throws when nothing was included, so the camera moves
            // only when at least one marker was drawn.
            if (!markers.isEmpty()) {
                LatLngBounds bounds = builder.build();
                int padding = 50;

                int width = SizeHelper.getWidthDisplay(getActivity());
                int height = SizeHelper.getHeightDisplay(getActivity());

                // Fits the bounds into a display-sized area, keeping a 50 pixel margin from each
                // edge.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                mMap.animateCamera(cu);
            }
        }
    }




    /**
     * Sets the title from the TITLE argument; menu clicks are consumed by returning true but
     * trigger no action.
     */
    public void setupToolbar(View v) {
        Toolbar toolbar = ((Toolbar) v.findViewById(R.id.settings_toolbar));
        toolbar.setTitle(getArguments().getString(TITLE));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.inflateMenu(R.menu.menu_settings);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates back, then applies the reverse fade animation pair.
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }
}
