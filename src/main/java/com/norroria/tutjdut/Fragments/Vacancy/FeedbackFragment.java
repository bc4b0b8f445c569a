/*
 * Shows feedback rows in a RecyclerView backed by a cursor from the content provider's feedback
 * URI, and fetches them over the network through a RoboSpice manager. onCreateView wires the
 * views, registers FeedbackObserver on that URI, then starts the manager and issues a
 * FeedbackRequest; swipe-to-refresh and the retry button reissue the same request. The list
 * contents come only from FeedbackObserver, which re-queries the provider on each change and swaps
 * the adapter's cursor. FeedbackRequestListener only settles the spinner, refresh indicator, retry
 * panel and empty-state text. onDestroyView unregisters the observer and stops the manager.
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
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.FeedbackRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.VacanciesRequest;
import com.norroria.tutjdut.RestCore.Requests.Put.PutFeedbackRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.VacanciesResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.Set;

public class FeedbackFragment extends Fragment implements VacanciesAdapter.VacancyAdapterListener {
    private final static String TAG = "VacanciesFragment";
    private String lastId = "0";
    private VacanciesAdapter feedbacksAdapter;
    private RecyclerView feedbackList;
    private LinearLayoutManager llm;
    private ProgressBar vacancyWaiter;
    private TextView     notFoundText;
    private SwipeRefreshLayout swipeContainer;

    private Cursor data;
    private FeedbackObserver feedbacksObserver;
    /**
     * Created and started in onCreateView and shared by every request this fragment sends,
     * including the nested PUT and vacancies requests.
     */
    SpiceManager spiceManager;
    private Set<Integer> organizationsIds;
    private Boolean search_mode = false;

    private FeedbackRequest feedbacksRequest;
    private ContentResolver contentResolver;

    private ProgressDialog vacancySendDialog;

    /**
     * Reset to true on each provider change and cleared when the scroll listener sees the end of
     * the list.
     */
    private boolean loading = true;
    private int  visibleItemCount, totalItemCount, lastVisiblesItems, scrollState;
    /**
     * Net vertical scroll in pixels, summed from every onScrolled dy. Scrolling down 300 and back
     * up 300 returns it to 0, which hides the scroll-to-top button.
     */
    private int overallYScroll = 0;

    ImageButton scroll_top_btn;
    Button tryAgainBtn;
    LinearLayout tryAgainContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for FeedbackObserver, which queries through it on every change notification.
        contentResolver = getActivity().getContentResolver();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_fragment, container, false);

        findWidgets(v);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        feedbackList.setLayoutManager(llm);
        feedbackList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        feedbacksAdapter = new VacanciesAdapter(getActivity(), this, true);

        feedbackList.setAdapter(feedbacksAdapter);
        notFoundText.setText("Отклики не найдены");

        feedbacksObserver = new FeedbackObserver(new Handler());
        // The true flag makes changes to URIs below the feedback URI also trigger the observer. It
        // is registered before the first request runs, so a provider change caused by that request
        // can already refresh the list.
        getActivity().getContentResolver()
                .registerContentObserver(TutjdutContentProvider.FEEDBACK_CONTENT_URI, true, feedbacksObserver);

        swipeContainer.setColorSchemeResources(R.color.main_color,
                R.color.main_color_dark);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is turned off by FeedbackRequestListener on both success
                // and failure of this request.
                if (!search_mode) {
                    feedbacksRequest = new FeedbackRequest(getActivity());
                    spiceManager.execute(feedbacksRequest, null, DurationInMillis.ONE_SECOND, new FeedbackRequestListener());
                }
            }
        });



        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A jump to position 0 does not feed the distance travelled into onScrolled, so
                // the counter is reset by hand to match the top.
                llm.scrollToPosition(0);
                overallYScroll = 0;
                scroll_top_btn.setVisibility(View.GONE);
            }
        });



        feedbackList.setOnScrollListener(new ScrollListenerImpl());

        // The spinner stays up and the empty text hidden until the first request answers through
        // FeedbackRequestListener.
        vacancyWaiter.setVisibility(View.VISIBLE);
        notFoundText.setVisibility(View.GONE);

        // The manager is started here, just before its first execute. The refresh and retry
        // listeners above use it only when triggered, which happens after this point.
        spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
        spiceManager.start(getActivity());

        feedbacksRequest = new FeedbackRequest(getActivity());
        spiceManager.execute(feedbacksRequest, null, DurationInMillis.ONE_SECOND, new FeedbackRequestListener());

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry swaps the retry panel for the spinner, then reissues the request. The
                // listener's failure branch brings the panel back if it fails again.
                tryAgainContainer.setVisibility(View.GONE);
                vacancyWaiter.setVisibility(View.VISIBLE);
                feedbacksRequest = new FeedbackRequest(getActivity());
                spiceManager.execute(feedbacksRequest, null, DurationInMillis.ONE_SECOND, new FeedbackRequestListener());
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        getActivity().getContentResolver().unregisterContentObserver(feedbacksObserver);
        // A stopped manager delivers no more callbacks to this fragment.
        spiceManager.shouldStop();
        super.onDestroyView();
    }

    public void findWidgets(View v) {
        feedbackList = (RecyclerView) v.findViewById(R.id.vacancy_list);
        vacancyWaiter = (ProgressBar) v.findViewById(R.id.vacancy_waiter);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        notFoundText = (TextView) v.findViewById(R.id.vacancy_not_found);
        scroll_top_btn = (ImageButton) v.findViewById(R.id.scroll_top_btn);
        tryAgainBtn = (Button) v.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout) v.findViewById(R.id.try_again_container);
    }

    @Override
    public void onClickVacancy(int id) {
        OneVacancyFragment.getInstance(id);
        // The vacancy is opened in its own activity, which receives the id under the vacancy_id
        // extra.
        Intent intent = new Intent(getActivity(), VacancyActivity.class);
        Log.e("VACANCY_ID", String.valueOf(id));
        intent.putExtra("vacancy_id", id);
        startActivity(intent);
    }

    @Override
    public void onFeedbackClick(int vacancyId) {
        // The progress dialog blocks the screen while the PUT runs. Both the failure and the
        // success callback dismiss it.
        vacancySendDialog = new ProgressDialog(getActivity());
        vacancySendDialog.setMessage(getResources().getString(R.string.vacancy_send_message));
        vacancySendDialog.show();
        PutFeedbackRequest request = new PutFeedbackRequest(getActivity(), vacancyId);
        spiceManager.execute(request, null, DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.d("feedback", spiceException.getMessage());
                vacancySendDialog.dismiss();
                Toast.makeText(getActivity(), R.string.error_feedback_send, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(StubResponse feedbackResponse) {
                // After a successful PUT, a vacancies request is fired with no listener, so its
                // outcome is not observed here.
                VacanciesRequest vacanciesRequest = new VacanciesRequest(getActivity());
                spiceManager.execute(vacanciesRequest, null, DurationInMillis.ONE_SECOND, null);
                vacancySendDialog.dismiss();
                Toast.makeText(getActivity(), R.string.feedback_send, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class ScrollListenerImpl extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            overallYScroll=overallYScroll + dy;

            // The button is shown whenever the net offset is not zero, meaning the list is not at
            // its top.
            if (overallYScroll == 0) {
                scroll_top_btn.setVisibility(View.GONE);
            } else {
                scroll_top_btn.setVisibility(View.VISIBLE);
            }

            visibleItemCount = llm.getChildCount();
            totalItemCount = llm.getItemCount();
            lastVisiblesItems = llm.findLastVisibleItemPosition();

            // This is true once the last visible position plus the visible child count reaches the
            // item count. For example, with 5 children and 20 items, last position 14 gives 19 and
            // stays false, while last position 15 gives 20 and matches.
            if (loading && (visibleItemCount + lastVisiblesItems) >= totalItemCount) {
                Log.d("vacancy", "end of list detected");
                loading = false;
            }
        }
    }

    class FeedbackObserver extends android.database.ContentObserver {
        FeedbackObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any exception in this refresh is caught and ignored, leaving the previous list on
            // screen. One example is a null cursor from query, which throws at getCount.
            try {
                tryAgainContainer.setVisibility(View.GONE);
                // Re-reads every row and column of the feedback URI on each notification rather
                // than applying only the change.
                data = contentResolver.query(TutjdutContentProvider.FEEDBACK_CONTENT_URI, null, null, null, null);
                Log.d("vacancy", String.valueOf(data.getCount()));
                loading = true;
                // Rows are reloaded, so end-of-list detection is re-armed.
                feedbacksAdapter.setCursor(data);
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {

                }
                // A non-empty result shows the list container and hides the empty text, an empty one hides the list.
                if (data.getCount() != 0 && data != null) {
                    swipeContainer.setVisibility(View.VISIBLE);
                    notFoundText.setVisibility(View.GONE);
                } else {
                    // An empty cursor hides the whole list container. The empty-state text is left
                    // as it is here and is shown only by FeedbackRequestListener.
                    swipeContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

    }

    public final class FeedbackRequestListener implements RequestListener<VacanciesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Callbacks can arrive after the fragment has left its activity. Without an activity
            // the views are left untouched.
            if (getActivity() != null) {
                swipeContainer.setRefreshing(false);
                vacancyWaiter.setVisibility(View.GONE);
                // On failure the spinner and refresh indicator stop and the retry panel appears.
                // The list keeps whatever the provider last supplied.
                tryAgainContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestSuccess(VacanciesResponse vacanciesResponse) {
            if (getActivity() != null) {
                swipeContainer.setRefreshing(false);
                vacancyWaiter.setVisibility(View.GONE);
                // The empty-state text follows the response size; the observer also hides it once
                // the provider has rows.
                if (vacanciesResponse.getData().size() == 0) {
                    notFoundText.setVisibility(View.VISIBLE);
                } else {
                    notFoundText.setVisibility(View.GONE);
                }
                Log.d("feedback", "feedback onRequestSuccess, lastId: " + lastId);
            }
        }
    }

}
