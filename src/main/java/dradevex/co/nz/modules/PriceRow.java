/*
 * Holds the name, description and price text views of one price row, looked up once from the
 * inflated row layout. The renderer keeps these rows in the holder's list and writes to the three
 * public fields each time the module is bound.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ModuleBlock;

class PriceRow {
    final PriceModuleRenderer renderer;
    private final Context context;
    public TextView name;
    public TextView description;
    public TextView price;

    public PriceRow(PriceModuleRenderer renderer, Context context, View rowView, ModuleBlock priceBlock) {
        this.renderer = renderer;
        this.context = context;

        // Name, description, price
        name = (TextView) rowView.findViewById(R.id.module_price_name_text);
        description = (TextView) rowView.findViewById(R.id.module_price_description_text);
        price = (TextView) rowView.findViewById(R.id.module_price_price_text);
    }
}
