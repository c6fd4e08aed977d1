/*
 * Callbacks fired when the keyboard appears, with its height, or disappears.
 */
package dradevex.co.nz.utils;

public interface KeyboardVisibilityListener {
    void onKeyboardShown(int keyboardHeight);

    void onKeyboardHidden();
}
