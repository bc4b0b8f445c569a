/*
 * Shows the vacancy list in a RecyclerView and keeps it in step with the vacancies content URI.
 * Network calls run through a SpiceManager started in onCreateView. Rows reach the adapter only
 * when VacanciesObserver re-queries the provider and hands it a new Cursor. The request listeners
 * only drive the waiter, the swipe spinner, the empty text, the retry panel and the paging footer.
 * Paging goes backwards by cursor: the first response stores before, ScrollListenerImpl asks for
 * the previous page near the list end, and PreviousVacancyRequestListener moves before further
 * back or clears it, while the loading flag holds back further page requests until a response or a
 * provider change resets it.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.VacancyActivity;
import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Adapters.Vacancy.VacanciesAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.FeedbackRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.PrevVacancyByCursorRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.VacanciesRequest;
import com.norroria.tutjdut.RestCore.Requests.Put.PutFeedbackRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.VacanciesResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.HashSet;
import java.util.Set;

public class VacanciesFragment extends Fragment implements VacanciesAdapter.VacancyAdapterListener {
    private static final String TAG = "VacanciesFragment";
    /**
     * Static, so it is shared by every instance and set through setFlagUpdate; the next onResume
     * that sees it reloads the list and clears it, so one call causes one reload.
     */
    private static boolean dataMustUpdated;

    private LinearLayoutManager llm;
    private RecyclerView vacanciesList;

    private ProgressBar vacancyWaiter;

    /**
     * Sum of every dy reported since the last jump to the top; zero is taken to mean the top is in
     * view, which hides the scroll-to-top button.
     */
    private int overallYScroll;

    private TextView notFoundText;

    private SwipeRefreshLayout swipeContainer;

    private VacanciesRequest vacanciesRequest;
    private PrevVacancyByCursorRequest prevVacancyByCursorRequest;
    SpiceManager spiceManager;
    private ProgressDialog vacancySendDialog;
    private Set<Integer> organizationsIds;
    private String lastId = "0";
    private VacanciesObserver vacanciesObserver;
    private Boolean search_mode = false;
    private ContentResolver contentResolver;
    private Cursor data;
    private int scrollState;
    /**
     * Paging gate: cleared just before a previous-page request is sent, and set again by a page
     * response or a provider change, so scroll events near the end do not send the same request
     * repeatedly.
     */
    private boolean loading = true;
    private int visibleItemCount, totalItemCount, lastVisiblesItems;
    /**
     * Cursor of the next older page; null until a full-list response carries one, and set back to
     * null when the older pages run out.
     */
    private Integer before;
    ImageButton scroll_top_btn;
    LinearLayout tryAgainContainer;
    Button tryAgainBtn;
    private VacanciesAdapter vacanciesAdapter;

    public VacanciesFragment() {
        overallYScroll = 0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for VacanciesObserver, which queries the provider on every change.
        contentResolver = getActivity().getContentResolver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // spiceManager is created in onCreateView, which runs before onResume, so it is already
        // set when this flag is checked.
        if (dataMustUpdated) {
            vacanciesRequest = new VacanciesRequest(getActivity());
            spiceManager.execute(vacanciesRequest, null,
                    DurationInMillis.ONE_SECOND, new VacancyRequestListener());
            dataMustUpdated = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_fragment, container, false);

        findWidgets(v);

        tryAgainBtn = (Button)v.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout)v.findViewById(R.id.try_again_container);

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        vacanciesList.setLayoutManager(llm);


        vacanciesList.addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The fragment itself receives item and feedback clicks through VacancyAdapterListener.
        vacanciesAdapter = new VacanciesAdapter(getActivity(), VacanciesFragment.this, false);
        vacanciesList.setAdapter(vacanciesAdapter);

        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is reset by hand to match the jump, so ScrollListenerImpl starts
                // counting again from the top.
                llm.scrollToPosition(0);
                overallYScroll = 0;
                scroll_top_btn.setVisibility(View.GONE);
            }
        });

        vacanciesList.setOnScrollListener(new ScrollListenerImpl());


        // The Handler binds to the thread running onCreateView, the main thread, so onChange can
        // touch views. Passing true also delivers changes under child URIs of the vacancies URI.
        // The observer is unregistered in onDestroyView, so each view has one registration.
        vacanciesObserver = new VacanciesObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(
                TutjdutContentProvider.VACANCIES_CONTENT_URI, true, vacanciesObserver);

        swipeContainer.setColorSchemeResources(R.color.main_color, R.color.main_color_dark);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes only outside search mode; the spinner is stopped by
                // VacancyRequestListener when the answer comes back.
                if (!search_mode) {
                    vacanciesRequest = new VacanciesRequest(getActivity());
                    spiceManager.execute(vacanciesRequest, null,
                            DurationInMillis.ONE_SECOND, new VacancyRequestListener());
                }
            }
        });

        // The waiter stays until the first response reaches VacancyRequestListener.
        vacancyWaiter.setVisibility(View.VISIBLE);
        notFoundText.setVisibility(View.GONE);

        organizationsIds = new HashSet<>();

        // The manager must be started before execute is called. Every request in this class passes
        // a null cache key and a one-second duration.
        spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);

        spiceManager.start(getActivity());
        vacanciesRequest = new VacanciesRequest(getActivity());
        spiceManager.execute(vacanciesRequest, null,
                DurationInMillis.ONE_SECOND, new VacancyRequestListener());

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error panel for the waiter and repeats the initial full-list
                // request.
                tryAgainContainer.setVisibility(View.GONE);
                vacancyWaiter.setVisibility(View.VISIBLE);
                vacanciesRequest = new VacanciesRequest(getActivity());
                spiceManager.execute(vacanciesRequest, null,
                        DurationInMillis.ONE_SECOND, new VacancyRequestListener());
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // The observer is unregistered first, so provider changes stop reaching views that are
        // being torn down.
        getActivity().getContentResolver().unregisterContentObserver(vacanciesObserver);
        // A stopped manager delivers no more callbacks to this fragment.
        spiceManager.shouldStop();
        super.onDestroyView();
    }


    /**
     * Must run before anything touches these widgets; onCreateView calls it right after inflation.
     */
    public void findWidgets(View v) {

        vacanciesList = (RecyclerView) v.findViewById(R.id.vacancy_list);

        vacancyWaiter = (ProgressBar) v.findViewById(R.id.vacancy_waiter);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        notFoundText = (TextView) v.findViewById(R.id.vacancy_not_found);

        scroll_top_btn = (ImageButton)v.findViewById(R.id.scroll_top_btn);
    }

    @Override
    public void onClickVacancy(int id) {

        OneVacancyFragment.getInstance(id);

        // VacancyActivity gets the id under the vacancy_id extra. The fade animations replace the
        // default transition.
        Intent intent = new Intent(getActivity(), VacancyActivity.class);
        intent.putExtra("vacancy_id",id);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onFeedbackClick(int vacancyId) {

        // The dialog stays up through the whole chain. It is dismissed when the PUT fails, or once
        // the reload that follows it succeeds or fails.
        vacancySendDialog = new ProgressDialog(getActivity());
        vacancySendDialog.setMessage(getResources().getString(R.string.vacancy_send_message));
        vacancySendDialog.show();

        PutFeedbackRequest request = new PutFeedbackRequest(getActivity(), vacancyId);
        spiceManager.execute(request, null,
                DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
            @Override
            public void onRequestFailure(SpiceException exception) {
                Log.d("feedback", exception.getMessage());
                vacancySendDialog.dismiss();
                Toast.makeText(getActivity(), R.string.error_feedback_send,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(StubResponse feedbackResponse) {

                // A sent feedback triggers a full-list reload. The success toast below is shown at
                // once, before that reload returns.
                vacanciesRequest = new VacanciesRequest(getActivity());
                spiceManager.execute(vacanciesRequest, null,
                        DurationInMillis.ONE_SECOND, new RequestListener<VacanciesResponse>() {
                            @Override
                            public void onRequestFailure(SpiceException exception) {
                                vacancySendDialog.dismiss();
                            }

                            @Override
                            public void onRequestSuccess(VacanciesResponse vacanciesResponse) {
                                // FeedbackRequest is sent with no listener, so nothing here
                                // handles its result.
                                FeedbackRequest feedbackRequest = new FeedbackRequest(
                                        getActivity());
                                spiceManager.execute(feedbackRequest, null,
                                        DurationInMillis.ONE_SECOND, null);

                                vacancySendDialog.dismiss();
                            }
                        });
                Toast.makeText(getActivity(), R.string.feedback_send, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Handles answers to full-list loads: first load, refresh, retry and resume. Both callbacks do
     * nothing once the fragment is detached, because getActivity is then null.
     */
    public final class VacancyRequestListener implements RequestListener<VacanciesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null) {
                swipeContainer.setRefreshing(false);
                vacancyWaiter.setVisibility(View.GONE);
                tryAgainContainer.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onRequestSuccess(final VacanciesResponse vacanciesResponse) {
            if (getActivity() != null) {
                swipeContainer.setRefreshing(false);
                vacancyWaiter.setVisibility(View.GONE);

                // Only the empty text is set from the response itself; the rows come through
                // VacanciesObserver.
                if (vacanciesResponse.getData().size() == 0) {
                    notFoundText.setVisibility(View.VISIBLE);
                } else {
                    notFoundText.setVisibility(View.GONE);
                }

                //FOOTER - shown if older vacancies can be loaded
                if (before == null) {
                    // before is stored only while it is null, so once set, later full loads leave
                    // it and the footer alone. For example, a first load with cursor A shows the
                    // footer, and a refresh that returns B still keeps A.
                    if ((vacanciesResponse.getMeta() != null) &&
                            (vacanciesResponse.getMeta().getPaging().getCursors().getBefore() != null)) {
                        before = vacanciesResponse.getMeta().getPaging()
                                .getCursors().getBefore();
                        vacanciesAdapter.setFooter(R.layout.footer_layout, vacanciesList);
                    } else {
                        vacanciesAdapter.deleteFooter();
                    }
                }//close if (before==null)
            }
        }

    }

    //PREVIOUS VACANCIES PAGE REQUEST
    public final class PreviousVacancyRequestListener implements RequestListener<VacanciesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            try {
                // Setting loading again lets the next scroll to the end retry with the same before
                // cursor.
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                loading = true;
            } catch (Exception e) {
            }
        }

        @Override
        public void onRequestSuccess(final VacanciesResponse vacanciesResponse) {
            try {
                // A new cursor moves paging one page further back. No cursor means the oldest page
                // has been loaded, so before goes null, the footer is removed and the scroll
                // listener stops asking.
                if ((vacanciesResponse.getMeta() != null) &&
                        (vacanciesResponse.getMeta().getPaging().getCursors().getBefore() != null)) {
                    before = vacanciesResponse.getMeta().getPaging()
                            .getCursors().getBefore();
                    loading = true;
                } else {
                    before = null;
                    vacanciesAdapter.deleteFooter();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Static, so code without a reference to the fragment can ask for a reload at its next
     * onResume.
     */
    public static void setFlagUpdate() {
        dataMustUpdated = true;
    }

    /**
     * Feeds the adapter: each change under the vacancies URI re-queries every row with no
     * projection, selection or sort order, and swaps in the new Cursor.
     */
    class VacanciesObserver extends ContentObserver {

        VacanciesObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            try {
                tryAgainContainer.setVisibility(View.GONE);
                data = contentResolver.query(TutjdutContentProvider.VACANCIES_CONTENT_URI,
                        null, null, null, null);
                Log.d("vacancy", String.valueOf(data.getCount()));
                // A fresh data set opens paging again.
                loading = true;
                vacanciesAdapter.setCursor(data);
                // An empty result hides the whole swipe container, the list included.
                if ((data.getCount() == 0) || (data == null)) {
                    swipeContainer.setVisibility(View.GONE);
                } else {
                    swipeContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    private class ScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //show and hide btn_scroll_top
            overallYScroll = overallYScroll + dy;
            if (overallYScroll == 0) {
                scroll_top_btn.setVisibility(View.GONE);
            } else {
                scroll_top_btn.setVisibility(View.VISIBLE);
            }

            //PAGING when the end of the list is reached
            visibleItemCount = llm.getChildCount();
            totalItemCount = llm.getItemCount();

            lastVisiblesItems = llm.findLastVisibleItemPosition();
            // The end test fires a little before the last row. With 20 items, 6 children laid out
            // and the last visible one at position 14, 6 + 14 = 20 reaches 20 and triggers.
            if ((loading) && ((visibleItemCount + lastVisiblesItems) >= totalItemCount)) {
                Log.d("vacancy", "end of list detected");
                // Cleared before any request, so later scroll events skip this branch. When before
                // is null no request goes out, and the flag stays cleared until the observer next
                // fires.
                loading = false;

                //PAGING to previous page are here
                if (before != null) {
                    // The stored cursor selects the older page. Its listener only updates before
                    // and loading; no rows are added here.
                    prevVacancyByCursorRequest = new PrevVacancyByCursorRequest(getActivity(), before);
                    spiceManager.execute(prevVacancyByCursorRequest, null,
                            DurationInMillis.ONE_SECOND, new PreviousVacancyRequestListener());
                }
            }
        }
    }
}
