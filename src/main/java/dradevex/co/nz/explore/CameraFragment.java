/*
 * Opens an Android camera for the preview, picks a front or back lens, and sets focus, preview
 * orientation and picture rotation on it. onViewCreated turns cameraId into a hardware index,
 * opens that camera through openCamera, and adds a CameraPreview built from the camera,
 * previewCallback and listener to the camera_preview container, so those two must be set before
 * the view is created. openCamera releases any held camera before opening, then applies focus
 * mode, which goes on to set display orientation and picture rotation. onResume calls
 * restartCamera, which reopens the camera at the current cameraId and hands it to the existing
 * preview.
 */
package dradevex.co.nz.explore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import nz.co.cera.R;

import dradevex.co.nz.auth.RefreshListener;
import dradevex.co.nz.views.CameraPreview;

public class CameraFragment extends TrackedFragment {
	private Camera camera;
	private FrameLayout previewContainer;
	private CameraPreview preview;
	private RefreshListener listener;
	/**
	 * Starts as 1. onViewCreated reads 1 as a request for the front lens and 0 for the back, while
	 * openCamera and restartCamera use the value directly as a hardware index.
	 */
	private int cameraId = 1;
	private Camera.PreviewCallback previewCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasCamera(getActivity())) {

            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo camInfo = new Camera.CameraInfo();

            // With exactly two cameras, the loop replaces the request with the index of the first
            // camera whose facing matches, and leaves it unchanged if none does. Any other value,
            // or a camera count other than one or two, skips the lookup.
            if (cameraId == 1 && numberOfCameras == 2) {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, camInfo);
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraId = i;
                        break;
                    }
                }
            } else if (cameraId == 0 && numberOfCameras == 2) {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, camInfo);
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                        break;
                    }
                }
            } else if (numberOfCameras == 1) {
                // With a single camera the id becomes the back-facing constant, 0, whatever was
                // requested.
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            // If Camera.open throws, openCamera returns null, and that value is passed to the
            // preview as is.
            camera = openCamera(cameraId);
            preview = new CameraPreview(getActivity(), camera, previewCallback, listener);
            previewContainer = (FrameLayout) view.findViewById(R.id.camera_preview);
            previewContainer.addView(preview);
        }
    }

	public FrameLayout getPreviewContainer(){
		return previewContainer;
	}

	/**
	 * The listener only reaches a preview built after this call, so it must be set before
	 * onViewCreated.
	 */
	public void setListener(RefreshListener l){
		listener = l;
	}

	public void setCameraId(int id){
		cameraId= id;
	}

	/**
	 * Prefers continuous-picture focus, falling back to auto focus.
	 * @param camera
	 */
	private void applyFocusMode(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Both checks run in this order, so when both modes are supported the continuous mode set
		// second wins. With neither, the camera keeps the mode it reported.
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		camera.setParameters(parameters);
		// Because this runs inside openCamera, every successful open also sets display orientation
		// and picture rotation.
		applyDisplayOrientation(getActivity(), cameraId, camera);
	}

	/**
	 * Matches the preview orientation to the current display rotation.
	 */
	private void applyDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		// A rotation value outside the four constants leaves degrees at 0.
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		int displayOrientation;
		// Example: a front camera with sensor orientation 270 on a display rotated 90 gives
		// (270+90)%360 = 0, then (360-0)%360 = 0. A back camera with orientation 90 at rotation 90
		// gives (90-90+360)%360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayOrientation = (info.orientation + degrees) % 360;
			displayOrientation = (360 - displayOrientation) % 360; // compensate
		} else { // back-facing
			displayOrientation = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(displayOrientation);
		// The display turned by 90 degrees is the device turned the other way, 270.
		applyRotation(camera, (360 - degrees) % 360);
	}

	/**
	 * Sets the rotation applied to captured pictures.
	 */
	private void applyRotation(Camera camera, int display) {
		if (display == -1) { // Unknown
			return;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Reads the cameraId field, which openCamera sets before applying focus, so it refers to
		// the camera just opened.
		Camera.getCameraInfo(cameraId, info);
		// Rounds to the nearest multiple of 90: for example 100 gives 145/90*90 = 90, and 140
		// gives 185/90*90 = 180.
		int degrees = (display + 45) / 90 * 90;
		int rotation;
		// Example: a back camera with orientation 90 and display 270 gives (90+270)%360 = 0. A
		// front camera with orientation 270 and display 270 gives (270-270+360)%360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (info.orientation - degrees + 360) % 360;
		} else { // back-facing
			rotation = (info.orientation + degrees) % 360;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setRotation(rotation);
		camera.setParameters(parameters);
	}

	/**
	 * Check if this device has a camera
	 */
	private boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public Camera openCamera(int cameraId) {
		try {
			// Releasing first means the fragment holds at most one camera, since Camera.open
			// throws while the camera is still in use.
			releaseCamera();
			camera = Camera.open(cameraId);
			this.cameraId = cameraId;
			applyFocusMode(camera);
		} catch (Exception e) {
			Log.e(getString(R.string.app_name), "failed to open Camera");
			e.printStackTrace();
		}
		return camera;
	}

	/**
	 * Detaches the camera from the preview and clears the frame callback before release, so no
	 * frames reach the preview afterwards. Both steps are behind null checks, so a second call
	 * does nothing.
	 */
	public void releaseCamera() {
		if (preview != null) {
			preview.setCamera(null);
		}
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		restartCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * If onViewCreated has not built a preview yet, this only opens the camera.
	 */
	public void restartCamera(){
		camera = openCamera(cameraId);
		if (preview != null) {
			preview.setCamera(camera);
			preview.startPreview();
		}
	}

	/**
	 * The argument is compared with CameraInfo facing values. When no camera matches, cameraId
	 * keeps the facing constant itself. The new id takes effect at the next openCamera or
	 * restartCamera.
	 */
	public void selectCamera(int facing) {
		cameraId = facing;
		// The value is a facing; the camera with that facing is taken where there is one.
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				cameraId = i;
				break;
			}
		}
	}

	/**
	 * The callback is only read when onViewCreated builds the preview, so it must be set before
	 * then.
	 */
	public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
		this.previewCallback = previewCallback;
	}

	public Camera getCamera() {
		return camera;
	}

	public CameraPreview getPreview() {
		return preview;
	}
}
