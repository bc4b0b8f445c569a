/*
 * A dialog that lists the cities passed to getInstance and reports the tapped position back to a
 * target fragment when it closes. getInstance stores the list in the argument Bundle, and
 * onCreateDialog wraps the view from createView in an AlertDialog. createView reads the list back
 * from the arguments and records the tapped position before dismissing. onDismiss then hands that
 * position to the target fragment's onActivityResult as the result code.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norroria.tutjdut.Adapters.Vacancy.CitiesAdapter;
import com.norroria.tutjdut.Models.Vacancies.City;
import com.norroria.tutjdut.R;

import java.util.ArrayList;

public class CitiesDialog extends DialogFragment {
    public static final String CITIES = "cities";
    /**
     * Position of the tapped city, sent as the result code. A dismissal with no tap, such as the
     * back button, still reports the initial 0.
     */
    private int selectedItem = 0;
    private ListView list;

    /**
     * Callers must build the dialog here, because createView reads the list from these arguments
     * and would get null arguments from a bare constructor.
     */
    public static CitiesDialog getInstance(ArrayList<City> cities) {
        CitiesDialog fragment = new CitiesDialog();
        Bundle bnd = new Bundle();
        bnd.putParcelableArrayList(CITIES, cities);
        fragment.setArguments(bnd);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_city)
                .setView(createView(getActivity()));
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Fragment f = getTargetFragment();
        if (f != null) {
            // The position goes out as the resultCode and the Intent is null. Nothing is reported
            // unless the caller set a target with setTargetFragment.
            f.onActivityResult(getTargetRequestCode(), selectedItem, null);
        }
        super.onDismiss(dialog);
    }

    private View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A full-width strip 1 pixel tall, the height being a raw pixel value, drawn above the
        // list as a separator under the title.
        FrameLayout devider = new FrameLayout(context);
        devider.setBackgroundResource(R.color.gray_light_alpha);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layout.addView(devider, params);

        list = new ListView(context);
        ArrayList<City> cities = getArguments().getParcelableArrayList(CITIES);
        CitiesAdapter adapter = new CitiesAdapter(getActivity(), cities);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedItem = i;
                dismiss();
            }
        });
        LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(list, paramsList);
        return layout;
    }
}
