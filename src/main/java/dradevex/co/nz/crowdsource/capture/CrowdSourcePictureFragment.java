/*
 * Camera screen of the crowdsource flow: shows a live preview, takes a still or accepts one picked
 * from the gallery, then lets the user retake it or move on. Small listener classes read and write
 * this fragment's package-visible fields (camera, facing, picture, canTakePicture and the views)
 * and call showPreview, showCamera and showFlashAnimation. The camera and its preview come from
 * the base class in onResume and are released in onPause. onValueSelected takes a File and opens
 * the preview fragment with that file's path plus the terms and share arguments this fragment was
 * given.
 */
package dradevex.co.nz.crowdsource.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;

import nz.co.cera.R;

import dradevex.co.nz.activities.CrowdSourceActivity;
import dradevex.co.nz.auth.ValueSelectListener;
import dradevex.co.nz.explore.CameraFragment;
import dradevex.co.nz.views.CameraPreview;

public class CrowdSourcePictureFragment extends CameraFragment implements ValueSelectListener<File> {

    private static final String TAG = CrowdSourcePictureFragment.class.getSimpleName();

    CameraPreview cameraPreview;
    public ProgressBar progressBar;
    ImageView picturePreview;
    FrameLayout flashOverlay;
    private RelativeLayout actionGui;
    private RelativeLayout cameraGui;
    /**
     * Starts on the front camera; the listeners compare it with 1, the value of
     * CAMERA_FACING_FRONT, and toggle it between 0 and 1.
     */
    int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Blocks a second takePicture call: cleared just before a capture starts and set again only
     * when PictureTakenCallback has shown the result.
     */
    boolean canTakePicture = true;
    Camera camera;
    Bitmap picture;

    /**
     * One callback instance serves every capture and writes its result back into this fragment.
     */
    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Go fullscreen.
        try {
            // A failure to go fullscreen is only logged, so the view still inflates.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unconditional cast: this fragment must be hosted by CrowdSourceActivity, or a
        // ClassCastException is thrown here.
        CrowdSourceActivity activity = (CrowdSourceActivity) getActivity();
        activity.getSupportActionBar().hide();

        final View view = inflater.inflate(R.layout.fragment_crowdsource_picture, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.bitmap_to_file_progress);
        flashOverlay = (FrameLayout) view.findViewById(R.id.flash);

        LinearLayout switchCamera = (LinearLayout) view.findViewById(R.id.switch_camera);
        // Zero cameras also takes this branch; the switch button is hidden only when exactly one
        // camera exists.
        if (Camera.getNumberOfCameras() != 1) {
            switchCamera.setOnClickListener(new SwitchCameraClickListener(this));
        }
        else {switchCamera.setVisibility(View.GONE);} //Hide the button if the device only has one camera

        LinearLayout takePictureButton = (LinearLayout) view.findViewById(R.id.take_picture);
        takePictureButton.setOnClickListener(new TakePictureClickListener(this));

        cameraGui = (RelativeLayout) view.findViewById(R.id.camera_gui);
        picturePreview = (ImageView) view.findViewById(R.id.picture_preview);

        actionGui = (RelativeLayout) view.findViewById(R.id.action_gui);

        LinearLayout retakeButton = (LinearLayout) view.findViewById(R.id.retake_piture);
        retakeButton.setOnClickListener(new RetakeClickListener(this));

        LinearLayout nextButton = (LinearLayout) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));
        LinearLayout openGalleryButton = (LinearLayout) view.findViewById(R.id.open_gallery);
        openGalleryButton.setOnClickListener(new OpenGalleryClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acquired again on every resume because onPause releases the camera.
        camera = getCamera();
        cameraPreview = getPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns before data is touched, so the current picture and view stay as
        // they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Only results for request code 100 are handled; any other code has no effect.
        if (requestCode == 100) {
            Uri selectedImageUri = data.getData();
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                picturePreview.setImageBitmap(bitmap);
                // The previous bitmap is recycled once the picked image has been decoded and shown,
                // so an unreadable pick keeps it.
                if (picture != null && !picture.isRecycled()) {
                    picture.recycle();
                }
                picture = bitmap;
                showPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the live camera view for the captured still and shows the retake and next actions;
     * cameraPreview may be null, so it is checked.
     */
    final void showPreview() {
        if (cameraPreview != null) cameraPreview.setVisibility(View.GONE);
        picturePreview.setVisibility(View.VISIBLE);
        actionGui.setVisibility(View.VISIBLE);
        cameraGui.setVisibility(View.GONE);
    }

    /**
     * Exact inverse of showPreview: live camera and capture controls back, still and actions
     * hidden.
     */
    final void showCamera() {
        if (cameraPreview != null) cameraPreview.setVisibility(View.VISIBLE);
        picturePreview.setVisibility(View.GONE);
        actionGui.setVisibility(View.GONE);
        cameraGui.setVisibility(View.VISIBLE);
    }

    final void showFlashAnimation() {
        flashOverlay.setVisibility(View.VISIBLE);
        final AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        // The overlay fades from fully opaque to transparent over 200 ms; FlashAnimationListener
        // then sets it to GONE so it stops covering the view.
        animation.setDuration(200L);
        animation.setAnimationListener(new FlashAnimationListener(this));
        flashOverlay.startAnimation(animation);
    }

    @Override
    public void onValueSelected(File value) {
        CrowdSourcePreviewFragment previewFragment = new CrowdSourcePreviewFragment();
        Bundle args = new Bundle();
        args.putString("cs_picture", value.getAbsolutePath());
        // getArguments() must be non-null here: the terms, terms URL and share flag this fragment
        // received are forwarded unchanged to the preview.
        args.putString("crowdsource_module_terms", getArguments().getString("crowdsource_module_terms"));
        args.putString("crowdsource_module_terms_url", getArguments().getString("crowdsource_module_terms_url"));
        args.putBoolean("crowdsource_module_share_enabled", getArguments().getBoolean("crowdsource_module_share_enabled"));
        previewFragment.setArguments(args);
        // replace removes this fragment from the container, so its onPause runs and releases the
        // camera.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.crowdsource_container, previewFragment)
                .commit();
    }
}
