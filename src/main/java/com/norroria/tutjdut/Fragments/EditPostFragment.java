/*
 * Loads an existing news post into the create-post layout and lets the user change its text, link
 * and single image. The changes are saved with PutNewsRequest through the hosting
 * EditPostActivity's RoboSpice manager. onCreate sets the post id and access token. onCreateView
 * then shows a progress dialog and fetches the post, and OneNewsRequestListener fills the fields
 * and image_id from the reply. Uploading a picture replaces image_id, the delete button clears it,
 * and publishing sends whatever image_id holds at that moment. Every listener drops its result
 * once the fragment has no activity.
 */
package com.norroria.tutjdut.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.EditPostActivity;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.Dialogs.InfoDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.Helpers.RetrofitHelper;
import com.norroria.tutjdut.Models.News.Attachments;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.OneNewsRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.UploadImageRequest;
import com.norroria.tutjdut.RestCore.Requests.Put.PutNewsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.Errors.SimpleErrorResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ImageResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import retrofit.RetrofitError;

public class EditPostFragment extends TakePictureFragment {

    Toolbar toolbar;
    Button create_img_btn;
    Button publish_btn;
    Button del_img_btn;
    ImageView post_iv;
    EditText body_field;
    EditText link_field;
    RelativeLayout main_container;

    private static final String TAG = "CreatePostFragment";

    /**
     * Id of the post being edited; non-null after onCreate and used by both the load request and
     * the save request.
     */
    private Integer news_id;
    /**
     * Holds the post's first image id once loading finishes, or a newly uploaded id, or null after
     * removal. If it was null when state was saved, it comes back as null.
     */
    private Integer image_id;
    private String access_token;

    private UploadImageRequest uploadImageRequest;
    private PutNewsRequest putNewsRequest;
    private OneNewsRequest oneNewsRequest;

    ProgressDialog upload_dialog;
    /**
     * Shown as soon as the view is built and closed only by OneNewsRequestListener.
     */
    ProgressDialog load_post_dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.create_post_fragment, parent, false);

        findWidgets(v);

        toolbarConfig();

        create_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePickDialog();
            }
        });

        publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; a body of just spaces passes and is sent.
                if(body_field.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), R.string.post_is_empty_text, Toast.LENGTH_SHORT).show();
                }
                else {
                    // Exactly one image and one link are sent. After loading a post whose first
                    // image is 7 this is [7]; after a delete it is [null]; a blank link field
                    // gives [""].
                    ArrayList<Integer> images = new ArrayList<>();
                    images.add(image_id);
                    ArrayList<String> links = new ArrayList<>();
                    links.add(link_field.getText().toString());
                    // news_id is sent as text, so 31 becomes "31"; the save reply goes to
                    // PostNewsRequestListener.
                    putNewsRequest = new PutNewsRequest(news_id.toString(), access_token,
                            body_field.getText().toString(), images, links);
                    ((EditPostActivity) getActivity()).getSpiceManager().execute(putNewsRequest,
                            "tutjdut", DurationInMillis.ONE_SECOND, new PostNewsRequestListener());
                }
            }
        });

        del_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the image only on this screen; the server sees the change at publish
                // time, when the image list carries a null entry.
                image_id = null;
                // Also empties PicturesLoader's file cache, the same place uploadPhoto and the
                // upload callback read the picture from.
                PicturesLoader.getInstance(getActivity()).clearFileCache();
                post_iv.setImageDrawable(null);
                // The image view and its delete button are hidden together and reappear together
                // after a load or upload success.
                post_iv.setVisibility(View.GONE);
                del_img_btn.setVisibility(View.GONE);
            }
        });

        main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(v, getActivity());
            }
        });

