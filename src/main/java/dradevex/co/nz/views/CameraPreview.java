package dradevex.co.nz.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import dradevex.co.nz.auth.RefreshListener;

/**
 * Shows an android.hardware.Camera's preview and hands its frames to a preview callback. The
 * listener is told each time the preview surface gets its size, so overlays can be aligned.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    private static final String TAG = CameraPreview.class.getSimpleName();

    private Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final RefreshListener listener;
    private double aspectRatio;
    private boolean ready;
    private boolean hasSurface;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, RefreshListener listener)
    {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.listener = listener;
        getHolder().addCallback(this);
    }

    /**
     * The camera to show from the next startPreview; null once it is released.
     */
    public void setCamera(Camera camera)
    {
        this.camera = camera;
        ready = false;
    }

    /**
     * Starts the preview once there are both a camera and a surface.
     */
    public void startPreview()
    {
        if (camera == null || !hasSurface)
        {
            return;
        }
        try
        {
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            ready = true;
        }
        catch (IOException | RuntimeException e)
        {
            Log.e(TAG, "Unable to start the camera preview", e);
            ready = false;
        }
    }

    /**
     * True while the preview runs, so a picture can be taken.
     */
    public boolean isReady()
    {
        return ready;
    }

    /**
     * Height to width of the preview, e.g. 4/3 makes a view 300 wide 400 high; 0 fills the parent.
     */
    public void setAspectRatio(double aspectRatio)
    {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0)
        {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * aspectRatio));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (camera != null)
        {
            camera.stopPreview();
        }
        startPreview();
        if (listener != null)
        {
            listener.onRefresh();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (camera != null)
        {
            camera.stopPreview();
        }
        ready = false;
        hasSurface = false;
    }
}
