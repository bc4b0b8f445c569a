/*
 * Runs a one-to-one chat screen inside ChatActivity. onCreate reads the partner's id and name and
 * requests chat info. When that succeeds, the fragment subscribes to the chat's websocket channel
 * and loads the newest page of messages. Each websocket "update" event fetches newer messages,
 * which are added to the front of the list. Scrolling to the oldest loaded message fetches the
 * page behind previous_link and adds it to the end. The loading flag makes sure only one
 * older-page request is in flight at a time. All network calls go through the activity's RoboSpice
 * SpiceManager, whose listeners write into the fields shared here.
 */
package com.norroria.tutjdut.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.EditText;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.ChatActivity;
import com.norroria.tutjdut.Adapters.MessagesAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.Models.Message;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.ChatInfoRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.MessagesByLinkRequest;
import com.norroria.tutjdut.RestCore.Requests.Get.MessagesRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.AddMessageRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.AddMessagesByLinkRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatInfoResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessageResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessagesResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.RuntimeStorages.Singletons.WebSocket;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatFragment extends Fragment {
    private static final String TAG = "ChatFragment";
    ContentResolver contentResolver;
    String access_token;
    Context context;
    Socket chat_socket;
    Toolbar toolbar;
    /**
     * Set in onCreate from the launching intent or from saved state, and written back in
     * onSaveInstanceState.
     */
    Integer user_id;
    String user_name;
    Button send_button;
    EditText message_field;
    /**
     * Paging cursors from the server: next_link fetches newer messages and previous_link fetches
     * older ones; a null previous_link stops older-page loading.
     */
    String next_link;
    String previous_link;
    /**
     * Starts as null and is first assigned by NextMessagesRequestListener; index 0 holds the
     * newest message.
     */
    ArrayList<Message> messages;
    String channel;
    SpiceManager spiceManager;
    RecyclerView messages_list;
    /**
     * Scratch values refreshed on every scroll event and read only inside onScrolled.
     */
    int PastVisiblesItems, VisibleItemCount, TotalItemCount;
    /**
     * True while an older page may be requested; it is cleared when a request starts and set again
     * when that request succeeds or fails, or in onStart.
     */
    boolean loading = true;
    /**
     * Static, so it reflects the most recent fragment instance: true from onCreate until
     * onDestroy.
     */
    private static Boolean running = false;
    /**
     * Public and static, set in onCreate to the partner's id; onDestroy does not clear it.
     */
    public static Integer observe_user_id;


    ChatInfoRequest chatInfoRequest;
    AddMessageRequest addMessageRequest;
    MessagesRequest messagesRequest;
    MessagesByLinkRequest messagesByLinkRequest;
    AddMessagesByLinkRequest addMessagesByLinkRequest;
    MessagesByLinkRequest prevMessagesByLinkRequest;

    MessagesAdapter messagesAdapter;

    NextMessagesRequestListener next_listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chat_fragment, parent, false);
        findWidgets(v);
        toolbarConfig();

        messages_list.setHasFixedSize(true);

        final LinearLayoutManager llms = new LinearLayoutManager(getActivity());
        llms.setSmoothScrollbarEnabled(true);
        llms.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, adapter position 0, the newest message, sits at the bottom and the
        // last position, the oldest, sits at the top.
        llms.setReverseLayout(true);
        messages_list.setLayoutManager(llms);
        messages_list.setAdapter(messagesAdapter);

        messages_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VisibleItemCount = llms.getChildCount();
                TotalItemCount = llms.getItemCount();
                PastVisiblesItems = llms.findFirstVisibleItemPosition();
                if(loading) {
                    // The condition holds once the last adapter item, the oldest message, is on
                    // screen; for example, 8 visible children starting at position 12 with 20
                    // items gives 8 + 12 >= 20.
                    if ( (VisibleItemCount + PastVisiblesItems) >= TotalItemCount ) {
                        Log.e("*****************************************************","Last Item!");
                        //get last before
                        if (previous_link != null) {
                            // Held off until PreviousMessagesRequestListener has the page, so
                            // further scroll events do not request it again.
                            loading = false;
                            Log.e("Previous_link", previous_link+"&access_token="+access_token);
                            // Like every request here, this is executed with the shared cache key
                            // "tutjdut" and a one-second cache expiry.
                            prevMessagesByLinkRequest = new MessagesByLinkRequest(previous_link, access_token, null);
                            ((ChatActivity) getActivity()).getSpiceManager().execute(prevMessagesByLinkRequest, "tutjdut", DurationInMillis.ONE_SECOND, new PreviousMessagesRequestListener());
                        }
                    }
                }
            }
        });

        messages_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(v, getActivity());
            }
        });

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is skipped; text made of spaces is still sent.
                if(!message_field.getText().toString().isEmpty()) {
                    addMessageRequest = new AddMessageRequest(
                            user_id.toString(),
                            access_token,
                            message_field.getText().toString(),
                            getActivity());
                    // Both branches send the same request; next_link only changes what is logged.
                    if(next_link==null) {
                        ((ChatActivity) getActivity()).getSpiceManager().execute(addMessageRequest, "tutjdut",DurationInMillis.ONE_SECOND, new addMessageRequestListener());
                    }else{
                        Log.e("Click update",next_link);
                        ((ChatActivity) getActivity()).getSpiceManager().execute(addMessageRequest, "tutjdut",DurationInMillis.ONE_SECOND, new addMessageRequestListener());
                    }

                }
            }
        });

        return v;
    }

    public void findWidgets(View v){
        toolbar = (Toolbar)v.findViewById(R.id.chat_toolbar);
        messages_list = (RecyclerView)v.findViewById(R.id.messages_list);
        message_field = (EditText)v.findViewById(R.id.edit_message);
        send_button = (Button)v.findViewById(R.id.send_button);
    }

    public void toolbarConfig(){
        // user_name is already set here because onCreate runs before onCreateView, and toolbar
        // must have been found by findWidgets first.
        toolbar.setTitle(user_name);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true consumes every menu item click without doing anything.
                return true;
            }
        });
    }

    /**
     * Called from the socket's "update" event. Before any paging link is known it loads the first
     * page by user id; afterwards it follows next_link. Both paths prepend the results through
     * NextMessagesRequestListener.
     */
    public void shownewMessages(){
        if(next_link==null) {
            messagesRequest = new MessagesRequest(user_id.toString(), access_token, getActivity());
            ((ChatActivity) getActivity()).getSpiceManager().execute(messagesRequest, "tutjdut", DurationInMillis.ONE_SECOND, new NextMessagesRequestListener());
        }else{
            messagesByLinkRequest = new MessagesByLinkRequest(next_link, access_token,context);
            spiceManager.execute(messagesByLinkRequest, "tutjdut",DurationInMillis.ONE_SECOND, new NextMessagesRequestListener());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getActivity().getContentResolver();
        if (savedInstanceState == null) {
            // On a first launch the id comes from the intent extras; getInt returns 0 if the key
            // is missing.
            user_id = getActivity().getIntent().getExtras().getInt("user_id");
            user_name = getActivity().getIntent().getExtras().getString("user_name");
        }else{
            user_id = savedInstanceState.getInt("user_id");
            user_name = savedInstanceState.getString("user_name");
        }

        observe_user_id = user_id;
        access_token = Settings.getInstance(getActivity()).getAccess_token();
        // Everything else, including the socket subscription and the first message load, waits for
        // this request to succeed.
        chatInfoRequest = new ChatInfoRequest(user_id.toString(), access_token, getActivity());
        ((ChatActivity) getActivity()).getSpiceManager().execute(chatInfoRequest, "tutjdut",DurationInMillis.ONE_SECOND, new ChatRequestListener());

        // The adapter starts with the null messages list and receives the real list through
        // setMessages once a page arrives.
        messagesAdapter = new MessagesAdapter(getActivity(), messages);
        next_listener = new NextMessagesRequestListener();
        spiceManager = ((ChatActivity)getActivity()).getSpiceManager();
        context = getActivity();
        running = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stopped SpiceManager drops the older page's callback: scrolling may request it again.
        loading = true;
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
        if (chat_socket != null) {
            // The fragment only unsubscribes from its channel here; the shared socket is neither
            // disconnected nor cleared.
            chat_socket.emit("unsubscribe", channel);
        }
        running = false;
    }

    public static Boolean isRunning(){
        return running;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These are the keys onCreate reads back when savedInstanceState is non-null.
        outState.putInt("user_id", user_id);
        outState.putString("user_name", user_name);
        super.onSaveInstanceState(outState);
    }

    /**
     * A failed chat-info request does nothing, so the socket is not subscribed and no messages are
     * loaded.
     */
    public final class ChatRequestListener implements RequestListener<ChatInfoResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(final ChatInfoResponse result) {
            try {
                channel = result.getData().getChannel();
                // The socket address comes from the server's response metadata, and the shared
                // WebSocket singleton is initialised with it before it is connected.
                WebSocket.getInstance().initSocket(result.getMeta().getServices().getWebsockets());
                chat_socket = WebSocket.getInstance().getSocket();
                chat_socket.connect();
                chat_socket.emit("subscribe", channel);
                chat_socket.on("event", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e("Message","message");
                        // The payload is read as a JSONObject. If reading "event" fails, type
                        // stays "none", so only an "update" event triggers a reload.
                        JSONObject obj = (JSONObject) args[0];
                        String type = "none";
                        try {
                            type = (String) obj.get("event");
                        } catch (Exception e) {
                        }
                        if (type.equals("update")) {
                            shownewMessages();
                        }
                    }
                });
                // The first page is requested only after the subscription is set up.
                messagesRequest = new MessagesRequest(user_id.toString(), access_token, getActivity());
                ((ChatActivity) getActivity()).getSpiceManager().execute(messagesRequest, "tutjdut", DurationInMillis.ONE_SECOND, new NextMessagesRequestListener());

            } catch (Exception e){}
        }
    }

    public final class addMessageRequestListener implements com.octo.android.robospice.request.listener.RequestListener<ChatMessageResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            try{ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);}catch(Exception e){}
        }

        @Override
        public void onRequestSuccess(final ChatMessageResponse result) {
            try {
                // Only the input is cleared on success; the message list is not changed here.
                message_field.setText("");
            } catch (Exception e) {}
        }
    }

    public final class PreviousMessagesRequestListener implements com.octo.android.robospice.request.listener.RequestListener<ChatMessagesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Setting the flag back on failure lets the next scroll to the oldest message retry
            // the same previous_link.
            loading = true;
            try{ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);}catch(Exception e){}
        }

        @Override
        public void onRequestSuccess(final ChatMessagesResponse result) {
            loading = true;
            try {
                // Older messages go on the end of the list, which the reversed layout shows at the
                // top.
                messages.addAll(result.getData());
                messagesAdapter.setMessages(messages);
                messagesAdapter.notifyDataSetChanged();
                // The cursor advances to the next older page, or becomes null when the response
                // has no paging data, which stops further older-page requests.
                if(result.getMeta()!=null && result.getMeta().getPaging()!=null){
                    previous_link = result.getMeta().getPaging().getPrevious();
                }else{
                    previous_link = null;
                }
            } catch (Exception e) {}
        }
    }


    public final class NextMessagesRequestListener implements com.octo.android.robospice.request.listener.RequestListener<ChatMessagesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            try{ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);}catch(Exception e){}
        }

        @Override
        public void onRequestSuccess(final ChatMessagesResponse result) {
            try {
                // The new page is placed in front of the current messages: a page [m7, m6] added
                // to [m5, m4] gives [m7, m6, m5, m4].
                ArrayList<Message> result_messages = (ArrayList<Message>)result.getData();
                if(messages==null){
                    messages = result_messages;
                }else {
                    result_messages.addAll(messages);
                    messages = result_messages;
                }
                messagesAdapter.setMessages(messages);
                messagesAdapter.notifyDataSetChanged();
                // Position 0 is the newest message, so this jumps to the bottom of the reversed
                // list.
                messages_list.scrollToPosition(0);
                if(result.getMeta()!=null && result.getMeta().getPaging()!=null) {
                    // next_link is replaced only when the response carries paging data; otherwise
                    // the previous value is kept.
                    next_link = result.getMeta().getPaging().getNext();
                }

                // The previous-page link is only taken once; later pages come from PreviousMessagesRequestListener
                if(previous_link==null && result.getMeta()!=null && result.getMeta().getPaging()!=null) {
                    previous_link = result.getMeta().getPaging().getPrevious();
                }

            } catch (Exception e) {}
        }
    }


}
