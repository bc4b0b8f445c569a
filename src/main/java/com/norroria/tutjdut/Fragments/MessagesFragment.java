/*
 * Shows the chat list by fetching it with a RoboSpice request and displaying it from the content
 * provider, not from the request's result. onResume and the retry button each start a
 * ChatsRequest. The list is filled only when ChatsObserver sees a change under the chats URI and
 * re-queries it into the adapter. A failed request shows the retry container instead. PushObserver
 * re-runs onResume on changes under the push URI while the fragment is resumed. Both observers are
 * registered in onCreateView and unregistered in onDestroyView, and a running scroll offset
 * decides whether the scroll-to-top button is visible.
 */
package com.norroria.tutjdut.Fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.MessagesActivity;
import com.norroria.tutjdut.Adapters.ChatsAdapter;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.ChatsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatsResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class MessagesFragment extends Fragment {

    private static final String TAG = "MessagesFragment";

    /**
     * Cursor currently handed to the adapter; ChatsObserver closes the previous one before
     * querying a replacement, so at most one is open through this field.
     */
    Cursor data;
    RecyclerView chats_list;
    SpiceManager spiceManager;
    ChatsRequest chatsRequest;
    /**
     * Running sum of every dy passed to the scroll listener, in pixels from the top of the list;
     * the scroll-to-top button resets it to 0 itself.
     */
    private int overallYScroll=0;
    ImageButton scroll_top_btn;
    ProgressBar waiter;
    ContentResolver contentResolver;
    ChatsAdapter chatsAdapter;
    /**
     * Read once in onCreate and reused by every ChatsRequest this fragment starts, including
     * retries.
     */
    String access_token;
    Toolbar toolbar;
    Button tryAgainBtn;

    LinearLayout tryAgainContainer;

    ChatsObserver chatsObserver;
    PushObserver pushObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.messages_fragment, parent, false);
        findWidgets(v);
        toolbarConfig();

        chats_list.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setSmoothScrollbarEnabled(true);
        chats_list.setLayoutManager(llm);

        scroll_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump to the first item is not animated, and the offset and the button are
                // reset here directly instead of being left to the scroll callbacks.
                llm.scrollToPosition(0);
                overallYScroll = 0;
                scroll_top_btn.setVisibility(View.GONE);
            }
        });
        chats_list.setOnScrollListener(new ScrollListenerImpl());

        chatsAdapter = new ChatsAdapter(getActivity());
        chats_list.setAdapter(chatsAdapter);

        // The host must be MessagesActivity or MainActivity; any other activity fails the cast to
        // MainActivity with a ClassCastException.
        if(getActivity() instanceof MessagesActivity)
        {
            spiceManager = ((MessagesActivity)getActivity()).getSpiceManager();
        } else {
            spiceManager = ((MainActivity)getActivity()).getSpiceManager();
        }

        // The Handler is created on the main thread during onCreateView, so onChange runs there
        // and may touch the views; notifyForDescendants is true, so changes to URIs below the
        // chats URI also fire.
        chatsObserver = new ChatsObserver(new Handler());
        contentResolver.registerContentObserver(TutjdutContentProvider.CHATS_CONTENT_URI, true, chatsObserver);
        pushObserver = new PushObserver(new Handler());
        contentResolver.registerContentObserver(TutjdutContentProvider.PUSH_CONTENT_URI, true, pushObserver);

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restores the loading state and sends a fresh request, with no cache key,
                // through the host's SpiceManager.
                waiter.setVisibility(View.VISIBLE);
                tryAgainContainer.setVisibility(View.GONE);
                chatsRequest = new ChatsRequest(access_token, getActivity());
                spiceManager.execute(chatsRequest, null, DurationInMillis.ONE_SECOND, new ChatsRequestListener());
            }
        });
        return v;
    }
    public void findWidgets(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.messages_toolbar);
        chats_list = (RecyclerView)v.findViewById(R.id.chats_list);
        scroll_top_btn = (ImageButton)v.findViewById(R.id.scroll_top_btn);
        tryAgainBtn = (Button)v.findViewById(R.id.try_again_btn);
        tryAgainContainer = (LinearLayout)v.findViewById(R.id.try_again_container);
        waiter = (ProgressBar) v.findViewById(R.id.waiter);
    }

    public void toolbarConfig() {
        // The title comes from resources; the navigation icon and its action depend on which
        // activity hosts the fragment.
        toolbar.setTitle(getActivity().getResources().getString(R.string.messages_text));

        if(getActivity() instanceof MessagesActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                    // Called after onBackPressed so this fade pair replaces the default exit
                    // animation.
                    getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
                }
            });
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity main = (MainActivity) getActivity();
                    main.openDrawer();
                }
            });
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true consumes every menu click without doing anything.
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained here, before onCreateView, because the observers are registered on it there.
        contentResolver = getActivity().getContentResolver();
        access_token = Settings.getInstance(getActivity()).getAccess_token();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the calls PushObserver makes, shows the spinner and sends a new
        // request; the spinner is hidden only by ChatsObserver or by the failure callback.
        waiter.setVisibility(View.VISIBLE);
        chatsRequest = new ChatsRequest(access_token, getActivity());
        spiceManager.execute(chatsRequest, null, DurationInMillis.ONE_SECOND, new ChatsRequestListener());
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
        // Unregistered here because onCreateView registers a new pair each time the view is
        // created.
        contentResolver.unregisterContentObserver(chatsObserver);
        contentResolver.unregisterContentObserver(pushObserver);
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

            // Example: scrolling down 120 then up 120 gives 0 + 120 - 120 = 0, so the button hides
            // again.
            overallYScroll = overallYScroll + dy;

            if(overallYScroll==0)
                scroll_top_btn.setVisibility(View.GONE);
            else
                scroll_top_btn.setVisibility(View.VISIBLE);
        }
    }

    public final class ChatsRequestListener implements RequestListener<ChatsResponse> {
        @Override public void onRequestFailure(SpiceException spiceException) {
            // The callback can arrive after the fragment has left its activity; getActivity() is
            // then null and the views are left alone.
            if(getActivity()==null)
                return;
            tryAgainContainer.setVisibility(View.VISIBLE);
            chats_list.setVisibility(View.GONE);
            waiter.setVisibility(View.GONE);
        }
        /**
         * The list is shown through ChatsObserver, not from this result.
         */
        @Override public void onRequestSuccess(ChatsResponse result) {}
    }

    class ChatsObserver extends ContentObserver {
        ChatsObserver(Handler handler) {
            super(handler);
        }

        @Override public void onChange(boolean selfChange) {
            Log.e("Data is ready","true");
            try {
                // The old cursor is closed and cleared before the new query replaces it.
                if(data!=null) {
                    data.close();
                    data=null;
                }
                data = contentResolver.query(TutjdutContentProvider.CHATS_CONTENT_URI, null, null, null, null);
                chatsAdapter.setCursor(data);

                // Reverses both the loading state and the failure state, since data arriving means
                // the list can be shown.
                chats_list.setVisibility(View.VISIBLE);
                waiter.setVisibility(View.GONE);
                tryAgainContainer.setVisibility(View.GONE);
                Log.e("Data loaded","true");
            } catch (Exception e) {}
        }
    }

    class PushObserver extends ContentObserver {
        PushObserver(Handler handler) {
            super(handler);
        }
        // A push notification triggers a reload of the chat list while it is shown; onResume
        // reloads it anyway when the screen comes back.
        @Override public void onChange(boolean selfChange) {
            if (isResumed()) {
                onResume();
            }
        }
    }



}
