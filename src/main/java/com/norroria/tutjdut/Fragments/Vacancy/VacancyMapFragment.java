/*
 * Shows vacancies as pins on a Google map and keeps them in step with the vacancies content
 * provider. A loader supplies the list, and onLoadFinished hands it to markVacancy. A content
 * observer on the vacancies URI tells that loader to reload whenever the provider reports a
 * change, which redraws every pin. Each pin carries its vacancy as JSON in its snippet. Tapping
 * the info window decodes that JSON, opens VacancyActivity and saves the camera and pin index,
 * which the next markVacancy call restores once.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.octo.android.robospice.SpiceManager;
import com.norroria.tutjdut.Activities.VacancyActivity;
import com.norroria.tutjdut.Adapters.Vacancy.VacancyInfoWindowAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.GoogleMapsHelper;
import com.norroria.tutjdut.Loaders.VacanciesLoader;
import com.norroria.tutjdut.Models.Vacancies.Vacancy;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.VacanciesRequest;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.locations.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class VacancyMapFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Vacancy>> {

    private GoogleMap mMap; // Might be null if Google Play services APK is not available.
    private SupportMapFragment supportMapFragment;
    /**
     * Pins from the latest markVacancy call, in the order they were added. Vacancies without
     * coordinates get no pin, so an index here need not match the same index in the vacancy list.
     */
    private List<Marker> markers;
    /**
     * Camera saved by InfoClickListener. The next markVacancy call restores it instead of fitting
     * the pins, then sets it back to null.
     */
    private CameraPosition position;
    private List<Vacancy> data;
    /**
     * Index into markers of the pin whose info window was clicked, or -1 for none.
     */
    private int openedSnipet = -1;
    private Location loc;
    private ProgressDialog vacancySendDialog;
    private SpiceManager spiceManager;
    private VacanciesRequest vacanciesRequest;
    private VacanciesObserver vacanciesObserver;
    private int LOADER_ID = 101;
    /**
     * Kept so VacanciesObserver can ask the loader to reload.
     */
    private Loader vacancyLoader;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing true for descendants means a change under any URI below the vacancies URI also
        // triggers a reload. onDestroyView unregisters this observer.
        vacanciesObserver = new VacanciesObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.VACANCIES_CONTENT_URI, true, vacanciesObserver);
        // initLoader reuses a loader already registered under LOADER_ID and redelivers its last
        // result. Only when none exists does it call onCreateLoader.
        vacancyLoader = getLoaderManager().initLoader(LOADER_ID, null, this);
        LocationHelper.checkLocationProviders(getActivity());
        return inflater.inflate(R.layout.fragment_map_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        getActivity().getContentResolver().unregisterContentObserver(vacanciesObserver);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map fragment lives in the inflated layout, so it is looked up here, after
        // onCreateView has returned the view.
        initMap();
    }

    private void initMap(){
        supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mMap = supportMapFragment.getMap();
        // When getMap returns null, mMap stays null and markVacancy does nothing.
        if (mMap != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);
            mMap.setInfoWindowAdapter(new VacancyInfoWindowAdapter(getActivity()));
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    InfoClickListener(marker);
                }
            });
            try{
                // getMyLocation can be null right after the location layer is enabled, so the
                // position stored in Settings is the fallback. A missing stored location or a null
                // coordinate throws during unboxing, is caught and logged, and leaves the camera
                // where it was.
                Location locationMap = mMap.getMyLocation();
                if (locationMap != null) {
                    Settings.getInstance(getActivity()).setLocation(new com.norroria.tutjdut.Models.Location(locationMap));
                }
                com.norroria.tutjdut.Models.Location location = Settings.getInstance(getActivity()).getLocation();
                LatLng coord = new LatLng(location.getLat(), location.getLon());
                CameraUpdate center=
                        CameraUpdateFactory.newLatLng(coord);
                mMap.moveCamera(center);
            }catch (Exception e){
                Log.e("Error", "crash set coord");
            }
        }
    }

    /**
     * Redraws all pins from vacancies. The bounds start with the user's stored position, then take
     * in pins. Afterwards the camera either returns to the position saved before a vacancy was
     * opened, reopening that pin's info window, or fits the bounds with 50 pixels of padding.
     */
    public void markVacancy(List<Vacancy> vacancies, boolean animate) {
        if (mMap != null) {
            // clear removes every previous pin, which is why markers is rebuilt from scratch
            // below.
            mMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            com.norroria.tutjdut.Models.Location location = Settings.getInstance(getActivity()).getLocation();
            if (location != null && location.getLat() != null) {
                LatLng myLastCoord = new LatLng(location.getLat(), location.getLon());
                Log.d("MAPPP", "markVacancy coord: " + myLastCoord);
                builder.include(myLastCoord);
            }

            markers = new ArrayList<Marker>();
            for (int i=0; i<vacancies.size(); i++) {
                Vacancy vacancy = vacancies.get(i);
                if ((vacancy.getLocation().getCoords().getLat() == null) || (vacancy.getLocation().getCoords().getLon() == null)) {
                    continue;
                } else {
                    // The whole vacancy is serialized into the snippet. InfoClickListener decodes
                    // it again with GoogleMapsHelper.getVacancyFromJSONSnippet.
                    Gson gson = new Gson();
                    String vacancy_json = gson.toJson(vacancy);
                    Double lat = vacancy.getLocation().getCoords().getLat();
                    Double lng = vacancy.getLocation().getCoords().getLon();
                    LatLng coord = new LatLng(lat, lng);

                    Marker marker = mMap.addMarker(new MarkerOptions().position(coord));
                    marker.setSnippet(vacancy_json);
                    markers.add(marker);
                    marker.setIcon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin));
                    // Anchoring at the bottom centre puts the tip of the pin icon on the
                    // coordinate.
                    marker.setAnchor(0.5f, 1f);

                    // Only vacancies at list index below 10 widen the bounds, and the first pin
                    // always does. Skipped vacancies still count toward the 10.
                    if (i<10 || markers.size() == 1){
                        builder.include(marker.getPosition());
                    }
                }
            }
            // With no pins placed, the camera is not moved and builder.build is never reached.
            if (!markers.isEmpty()) {
                LatLngBounds bounds = builder.build();///обьединение всех точек
                int padding = 50; // offset from edges of the map in pixels
                CameraUpdate cu = null;
                if (position == null) {
                    if (!markers.isEmpty()) {
                        cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                    }
                } else{
                    cu = CameraUpdateFactory.newCameraPosition(position);
                    if (openedSnipet!=-1 && openedSnipet < markers.size()){
                        // The index comes from the previous marker list, so it hits the same pin
                        // only when the reload places pins in the same order; a reload with
                        // fewer pins may have none there.
                        markers.get(openedSnipet).showInfoWindow();
                    }
                    // The saved state is used once, so later reloads fit the pins again.
                    position = null;
                    openedSnipet = -1;
                }
                if (animate) {
                    mMap.animateCamera(cu);
                } else {
                    mMap.moveCamera(cu);
                }
            }

        }

    }

    /**
     * Saves the camera and the clicked pin's index so the next markVacancy call can restore the
     * view. Then opens VacancyActivity with the decoded vacancy's id as vacancy_id, using a fade
     * transition.
     */
    public void InfoClickListener(Marker marker){
        position = mMap.getCameraPosition();
        // indexOf gives -1 for a pin not in the current list, the same value markVacancy treats as
        // none.
        openedSnipet = markers.indexOf(marker);
        Vacancy vacancy = GoogleMapsHelper.getVacancyFromJSONSnippet(marker);
        Intent intent = new Intent(getActivity(), VacancyActivity.class);
        intent.putExtra("vacancy_id", vacancy.getId());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Log.d("MAPPP", "InfoClickListener position: " + position);
    }

    /**
     * Shifts the vacancy at index i by i × 0.00004 degrees in both latitude and longitude; for
     * example, the item at i = 2 moves by 0.00008. The list is changed in place and returned.
     */
    private List<Vacancy> changeLocationVacancy(List<Vacancy> vacancies){
        for (int i=0; i<vacancies.size(); i++){
            Double lat = vacancies.get(i).getLocation().getCoords().getLat() + i*0.00004;
            vacancies.get(i).getLocation().getCoords().setLat(lat);
            Double lon = vacancies.get(i).getLocation().getCoords().getLon() + i*0.00004;
            vacancies.get(i).getLocation().getCoords().setLon(lon);
        }
        return vacancies;
    }



    @Override
    public Loader<List<Vacancy>> onCreateLoader(int id, Bundle args) {
        // id and args are ignored; the fragment registers a single loader id.
        return new VacanciesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Vacancy>> loader, List<Vacancy> data) {
        // Every delivered list, including reloads triggered by the observer, redraws the map with
        // animation.
        markVacancy(data, true);
    }

    @Override
    public void onLoaderReset(Loader<List<Vacancy>> loader) {
        // An empty list clears the pins, and with no markers the camera stays put.
        markVacancy(new ArrayList<Vacancy>(), true);
    }


    /**
     * onChange runs on the Handler created in onCreateView, so it runs on the main thread.
     * onContentChanged makes the loader reload, or marks the change for when the loader next
     * starts.
     */
    class VacanciesObserver extends ContentObserver {
        VacanciesObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if(vacancyLoader!=null) {
                vacancyLoader.onContentChanged();
            }
        }
    }

}
