/*
 * Handles a tap on a url link row by marking the links renderer busy and opening the in-app web
 * view screen, with the block's url as the "web_view_url" extra.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.WebViewActivity;
import dradevex.co.nz.models.module.ModuleBlock;

class WebLinkClickListener implements View.OnClickListener {
  final ModuleLinkHolder holder;
  final LinksModuleRenderer owner;
  final Context context;
  final ModuleBlock moduleBlock;

  WebLinkClickListener(final ModuleLinkHolder _holder, final LinksModuleRenderer _owner, final Context _context, final ModuleBlock _moduleBlock) {
    holder = _holder;
    owner = _owner;
    context = _context;
    moduleBlock = _moduleBlock;
  }

  @Override
  public void onClick(View v) {
    // setBusy runs before the new screen starts, and it is given the context this listener was
    // built with.
    holder.owner.setBusy(context);
    Intent webIntent = new Intent(context, WebViewActivity.class);
    webIntent.putExtra("web_view_url", moduleBlock.getUrl());
    context.startActivity(webIntent);
  }
}
