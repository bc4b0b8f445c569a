/*
 * Lets the current user write a news post with body text, one link and an optional image, then
 * publish it through the hosting activity's RoboSpice manager. onCreate sets the user id (from
 * saved state or the launching intent) and the access token. The fragment lifecycle runs it before
 * onCreateView wires the buttons, so both values are ready when a button fires. A picked picture
 * is sent by uploadPhoto, and the image id the server returns is kept for the next publish. Both
 * request listeners drop results that arrive after the fragment has left its activity.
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

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.CreatePostActivity;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.Dialogs.InfoDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.Helpers.RetrofitHelper;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.PostNewsRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.UploadImageRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.Errors.SimpleErrorResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ImageResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class CreatePostFragment extends TakePictureFragment {

    Toolbar toolbar;
    Button create_img_btn;
    ImageView post_iv;
    EditText body_field;
    EditText link_field;
    Button publish_btn;
    RelativeLayout main_container;

    private static final String TAG = "CreatePostFragment";

    /**
     * Stays null until an upload succeeds; only UploadImageRequestListener or restored state sets
     * it.
     */
    private Integer image_id;
    /**
     * Never null after onCreate, because getInt yields a primitive that is boxed here.
     */
    private Integer user_id;
    private String access_token;

    private UploadImageRequest uploadImageRequest;
    private PostNewsRequest postNewsRequest;

    /**
     * Built in onCreateView, shown by uploadPhoto and closed only by the two upload callbacks.
     */
    ProgressDialog upload_dialog;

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
                // The request always carries exactly one image and one link: with no upload yet
                // the image list is [null], and an empty link field gives [""].
                ArrayList<Integer> images = new ArrayList<>();
                images.add(image_id);
                ArrayList<String> links = new ArrayList<>();
                links.add(link_field.getText().toString());
                // user_id is sent as text, so 42 becomes "42"; the call passes the cache key
                // "tutjdut" (shared by every request here) and a one-second cache expiry, and
                // PostNewsRequestListener gets the reply.
                postNewsRequest = new PostNewsRequest(user_id.toString(), access_token,
                        body_field.getText().toString(), images, links);
                ((CreatePostActivity)getActivity()).getSpiceManager().execute(postNewsRequest,
                        "tutjdut", DurationInMillis.ONE_SECOND, new PostNewsRequestListener());
            }
        });
        main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space in the layout hides the soft keyboard.
                KeyboardHelper.hideKeyboard(v, getActivity());
            }
        });
        upload_dialog = new ProgressDialog(getActivity());
        upload_dialog.setMessage(getActivity().getResources().getString(R.string.image_uploading));
        // Outside touches cannot close the dialog while the upload runs; only the upload callbacks
        // dismiss it.
        upload_dialog.setCanceledOnTouchOutside(false);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Uses get() with a cast rather than getInt, so a missing key restores null instead of
            // 0; onSaveInstanceState leaves the key out when no image was uploaded.
            image_id = (Integer) savedInstanceState.get("image_id");
            // getInt would give 0 for a missing key, but onSaveInstanceState always writes it
            // because user_id is non-null after the first onCreate.
            user_id = savedInstanceState.getInt("user_id");
        }
        else {
            // On first creation the launching intent must carry a "user_id" extra.
            user_id = getActivity().getIntent().getExtras().getInt("user_id");
        }
        // The token is read from Settings on every creation and is never put in saved state.
        access_token = Settings.getInstance(getActivity()).getAccess_token();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before toolbarConfig and the listener setup, which dereference these fields.
     */
    public void findWidgets(View v) {

        toolbar             = (Toolbar) v.findViewById(R.id.create_post_toolbar);
        create_img_btn      = (Button) v.findViewById(R.id.create_img_btn);
        post_iv             = (ImageView) v.findViewById(R.id.post_image);
        body_field          = (EditText) v.findViewById(R.id.description);
        link_field          = (EditText) v.findViewById(R.id.link);
        publish_btn         = (Button) v.findViewById(R.id.publsh_post_btn);
        main_container      = (RelativeLayout) v.findViewById(R.id.main_container);
    }

    public void toolbarConfig() {
        toolbar.setTitle(this.getActivity().getResources().getString(R.string.create_post_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen like the system back key, then swaps in the fade animations.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are written only for non-null values, and onCreate turns a missing "image_id" back
        // into null.
        if (image_id != null) {
            outState.putInt("image_id", image_id);
        }
        if (user_id != null) {
            outState.putInt("user_id", user_id);
        }
    }

    @Override
    public String getMode() {
        return "rectangle";
    }

    @Override
    public void uploadPhoto() {
        // The dialog is shown before the request starts and stays up until a callback closes it.
        upload_dialog.show();
        // The upload reads the picture from PicturesLoader's file cache path, so the picked image
        // must already be stored there.
        String path = PicturesLoader.getInstance(getActivity()).getFileCache();
        uploadImageRequest = new UploadImageRequest(path, access_token);
        ((CreatePostActivity)getActivity()).getSpiceManager().execute(uploadImageRequest,
                "tutjdut", DurationInMillis.ONE_SECOND, new UploadImageRequestListener());
    }

    public final class UploadImageRequestListener implements RequestListener<ImageResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // getActivity() is null once the fragment is detached; the result is then dropped, and
            // on success image_id stays unchanged.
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
                // Keeps the server-assigned id, for example 15, so the next publish sends images
                // [15]; a later upload overwrites it.
                image_id = result.getData().getId();
                InfoDialogsHelper.simpleDialog(getActivity(), R.string.image_uploaded);
            }
        }
    }

    public final class PostNewsRequestListener implements RequestListener<OneNewsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            if (getActivity() != null) {
                // Only a Retrofit error carries an HTTP response body worth parsing; any other
                // cause gets the generic message.
                if (spiceException.getCause() instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError) spiceException.getCause();
                    // The raw body is parsed as SimpleErrorResponse so the server's own
                    // description can be shown.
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
                // On success, leaves the screen with the same fade animation as the toolbar back
                // button.
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        }
    }

}