//HANDMADE DIALOGS
        upload_dialog = new ProgressDialog(getActivity());
        upload_dialog.setMessage(getActivity().getResources().getString(R.string.image_uploading));
        upload_dialog.setCanceledOnTouchOutside(false);
        load_post_dialog = new ProgressDialog(getActivity());
        load_post_dialog.setMessage(getActivity().getResources().getString(R.string.load_post_dialog_text));
        load_post_dialog.setCanceledOnTouchOutside(false);
        // The dialog covers the form until the post arrives, and outside touches cannot close it.
        load_post_dialog.show();

        // Runs on every view creation, including after recreation, so the fields are refilled from
        // the server each time; it needs news_id and access_token from onCreate.
        oneNewsRequest = new OneNewsRequest(news_id, access_token, getActivity());
        ((EditPostActivity) getActivity()).getSpiceManager().execute(oneNewsRequest,
                "tutjdut", DurationInMillis.ONE_SECOND, new OneNewsRequestListener());

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses get() with a cast so a missing key restores null, matching the field's
            // documented contract.
            image_id = (Integer) savedInstanceState.get("image_id");
            // getInt would give 0 for a missing key, but onSaveInstanceState always writes it
            // because news_id is non-null after the first onCreate.
            news_id = savedInstanceState.getInt("news_id");
        }
        else {
            // On first creation the launching intent must carry a "news_id" extra.
            news_id = getActivity().getIntent().getExtras().getInt("news_id");
        }
        // The token is read from Settings on every creation and is never put in saved state.
        access_token = Settings.getInstance(getActivity()).getAccess_token();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void findWidgets(View v) {
        toolbar             = (Toolbar) v.findViewById(R.id.create_post_toolbar);
        create_img_btn      = (Button) v.findViewById(R.id.create_img_btn);
        post_iv             = (ImageView) v.findViewById(R.id.post_image);
        body_field          = (EditText) v.findViewById(R.id.description);
        link_field          = (EditText) v.findViewById(R.id.link);
        publish_btn         = (Button) v.findViewById(R.id.publsh_post_btn);
        main_container      = (RelativeLayout) v.findViewById(R.id.main_container);
        // Only this screen wires the delete button, though both fragments inflate the same layout.
        del_img_btn         = (Button) v.findViewById(R.id.delete_img_btn);
    }

    public void toolbarConfig() {
        toolbar.setTitle(this.getActivity().getResources().getString(R.string.edit_post_text));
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
                // Consumes every menu click without acting on it.
                return true;
            }
        });

    }

    @Override
    public String getMode() {
        return "rectangle";
    }

    @Override
    public void uploadPhoto() {
        // The picture is read from PicturesLoader's file cache path, so the picked image must
        // already be stored there.
        String path = PicturesLoader.getInstance(getActivity()).getFileCache();
        upload_dialog.show();
        uploadImageRequest = new UploadImageRequest(path, access_token);
        ((EditPostActivity)getActivity()).getSpiceManager().execute(uploadImageRequest,
                "tutjdut", DurationInMillis.ONE_SECOND, new UploadImageRequestListener());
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
        // Keys are written only for non-null values, so a null image_id is simply absent from the
        // bundle.
        if (image_id != null) {
            outState.putInt("image_id", image_id);
        }
        if (news_id != null) {
            outState.putInt("news_id", news_id);
        }
    }

    public final class OneNewsRequestListener implements RequestListener<OneNewsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null) {
                load_post_dialog.hide();
                load_post_dialog.dismiss();
                // On load failure the fields stay as they were and only the generic error is
                // shown.
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }
        }

        @Override
        public void onRequestSuccess(OneNewsResponse result) {
            if (getActivity() == null) {
                // The fragment is detached, so its views and dialogs are no longer touched.
                return;
            }
            load_post_dialog.hide();
            load_post_dialog.dismiss();
            // The edit field starts with the post's current body text.
            body_field.setText(result.getData().getBody());
            // Only the first link is shown; with links [a, b] the field holds a, and saving sends
            // only that field's text.
            if (result.getData().getAttachments().getLinks().size() != 0) {
                link_field.setText(result.getData().getAttachments().getLinks().get(0).getLink());
            }
            // Only the first image is used; with images [7, 9], image_id becomes 7 and its photo
            // URL is loaded into post_iv. With no images, the view and delete button are hidden
            // and image_id keeps whatever it held.
            if (result.getData().getAttachments().getImages().size() != 0) {
                Attachments.Photo img = result.getData().getAttachments().getImages().get(0);
                image_id = img.getId();
                post_iv.setVisibility(View.VISIBLE);
                del_img_btn.setVisibility(View.VISIBLE);
                PicturesLoader.getInstance(getActivity()).getPicasso();
                Picasso.with(getActivity())
                        .load(img.getPhoto())
                        .into(post_iv);
            }
            else {
                post_iv.setVisibility(View.GONE);
                del_img_btn.setVisibility(View.GONE);
            }
        }
    }

    public final class UploadImageRequestListener implements RequestListener<ImageResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // getActivity() is null once the fragment is detached; the failure is then dropped.
            if (getActivity() != null) {
                upload_dialog.hide();
                upload_dialog.dismiss();
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }
        }

        @Override
        public void onRequestSuccess(ImageResponse result) {
            if (getActivity() != null) {
                upload_dialog.hide();
                upload_dialog.dismiss();
                // Replaces the loaded id; if the post had image 7 and the upload returns 15, the
                // next save sends [15].
                image_id = result.getData().getId();
                // Shows the locally cached file instead of fetching the uploaded image back from
                // the server.
                File file = new File(PicturesLoader.getInstance(getActivity()).getFileCache());
                PicturesLoader.getInstance(getActivity()).getPicasso();
                Picasso.with(getActivity())
                        .load(file)
                        .into(post_iv);
                post_iv.setVisibility(View.VISIBLE);
                del_img_btn.setVisibility(View.VISIBLE);
                InfoDialogsHelper.simpleDialog(getActivity(), R.string.image_uploaded);
            }
        }
    }

    /**
     * Handles the reply to PutNewsRequest; its failure path matches CreatePostFragment's listener.
     */
    public final class PostNewsRequestListener implements RequestListener<OneNewsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (getActivity() != null) {
                // A Retrofit error's response body is parsed as SimpleErrorResponse so the
                // server's description can be shown; any other cause gets the generic message.
                if (spiceException.getCause() instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError) spiceException.getCause();
                    String resp_json = RetrofitHelper.getRawResponseBody(error.getResponse());
                    Gson gson = new Gson();
                    try {
                        SimpleErrorResponse errorResponse = gson.fromJson(resp_json, SimpleErrorResponse.class);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), errorResponse.getError_description());
                    }
                    catch (Exception e) {
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }
                }
                else {
                    ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                }
            }
        }

        @Override
        public void onRequestSuccess(OneNewsResponse result) {
            if (getActivity() != null) {
                // After a successful save, leaves the screen with the same fade animation as the
                // toolbar back button.
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        }
    }


}
