/*
 * Hides the soft keyboard through InputMethodManager, using the window token of a given EditText
 * or of the activity's focused view.
 */
package dradevex.co.nz.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
	public static void hideKeyboard(EditText editText, Context ctx) {
		InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null EditText, like no focused view below, leaves the keyboard as it is.
		if (editText != null) {
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View currentFocusedView = activity.getCurrentFocus();
		if (currentFocusedView != null) {
			// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly showing.
			inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
