/*
 * Shows the news feed, with pull-to-refresh and loading of older pages as the user scrolls.
 * onCreateView, a swipe refresh and the retry button each send a NewsRequest. Its listener updates
 * only the spinner, the empty text, the paging cursors and the footer. NewsObserver fills the
 * adapter from the news content URI whenever that URI changes. When scrolling reaches the end and
 * a before cursor is known, a PrevNewsByCursorRequest fetches an older page, and its listener
 * stores the next cursor and chains another request while the list still does not reach past its
 * end. The loading flag keeps one end-of-list trigger from sending a request on every scroll
 * event.
 */
package com.norroria.tutjdut.Fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Adapters.NewsAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.NewsRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.PrevNewsByCursorRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.PeopleSimpleSearchRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.NewsResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class NewsFragment extends Fragment {
    private static final String TAG = "NewsFragment";

    /**
     * Sum of every dy from the scroll listener, in pixels from the top; the scroll-to-top button
     * resets it to 0.
     */
    private int overallYScroll=0;

    SwipeRefreshLayout swipe_container;
    ImageButton scroll_top_btn;
    NewsRequest newsRequest;
    PeopleSimpleSearchRequest peopleSimpleSearchRequest;

    /**
     * Scroll state captured in the last onScrolled call. PrevNewsRequestListener reads them again
     * from the layout, which by then holds the page it received.
     */
    private int visibleItemCount, totalItemCount, lastVisiblesItems;
    /**
     * True while an end-of-list request may be sent; the scroll listener clears it when it
     * triggers, and the request listeners set it true again.
     */
    private boolean loading = true;

    /**
     * before is the cursor passed to PrevNewsByCursorRequest: set by the first NewsRequest
     * response that carries one, replaced by each older page and set to null when a page comes
     * without one.
     */
    Integer before, after;
    ProgressBar news_waiter;
    TextView not_found_text;
    RecyclerView news_list;

    Toolbar toolbar;
    ContentResolver contentResolver;
    /**
     * Cursor owned by NewsObserver for the adapter; closed before each re-query and in
     * onDestroyView.
     */
    Cursor data;
    NewsObserver newsObserver;
    NewsAdapter newsAdapter;
    LinearLayoutManager llm;

    Button tryAgainBtn;
    LinearLayout tryAgainContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_fragment, parent, false);
        findWidgets(v);
        toolbarConfig(v);

        news_list.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        news_list.setLayoutManager(llm);
        // Draws a divider between vertically stacked rows.
        news_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llm.scrollToPosition(0);
                overallYScroll = 0;
                scroll_top_btn.setVisibility(View.GONE);
            }
        });
        news_list.setOnScrollListener(new ScrollListenerImpl());

        newsAdapter = new NewsAdapter(getActivity());
        news_list.setAdapter(newsAdapter);
        newsObserver = new NewsObserver(new Handler());
        // Registered through the activity's resolver and unregistered in onDestroyView; the
        // main-thread Handler lets onChange update views.
        getActivity().getContentResolver().registerContentObserver(TutjdutContentProvider.NEWS_CONTENT_URI, true, newsObserver);

        swipe_container.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // A pull refetches the feed only when search_mode is false; the request uses cache
                // key "tutjdut" with a one-second expiry, as the other requests here do.
                if (!search_mode) {
                    newsRequest = new NewsRequest(Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                    ((MainActivity) getActivity()).getSpiceManager().execute(newsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new NewsRequestListener());
                }
            }
        });

        // The first load shows the spinner and hides the empty text until NewsRequestListener
        // answers.
        news_waiter.setVisibility(View.VISIBLE);
        not_found_text.setVisibility(View.GONE);

        // Sent from onCreateView, not onResume, so the feed is fetched once each time the view is
        // created.
        newsRequest = new NewsRequest(Settings.getInstance(getActivity()).getAccess_token(),getActivity());
        ((MainActivity)getActivity()).getSpiceManager().execute(newsRequest,"tutjdut", DurationInMillis.ONE_SECOND, new NewsRequestListener());

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news_waiter.setVisibility(View.VISIBLE);
                not_found_text.setVisibility(View.GONE);
                // The swipe container stays hidden until NewsObserver sees rows and shows it
                // again.
                swipe_container.setVisibility(View.GONE);
                tryAgainContainer.setVisibility(View.GONE);
                newsRequest = new NewsRequest(Settings.getInstance(getActivity()).getAccess_token(), getActivity());
                ((MainActivity) getActivity()).getSpiceManager().execute(newsRequest, "tutjdut", DurationInMillis.ONE_SECOND, new NewsRequestListener());
            }
        });
        return v;
    }
    public void findWidgets(View v) {
        swipe_container = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        news_waiter = (ProgressBar) v.findViewById(R.id.news_waiter);
        not_found_text = (TextView) v.findViewById(R.id.news_not_found);
        news_list = (RecyclerView) v.findViewById(R.id.news_list);

        scroll_top_btn = (ImageButton)v.findViewById(R.id.scroll_top_btn);
        toolbar = (Toolbar) v.findViewById(R.id.news_toolbar);
        tryAgainBtn = (Button) v.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout) v.findViewById(R.id.try_again_container);
    }

    public void toolbarConfig(View v) {
        toolbar.setTitle(getActivity().getResources().getString(R.string.news_text));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main = (MainActivity) getActivity();
                main.openDrawer();
            }
        });
    }

    private void searchQueryHandler(String query) {
        if (!query.isEmpty()) {      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for NewsObserver, which queries through it.
        contentResolver = getActivity().getContentResolver();
    }
    @Override public void onActivityCreated(Bundle savedInstanceState) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // The observer is unregistered and its cursor closed together, since both belong to the
        // current view.
        getActivity().getContentResolver().unregisterContentObserver(newsObserver);
        if (data != null) {
            data.close();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class ScrollListenerImpl extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            overallYScroll = overallYScroll + dy;

            if(overallYScroll==0)
                scroll_top_btn.setVisibility(View.GONE);
            else
                scroll_top_btn.setVisibility(View.VISIBLE);

            // Read on every scroll event and also kept in fields for the end-of-list check below.
            visibleItemCount = llm.getChildCount();
            totalItemCount = llm.getItemCount();
            lastVisiblesItems = llm.findLastVisibleItemPosition();

            // Near the end of the list: load older news by cursor
            if (loading) {
                // Fires before the true end. Example: 6 rows on screen and 20 in total trigger
                // once the last visible position reaches 14, because 6 + 14 = 20 >= 20.
                if ( (visibleItemCount + lastVisiblesItems) >= totalItemCount)
                {
                    Log.d("vacancy","end of list detected");
                    // Cleared before sending, so later scroll events do not repeat the request; if
                    // before is null, nothing is sent and loading stays false until a NewsRequest
                    // callback sets it true.
                    loading = false;
                    if(before!=null) {
                        PrevNewsByCursorRequest prevNewsByCursorRequest = new PrevNewsByCursorRequest(getActivity(), before);
                        ((MainActivity) getActivity()).getSpiceManager().execute(prevNewsByCursorRequest, "tutjdut", DurationInMillis.ONE_SECOND, new PrevNewsRequestListener());
                    }
                }
            }
        }
    }

    public final class NewsRequestListener implements RequestListener<NewsResponse> {
        @Override public void onRequestFailure(SpiceException spiceException) {
            if(getActivity()==null)
                return;
            // Re-enables end-of-list loading and swaps the spinner and list for the retry
            // container.
            loading = true;
            swipe_container.setRefreshing(false);
            news_waiter.setVisibility(View.GONE);
            tryAgainContainer.setVisibility(View.VISIBLE);
            swipe_container.setVisibility(View.GONE);
        }
        @Override public void onRequestSuccess(NewsResponse newsResponse) {
            if(getActivity()==null)
                return;
            loading = true;
            swipe_container.setRefreshing(false);
            news_waiter.setVisibility(View.GONE);

            // An empty data list shows the not-found text; the rows themselves arrive through
            // NewsObserver.
            if(newsResponse.getData().size()==0) {
                not_found_text.setVisibility(View.VISIBLE);
            } else {
                not_found_text.setVisibility(View.GONE);
            }

            // after is replaced whenever the response's paging cursors carry one.
            if (newsResponse.getMeta() != null) {
                if (newsResponse.getMeta().getPaging().getCursors().getAfter() != null) {
                    after = newsResponse.getMeta().getPaging().getCursors().getAfter();
                }
            }

            // before is taken only while still null, so a refresh does not move paging back once
            // older pages are being loaded; the footer shows when an older page exists and is
            // removed when none does.
            if(before==null) {
                if (newsResponse.getMeta() != null) {
                    if (newsResponse.getMeta().getPaging().getCursors().getBefore() != null) {
                        before = newsResponse.getMeta().getPaging().getCursors().getBefore();

                        newsAdapter.setFooter(R.layout.footer_layout, news_list);
                    } else {
                        newsAdapter.deleteFooter();
                    }
                } else {
                    newsAdapter.deleteFooter();
                }
            }
        }
    }

    /**
     * search_mode is read only by the refresh listener; while it is true, a pull sends no request.
     */
    Boolean search_mode = false;
    String search_query="";

    public final class PrevNewsRequestListener implements RequestListener<NewsResponse> {
        @Override public void onRequestFailure(SpiceException spiceException) {
            try {
                // A failed older-page request shows an error dialog and re-enables loading, so the
                // next scroll to the end tries again.
                ErrorDialogsHelper.httpErrorDialog(getActivity(),R.string.server_request_error);
                loading=true;
            } catch (Exception e) {}
        }
        @Override public void onRequestSuccess(NewsResponse newsResponse) {
            try {
                if (newsResponse.getMeta() != null) {
                    if (newsResponse.getMeta().getPaging().getCursors().getBefore() != null) {
                        // Advances the cursor to the next older page.
                        before = newsResponse.getMeta().getPaging().getCursors().getBefore();

                        // The counts checked next are read again, so only a page too short to
                        // leave the list's end chains another request.
                        loading = true;
                        visibleItemCount = llm.getChildCount();
                        totalItemCount = llm.getItemCount();
                        lastVisiblesItems = llm.findLastVisibleItemPosition();
                        // Still at the end of the list: keep loading older pages
                        if ((visibleItemCount + lastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;

                            if(before!=null) {
                                PrevNewsByCursorRequest prevNewsByCursorRequest = new PrevNewsByCursorRequest(getActivity(), before);
                                ((MainActivity) getActivity()).getSpiceManager().execute(prevNewsByCursorRequest, "tutjdut", DurationInMillis.ONE_SECOND, new PrevNewsRequestListener());
                            }

                            // loading is set true again right after the chained request is sent.
                            loading = true;
                        }
                    } else {
                        // No before cursor means no older page is left: the cursor is cleared so
                        // end-of-list triggers send nothing, and the footer is removed.
                        before = null;
                        newsAdapter.deleteFooter();
                    }
                } else {
                    before = null;
                    newsAdapter.deleteFooter();
                }

            } catch (Exception e) {}
        }
    }
    class NewsObserver extends ContentObserver {
        NewsObserver(Handler handler) {
            super(handler);
        }

        @Override public void onChange(boolean selfChange) {
            try {
                if(data!=null)
                    data.close();

                // Re-queries the whole news URI on every change and hands the new cursor to the
                // adapter.
                data = contentResolver.query(TutjdutContentProvider.NEWS_CONTENT_URI, null, null, null, null);
                newsAdapter.setCursor(data);
                // The list container is shown only when the cursor has rows; an empty result hides
                // it.
                if (data.getCount() != 0 && data != null) {
                    swipe_container.setVisibility(View.VISIBLE);
                } else {
                    swipe_container.setVisibility(View.GONE);
                }
            } catch (Exception e) {}
        }
    }

}
