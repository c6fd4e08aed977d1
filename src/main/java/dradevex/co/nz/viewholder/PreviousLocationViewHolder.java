package dradevex.co.nz.viewholder;

import android.widget.TextView;

/**
 * Caches a previous location row's text view, stored as the row's tag.
 */
public class PreviousLocationViewHolder {

    private TextView textView;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }
}
