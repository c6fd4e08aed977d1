/*
 * Decodes barcodes from the back camera's preview frames and sends the decoded text to the API.
 * onViewCreated registers PreviewFrameListener and OverlayListener with the camera base class, and
 * from then on each preview frame reaches scanFrame, which runs the ZBar scanner set up by
 * configureScanner. When a frame decodes, the camera is released and the device vibrates.
 * handleScanResult then either shows an offline dialog and restarts the camera, or queues a
 * request that carries the code. alignOverlays draws the tinted overlay with centred crosshairs
 * and stores the crosshair bounds that showHints later uses to place the coach marks.
 */
package dradevex.co.nz.explore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.util.Collection;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import nz.co.cera.R;

import dradevex.co.nz.auth.RefreshListener;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.scanner.ScanResult;
import dradevex.co.nz.scanner.ScanSymbolType;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.BitmapUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;

public class ScannerFragment extends CameraFragment {

	public static final String TAG = ScannerFragment.class.getSimpleName();

	static{
		// Loads the native iconv library once, when the class is first initialised, so it is
		// present before any ZBar ImageScanner is built.
		System.loadLibrary("iconv");
	}

	/**
	 * Built in configureScanner, which onViewCreated calls, and then used by scanFrame on every
	 * preview frame.
	 */
	private ImageScanner scanner;
	private ImageView qrCodeHelp;
	private ImageView positionHelp;
	private ImageView holdHelp;

	/**
	 * Package-visible spinner. sendScanUrl shows it while the scan request runs, and alignOverlays
	 * centres it on the crosshairs.
	 */
	ProgressBar progressBar;

	/**
	 * Crosshair bounds in pixels. alignOverlays writes them and showHints reads them; they stay 0
	 * until alignOverlays has run.
	 */
	private int crosshairLeft;
	private int crosshairTop;
	private int crosshairWidth;
	private int crosshairHeight;

	/**
	 * Set once showHints has positioned the coach marks, so later calls only make the marks
	 * visible again.
	 */
	private boolean hintsShown;

	/**
	 * Symbologies to enable. While this is null, getScanTypes falls back to every type.
	 */
	private List<ScanSymbolType> scanTypes;

	private View rootView;

	/**
	 * Kept in fields for the fragment's lifetime after being handed to the base class in
	 * onViewCreated.
	 */
	private Camera.PreviewCallback previewFrameListener;
	private RefreshListener overlayListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout to use as dialog or embedded fragment
		rootView = inflater.inflate(R.layout.fragment_scanner, container, false);

		qrCodeHelp = (ImageView) rootView.findViewById(R.id.scanner_help_qr_code);
		positionHelp = (ImageView) rootView.findViewById(R.id.scanner_help_position_text);
		holdHelp = (ImageView) rootView.findViewById(R.id.scanner_help_hold_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.scanner_progress_bar);

