/*
 * Holds a SpiceManager for the service's whole life: started in onCreate, stopped in onDestroy,
 * with the location listener registered and removed at the same two points. Each fix from either
 * provider leads to one request, and a failed request is only logged.
 */
package com.norroria.tutjdut.locations;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.RestCore.Requests.Put.PutLocationRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.LocationResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

/**
 * Started (never bound) on every resume of MainActivity and of the map fragments. Takes location
 * updates from the GPS and network providers and sends each fix to the server with
 * PutLocationRequest, which also stores it in Settings.
 */
public class LocationTrackerService extends Service implements LocationListener {

    private static final String TAG = "LocationTrackerService";
    /**
     * One minute; together with MIN_DISTANCE it asks each provider to report new fixes no more
     * often than this, and only after a move of about 50 m.
     */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 50;

    private SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        spiceManager.start(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each provider is registered in its own try, so a device that lacks one, or refuses it
        // with an exception, still gets updates from the other.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            } catch (Exception e) {
                Log.e(TAG, "provider " + provider + " unavailable", e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers the listener again; a start while it runs does nothing else.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null token makes the request fall back to the token kept in preferences.
        PutLocationRequest request = new PutLocationRequest(location.getLatitude(), location.getLongitude(), null, this);
        // Both providers feed the same listener, so one move can send two requests, one for each
        // provider's fix.
        spiceManager.execute(request, new RequestListener<LocationResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e(TAG, "location not sent", spiceException);
            }

            @Override
            public void onRequestSuccess(LocationResponse locationResponse) {
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Removing updates first stops new fixes from reaching a SpiceManager that is being
        // stopped.
        locationManager.removeUpdates(this);
        spiceManager.shouldStop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
