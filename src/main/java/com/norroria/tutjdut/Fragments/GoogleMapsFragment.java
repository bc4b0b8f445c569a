/*
 * Puts a Google map into the screen and shows a list of users on it as pins made from their
 * avatars. A subclass calls one of the setMap overloads to find the map in the child fragment,
 * turn on gestures and the my-location layer, and route info window clicks to its own
 * InfoClickListener. It then calls markUsers, which clears the map and starts one Picasso load per
 * user that has coordinates. Each load adds a marker when it finishes, while the camera is fitted
 * at once to the points already known. markUsers only works after setMap has found a map, because
 * both share mMap.
 */
package com.norroria.tutjdut.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.norroria.tutjdut.Helpers.ImagesHelper;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleMapsFragment extends Fragment
{

    /**
     * Null until a setMap call gets a map from the child fragment; markUsers does nothing while it
     * is null.
     */
    GoogleMap mMap;
    SupportMapFragment supportMapFragment;
    CameraUpdate zoom, center;
    /**
     * Replaced on each markUsers call, with one Target per kept user in list order. The field
     * holds strong references to the Targets while their loads are pending, since Picasso keeps
     * only weak ones.
     */
    ArrayList<Target> target_list;

    public void setMap(double lat, double lng, GoogleMap.InfoWindowAdapter adapter)
    {
        // Setup goes on whatever this returns; only a null map from getMap stops it.
        checkPlayServices();

        supportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));

        // getMap returns null while the map is not available, so every map call below is guarded.
        mMap = supportMapFragment.getMap();

        if (mMap != null)
        {
            mMap.getUiSettings().setScrollGesturesEnabled(true);

            mMap.setMyLocationEnabled(true);

            if(adapter != null)
                mMap.setInfoWindowAdapter(adapter);

            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick(Marker marker)
                {
                    InfoClickListener(marker);
                }
            });

            // Moving first and zooming second keeps the view on the point: for lat 55.75, lng
            // 37.61 the camera jumps there at the current zoom, then animates to level 10 around
            // it.
            zoom = CameraUpdateFactory.zoomTo(10);

            try
            {
                LatLng coord = new LatLng(lat,lng);

                center = CameraUpdateFactory.newLatLng(coord);
                mMap.moveCamera(center);
                mMap.animateCamera(zoom);
            }
            catch (Exception e)
            {
                Log.e("Error","crash set coord");
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
     * platform's fix-up dialog with request code 9000 and returns false. Any other error returns
     * false with no dialog.
     */
    protected boolean checkPlayServices()
    {
        boolean result = false;

        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 9000);
                if (dialog != null)
                {
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            // Only an invalid services install closes the hosting activity when
                            // the dialog is dismissed; for other errors the screen stays open.
                            if (ConnectionResult.SERVICE_INVALID == resultCode)
                            {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        }
        else
        {
            result = true;
        }

        return result;
    }

    /**
     * Called for each info window tap on a marker of this map, with the marker whose snippet holds
     * the user as JSON.
     */
    public abstract void InfoClickListener(Marker marker);

    public void setMap(GoogleMap.InfoWindowAdapter adapter)
    {
        checkPlayServices();

        supportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));

        mMap = supportMapFragment.getMap();
        if (mMap != null)
        {
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.setMyLocationEnabled(true);

            if(adapter != null)
                mMap.setInfoWindowAdapter(adapter);

            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick(Marker marker)
                {
                    InfoClickListener(marker);
                }
            });
            try
            {
                // This overload does not zoom; it only centers on latitude 0, longitude 0 at the
                // map's current zoom.
                LatLng coord = new LatLng(0,0);
                center = CameraUpdateFactory.newLatLng(coord);
                mMap.moveCamera(center);
            }
            catch (Exception e)
            {
                Log.e("Error", "crash set coord");
            }
        }
    }

    public void markUsers(List<User> result, Boolean markSelf)
    {
        if (mMap != null)
        {
            // Removes the markers of any earlier call before the new ones come in.
            mMap.clear();

            // users is the caller's list itself, so the self entry appended below and the removals
            // in the loop change the list the caller passed. markSelf is unboxed, so it must not
            // be null.
            List<User> users = result;

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if(markSelf)
            {
                User my = Settings.getInstance(getActivity()).getUser();
                my.setLocation(Settings.getInstance(getActivity()).getLocation());
                users.add(my);
            }

             final ArrayList<Marker> markers = new ArrayList<Marker>();

            target_list = new ArrayList<Target>();

            for (int i = 0; i < users.size(); i++)
            {
                final User user = users.get(i);

                // A user missing either coordinate is dropped from the list and gets no Target,
                // marker or bounds point.
                if(user.getLocation().getLat() != null && user.getLocation().getLon() != null)
                {
                    Gson gson = new Gson();
                    // The whole user travels with its marker as JSON in the snippet, which
                    // InfoClickListener later receives.
                    final String user_json = gson.toJson(user);

                    Double lat = user.getLocation().getLat();
                    Double lng = user.getLocation().getLon();

                    final  LatLng coord = new LatLng(lat,lng);

                    Target target = new Target()
                    {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                        {

                            Bitmap pin = ImagesHelper.getPhotoPin(bitmap,getActivity());

                            // Runs when the avatar arrives, possibly after this method has
                            // returned and the camera has moved. Anchor (0.5, 1) puts the bottom
                            // center of the pin on the coordinate.
                            Marker marker = mMap.addMarker(new MarkerOptions()
                                    .position(coord)
                                    .icon(BitmapDescriptorFactory.fromBitmap(pin))
                                    .anchor(0.5f, 1));

                            marker.setSnippet(user_json);
                            markers.add(marker);

                        }

                        @Override
                        public void onBitmapFailed(Drawable drw)
                        {
                            // A failed load still places the user, with the default pin image.
                            Marker sampleMarker = mMap.addMarker(new MarkerOptions()
                                    .position(coord)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin))
                                    .anchor(0.5f, 1));

                            sampleMarker.setSnippet(user_json);
                            markers.add(sampleMarker);
                        }

                        @Override
                        public void onPrepareLoad(Drawable drw)
                        {
                        }
                    };

                    target_list.add(target);

                    // i counts kept users only, so the camera fits the first ten of them. With
                    // markSelf and three kept users, self sits at index 3 and is included.
                    if(i < 10)
                        builder.include(coord);
                }
                else
                {
                    // keep the index on the element that moved into the removed slot
                    users.remove(i);
                    // Example: with users [A, B(no coords), C], B is removed at i = 1, C moves to
                    // index 1, and i-- makes the next pass read C.
                    i--;
                }
            }


                // users and target_list now have equal length and the same order, so user i loads
                // into Target i.
                for(int i = 0; i < users.size(); i++)
                     PicturesLoader.getInstance(getActivity()).getPicasso()
                            // Picasso throws on an empty path; null loads nothing, so that user gets no marker.
                            .load(TextUtils.isEmpty(users.get(i).getAvatar_90()) ? null : users.get(i).getAvatar_90())
                            .into(target_list.get(i));


            // One Target per kept user: if any user was kept, the builder has at least one point
            // and build() does not throw. (markers fills later, in the Target callbacks.)
            if(!target_list.isEmpty())
            {
                LatLngBounds bounds = builder.build();
                // The padding is in pixels, kept free between the bounds and the map edges.
                final int padding = 50;
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mMap.animateCamera(cu);
            }
        }
    }

}
