/*
 * Starts the Parse SDK with the application id and client key from string resources, then saves
 * this device's installation record in the background.
 */
package com.norroria.tutjdut.Helpers;

import android.content.Context;

import com.norroria.tutjdut.R;
import com.parse.Parse;
import com.parse.ParseInstallation;

public class ParseHelper {

    public static void initParse(Context context){
        Parse.initialize(context, context.getResources().getString(R.string.parse_application_id),
                context.getResources().getString(R.string.parse_client_key));
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }
}
