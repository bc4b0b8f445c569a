/*
 * Language step of registration. It builds the full language list and splits it, by the origin
 * stored in the Register singleton, into a variants list and an other list. Each list is shown in
 * its own vertical RecyclerView with divider lines and gets a fixed height computed from its item
 * count. The toolbar only offers back navigation to the parent activity.
 */
package com.norroria.tutjdut.Fragments.Register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Adapters.LanguagesAdapter;
import com.norroria.tutjdut.Helpers.SizeHelper;
import com.norroria.tutjdut.Helpers.StaticDataGeneratorHelper;
import com.norroria.tutjdut.Models.Language;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

import java.util.ArrayList;

public class StepTwoFragment extends Fragment
{
    private static final String TAG = "StepTwoFragment";

    RecyclerView variants_languages_list;
    RecyclerView other_languages_list;

    Toolbar toolbar;

    ArrayList<Language> variants;
    ArrayList<Language> other;

    LanguagesAdapter languagesAdapterVariants;
    LanguagesAdapter languagesAdapterOther;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.register_step_two_fragment, parent, false);

        findWidgets(v);
        toolbarConfig();

        ArrayList<Language> langs = StaticDataGeneratorHelper.getLanguagesList(getActivity());
        // Both lists come from the same langs list and the same origin value; which language goes
        // into which list is decided inside StaticDataGeneratorHelper.
        variants = StaticDataGeneratorHelper.getVariantsLangList(langs, Register.getInstance().getOrigin(), getActivity());
        other = StaticDataGeneratorHelper.getOtherLangList(langs, Register.getInstance().getOrigin());

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, which
        // matches the explicit height set below.
        variants_languages_list.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setSmoothScrollbarEnabled(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        variants_languages_list.setLayoutManager(llm);
        variants_languages_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        languagesAdapterVariants = new LanguagesAdapter(getActivity(), variants);
        variants_languages_list.setAdapter(languagesAdapterVariants);
        // The height is the row count times 80, passed through SizeHelper.getSizeByPx. For
        // example, 3 variants request getSizeByPx(activity, 240), and an empty list requests
        // getSizeByPx(activity, 0).
        variants_languages_list.getLayoutParams().height = SizeHelper.getSizeByPx(getActivity(), variants.size() * 80);

        // The second list needs its own layout manager, because a LayoutManager instance can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager otherLlm = new LinearLayoutManager(getActivity());
        other_languages_list.setHasFixedSize(true);
        otherLlm.setSmoothScrollbarEnabled(true);
        otherLlm.setOrientation(LinearLayoutManager.VERTICAL);
        other_languages_list.setLayoutManager(otherLlm);
        other_languages_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        languagesAdapterOther = new LanguagesAdapter(getActivity(), other);
        other_languages_list.setAdapter(languagesAdapterOther);
        // Sized the same way as the variants list, from other.size() times 80.
        other_languages_list.getLayoutParams().height = SizeHelper.getSizeByPx(getActivity(), other.size() * 80);

        return v;
    }


    /**
     * Binds the toolbar and both lists; it must run before toolbarConfig and the list setup in
     * onCreateView.
     */
    public void findWidgets(View v)
    {
        toolbar = (Toolbar) v.findViewById(R.id.step_two_toolbar);
        other_languages_list = (RecyclerView) v.findViewById(R.id.other_languages_list);
        variants_languages_list = (RecyclerView) v.findViewById(R.id.variants_languages_list);
    }


    /**
     * The up arrow returns to the parent activity through NavUtils with the back fade animations;
     * menu clicks return true and do nothing.
     */
    public void toolbarConfig()
    {
        toolbar.setTitle(getActivity().getResources().getString(R.string.register_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.navigateUpFromSameTask(getActivity());
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });
    }

    /**
     * The lifecycle overrides below only call through to Fragment.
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
