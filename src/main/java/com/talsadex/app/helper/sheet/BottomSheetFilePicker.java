/*
 * Shows a bottom sheet that lets the user take a photo or video with the camera, or pick one from
 * the gallery, and then hands the resulting File to a FilePickerListener. A button tap records the
 * wanted action and checks camera and storage permissions through EasyPermissions. Once those are
 * held, selectImage starts the matching camera or gallery activity. onActivityResult turns what
 * comes back into a File, previews it in the caller's ImageView with Glide, reports it and hides
 * the sheet. The waiting flag links these steps so that onPause does not dismiss the sheet while
 * an outside screen is open.
 */
package com.talsadex.app.helper.sheet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talsadex.app.R;
import com.talsadex.app.helper.Util;
import com.talsadex.app.listeners.FilePickerListener;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BottomSheetFilePicker extends BottomSheetDialogFragment implements EasyPermissions.PermissionCallbacks,
        View.OnClickListener {
    /**
     * TAKE_PHOTO and IMAGE share the value 1, so a camera photo is launched and returned under
     * request code IMAGE.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int TAKE_VIDEO = 4;
    BottomSheetBehavior bottomSheetBehavior;
    Context context;
    ImageView imageView = null;
    FilePickerListener filePickerListener;
    /**
     * Chooses between the photo and video actions in onClick and sets the take button's label in
     * mapping; it starts as IMAGE.
     */
    int type = IMAGE;
    View rootView;
    Button btn_take;
    Button btn_choose;
    TextView btn_cancel;
    private int request_code;
    // File
    File file;
    /**
     * True from a take or gallery tap until its result or a denial arrives, so onPause keeps the
     * sheet that the camera, gallery or permission dialog reports back to.
     */
    boolean waiting = false;

    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN, so setting that state, as the
     * cancel button and a finished pick do, is how the dialog closes.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    /**
     * These codes are used both as gallery request codes for startActivityForResult and as values
     * of user_action.
     */
    public static final int CHOOSE_IMAGE_FROM_GALLERY = 2;
    public static final int CROP_REQUEST = 3;
    public static final int CHOOSE_VIDEO_FROM_GALLERY = 5;

    /**
     * Last tapped action, kept so that a launch after a later permission grant repeats it.
     */
    int user_action = IMAGE;
    private static final int REQUEST_PERMISSION = 101;

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.rootView = View.inflate(getContext(), R.layout.bottom_sheet_camera_dialog, null);
        dialog.setContentView(this.rootView);
        this.context = dialog.getContext();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) this.rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            this.bottomSheetBehavior = (BottomSheetBehavior) behavior;
            this.bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        mapping();
    }

    private void mapping() {
        this.btn_take = rootView.findViewById(R.id.btn_take_photo);
        this.btn_choose = rootView.findViewById(R.id.btn_photo_library);
        this.btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_take.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        if (type == IMAGE) {
            btn_take.setText(context.getString(R.string.take_a_photo));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // For example, with type VIDEO a take tap stores TAKE_VIDEO (4), otherwise
                // TAKE_PHOTO (1); the gallery tap below stores 5 or 2 the same way.
                user_action = type == VIDEO ? TAKE_VIDEO : TAKE_PHOTO;
                // When permissions are missing this returns false, and the launch happens later in
                // onPermissionsGranted.
                if (requestCameraPermission()) {
                    selectImage(user_action);
                }
                break;
            case R.id.btn_photo_library:
                user_action = type == VIDEO ? CHOOSE_VIDEO_FROM_GALLERY : CHOOSE_IMAGE_FROM_GALLERY;
                if (requestCameraPermission()) {
                    selectImage(user_action);
                }
                break;
            case R.id.btn_cancel:

                // Hiding triggers the sheet callback, which dismisses the fragment.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
        }

    }

    /**
     * Sets waiting before checking, so that the pause caused by the permission dialog keeps the
     * sheet. Returns true only when all three permissions are already held; otherwise it asks for
     * them under REQUEST_PERMISSION and returns false.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION)
    private boolean requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        waiting = true;
        if (EasyPermissions.hasPermissions(context, perms)) {
            // Already have permission, do the thing
            return true;
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_rationale),
                    REQUEST_PERMISSION, perms);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("EasyPermission", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        if (requestCameraPermission())
            selectImage(user_action);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("EasyPermission", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        waiting = false;
    }

    /**
     * Camera actions create a fresh .jpg or .mp4 file through Util and pass its URI as
     * EXTRA_OUTPUT so that the camera writes there; that File stays in the file field for
     * onActivityResult. Gallery actions start ACTION_PICK filtered by MIME type.
     */
    public void selectImage(int user_action) {

        if (user_action == TAKE_PHOTO || user_action == TAKE_VIDEO) {

            Intent cameraIntent = user_action == TAKE_PHOTO ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (user_action == TAKE_PHOTO)
                file = Util.createNewFile(null, ".jpg");
            else
                file = Util.createNewFile(null, ".mp4");

            Uri uri = Util.getURI(context, file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // From Lollipop on, the flag on the intent grants the receiving camera app write
            // access to the output URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Older platforms need the URI permission granted to every camera app explicitly
                List<ResolveInfo> resolvedIntentActivities = context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            // The request code is IMAGE (1) for a photo and TAKE_VIDEO (4) for a video; the
            // gallery picks below use user_action itself, 2 or 5.
            startActivityForResult(cameraIntent, user_action == TAKE_PHOTO ? IMAGE : TAKE_VIDEO);
        } else if (user_action == CHOOSE_IMAGE_FROM_GALLERY) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, user_action);
        } else if (user_action == CHOOSE_VIDEO_FROM_GALLERY) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            startActivityForResult(intent, user_action);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so that any later pause hides the sheet whatever the result.
        waiting = false;
        Uri selectedImageUri;
        // Any other result code is only logged; the sheet stays open and file keeps its previous
        // value.
        if (resultCode == Activity.RESULT_OK) {
            // After a camera photo, file already points at the output created in selectImage, so
            // only the preview is loaded; after a camera video, the empty branch keeps that same
            // file.
            if (requestCode == IMAGE) {
                if (imageView != null)
                    Glide.with(context).load(Util.getURI(context, file)).into(imageView);
            } else if (requestCode == CHOOSE_IMAGE_FROM_GALLERY) {
                // Util.getPath maps the picked content URI to a File, while the preview loads
                // straight from the URI.
                selectedImageUri = data.getData();
                file = Util.getPath(context, selectedImageUri);

                if (imageView != null)
                    Glide.with(context).load(selectedImageUri).into(imageView);
            } else if (requestCode == CROP_REQUEST) {
                if (imageView != null)
                    Glide.with(context).load(Util.getURI(context, file)).into(imageView);
                Glide.with(this).load(Util.getURI(context, file)).into(imageView);
            } else if (requestCode == TAKE_VIDEO) {

            } else if (requestCode == CHOOSE_VIDEO_FROM_GALLERY) {
                selectedImageUri = data.getData();
                // Video picks go through Util.generatePath instead, and the preview loads from the
                // resulting file's URI.
                file = Util.generatePath(context, selectedImageUri);
                Glide.with(this).load(Util.getURI(context, file)).into(imageView);
            }
            // The listener receives request_code from setCallBack, the activity request code, the
            // preview view and the file; filePickerListener must be set by then, because it is
            // used without a check.
            if (file != null)
                this.filePickerListener.onPicked(request_code, requestCode, imageView, file);

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        } else
            Log.e("Activity Result Code ", "" + resultCode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While waiting is true, the pause comes from the camera, gallery or permission screen,
        // which must report back to this fragment.
        if (!waiting) hideBottomSheet();
    }

    public boolean hideBottomSheet() {
        // Only an expanded sheet is hidden and dismissed; any other state returns false.
        if (this.bottomSheetBehavior != null && this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Fixes request_code at IMAGE (1), which becomes the first value onPicked receives.
     */
    public void setCallBack(ImageView imageView, FilePickerListener filePickerListener) {
        this.request_code = IMAGE;
        this.imageView = imageView;
        this.filePickerListener = filePickerListener;
    }
}
