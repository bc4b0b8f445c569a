/*
 * Builds the inside of a point marker's info window from its decoded MapPoint, hiding each text
 * line whose value is null.
 */
package com.norroria.tutjdut.Adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.norroria.tutjdut.Helpers.GoogleMapsHelper;
import com.norroria.tutjdut.Models.MapPoint;
import com.norroria.tutjdut.R;

/**
 * Info-window adapter for point markers. It inflates a new view for each window and reads its
 * data from the marker's JSON snippet.
 */
public class PointInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Activity activity;

    public PointInfoWindowAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the map's default frame, so only getInfoContents supplies content.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        MapPoint point = GoogleMapsHelper.getPointFromJSONSnippet(marker);
        // A fresh view on each call means GONE states and appended text never carry over from an
        // earlier marker.
        View view = activity.getLayoutInflater().inflate(R.layout.point_snippet_layout, null);

        TextView name = (TextView) view.findViewById(R.id.point_name);
        TextView descr = (TextView) view.findViewById(R.id.point_descr);
        TextView phone = (TextView) view.findViewById(R.id.point_phone);
        TextView worktime = (TextView) view.findViewById(R.id.point_worktime);

        String nameText = point.getName();
        // The name replaces the view's text. The other fields use append, which keeps any text the
        // layout already holds in front of the value.
        if(nameText!=null)
        {
            name.setText(nameText);
        }
        else{
            name.setVisibility(View.GONE);
        }

        String descrText = point.getDescr();
        if(descrText!=null)
        {
            descr.append(descrText);
        }
        else{
            descr.setVisibility(View.GONE);
        }

        String phoneText = point.getPhone();
        if(phoneText!=null)
        {
            phone.append(phoneText);
        }
        else{
            phone.setVisibility(View.GONE);
        }

        String worktimeText = point.getWorktime();
        if(worktimeText!=null)
        {
            worktime.append(worktimeText);
        }
        else{
            worktime.setVisibility(View.GONE);
        }
        return view;
    }
}
