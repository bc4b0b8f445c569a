/*
 * Fills the map info window for a person marker. The user is decoded from the marker's JSON
 * snippet and written into a single view inflated at construction. Because getInfoWindow returns
 * null, the map keeps its default window frame and asks getInfoContents for the inside.
 */
package com.norroria.tutjdut.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.norroria.tutjdut.Helpers.GoogleMapsHelper;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.PicturesControl.PicassoTransform.Circle;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

public class PeopleInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
    private final View view;
    private Activity activity;

    public PeopleInfoWindowAdapter(Activity activity){
        // Inflated once and reused for every marker, so each call overwrites every field and sets
        // visibility both ways.
        view = activity.getLayoutInflater().inflate(R.layout.infowindow, null);

        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        User user = GoogleMapsHelper.getUserFromJSONSnippet(marker);
        TextView user_name = (TextView) view.findViewById(R.id.fullname);
        TextView user_about = (TextView) view.findViewById(R.id.about);
        user_about.setMaxLines(2);
        user_about.setEllipsize(TextUtils.TruncateAt.END);
        TextView user_location = (TextView) view.findViewById(R.id.location);
        ImageView user_avatar = (ImageView) view.findViewById(R.id.avatar);

        user_name.setText(user.getFull_name());
        String about = user.getAbout();
        if (about == null){
            // INVISIBLE rather than GONE keeps the line's space. The text is still set either way.
            user_about.setVisibility(View.INVISIBLE);
        }else {
            user_about.setVisibility(View.VISIBLE);
        }
        user_about.setText("О себе: " + about);

        // The same show-or-hide rule applies, with a kilometres suffix appended.
        String location_str = user.getFormatedDistance();
        if(location_str == null){
            user_location.setVisibility(View.INVISIBLE);
        }else {
            user_location.setVisibility(View.VISIBLE);
        }
        user_location.setText(location_str + " км от вас");

        Picasso picasso = PicturesLoader.getInstance(activity).getPicasso();

        // Loads the 90 px avatar cropped to a circle, with a placeholder until it arrives.
        picasso.with(activity).load(user.getAvatar_90())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .transform(new Circle())
                .into(user_avatar);


        return view;
    }
}
