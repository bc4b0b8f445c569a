/*
 * Shows help content in two tabs, a category list and a full question list, both read through
 * cursors over the same content provider URI. When the activity is created, a language request
 * runs first, and the questions info request is queued only after that succeeds. The progress
 * dialog closes when either request fails or when the second one succeeds. The response object
 * itself is never read here: the lists are filled when QuestionsObserver sees a change on the
 * questions URI and requeries both cursors. Typing in the toolbar search box requeries the same
 * URI with a LIKE filter, or without one once the text is cleared. The search handler and the
 * observer share the two cursor fields, and each closes the old cursor before replacing it.
 */
package com.norroria.tutjdut.Fragments.Info;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Adapters.Info.CategoriesAdapter;
import com.norroria.tutjdut.Adapters.Info.QuestionsAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MyLangRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.QuestionsInfoRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.QuestionsInfoResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class QuestionsAndAnswersFragment extends Fragment {

    private static final String TAG = "QuestionsAndAnswersFragment";

    /*** UI Components ***/
    ContentResolver contentResolver;
    Toolbar toolbar;
    /**
     * Both refresh containers are disabled in findWidgets and are not enabled again anywhere in
     * this class, so pull-to-refresh does not fire on either tab.
     */
    SwipeRefreshLayout swipe_container,swipe_container_questions;
    RecyclerView categories_list,questions_list;
    ImageButton scroll_top_btn,scroll_top_btn_cat;
    TabHost tabs;
    Button tryAgainBtn;

    /*** Request ***/
    QuestionsInfoRequest questionsInfoRequest;

    /*** Data ***/
    CategoriesAdapter categoriesAdapter;
    QuestionsAdapter questionsAdapter;
    /**
     * Replaced by searchQueryHandler and by QuestionsObserver.onChange, each of which closes the
     * previous cursor before querying, so each field holds at most one open cursor from this
     * fragment.
     */
    Cursor categories_data;
    Cursor questions_data;

    /*** Lang ***/
    private String currentSelectedLanguage;

    /*** Search ***/
    Boolean search_mode = false;
    /**
     * Set on every change of the search text; search_mode becomes true on each keystroke and is
     * put back to false by searchQueryHandler when the text is empty.
     */
    String search_query = "";

    /*** Scroll ***/
    private int overallYScrollCat = 0;
    /**
     * Running sum of the vertical scroll deltas for the questions list, with overallYScrollCat
     * doing the same for the categories list; a value of 0 is read as "at the top".
     */
    private int overallYScroll = 0;
    LinearLayout tryAgainContainer;
    /*** Dialogs ***/
    ProgressDialog info_load_dialog;

    /*** DB Observer ***/
    QuestionsObserver questionsObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        // findWidgets must run before toolbarConfig and setupTabs, because both read the widget
        // fields it assigns.
        View v = inflater.inflate(R.layout.main_info_fragment, parent, false);

        findWidgets(v);

        toolbarConfig(v);

        setupTabs(v);

        // Both lists are set up the same way: a vertical LinearLayoutManager, a divider decoration
        // and an adapter that is created empty and gets its cursor later, from search or from the
        // observer.
        questions_list.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        questions_list.setLayoutManager(llm);
        questions_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        questionsAdapter = new QuestionsAdapter(getActivity(), true);
        questions_list.setAdapter(questionsAdapter);

        questions_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Updating the scroll amount
                overallYScroll = overallYScroll + dy;

                // Toggling the scroll-to-top button
                if (overallYScroll == 0) {
                    scroll_top_btn.setVisibility(View.GONE);
                } else {
                    scroll_top_btn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Registering DB observer
        questionsObserver = new QuestionsObserver(new Handler());
        // Passing true also delivers changes reported on descendant URIs of the questions URI. The
        // matching unregister is in onDestroyView, so each view that is created registers its own
        // observer.
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI, true, questionsObserver);

        categories_list.setHasFixedSize(true);
        final LinearLayoutManager llm_c = new LinearLayoutManager(getActivity());
        llm_c.setOrientation(LinearLayoutManager.VERTICAL);
        llm_c.setSmoothScrollbarEnabled(true);
        categories_list.setLayoutManager(llm_c);
        categories_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        categoriesAdapter = new CategoriesAdapter(getActivity());
        categories_list.setAdapter(categoriesAdapter);

        categories_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Updating the scroll amount
                overallYScrollCat = overallYScrollCat + dy;

                // Toggling the scroll-to-top button
                if (overallYScrollCat == 0) {
                    scroll_top_btn_cat.setVisibility(View.GONE);
                } else {
                    scroll_top_btn_cat.setVisibility(View.VISIBLE);
                }
            }
        });

        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset by hand so that later deltas count from the top again.
                llm.scrollToPosition(0);

                // Updating the scroll amount
                overallYScroll = 0;

                // Hiding the scroll-to-top button
                scroll_top_btn.setVisibility(View.GONE);
            }
        });

        scroll_top_btn_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llm_c.scrollToPosition(0);

                // Updating the scroll amount
                overallYScrollCat = 0;

                // Hiding the scroll-to-top button
                scroll_top_btn_cat.setVisibility(View.GONE);
            }
        });

        // Progress dialog config
        info_load_dialog = new ProgressDialog(getActivity());
        // Because the dialog cannot be cancelled by touch or by back, it stays up until one of the
        // request listeners hides it.
        info_load_dialog.setMessage(getActivity().getResources().getString(R.string.info_load__text));
        info_load_dialog.setCanceledOnTouchOutside(false);
        info_load_dialog.setCancelable(false);

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts the whole chain from the language request, not only the
                // questions request.
                info_load_dialog.show();
                tryAgainContainer.setVisibility(View.GONE);
                startRequest();
            }
        });

        return v;
    }

    public void findWidgets(View v){
        toolbar = (Toolbar)v.findViewById(R.id.info_toolbar);
        swipe_container = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        swipe_container.setEnabled(false);
        tabs = (TabHost)v.findViewById(android.R.id.tabhost);
        categories_list = (RecyclerView)v.findViewById(R.id.categories_list);
        questions_list = (RecyclerView)v.findViewById(R.id.questions_list);
        swipe_container_questions = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container_questions);
        swipe_container_questions.setEnabled(false);
        scroll_top_btn = (ImageButton)v.findViewById(R.id.scroll_top_btn2);
        scroll_top_btn_cat = (ImageButton)v.findViewById(R.id.scroll_top_btn1);
        tryAgainBtn = (Button)v.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout)v.findViewById(R.id.try_again_container);
    }

    public void setupTabs(View v){
        // setup() is needed before addTab when the TabHost is found with findViewById rather than
        // hosted by a TabActivity.
        tabs.setup();

        // Tab 0 holds the categories list (R.id.tab1) and tab 1 holds all questions (R.id.tab2);
        // tab 0 is selected first.
        TabHost.TabSpec spec = tabs.newTabSpec("tag1");

        spec.setContent(R.id.tab1);
        spec.setIndicator(getActivity().getResources().getString(R.string.categ_list_text));
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        spec.setIndicator(getActivity().getResources().getString(R.string.all_questions_text));
        tabs.addTab(spec);

        tabs.getTabWidget().setDividerDrawable(null);

        tabs.setCurrentTab(0);

        // Two tabs were added above, so this loop sets the title size on both indicators.
        int countTabs = tabs.getTabWidget().getChildCount();

        for(int i=0;i < countTabs;i ++){
            TextView tmp = (TextView)tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tmp.setTextSize(13);
        }
    }

    public void toolbarConfig(View v){
        toolbar.setTitle(getActivity().getResources().getString(R.string.info_text));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.inflateMenu(R.menu.info_menu);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be MainActivity; any other host would throw
                // ClassCastException when the navigation icon is tapped.
                MainActivity main = (MainActivity)getActivity();
                main.openDrawer();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item is consumed without any action; search is handled by the
                // SearchView listener below.
                return true;
            }
        });

        // Get the SearchView and set the searchable configuration
        Menu menu = toolbar.getMenu();
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;

        // Both branches look up the same menu item. Only the way its action view is fetched
        // differs: MenuItem directly on API 16 and later, MenuItemCompat on earlier levels.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // For JellyBean and super
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) searchItem.getActionView();
        } else {
            //For previous versions
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }

        // The searchable configuration comes from the host activity's component, not from this
        // fragment.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getActivity().getResources().getString(R.string.info_search_hint));

        // Search events
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke runs a new query, including the one that clears the field, which
                // switches back to the unfiltered lists.
                search_mode = true;
                search_query = newText;
                searchQueryHandler(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so the SearchView does not go on to
                // launch its default search intent; results already follow the typed text.
                return true;
            }
        });
    }

    /**
     * Non-empty text filters both lists on the "search" column, and categories are further limited
     * to is_cat = 1. Empty text reloads all questions plus the is_cat = 1 rows and clears
     * search_mode. The adapters get the new cursors right after the queries.
     */
    private void searchQueryHandler(String query){
        if(!query.isEmpty()){
            Log.d("search","searchQueryHandler with empty query");

            if(questions_data != null){
                questions_data.close();
            }

            String selection = "search LIKE ?";
            // The pattern needs a space directly before the query. For example, "tax" becomes "%
            // tax%": this matches the start of any word, the first one too, as the stored search
            // text begins with a space. A % or _ typed by the user acts as a wildcard.
            String[] selectionArgs = {"% " + query+"%"};

            // A null projection returns all columns, and a null sort order leaves ordering to the
            // provider.
            questions_data = contentResolver.query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI,
                    null,selection,selectionArgs,null);

            // currentSelectedLanguage is null until the language request has succeeded, so a
            // search typed before then passes null here.
            questionsAdapter.setData(questions_data,currentSelectedLanguage);

            if(categories_data != null){
                categories_data.close();
            }

            // Configure categories cursor
            String selection1 = "is_cat = ? AND search LIKE ?";
            // Example: the text "tax" gives the arguments {"1", "% tax%"}, which match category
            // rows whose search text has a word starting with "tax".
            String[] selectionArgs1 = {String.valueOf(1),"% " + query+"%"};

            categories_data = contentResolver.query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI,
                    null,selection1,selectionArgs1,null);

            categoriesAdapter.setCursor(categories_data);
        }else{
            search_mode = false;
            Log.d("search","searchQueryHandler with normal query");

            if(questions_data != null){
                questions_data.close();
            }

            // Configure questions cursor
            questions_data = contentResolver.query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI,
                    null,null,null,null);

            questionsAdapter.setData(questions_data,currentSelectedLanguage);

            // Configure categories cursor
            if(categories_data != null){
                categories_data.close();
            }

            String selection = "is_cat = ?";
            String[] selectionArgs = {String.valueOf(1)};

            categories_data = contentResolver.query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI,
                    null,selection,selectionArgs,null);


            categoriesAdapter.setCursor(categories_data);
        }
    }

    // Fragment lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cached here because the search handler and the observer both query through this
        // resolver.
        contentResolver = getActivity().getContentResolver();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView runs before onActivityCreated, so the dialog has been built by this point.
        info_load_dialog.show();
        startRequest();
    }

    /**
     * Two requests run in sequence: the language request (null cache key, one-second cache
     * duration) and then, from its success callback, the questions info request. A failure of the
     * first hides the dialog and shows the try-again container.
     */
    public void startRequest(){
        MyLangRequest myLangRequest = new MyLangRequest(getActivity());

        // Add request to execution queue
        ((MainActivity)getActivity()).getSpiceManager().execute(myLangRequest, null,
                DurationInMillis.ONE_SECOND,new RequestListener<LangResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                info_load_dialog.hide();
                tryAgainContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestSuccess(LangResponse langResponse) {
                // The screen may have been left before the language arrived.
                if (getActivity() == null) return;
                // Built only after the language request succeeds, and it uses the access token
                // held by the Settings singleton.
                questionsInfoRequest = new QuestionsInfoRequest(getActivity(), Settings.getInstance(getActivity()).getAccess_token());

                ((MainActivity)getActivity()).getSpiceManager().execute(questionsInfoRequest, "tutjdut",
                        DurationInMillis.ONE_SECOND, new InfoRequestListener());
                // Read in the same callback, right after the questions request is queued; the
                // adapters use it from later setData calls.
                currentSelectedLanguage = PreferenceHelper.getLang(getActivity());
            }
        });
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
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer registered in onCreateView, so no requery runs against a view that
        // is gone.
        getActivity().getContentResolver().unregisterContentObserver(questionsObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Both callbacks do nothing if the fragment is no longer attached. Any exception thrown while
     * closing the dialog is caught and ignored. Only failure shows an HTTP error dialog; the
     * try-again container is not shown on this path.
     */
    public final class InfoRequestListener implements RequestListener<QuestionsInfoResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if(getActivity() != null){
                try{
                    info_load_dialog.hide();
                    info_load_dialog.dismiss();

                    ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                }catch (Exception e) {}
            }
        }

        @Override
        public void onRequestSuccess(QuestionsInfoResponse result) {
            if(getActivity() != null){
                try{
                    info_load_dialog.hide();
                    info_load_dialog.dismiss();
                }catch (Exception e) {}
            }
        }
    }

    /*** DB Observer ***/
    class QuestionsObserver extends ContentObserver {
        /**
         * The Handler is created in onCreateView, so onChange is delivered on the thread that
         * created the view.
         */
        QuestionsObserver(Handler handler) {
            super(handler);
        }

        /**
         * Reloads both lists without any search filter, so a change replaces any search results on
         * screen. It also hides the try-again container, because new data has arrived. Exceptions
         * are caught and ignored.
         */
        @Override
        public void onChange(boolean selfChange) {

            try{
                if(questions_data != null){
                    questions_data.close();
                }

                // Configure questions cursor
                questions_data = contentResolver.query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI,
                        null,null,null,null);

                questionsAdapter.setData(questions_data,currentSelectedLanguage);

                // Configure categories cursor
                if(categories_data != null){
                    categories_data.close();
                }

                String selection = "is_cat = ?";
                String[] selectionArgs = {String.valueOf(1)};

                categories_data = contentResolver.query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI,
                        null,selection,selectionArgs,null);


                categoriesAdapter.setCursor(categories_data);

                tryAgainContainer.setVisibility(View.GONE);
            }catch (Exception e){

            }
        }
    }
}
