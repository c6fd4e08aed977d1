package dradevex.co.nz.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a prediction row's text and footer image, stored as the row's tag.
 */
public class PredictionViewHolder {

    private TextView textView;
    private ImageView imageView;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
