/*
 * Drives the app against the stub backend as user a while other users act through api(): send()
 * posts messages, chatOf() reads the stored chat, and push() fakes a Parse broadcast. Each test
 * makes fresh users, so earlier tests' messages in the shared backend do not collide. The 1100 ms
 * sleeps let the app's 1 s response cache expire, so the next request reaches the stub.
 */
package com.norroria.tutjdut;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.norroria.tutjdut.Activities.ChatActivity;
import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.Fragments.Friends.FriendsFragment;
import com.norroria.tutjdut.Fragments.MessagesFragment;
import com.norroria.tutjdut.Fragments.UserProfileFragment;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat list, conversations, older pages, sending, live updates, unread counts, pushes. */
public class ChatTest extends AppTestBase {

    @Test
    public void chatListFollowsUnreadCountsAndOpeningMarksRead() throws Exception {
        // c only ever receives from a, so a's chat with c has nothing unread.
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw"), c = newUser("Вера", "Ан", "pw");
        send(a, c, "привет, Вера");
        send(b, a, "привет");
        send(b, a, "как дела?");

        MainActivity main = loginAs(a);
        // Drawer item 3 counts unread messages, not chats: both unread ones are from b, and a's
        // own message to c adds nothing.
        waitUntil(() -> drawerCounter(main, 3).equals("2"));
        drawer(main, 3);
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.chats_list)).getChildCount() == 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.chats_list);
        View boris = list.getChildAt(0), vera = list.getChildAt(1); // newest first
        assertEquals("Борис Ким", text(boris, R.id.fullname));
        assertEquals("- как дела?", text(boris, R.id.message));
        assertEquals("2", text(boris, R.id.count));
        assertEquals("- привет, Вера", text(vera, R.id.message));
        // a's own last message leaves nothing unread, so the count view is hidden rather than
        // showing 0.
        assertEquals(View.INVISIBLE, vera.findViewById(R.id.count).getVisibility());

        // a new message and its push: the list and the drawer reload
        send(b, a, "ты тут?");
        push("message", b.id, "Борис Ким: ты тут?");
        waitUntil(() -> text(list.getChildAt(0), R.id.message).equals("- ты тут?")
                && text(list.getChildAt(0), R.id.count).equals("3") && drawerCounter(main, 3).equals("3"));

        // Opening the chat marks b's messages read on the server, so the counter of the
        // MainActivity still alive underneath empties.
        list.getChildAt(0).performClick();
        ChatActivity chat = waitForActivity(ChatActivity.class);
        waitUntil(() -> screenText(chat).contains("ты тут?"));
        waitUntil(() -> drawerCounter(main, 3).isEmpty());
    }

    @Test
    public void chatFromProfileShowsHistoryOlderPageAndSends() throws Exception {
        noonHour(); // a 12-hour parse would show 00:30
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        // 24 from b plus 1 from a makes 25 messages, more than a first page of 20, so an older
        // page of 5 remains.
        for (int i = 1; i <= 24; i++) send(b, a, "сообщение " + i);
        send(a, b, "моё");

        loginToFeed(a);
        UserProfileActivity profile = profile(b);
        waitUntil(() -> screenText(profile).contains("Борис Ким"));
        profile.findViewById(R.id.message_btn).performClick();
        ChatActivity chat = waitForActivity(ChatActivity.class);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.messages_list);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // Waiting for a laid-out second row ensures both views compared below exist.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && lm.findViewByPosition(1) != null);
        assertTrue(screenText(chat).startsWith("Борис Ким"));
        View mine = lm.findViewByPosition(0), his = lm.findViewByPosition(1);
        assertEquals("моё", text(mine, R.id.message));
        assertTrue(mine.getTop() > his.getTop()); // newest at the bottom
        assertEquals(View.VISIBLE, mine.findViewById(R.id.avatar_right).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.avatar).getVisibility());
        assertEquals(View.VISIBLE, his.findViewById(R.id.avatar).getVisibility());
        // Expects a two-digit day, a month word, a four-digit year and 12:mm; on failure the
        // assertion message shows the actual text.
        assertTrue(text(mine, R.id.date), text(mine, R.id.date).matches("\\d\\d \\S+ \\d{4} 12:\\d\\d"));

        // scrolling on at the top loads the older page once
        Thread.sleep(1100);
        // Row 19 is the oldest of the first page; the up-and-down nudges inside the wait give the
        // list scroll events at that edge while the looper runs.
        list.scrollToPosition(19);
        waitUntil(() -> {
            list.scrollBy(0, 10);
            list.scrollBy(0, -10);
            return list.getAdapter().getItemCount() >= 25;
        });
        // Exactly 25 shows that the five older messages were appended once and not repeated by the
        // nudges.
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollToPosition(24);
        waitUntil(() -> text(lm.findViewByPosition(24), R.id.message).equals("сообщение 1"));

        chat.findViewById(R.id.send_button).performClick(); // empty: nothing is sent
        // Waits past the 1 s response cache, so the next request reaches the stub instead of a
        // cached answer.
        Thread.sleep(1100);
        EditText field = (EditText) chat.findViewById(R.id.edit_message);
        field.setText("новое сообщение");
        chat.findViewById(R.id.send_button).performClick();
        // Success means the field was cleared and the sent text sits at position 0, the newest
        // slot.
        waitUntil(() -> field.getText().length() == 0 && lm.findViewByPosition(0) != null
                && text(lm.findViewByPosition(0), R.id.message).equals("новое сообщение"));
        assertEquals(26, list.getAdapter().getItemCount());
        JsonObject stored = chatOf(b, a);
        // Reading the chat as b checks the server side: the counter covers all 26 messages, and
        // last_message holds the new text.
        assertEquals(26, stored.get("messages_counter").getAsInt());
        assertEquals("новое сообщение", stored.getAsJsonObject("last_message").get("body").getAsString());
    }

    @Test
    public void liveMessageAppearsPushIsSuppressedAndLeavingUnsubscribes() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        send(b, a, "первое");
        String channel = chatOf(b, a).get("channel").getAsString();
        loginAs(a);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("user_id", b.id).putExtra("user_name", "Борис Ким")).setup();
        // One subscriber on the channel means the open chat listens live for new messages.
        waitUntil(() -> screenText(chat.get()).contains("первое") && backend.subscribers(channel) == 1);

        Thread.sleep(1100);
        // Sent after the first load and the cache wait; the screen must show it without the test
        // refreshing anything.
        send(b, a, "второе");
        waitUntil(() -> screenText(chat.get()).contains("второе"));

        // no notification for a message from the open chat's user; one for anyone else
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("message", b.id, "Борис Ким: второе");
        // Id 3 is the notification id that message pushes get (see the cases in
        // pushNotificationsOpenTheRightDrawerItem); null means the push from the open chat's user
        // was dropped.
        assertNull(shadowOf(nm).getNotification(3));
        push("message", b.id + 1000, "Кто-то: привет");
        assertEquals("Кто-то: привет", shadowOf(nm).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Destroying the activity must drop the subscription; once it is gone, the same user's
        // push is no longer suppressed.
        chat.pause().stop().destroy();
        waitUntil(() -> backend.subscribers(channel) == 0);
        // Cleared first, so the notification read next is the new one and not the earlier id-3
        // notification.
        nm.cancelAll();
        push("message", b.id, "Борис Ким: третье");
        assertEquals("Борис Ким: третье", shadowOf(nm).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushNotificationsOpenTheRightDrawerItem() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        storeLogin(a);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row holds a push subject, the notification id it gets, and the fragment class
        // MainActivity must show after the tap.
        Object[][] cases = {{"message", 3, MessagesFragment.class}, {"followers.requested", 1, FriendsFragment.class},
                {"followers.accepted", 2, FriendsFragment.class}, {"wall.posted", 4, UserProfileFragment.class}};
        for (Object[] k : cases) {
            push((String) k[0], b.id, "push " + k[0]);
            Notification n = shadowOf(nm).getNotification((Integer) k[1]);
            assertEquals("push " + k[0], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Sending the content intent stands in for the user's tap; it starts LoginActivity,
            // which then opens MainActivity.
            n.contentIntent.send();
            waitForActivity(LoginActivity.class);
            MainActivity main = waitForActivity(MainActivity.class);
            waitUntil(() -> ((Class<?>) k[2]).isInstance(shown(main)));
            // For a follow request, the friends screen must also switch to the tab with index 1.
            if (k[0].equals("followers.requested")) {
                waitUntil(() -> ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab() == 1);
            }
        }
    }

    /** A Parse push as the SDK delivers it. */
    private void push(String subject, int from, String alert) {
        JsonObject data = new JsonObject();
        data.addProperty("alert", alert);
        data.addProperty("subject", subject);
        data.addProperty("user_id", from);
        // setPackage limits the broadcast to the app, so its Parse receiver gets it; the payload
        // goes in com.parse.Data as JSON text.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data.toString()));
        // Runs the main looper so the receiver has handled the push before the caller checks
        // notifications.
        ShadowLooper.idleMainLooper();
    }

    /** from sends text to to through the stub's API, as from's app would. */
    private static void send(StubUser from, StubUser to, String text) throws Exception {
        // Sent form-encoded because the body does not start with {; URLEncoder escapes the
        // Cyrillic text and the spaces.
        api("POST", "/messages/send", from, "user_id=" + to.id + "&message=" + URLEncoder.encode(text, "UTF-8"));
    }

    /** viewer's stored chat with other, from GET /messages/chats (which marks nothing read). */
    private static JsonObject chatOf(StubUser viewer, StubUser other) throws Exception {
        for (Object o : api("GET", "/messages/chats", viewer, null).getAsJsonArray("data")) {
            if (((JsonObject) o).get("user_id").getAsInt() == other.id) return (JsonObject) o;
        }
        throw new AssertionError("no chat");
    }

}
