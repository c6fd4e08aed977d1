/*
 * Plain Dialog that wraps one ListView from dialog_list. Callers supply the adapter, the item
 * click listener and, if they want, a position to select. setSelectedPosition only takes effect if
 * it is called before the dialog is first created, because onCreate applies it once. A value of -1
 * means no selection.
 */
package dradevex.co.nz.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nz.co.cera.R;

public class ListDialog extends Dialog {
    private ListView listView;
    private int selectedPosition;

    public ListDialog(Context context) {
        super(context);
        // The content is set in the constructor so that listView exists before callers use
        // setAdapter or setOnItemClickListener.
        setContentView(R.layout.dialog_list);
        listView = (ListView) findViewById(R.id.list_view);
        selectedPosition = -1;
        setCancelable(true);
    }

    public void setAdapter(ArrayAdapter<String> arrayAdapter) {
        listView.setAdapter(arrayAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the default from the constructor and skips setSelection. For example, after
        // setSelectedPosition(5) the list is moved to item 5 when the dialog is created.
        if (selectedPosition != -1) {
            listView.setSelection(selectedPosition);
        }
    }
}
