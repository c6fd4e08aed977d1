/*
 * Opens the module's voting page in WebViewActivity when the vote button is tapped. The renderer
 * is marked busy first, which sets the host activity's resumed flag to false, and the URL is
 * passed under "web_view_url".
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.WebViewActivity;
import dradevex.co.nz.models.module.Module;

class VoteClickListener implements View.OnClickListener {
    final VoteViewHolder holder;
    final VoteModuleRenderer renderer;
    final Context context;
    final Module module;

    VoteClickListener(VoteViewHolder h, VoteModuleRenderer r, Context c, Module m){
        this.holder = h;
        this.renderer = r;
        this.context = c;
        this.module = m;
    }

    @Override
    public void onClick(View v) {
        holder.renderer.setBusy(context);
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("web_view_url", module.getUrl());
        context.startActivity(i);
    }
}
