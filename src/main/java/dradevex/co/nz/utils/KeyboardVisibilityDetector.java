/*
 * Infers soft keyboard state from layout. It registers itself on the root view's tree observer at
 * construction. On each layout pass it treats the gap between the root view's height and the
 * visible window frame as the keyboard height. Listeners hear only transitions, not every layout.
 */
package dradevex.co.nz.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    /* Detects soft keyboard visibility changes by
        listening for global layout changes.
    */

    private final View rootView;
    private boolean keyboardVisible = false;
    private int keyboardHeight;
    private final List<KeyboardVisibilityListener> listeners = new LinkedList<KeyboardVisibilityListener>();

    public KeyboardVisibilityDetector(View rootView) {
        this(rootView,false);
    }

    public KeyboardVisibilityDetector(View root, boolean originalState){
        //Set the initial visibility state of the keyboard when creating the detector
        rootView = root;
        // With originalState true, the first layout pass with no keyboard fires onKeyboardHidden.
        keyboardVisible = originalState;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        final int screenHeight = rootView.getRootView().getHeight();
        // Root 1920 px, visible frame 0 to 1100: 1920 − 1100 = 820, over the threshold, so shown.
        int keyboardHeight = screenHeight - (r.bottom - r.top);

        final int THRESHOLD = 100;
        // A height of exactly 100 changes nothing in either direction.
        if (!keyboardVisible && keyboardHeight > THRESHOLD) {
            keyboardVisible = true;
            notifyKeyboardShown(keyboardHeight);
        } else if (keyboardVisible && keyboardHeight < THRESHOLD) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * Nulls and duplicates are accepted; nulls are skipped when notifying.
     */
    public void addListener(KeyboardVisibilityListener listener){ this.listeners.add(listener); }

    private void notifyKeyboardShown(int height){
        this.keyboardHeight = height;
        for (KeyboardVisibilityListener kvl : listeners){
            if (kvl != null){ kvl.onKeyboardShown(height); }
        }
    }

    private void notifyKeyboardHidden(){
        for (KeyboardVisibilityListener kvl : listeners){
            if (kvl != null){ kvl.onKeyboardHidden(); }
        }
    }
}
