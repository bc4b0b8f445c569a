/*
 * Registration step that asks for a first and a last name, stores them in the shared Register
 * singleton and moves on to the phone step in StepFiveActivity. Widgets are bound and the toolbar
 * set up when the view is created. The next button does the checking, the storing and the
 * navigation.
 */
package com.norroria.tutjdut.Fragments.Register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norroria.tutjdut.Activities.Register.StepFiveActivity;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

public class StepFourFragment extends Fragment {
    private static final String TAG = "StepFourFragment";

    Toolbar toolbar;
    EditText name_field;
    EditText lastname_field;
    Button next_btn;
    LinearLayout main_container;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_step_four_fragment, parent, false);

        // findWidgets must run before toolbarConfig and the listeners, since both use the bound
        // fields.
        findWidgets(v);
        toolbarConfig();

        main_container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Tapping outside the fields hides the soft keyboard.
               KeyboardHelper.hideKeyboard(v,getActivity());
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The values are not trimmed, so a name made only of spaces counts as filled in.
                String name = name_field.getText().toString();
                String lastname = lastname_field.getText().toString();

                // Each non-empty value is stored on its own, so one name can be saved in Register
                // even when the other is missing and the step does not move on.
                if(!name.isEmpty()) {
                    Register.getInstance().setFirst_name(name);
                }
                if(!lastname.isEmpty()) {
                    Register.getInstance().setLast_name(lastname);
                }

                // Both names are needed to move on. For example, a first name with an empty last
                // name saves the first name and shows the toast.
                if(name.isEmpty() || lastname.isEmpty()) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.enter_your_fio),Toast.LENGTH_SHORT).show();
                } else {
                    // Step five is started on top of this one with the forward fade; this activity
                    // is not finished here.
                    Intent i = new Intent(getActivity(), StepFiveActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            }
        });

        return v;
    }

    /**
     * Each cast assumes the layout holds a view of that type under that id.
     */
    public void findWidgets(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.step_two_toolbar);
        name_field = (EditText) v.findViewById(R.id.user_name);
        lastname_field = (EditText) v.findViewById(R.id.user_lastname);
        next_btn = (Button) v.findViewById(R.id.set_name_btn);
        main_container = (LinearLayout) v.findViewById(R.id.main_container);
    }

    public void toolbarConfig() {
        toolbar.setTitle(getActivity().getResources().getString(R.string.register_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation goes to the declared parent activity with the reversed fade
                // animations.
                NavUtils.navigateUpFromSameTask(getActivity());
                getActivity().overridePendingTransition(R.anim.fade_in_back,R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu clicks are consumed with no action.
                return true;
            }
        });
    }

    /**
     * These lifecycle overrides only call through to Fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
