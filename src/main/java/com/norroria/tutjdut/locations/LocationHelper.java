package com.norroria.tutjdut.locations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.norroria.tutjdut.R;

public class LocationHelper {

    /**
     * True when the GPS or the network provider is on. When neither is, asks the user to turn
     * location on and offers the system location settings.
     */
    public static boolean checkLocationProviders(final Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.core_location_disabled)
                .setPositiveButton(R.string.core_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return false;
    }
}
