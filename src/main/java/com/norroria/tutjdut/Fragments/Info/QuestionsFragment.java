/*
 * Lists the questions of one category, chosen by the "category_id" value from the host activity's
 * intent extras or, after recreation, from saved state. onCreate loads the cursor once through
 * SQliteApi; onCreateView binds it to the adapter together with the preferred language; onDestroy
 * closes it. onSaveInstanceState writes the id back so a recreated fragment queries the same
 * category. The scroll listener adds up vertical deltas to decide whether the scroll-to-top button
 * is shown.
 */
package com.norroria.tutjdut.Fragments.Info;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Adapters.Info.QuestionsAdapter;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.R;

public class QuestionsFragment extends Fragment {

    private static final String TAG = "QuestionsFragment";

    /*** UI Components ***/
    Toolbar toolbar;
    SwipeRefreshLayout swipe_container;
    RecyclerView questions_list;
    ImageButton scroll_top_btn;
    TextView not_found_text;

    /*** Adapter ***/
    QuestionsAdapter questionsAdapter;
    /**
     * Opened in onCreate and closed in onDestroy; the adapter reads it for the whole life of the
     * fragment.
     */
    Cursor data;

    /*** Search ***/
    Boolean search_mode = false;
    /**
     * search_mode stays false in this class, because nothing here sets it or search_query.
     */
    String search_query = "";

    /*** Scroll ***/
    private int overallYScroll = 0;

    /*** Lang ***/
    String currentSelectedLanguage;

    /*** Category Id ***/
    Integer category_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.questions_fragment, parent, false);

        findWidgets(v);

        toolbarConfig(v);

        questions_list.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        questions_list.setLayoutManager(llm);
        questions_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        questionsAdapter = new QuestionsAdapter(getActivity(),false);
        questions_list.setAdapter(questionsAdapter);
        // overallYScroll and this listener decide whether scroll_top_btn is visible; the click
        // handler below resets both.
        questions_list.setOnScrollListener(new ScrollListenerImpl());

        currentSelectedLanguage = PreferenceHelper.getLang(getActivity());

        // onCreate runs before onCreateView, so the cursor for the category has already been
        // assigned here.
        questionsAdapter.setData(data,currentSelectedLanguage);

        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llm.scrollToPosition(0);

                // Updating the scroll amount
                overallYScroll = 0;

                // Hiding the scroll-to-top button
                scroll_top_btn.setVisibility(View.GONE);
            }
        });

        swipe_container.setColorSchemeResources(R.color.main_color,R.color.main_color_dark);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(search_mode){

                }
            }
        });

        return v;
    }

    public void findWidgets(View v){
        toolbar = (Toolbar)v.findViewById(R.id.questions_toolbar);
        questions_list = (RecyclerView)v.findViewById(R.id.questions_list);
        swipe_container = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off here, and this class does not turn it back on.
        swipe_container.setEnabled(false);
        scroll_top_btn = (ImageButton)v.findViewById(R.id.scroll_top_btn);
    }

    public void toolbarConfig(View v){
        toolbar.setTitle(getActivity().getResources().getString(R.string.questions_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after back so that the fade animations
                // replace the default exit transition.
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back,R.anim.fade_out_back);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }

    private void searchQueryHandler(String query){
        if(!query.isEmpty()){

        }
    }

    /**
     * Example: dy values of 120 and -120 add up to 0, which hides the button; any other sum shows
     * it.
     */
    private class ScrollListenerImpl extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Updating the scroll amount
            overallYScroll = overallYScroll + dy;

            // Toggling the scroll-to-top button
            if(overallYScroll == 0){
                scroll_top_btn.setVisibility(View.GONE);
            }else {
                scroll_top_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    // Fragment lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the id comes from the launching intent. After recreation it comes from
        // the value written in onSaveInstanceState. Bundle.getInt returns 0 when the key is
        // absent.
        if(savedInstanceState == null){
            category_id = getActivity().getIntent().getExtras().getInt("category_id");
        }else{
            category_id = savedInstanceState.getInt("category_id");
        }

        // SQliteApi takes the id as a string, so the Integer is converted here.
        data = SQliteApi.getQuestions(category_id.toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Closes the cursor opened in onCreate before the superclass tears the fragment down.
        data.close();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id so the check in onCreate can restore it after recreation.
        outState.putInt("category_id",category_id);
        super.onSaveInstanceState(outState);
    }
}
