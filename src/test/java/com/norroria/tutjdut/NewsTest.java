/*
 * Robolectric tests of the news feed, post detail with comments, writing, editing and deleting
 * posts, and attaching pictures, run against the stub backend. Each test seeds users and posts
 * through api(), drives the screens with clicks, synthetic touches and returned activity results,
 * then checks both what is shown and what the stub stored. Sleeps of 1100 ms keep one second
 * between requests that the app's cache would otherwise answer without asking the stub. The
 * camera, gallery and crop steps are answered by the test itself: MediaStoreHost handles the media
 * store call, and cropAndUpload runs the crop screen and returns the new image's id.
 */
package com.norroria.tutjdut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norroria.tutjdut.Activities.ActivityCropImage;
import com.norroria.tutjdut.Activities.CreatePostActivity;
import com.norroria.tutjdut.Activities.EditPostActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.NewsDetailActivity;
import com.norroria.tutjdut.Activities.UserProfileActivity;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.norroria.tutjdut.stubbackend.StubUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feed, post detail and comments, writing, editing and deleting posts, pictures. */
public class NewsTest extends AppTestBase {

    @Test
    public void feedListsOwnAndFollowedPostsNewestFirstPagesRefreshesAndRetries() throws Exception {
        // first, while no other feed screen is open (its paging would share the app's one cache key)
        MainActivity empty = loginToFeed(newUser("Пустой", "Лента", "pw"));
        // A new user with no posts and no follows sees the empty-feed notice.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.news_not_found).getVisibility());
        // Waits out the one-second cache before the next feed screen loads.
        Thread.sleep(1100);

        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        // Anna follows Boris, so her feed holds her own post and his twenty.
        api("POST", "/people/" + b.id + "/follow", a, null);
        api("POST", "/walls/" + a.id, a, post("своя запись"));
        // Anna's post was written first, so it is the oldest of the 21 and comes last in a
        // newest-first feed.
        for (int i = 1; i <= 20; i++) api("POST", "/walls/" + b.id, b, post("запись " + i));

        MainActivity main = loginToFeed(a);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.news_list);
        waitUntil(() -> screenText(main).contains("запись 20"));
        // Boris wrote "запись 20" last, so it must appear above "запись 19".
        assertTrue(screenText(main).indexOf("запись 20") < screenText(main).indexOf("запись 19"));
        // the older page arrives at the list's end (the app's 1 s cache lets it through after 1 s);
        // the one after it only on the next scroll to the end
        waitUntil(() -> {
            // More than 11 items means a second page has joined the first page and the footer;
            // until then each pass scrolls to the last item to ask for more.
            if (list.getAdapter().getItemCount() > 11) return true;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return false;
        });
        long end = System.currentTimeMillis() + 2500; // no further page comes meanwhile
        waitUntil(() -> System.currentTimeMillis() > end);
        // After two pages all twenty of Boris's posts are shown with the footer, and the older own
        // post is still missing.
        assertEquals(20 + 1, list.getAdapter().getItemCount()); // 20 posts and the footer
        waitUntil(() -> {
            // Scrolls to the end on each pass until the next page brings the last post, Anna's
            // own.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return screenText(main).contains("своя запись");
        });
        // 21 posts and the footer.
        assertEquals(21 + 1, list.getAdapter().getItemCount());

        // pull to refresh fails without a valid token: the retry panel; "try again" brings the list back
        String token = Settings.getInstance().getAccess_token();
        // Without its token, the stub rejects the refresh request.
        backend.store.tokens.remove(token);
        // Sleeps so that the refresh is not answered from the cache.
        Thread.sleep(1100);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
        refresh(swipe);
        View retry = main.findViewById(R.id.try_again_container);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // Makes the token valid again for the retry.
        backend.store.tokens.put(token, a.id);
        main.findViewById(R.id.try_again_btn).performClick();
        // The list is back, with rows and the swipe layout visible.
        waitUntil(() -> swipe.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void postDetailShowsCommentsAddsAndDeletesOwnButNotOthers() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        // Reads the new post's id from the data object of the stub's reply.
        int postId = api("POST", "/walls/" + a.id, a, post("пост с комментариями")).getAsJsonObject("data").get("id").getAsInt();
        noonHour(); // Борис comments in the noon hour
        // Comments are sent form-encoded, so the body is URL-encoded as UTF-8.
        api("POST", "/posts/" + postId + "/comments", b, "body=" + URLEncoder.encode("комментарий Бориса", "UTF-8"));

        MainActivity main = loginToFeed(a);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.news_list);
        waitUntil(() -> list.getChildAt(0) != null && screenText(main).contains("пост с комментариями"));
        // Tapping the first row's container opens the post in NewsDetailActivity.
        list.getChildAt(0).findViewById(R.id.item_container).performClick();
        NewsDetailActivity d = waitForActivity(NewsDetailActivity.class);
        waitUntil(() -> screenText(d).contains("комментарий Бориса"));
        assertTrue(screenText(d).contains("пост с комментариями"));
        String time = text(d.getWindow().getDecorView(), R.id.comment_created_at);
        // Two digits, a dot, two digits, a dot, four digits, then the hour 12 and two minute
        // digits; the noon hour fixes the hour while the minutes vary.
        assertTrue(time, time.matches("\\d\\d\\.\\d\\d\\.\\d{4} 12:\\d\\d"));

