/*
 * Holds the header and body text views of one text block and the separator view that follows it.
 * The separator stays null for the last row, and measureHeight uses that null to skip separator
 * height.
 */
package dradevex.co.nz.modules;

import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

class TextRow {
    final TextHolder holder;
    public TextView header;
    public TextView body;
    public View separator;

    public TextRow(TextHolder holder, View contentView, View separator) {
        this.holder = holder;

        header = (TextView) contentView.findViewById(R.id.text_module_header);
        body = (TextView) contentView.findViewById(R.id.text_module_body);

        if (separator != null) {
            this.separator = separator;
        }
    }
}
