/*
 * Base for fragments that get an image from the camera or the gallery, send it through
 * ActivityCropImage, and then call the subclass's uploadPhoto. showImagePickDialog starts either
 * dispatchTakePictureIntent or a gallery pick. onActivityResult turns each successful result into
 * a crop request carrying the image path and the subclass's getMode value, and a successful crop
 * calls uploadPhoto. The camera file path is kept in a field and in the saved state, because the
 * camera writes to that file and the result does not name it.
 */
package com.norroria.tutjdut.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.norroria.tutjdut.Activities.ActivityCropImage;
import com.norroria.tutjdut.Const;
import com.norroria.tutjdut.Helpers.ImagesHelper;
import com.norroria.tutjdut.Helpers.UriHelper;
import com.norroria.tutjdut.R;

import java.io.File;
import java.io.IOException;

public abstract class TakePictureFragment extends Fragment {

    /**
     * Set just before the camera is launched, and read when REQUEST_TAKE_PHOTO comes back.
     */
    private String mCurrentPhotoPath;
    /**
     * Content URI of the gallery pick, resolved to a file path before cropping.
     */
    private Uri post_img_uri;

    public TakePictureFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process may end while the camera is in front: the photo path comes from the saved state.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the camera path is lost after
        // recreation.
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    public void showImagePickDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_src_img)
                .setItems(R.array.dialog_pick_image_options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            // Indices follow the order of R.array.dialog_pick_image_options: 0
                            // opens the camera, 1 the gallery, and any other index does nothing.
                            case 0:
                                dispatchTakePictureIntent();
                                break;
                            case 1:
                                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickPhoto, Const.REQUEST_PICK_PHOTO);
                                break;
                        }

                    }
                });

        builder.show();

    }

    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // When the file cannot be created, photoFile stays null: a toast is shown and the
            // camera is not started.
            try {
                photoFile = ImagesHelper.createImageFile();

                mCurrentPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                Toast.makeText(getActivity(), R.string.error_io, Toast.LENGTH_SHORT)
                        .show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full image into this file, so the result
                // is read from mCurrentPhotoPath rather than from the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, Const.REQUEST_TAKE_PHOTO);
            }
        } else {
            Toast.makeText(getActivity(), R.string.camera_not_aval, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked on its own and needs RESULT_OK; a cancelled camera or
        // gallery step does not reach the crop screen.
        if (requestCode == Const.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), ActivityCropImage.class);
            intent.putExtra("image_path", mCurrentPhotoPath);
            intent.putExtra("aspect_mode", getMode());
            startActivityForResult(intent, Const.REQUEST_CROP_PHOTO);
        }
        // The gallery result's data URI is turned into a file path, so the crop screen gets a path
        // just as it does in the camera branch.
        if (requestCode == Const.REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            post_img_uri = data.getData();
            String path = UriHelper.getRealPathFromURI(getActivity(), post_img_uri);
            Intent intent = new Intent(getActivity(), ActivityCropImage.class);
            intent.putExtra("image_path", path);
            intent.putExtra("aspect_mode", getMode());
            startActivityForResult(intent, Const.REQUEST_CROP_PHOTO);
        }
        // Only a successful crop reaches uploadPhoto; no data from the crop result is passed on.
        if (requestCode == Const.REQUEST_CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            uploadPhoto();
        }

    }

    /**
     * The value is sent to the crop screen as "aspect_mode" for both the camera and gallery
     * branches.
     */
    public abstract String getMode();

    public abstract void uploadPhoto();
}