        ((EditText) d.findViewById(R.id.comment_field)).setText("мой ответ");
        // Sending posts the field's text as a new comment.
        d.findViewById(R.id.send_comment_btn).performClick();
        ListView lv = (ListView) d.findViewById(R.id.news_detail_comments);
        waitUntil(() -> lv.getAdapter().getCount() == 3); // the post and two comments
        // The stub holds both comments, so the send went through.
        assertEquals(2, comments(postId, a).size());

        // List row 0 is the post, row 1 Boris's comment and row 2 the user's own. In each row,
        // child 1 is the delete pane and child 2 the part whose x offset is 0 while the row is
        // closed.
        ViewGroup others = (ViewGroup) lv.getChildAt(1), mine = (ViewGroup) lv.getChildAt(2);
        swipeLeft(others);
        assertEquals(View.GONE, others.getChildAt(1).getVisibility()); // someone else's: no delete pane
        swipeLeft(mine);
        // The user's own comment row shows its delete pane after the swipe.
        assertEquals(View.VISIBLE, mine.getChildAt(1).getVisibility());
        tap(mine, 0); // closes the row
        tap(mine, 3); // a tap slightly off leaves it closed
        // An x offset of 0 means the row is closed after both taps.
        assertEquals(0, mine.getChildAt(2).getX(), 0);
        swipeLeft(mine);
        // Clicking the delete pane removes the comment with no confirm dialog, as the wait and the
        // stub check show.
        mine.getChildAt(1).performClick();
        waitUntil(() -> !screenText(d).contains("мой ответ"));
        JsonArray left = comments(postId, a);
        assertEquals(1, left.size());
        // Only Boris's comment remains on the stub.
        assertEquals("комментарий Бориса", left.get(0).getAsJsonObject().get("body").getAsString());
    }

    @Test
    public void writesPostWithLinkAndCameraPictureOnAnotherWall() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw"), b = newUser("Борис", "Ким", "pw");
        // The sleep after login lets the profile's requests get past the cache.
        loginToFeed(a);
        Thread.sleep(1100);
        // Opens Boris's profile so Anna can add a post to his wall; the add button shows once the
        // profile has loaded.
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("user_id", b.id)).setup();
        View add = profile.get().findViewById(R.id.add_post_btn);
        waitUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        ActivityController<CreatePostActivity> create = Robolectric.buildActivity(CreatePostActivity.class,
                started(CreatePostActivity.class)).setup();
        CreatePostActivity c = create.get();

        // the camera is the host's: the test answers its intent with a picture written to EXTRA_OUTPUT
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registering a camera activity makes the capture intent resolve, so the app can start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        c.findViewById(R.id.create_img_btn).performClick();
        // Item 0 of the picture source dialog is the camera; the edit test uses item 1, the
        // gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult shot = shadowOf(c).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 240 by 160 PNG at the EXTRA_OUTPUT path, as a camera would before returning.
        ImageIO.write(new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        c = create.recreate().get(); // the system may end the app while the camera is in front
        ((EditText) c.findViewById(R.id.description)).setText("Привет на стене");
        ((EditText) c.findViewById(R.id.link)).setText("http://example.com");
        // RESULT_OK with no data, because the picture is in the file the app chose; the recreated
        // activity must still know that path.
        shadowOf(c).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // peek leaves the crop request queued for cropAndUpload to take.
        assertEquals(out.getPath(), shadowOf(c).peekNextStartedActivityForResult().intent.getStringExtra("image_path"));
        int image = cropAndUpload(c);

        c.findViewById(R.id.publsh_post_btn).performClick();
        // The activity finishes once the stub accepts the post.
        waitUntil(c::isFinishing);
        // Index 0 of Boris's wall data is the newest post.
        JsonObject p = api("GET", "/walls/" + b.id, b, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Привет на стене", p.get("body").getAsString());
        // The author is Anna, although the wall is Boris's.
        assertEquals(a.id, p.get("author_id").getAsInt());
        assertEquals(image, p.getAsJsonObject("attachments").getAsJsonArray("images").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("http://example.com", p.getAsJsonObject("attachments").getAsJsonArray("links").get(0).getAsJsonObject().get("url").getAsString());

        Thread.sleep(1100);
        // Pausing and resuming the profile after the sleep makes it load again, now with the new
        // post.
        profile.pause().resume();
        waitUntil(() -> screenText(profile.get()).contains("Привет на стене"));
    }

    @Test
    public void editsOwnPostFromDetailRefusesEmptyTextReplacesFromGalleryAndRemovesPicture() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw");
        // The old picture goes straight into the stub's image store as three bytes of png type;
        // only its id is used.
        int old = backend.store.addImage(a.id, "image/png", new byte[]{1, 2, 3}).id;
        // Posted as raw JSON so that the post starts with that image and a link.
        int postId = api("POST", "/walls/" + a.id, a, "{\"body\":\"старый текст\",\"attachments\":{\"images\":[" + old
                + "],\"links\":[\"http://old.example\"]}}").getAsJsonObject("data").get("id").getAsInt();
        loginAs(a);
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("news_id", postId)).setup();
        View edit = detail.get().findViewById(R.id.edit_post_btn);
        waitUntil(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        EditPostActivity e = waitForActivity(EditPostActivity.class);
        EditText text = (EditText) e.findViewById(R.id.description);
        // Waits until the edit form has been filled from the post.
        waitUntil(() -> text.getText().toString().equals("старый текст"));
        assertEquals("http://old.example", ((EditText) e.findViewById(R.id.link)).getText().toString());

        text.setText("");
        e.findViewById(R.id.publsh_post_btn).performClick();
        // Publishing empty text is refused with the post_is_empty_text toast.
        assertEquals(e.getString(R.string.post_is_empty_text), ShadowToast.getTextOfLatestToast());

        text.setText("новый текст");
        // the gallery is the host's: the test answers the pick with a file it made
        File picked = File.createTempFile("gallery", ".png");
        ImageIO.write(new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB), "png", picked);
        e.findViewById(R.id.create_img_btn).performClick();
        // Item 1 of the source dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        int image = cropAndUpload(e);
        // Sleeps before publishing so the request is not answered from the cache.
        Thread.sleep(1100);
        e.findViewById(R.id.publsh_post_btn).performClick();
        waitUntil(e::isFinishing);
        JsonObject p = api("GET", "/posts/" + postId, a, null).getAsJsonObject("data");
        assertEquals("новый текст", p.get("body").getAsString());
        // The new image is now the post's first image.
        assertEquals(image, p.getAsJsonObject("attachments").getAsJsonArray("images").get(0).getAsJsonObject().get("id").getAsInt());

        // Pausing and resuming reloads the detail screen with the edited post.
        detail.pause().resume();
        waitUntil(() -> screenText(detail.get()).contains("новый текст"));
        edit.performClick();
        EditPostActivity e2 = waitForActivity(EditPostActivity.class);
        View remove = e2.findViewById(R.id.delete_img_btn);
        waitUntil(() -> remove.getVisibility() == View.VISIBLE);
        // Removes the picture, so the next publish stores no image.
        remove.performClick();
        Thread.sleep(1100);
        e2.findViewById(R.id.publsh_post_btn).performClick();
        waitUntil(e2::isFinishing);
        // The stored post's images array is empty.
        assertEquals(0, api("GET", "/posts/" + postId, a, null).getAsJsonObject("data")
                .getAsJsonObject("attachments").getAsJsonArray("images").size());
    }

    @Test
    public void deletesPostFromWallBySwipeAndConfirm() throws Exception {
        StubUser a = newUser("Анна", "Лис", "pw");
        api("POST", "/walls/" + a.id, a, post("первая"));
        api("POST", "/walls/" + a.id, a, post("вторая"));
        loginToFeed(a);
        // profile(a) opens the user's own profile.
        UserProfileActivity p = profile(a);
        RecyclerView feed = (RecyclerView) p.findViewById(R.id.user_feed);
        waitUntil(() -> screenText(p).contains("вторая"));
        Thread.sleep(1100);
        ViewGroup row = (ViewGroup) feed.getChildAt(1); // under the profile header: the newest post
        // Each pass idles the main looper for a second so that pending work can bind the row
        // before the next try; a moved child 2 ends the loop.
        waitUntil(() -> { // until the row holds its bound touch handling
            swipeLeft(row);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return row.getChildAt(2).getX() != 0;
        });
        tap(row, 0); // closes the row (and opens the post)
        tap(row, 3); // a tap slightly off leaves it closed
        assertEquals(0, row.getChildAt(2).getX(), 0);
        swipeLeft(row);
        // Child 1 is the delete pane; unlike a comment, a wall post asks for confirmation first.
        row.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !screenText(p).contains("вторая"));
        assertTrue(screenText(p).contains("первая"));
        // The stub's wall holds one post.
        assertEquals(1, api("GET", "/walls/" + a.id, a, null).getAsJsonArray("data").size());
    }

    // ---------------------------------------------------------------- helpers


    /** The device's media store, as far as Android 11+ uses it for a file:// EXTRA_OUTPUT (scan_file). */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Answers every method, without checking its name, with a bundle whose EXTRA_STREAM is a
         * file URI for the path given in arg.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The other operations do nothing and return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the crop screen the fragment started, taps OK, hands the result back; returns the uploaded image id. */
    private int cropAndUpload(Activity host) {
        // Takes the crop request the host started for a result, and the crop screen is built from
        // it.
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        ActivityCropImage cropper = Robolectric.buildActivity(ActivityCropImage.class, crop.intent).setup().get();
        // Idles the main looper so that the crop screen finishes loading before OK is clicked.
        ShadowLooper.idleMainLooper();
        // Counts the images first so that exactly one upload can be checked.
        int images = backend.store.images.size();
        cropper.findViewById(R.id.ok).performClick();
        assertTrue(cropper.isFinishing());
        // Hands RESULT_OK with no data back to the host, which then uploads.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitUntil(() -> dialogText().contains(host.getString(R.string.image_uploaded)));
        // Dismissing the dialog keeps a later dialog from being read as this one.
        ShadowAlertDialog.getLatestDialog().dismiss();
        assertEquals(images + 1, backend.store.images.size());
        // The largest key in the stub's image map is taken as the new image's id.
        return backend.store.images.keySet().stream().max(Integer::compare).get();
    }

    /** A finger put down mid-row and lifted dx further right, at once. */
    private static void tap(View row, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        // Both events share one down time; the UP follows 50 ms later at x + dx, and both lie at y
        // 5, near the row's top. For a width of 400 and a dx of 3: down at 200, up at 203.
        for (MotionEvent ev : new MotionEvent[]{MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 5, 0)}) {
            row.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Idles a second so that delayed handlers run before the test looks at the row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger dragged leftwards across the row, as a swipe to open its right pane. */
    private static void swipeLeft(View row) {
        // Idles first so that pending layout has run and the row's width is known.
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() * 0.9f, y = 5;
        // For a width of 400: x is 360, then 355, 350, 345 and 340, a jump to 108, then 103 twice.
        float[] xs = {x, x - 5, x - 10, x - 15, x - 20, x * 0.3f, x * 0.3f - 5, x * 0.3f - 5};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last UP, and the six between them are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 40 ms apart and all lie at y 5.
            MotionEvent ev = MotionEvent.obtain(t, t + 40 * i, action, xs[i], y, 0);
            row.dispatchTouchEvent(ev);
            ev.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String post(String body) {
        // The body is placed into the JSON as it is, so it must contain no quote or backslash;
        // images holds one null and links one empty string.
        return "{\"body\":\"" + body + "\",\"attachments\":{\"images\":[null],\"links\":[\"\"]}}";
    }

    private static JsonArray comments(int postId, StubUser u) throws Exception {
        // Fetches the post and returns the comments array from its data object.
        return api("GET", "/posts/" + postId, u, null).getAsJsonObject("data").getAsJsonArray("comments");
    }

}
