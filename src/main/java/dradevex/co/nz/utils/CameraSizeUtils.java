/*
 * Chooses camera sizes from a supported list. Picture sizes are matched to an aspect ratio under a
 * width cap, and preview sizes to the display. Each has a second pass that drops the ratio test
 * when the first finds nothing.
 */
package dradevex.co.nz.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class CameraSizeUtils {

    private static final String logTag = CameraSizeUtils.class.getSimpleName();

    /**
     * Returns null when sizes is null or every size is wider than maxWidth. For target 4/3 and
     * maxWidth 1920, from 2048x1536, 1600x1200 and 640x480 it returns 1600x1200.
     */
    public static Camera.Size getBestPictureSize(List<Camera.Size> sizes, double targetRatio, int maxWidth) {

        final double ASPECT_TOLERANCE = 0.001;
        Camera.Size best = null;

        if (sizes != null) {

            // First try get an exact ratio match with w <= maxWidth
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                    continue;
                }
                if ((best == null || size.width > best.width) && size.width <= maxWidth) {
                    best = size;
                }
            }

            // If no picture size matches the aspect ratio, match widest size (with w <= maxWidth)
            if (best == null) {
                Log.w(logTag, "No picture size match the aspect ratio");
                for (Camera.Size size : sizes) {
                    if ((best == null || size.width > best.width) && size.width <= maxWidth) {
                        best = size;
                    }
                }
            }
        }

        return best;
    }

    public static Camera.Size getOptimalPreviewSize(Context c, List<Camera.Size> sizes) {

        final double ASPECT_TOLERANCE = 0.1;

        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }
        int width = size.x;
        int height = size.y;

        // Height over width is compared with each candidate's width over height, so a 1080x1920
        // portrait display gives 1.78 and matches a 1280x720 size.
        double targetRatio = (double) height / width;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        if (sizes == null) return null;

        for (Camera.Size candidate : sizes) {
            double ratio = (double) candidate.width / candidate.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Strict less-than keeps the first of equally close heights.
            if (Math.abs(candidate.height - height) < minDiff) {
                optimalSize = candidate;
                minDiff = Math.abs(candidate.height - height);
            }
        }

        if (optimalSize == null) {

            minDiff = Double.MAX_VALUE;
            // This pass ignores the ratio and takes the size whose height is nearest the display
            // height; it yields null only for an empty list.
            for (Camera.Size candidate : sizes) {
                if (Math.abs(candidate.height - height) < minDiff) {
                    optimalSize = candidate;
                    minDiff = Math.abs(candidate.height - height);
                }
            }
        }
        return optimalSize;
    }
}
