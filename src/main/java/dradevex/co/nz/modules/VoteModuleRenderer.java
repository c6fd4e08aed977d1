/*
 * Builds or reuses the vote module's view and binds the button text, module name and description
 * on every call. setBusy, which VoteClickListener calls before opening the web view, marks the
 * host activity as not resumed.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Module;

/**
 * Vote module, shows a button that opens a webview to cast a vote
 */
public class VoteModuleRenderer extends BaseModuleRenderer implements ModuleViewFactory{
    private static final String TAG = VoteModuleRenderer.class.getSimpleName();

    @Override
    public View createModuleView(Context c, View convertView, Module module, ViewGroup parent){
        VoteViewHolder holder;

        // instanceof is false for a null tag, so a view with no tag or with another module type's
        // holder is rebuilt; reuse also needs the same module name.
        if(convertView != null && convertView.getTag() instanceof VoteViewHolder && ((VoteViewHolder) convertView.getTag()).moduleName.equals(module.getName())){
            holder = (VoteViewHolder) convertView.getTag();
        }else {
            Log.d(TAG, "inflate offline");
            LayoutInflater inflater = LayoutInflater.from(c);
            convertView = inflater.inflate(R.layout.module_vote, parent, false);
            holder = new VoteViewHolder(this, c, convertView, module);

            convertView.setTag(holder);
        }

        holder.voteButton.setText(module.getButtonText());
        holder.moduleNameView.setText(module.getName());

        // A null or empty description hides the header; otherwise it is shown again, which matters
        // for reused views that had it hidden.
        if(TextUtils.isEmpty(module.getDescription())) {
            holder.headerContainer.setVisibility(View.GONE);
        } else {
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerView.setText(module.getDescription());
        }

        return convertView;
    }

    @Override
    protected void setBusy(Context c){
        // The context must be an EntityBaseActivity, or the cast throws.
        EntityBaseActivity activity = (EntityBaseActivity) c;
        activity.setResumed(false);
    }
}
