package dradevex.co.nz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A ViewHolder designed to minimise findViewById calls.
 *
 * Intended to be used as a generic ViewHolder.
 */
class MenuViewHolder
{
    /**
     * The adapter this holder belongs to is fixed at construction. The cached views start null and
     * are filled in afterwards through the setters.
     */
    final MenuAdapter owner;
    TextView textView;
    ImageView imageView;
    View view;

    MenuViewHolder(MenuAdapter owner)
    {
        this.owner = owner;
    }


    public void setTextView(TextView textView)
    {
        this.textView = textView;
    }

    public void setImageView(ImageView imageView)
    {
        this.imageView = imageView;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
