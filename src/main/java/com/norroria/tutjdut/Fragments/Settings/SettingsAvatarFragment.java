/*
 * Lets the user pick a new avatar and uploads it, building on TakePictureFragment. The image pick
 * dialog opens as soon as the view is created. uploadPhoto, which overrides the base class, shows
 * a progress dialog and sends an UpdateAvatarRequest with the cached picture path and the stored
 * access token through a SpiceManager it starts on first use. Both results close the dialog only
 * while the fragment is still attached. Success also shows a notice and goes back. getMode tells
 * the base class to use "square".
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Fragments.TakePictureFragment;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.Dialogs.InfoDialogsHelper;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.UpdateAvatarRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.ImageResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class SettingsAvatarFragment extends TakePictureFragment {

    /**
     * Built once per view. Touches outside it do not dismiss it, so it stays up until a result
     * arrives.
     */
    ProgressDialog upload_dialog;
    private SpiceManager spiceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_avatar, container, false);
        setupToolbar(v);

        upload_dialog = new ProgressDialog(getActivity());
        upload_dialog.setMessage(getActivity().getResources().getString(R.string.image_uploading));
        upload_dialog.setCanceledOnTouchOutside(false);

        // The screen opens straight into choosing an image, with no button in between.
        showImagePickDialog();

        return v;
    }

    @Override
    public void uploadPhoto() {
        upload_dialog.show();
        // The file uploaded is whatever PicturesLoader reports as its file cache path.
        String path = PicturesLoader.getInstance(getActivity()).getFileCache();
        // The token comes from the Settings singleton and is passed explicitly, unlike
        // PutMeRequest, which only gets the activity.
        UpdateAvatarRequest updateAvatarRequest = new UpdateAvatarRequest(path, Settings.getInstance(getActivity()).getAccess_token());

        // Created and started on the first upload only; onDestroy stops it if it exists.
        if (spiceManager == null) {
            spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
            spiceManager.start(getActivity());
        }
        spiceManager.execute(updateAvatarRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<ImageResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The calls below need the activity; getActivity() is null once the fragment is
                // detached.
                if(getActivity() != null) {
                    // Hidden and then dismissed, so the dialog is released as well as made
                    // invisible.
                    upload_dialog.hide();
                    upload_dialog.dismiss();
                    ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                }
            }

            @Override
            public void onRequestSuccess(ImageResponse imageSaveResponse) {
                if(getActivity() != null) {
                    upload_dialog.hide();
                    upload_dialog.dismiss();
                    InfoDialogsHelper.simpleDialog(getActivity(), R.string.image_uploaded);
                    // The info dialog is shown before the back press leaves this screen.
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    @Override
    public String getMode() {
        return "square";
    }

    /**
     * Titles the toolbar and adds a back icon that pops the screen with a fade transition. Menu
     * item clicks are consumed with no action.
     */
    public void setupToolbar(View v){
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_change_photo));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });

    }
}