		return rootView;
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		// The preview callback, the overlay listener and the back camera are all set before the
		// base class's onViewCreated runs, so they are in place when it does. The scanner is
		// configured afterwards.
		previewFrameListener = new PreviewFrameListener(this);
        overlayListener = new OverlayListener(this);
        setPreviewCallback(previewFrameListener);
        setListener(overlayListener);
        setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);

		super.onViewCreated(root, savedInstanceState);
		configureScanner();
	}

	public Collection<ScanSymbolType> getScanTypes() {
		// Defaults to ScanSymbolType.ALL_TYPES on first use, so configureScanner enables every
		// listed symbology unless scanTypes was set otherwise.
		if (scanTypes == null) {
			scanTypes = ScanSymbolType.ALL_TYPES;
		}
		return scanTypes;
	}

	public void configureScanner() {
		scanner = new ImageScanner();
		// Scan every third line in each direction
		scanner.setConfig(0, Config.X_DENSITY, 3);
		// Symbol 0 applies a setting to all symbologies. A density of 3 makes ZBar sample every
		// third pixel row and column, which trades some detection for speed. ENABLE 0 then
		// switches every symbology off.
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		// Disable all symbol types (so we can control the type of code to scan for)
		scanner.setConfig(0, Config.ENABLE, 0);

		// Turns back on only the requested symbologies, by their ZBar ids, so a code of any other
		// type in the frame is ignored.
		for (ScanSymbolType st : getScanTypes()) {
			// Enable scanning of specific symbols
			scanner.setConfig(st.getId(), Config.ENABLE, 1);
		}
	}

	public void scanFrame(byte[] data, Camera cameraObject) {
		// The preview size is read for each frame because the raw byte array carries no
		// dimensions.
		Camera.Parameters parameters = cameraObject.getParameters();
		Camera.Size size = parameters.getPreviewSize();
		int width = size.width;
		int height = size.height;

		// Y800 is 8-bit greyscale. With the camera's default NV21 preview format, the first
		// width*height bytes are the luminance plane, so ZBar reads exactly that part; a 640x480
		// preview gives 307200 luminance bytes.
		Image image = new Image(width, height, "Y800");
		image.setData(data);

		// scanImage returns the number of symbols found. Zero means nothing happens and the next
		// frame is scanned.
		if (scanner.scanImage(image) != 0) {
			// Pause scanner and close camera
			releaseCamera();
			// Vibration feedback
			vibrate(getActivity());

			// Get scan string
			SymbolSet syms = scanner.getResults();
			// Only the first symbol with non-empty data is kept. If every decoded symbol is empty,
			// the ScanResult is passed on without its contents ever being set.
			ScanResult scanResult = new ScanResult();

			for (Symbol sym : syms) {
				String value = sym.getData();
				if (!TextUtils.isEmpty(value)) {
                    scanResult.setContents(value);
                    scanResult.setSymbolType(ScanSymbolType.fromId(sym.getType()));
					break;
				}
			}
			handleScanResult(scanResult);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the camera whenever the fragment pauses, so this fragment does not hold it
		// while paused.
		releaseCamera();
	}

	public void handleScanResult(ScanResult result) {
		// Check we have a decent connection before doing anything
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			// With no connection, the dialog is shown and the camera that scanFrame released is
			// restarted, so scanning resumes behind the dialog.
			showErrorDialog(StringResourceLookup.getString(getActivity().getResources().getString(R.string.scanner_no_connection_title)),
					StringResourceLookup.getString(getActivity().getResources()
							.getString(R.string.scanner_no_connection_message)));
			// Start the camera again
			restartCamera();
		} else {
			// Now we know we have a connection
			// Send the scanned code to the API
			String url = AppConstants.API_URL + "qr/scan";
			// The scanned text is percent-encoded so characters such as spaces or & cannot break
			// the query. For example, contents "a b&c" become ?uri=a%20b%26c.
			url += "?uri=" + Uri.encode(result.getContents());
			sendScanUrl(url);
		}
	}

	private void sendScanUrl(String url) {
		Log.d(TAG, "Sending scan url: " + url);
		// The spinner is shown before the request is queued. ScanResponseListener and
		// ScanErrorListener receive this fragment so they can act on it when the request finishes.
		progressBar.setVisibility(View.VISIBLE);
		try {
			LoggingStringRequest stringRequest = new LoggingStringRequest(getActivity(),
					url, new ScanResponseListener(this), new ScanErrorListener(this));
			// The request is tagged with TAG in the queue. Volley's DefaultRetryPolicy here allows
			// 2 retries starting from a 5000 ms timeout, and with a multiplier of 1.0 each retry
			// adds the current timeout to itself, so the attempts time out at 5000, 10000 and
			// 20000 ms.
			RequestManager.getInstance().addToRequestQueue(stringRequest, TAG, new DefaultRetryPolicy(5000, 2, 1.0F));

		} catch (Exception e) {
			// Any exception while building or queuing the request is only printed as a stack
			// trace.
			e.printStackTrace();
		}
	}

	/**
	 * Attempts to use the vibrator as feedback to indicate a code has been scanned
	 */
	private void vibrate(Context context) {
		try {
			// Any exception while getting or using the vibrator is printed and ignored, so the
			// scan goes on to be handled anyway.
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate with the feedback pattern, without repeating
			v.vibrate(getVibrationPattern(), -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A physical feedback pattern when a code is scanned
	 */
	private long[] getVibrationPattern() {
		// The first entry is a delay: wait 1000 ms, vibrate for 500 ms, then stay off for 100 ms.
		return new long[]{1000, 500, 100};
	}

	/**
	 * Call after layout constrainsts have been applied and heights known
	 */
	final void alignOverlays() {
		// Needs the container and its first child, the preview, to be laid out already; before
		// layout, these widths and heights read as 0.
		int containerWidth = this.getPreviewContainer().getWidth();
		int containerHeight = this.getPreviewContainer().getHeight();
		int previewWidth = this.getPreviewContainer().getChildAt(0).getWidth();
		int previewHeight = this.getPreviewContainer().getChildAt(0).getHeight();

		Canvas canvas = new Canvas();
		ImageView backgroundView = (ImageView) rootView.findViewById(R.id.scanner_temp_transparent_overlay);
		ImageView tempTargetView = (ImageView) rootView.findViewById(R.id.scanner_temp_crosshairs);
		ImageView destView = (ImageView) rootView.findViewById(R.id.scanner_overlay_result);

		// The crosshair image comes from a view whose drawable must be a BitmapDrawable for the
		// cast to work. The background drawable is rendered at the container's full size.
		Bitmap crosshairs = ((BitmapDrawable) tempTargetView.getDrawable()).getBitmap();
		Bitmap background = BitmapUtils.drawableToBitmap(backgroundView.getDrawable(), containerWidth, containerHeight);
		Bitmap result = Bitmap.createBitmap(containerWidth, containerHeight, Bitmap.Config.ARGB_8888);

		crosshairWidth = crosshairs.getWidth();
		crosshairHeight = crosshairs.getHeight();

		// Find center for crosshairs
		crosshairLeft = (previewWidth - crosshairWidth) / 2;
		// Centres the crosshairs in the preview. A 1080x1440 preview with a 600x600 crosshair
		// image gives left 240 and top 420.
		crosshairTop = (previewHeight - crosshairHeight) / 2;

		canvas.setBitmap(result);

		Paint paint = new Paint();

		int primaryColor = getResources().getColor(R.color.theme_scanner_crosshair_color);
		// LightingColorFilter multiplies each pixel's RGB by the theme's crosshair colour and adds
		// 1 as its additive colour, which tints both bitmaps drawn with this paint.
		LightingColorFilter filter = new LightingColorFilter(primaryColor, 1);
		paint.setFilterBitmap(false);
		paint.setColorFilter(filter);

		canvas.drawBitmap(background, 0, 0, paint);

		// In SRC mode the crosshair pixels, alpha included, replace the tinted background under
		// them instead of blending with it; the mode is cleared straight after.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		canvas.drawBitmap(crosshairs, crosshairLeft, crosshairTop, paint);

		paint.setXfermode(null);

		destView.setImageBitmap(result);
		destView.invalidate();

		progressBar.measure(30, 30);
		int progressHeight = progressBar.getMeasuredHeight();

		// Centres the spinner vertically on the crosshairs. With crosshairTop 420, crosshairHeight
		// 600 and a spinner 90 px tall, topMargin = (600 - 90) / 2 + 420 = 675.
		int progressHeightDifference = (crosshairHeight - progressHeight) / 2;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		params.topMargin = progressHeightDifference + crosshairTop;
		progressBar.setLayoutParams(params);
	}

	/**
	 * Show the coach marks
	 */
	public void showHints() {

		// The layout is computed only on the first call, and it depends on the crosshair fields,
		// so alignOverlays must have run first or the marks are placed from zero bounds.
		if (!hintsShown) {

			qrCodeHelp.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int qrHeight = qrCodeHelp.getMeasuredHeight();

			// Centres the QR code mark vertically on the crosshairs, the same way the spinner is
			// centred in alignOverlays.
			int qrHeightDifference = (crosshairHeight - qrHeight) / 2;

			// Go for QR code
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeHelp.getLayoutParams();
			params.topMargin = qrHeightDifference + crosshairTop;
			qrCodeHelp.setLayoutParams(params);

			// Go for position text
			int smallHeightDimension = (int) getResources().getDimension(R.dimen.scanner_fragment_small_coachmark_height);
			int textHeight;
			params = (RelativeLayout.LayoutParams) positionHelp.getLayoutParams();
			// On normal or smaller screens the text marks get the fixed small coach-mark height.
			// Larger screens measure the image's own height instead.
			if (UiUtils.getScreenSizeCategory(getActivity()) <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				params.height = smallHeightDimension;
				textHeight = smallHeightDimension;
			} else {
				positionHelp.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textHeight = positionHelp.getMeasuredHeight();
			}

			// Get the height of the text and add the separator
			int relativeHeight = textHeight + (int) UiUtils.dpToPx(this.getActivity(), 5);
			// Place the text just above the crosshairs
			params.topMargin = crosshairTop - relativeHeight;
			// For example, crosshairTop 420, a text height of 60 px and a 5 dp gap of 15 px on a
			// 3x screen give topMargin 420 - 75 = 345, with the left edge lined up with the
			// crosshairs.
			params.leftMargin = crosshairLeft;
			positionHelp.setLayoutParams(params);

			// Go for hold text
			params = (RelativeLayout.LayoutParams) holdHelp.getLayoutParams();
			if (UiUtils.getScreenSizeCategory(getActivity()) <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				params.height = smallHeightDimension;
			} else {
				holdHelp.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			// The hold text starts 5 dp below the bottom edge of the crosshairs and 5 dp in from
			// their left edge.
			params.topMargin = crosshairHeight + (int) UiUtils.dpToPx(this.getActivity(), 5) + crosshairTop;
			params.leftMargin = crosshairLeft + (int) UiUtils.dpToPx(this.getActivity(), 5);
			holdHelp.setLayoutParams(params);

			hintsShown = true;
		}

		// Visibility is set again on every call, so calling showHints after hideHints shows the
		// marks at their first computed positions.
		qrCodeHelp.setVisibility(View.VISIBLE);
		positionHelp.setVisibility(View.VISIBLE);
		holdHelp.setVisibility(View.VISIBLE);
	}

	public void hideHints() {
		qrCodeHelp.setVisibility(View.GONE);
		positionHelp.setVisibility(View.GONE);
		holdHelp.setVisibility(View.GONE);
	}

	/**
	 * Shows an alert with the given title and message
	 */
	public void showErrorDialog(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(
						StringResourceLookup.getString(getActivity().getResources().getString(R.string.alert_dialog_ok)),
						new DismissClickListener(this)
				)
				.create();
		// The message view exists only after show(), so its gravity is set afterwards.
		// android.R.id.message is the platform dialog's message view.
		dialog.show();

		// Centre the text
		((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
}
