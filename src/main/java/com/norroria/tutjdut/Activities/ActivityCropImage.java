/*
 * Lets the user crop an image file and saves the crop for the caller. onCreate loads a scaled
 * bitmap from the image path extra into the crop view, and fixes a square frame when the aspect
 * mode extra is "square". Crop writes the cropped bitmap to a new PNG file, registers that file's
 * path with PicturesLoader and finishes with RESULT_OK. The path is not put into the result
 * intent. Cancel or a failed save finishes with RESULT_CANCELED.
 */
package com.norroria.tutjdut.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.norroria.tutjdut.Const;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.ImagesHelper;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ActivityCropImage extends Activity {

	String path;
	String aspect_mode;
	private CropImageView cropImageView;
	private Context context;
	private Bitmap srcBitmap;

	// evaluates the Crop and Cancel button presses
	private View.OnClickListener okCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				Bitmap croppedImage = cropImageView.getCroppedImage();
				try {
					File file = ImagesHelper.createImageFile();
					OutputStream fOut = new FileOutputStream(file);
					croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
					fOut.close();
					PicturesLoader.getInstance(context).setFileCache(file.getAbsolutePath());
					Log.e("Path", file.getAbsolutePath());
				} catch (Exception e) {
					// On any failure while saving, an error dialog is shown and the screen
					// finishes cancelled; the return stops the code from going on to RESULT_OK.
					ErrorDialogsHelper.httpErrorDialog(context, R.string.error_save_image);
					ActivityCropImage.this.setResult(RESULT_CANCELED);
					finish();
					return;
				}
				ActivityCropImage.this.setResult(RESULT_OK);
				finish();
				break;

			case R.id.cancel:
				ActivityCropImage.this.setResult(RESULT_CANCELED);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		
		context = this;
		
		try {
			// Missing extras throw here and leave aspect_mode null, which selects the free-ratio
			// branch below.
			aspect_mode = getIntent().getExtras().getString(Const.ASPECT_MODE);
		} catch (Exception e) {}

		// get UI objects and attach event handlers

		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		if (aspect_mode != null && aspect_mode.equals("square")) {
			cropImageView.setAspectRatio(3, 3);
			cropImageView.setFixedAspectRatio(true);
		} else {
			// Any other mode lets the user resize the frame freely, starting from a 3:3 ratio.
			cropImageView.setFixedAspectRatio(false);
			cropImageView.setAspectRatio(3, 3);
		}

		View ok = findViewById(R.id.ok);
		ok.setOnClickListener(okCancelClickListener);

		View cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(okCancelClickListener);

		Intent intent = getIntent();
		if (intent != null) {

			path = intent.getStringExtra(Const.EXTRA_IMAGE_PATH);
			srcBitmap = ImagesHelper.getScaledBitmap(path);
			cropImageView.setImageBitmap(srcBitmap);
		}
	}
}
