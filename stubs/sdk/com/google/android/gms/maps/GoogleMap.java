package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Maps Android API's GoogleMap (Play services can't run here; no tiles are
 * drawn). It keeps the camera, the markers and the listeners the app sets. The projection and the
 * visible region come from the camera and the map view's size (the screen's size before the view
 * is laid out). The camera moves at once, without animation; the camera-change listener is called
 * on the main looper, once for a run of moves. A tap on the map view over a marker's icon (or
 * within 24 dp of its point) goes to the marker-click listener and, unless that returns true,
 * centres the camera on the marker and shows its info window: the adapter's view becomes a child of
 * the map view above the marker, and a click on it goes to the info-window-click listener. A tap
 * anywhere else hides the info window and goes to the map-click listener with its point.
 */
public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final int TAP_DP = 24;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<Marker, MarkerOptions>();
    private final UiSettings uiSettings = new UiSettings();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private boolean cameraChangePending;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoView;
    private MapView view;

    GoogleMap() {
        dotPaint.setColor(0xFFD0352B);
    }

    void attach(MapView view) {
        this.view = view;
        if (view != null && infoMarker != null) {
            showInfoWindow(infoMarker);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Never checks the calling thread, unlike the real map, which throws IllegalStateException
     * when called off the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        camera = CameraPosition.fromLatLngZoom(target, zoom);
        refresh();
        if (!cameraChangePending) {
            cameraChangePending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cameraChangePending = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(camera);
                    }
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * durationMs is ignored and onCancel is never called, since the move is instant; the real map
     * animates for that long and calls onCancel when the animation is interrupted.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options.getPosition());
        markers.put(marker, new MarkerOptions().position(options.getPosition()).icon(options.getIcon())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .infoWindowAnchor(options.getInfoWindowAnchorU(), options.getInfoWindowAnchorV()));
        refresh();
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * The stand-in has no location layer, so this changes nothing.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        DisplayMetrics metrics = (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics();
        return new Projection(camera, laidOut ? view.getWidth() : metrics.widthPixels,
                laidOut ? view.getHeight() : metrics.heightPixels, metrics.density);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    // The stand-in's own, called by Marker (another package).

    public void setMarkerIcon(Marker marker, BitmapDescriptor icon) {
        MarkerOptions options = markers.get(marker);
        if (options != null) {
            options.icon(icon);
            refresh();
        }
    }

    public void showInfoWindow(final Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        removeInfoView();
        infoMarker = marker;
        if (infoWindowAdapter != null) {
            infoView = infoWindowAdapter.getInfoWindow(marker);
            if (infoView == null) {
                infoView = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // The adapter's view is added as a live child, so its own children get touches and redraw;
        // the real map renders the view once to an image, and only a click on the whole window
        // reaches the info-window-click listener.
        if (infoView != null && view != null) {
            if (infoView.getParent() != null) {
                ((ViewGroup) infoView.getParent()).removeView(infoView);
            }
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            view.addView(infoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    public void hideInfoWindow(Marker marker) {
        if (marker == infoMarker) {
            removeInfoView();
            infoMarker = null;
        }
    }

    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
        refresh();
    }

    void onTap(float x, float y) {
        Projection projection = getProjection();
        int reach = Math.round(TAP_DP * view.getResources().getDisplayMetrics().density);
        List<Marker> list = new ArrayList<Marker>(markers.keySet());
        // The last added marker is drawn on top, so it is hit first.
        for (int i = list.size() - 1; i >= 0; i--) {
            Marker marker = list.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            Rect area = iconBounds(marker, projection);
            area.union(point.x - reach, point.y - reach, point.x + reach, point.y + reach);
            if (area.contains((int) x, (int) y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (infoMarker != null) {
            hideInfoWindow(infoMarker);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        float radius = 6 * view.getResources().getDisplayMetrics().density;
        for (Marker marker : markers.keySet()) {
            Bitmap icon = icon(marker);
            if (icon != null) {
                Rect bounds = iconBounds(marker, projection);
                canvas.drawBitmap(icon, bounds.left, bounds.top, null);
            } else {
                Point point = projection.toScreenLocation(marker.getPosition());
                canvas.drawCircle(point.x, point.y, radius, dotPaint);
            }
        }
    }

    private Bitmap icon(Marker marker) {
        BitmapDescriptor icon = markers.get(marker).getIcon();
        return icon == null ? null : icon.toBitmap(view.getResources());
    }

    /**
     * The icon's rectangle in view pixels, placed by the anchor; empty for a marker without icon.
     */
    private Rect iconBounds(Marker marker, Projection projection) {
        MarkerOptions options = markers.get(marker);
        Point point = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = icon(marker);
        int width = icon == null ? 0 : icon.getWidth();
        int height = icon == null ? 0 : icon.getHeight();
        int left = point.x - Math.round(options.getAnchorU() * width);
        int top = point.y - Math.round(options.getAnchorV() * height);
        return new Rect(left, top, left + width, top + height);
    }

    private void removeInfoView() {
        if (infoView != null && infoView.getParent() != null) {
            ((ViewGroup) infoView.getParent()).removeView(infoView);
        }
        infoView = null;
    }

    /**
     * Places the info window above its marker and redraws.
     */
    private void refresh() {
        if (view == null) {
            return;
        }
        if (infoView != null && infoView.getParent() == view) {
            MarkerOptions options = markers.get(infoMarker);
            Rect icon = iconBounds(infoMarker, getProjection());
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            infoView.measure(unspecified, unspecified);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoView.getLayoutParams();
            params.leftMargin = icon.left + Math.round(options.getInfoWindowAnchorU() * icon.width())
                    - infoView.getMeasuredWidth() / 2;
            params.topMargin = icon.top + Math.round(options.getInfoWindowAnchorV() * icon.height())
                    - infoView.getMeasuredHeight();
            infoView.setLayoutParams(params);
        }
        view.invalidate();
    }
}
