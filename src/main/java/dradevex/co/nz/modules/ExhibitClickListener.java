/*
 * Handles a tap on an exhibit link row by asking the row's holder to fetch that exhibit. It passes
 * the block's uid, plus the module parent's self value as the reporting id.
 */
package dradevex.co.nz.modules;

import android.view.View;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

class ExhibitClickListener implements View.OnClickListener {
  final ModuleLinkHolder holder;
  final LinksModuleRenderer owner;
  final ModuleBlock moduleBlock;
  final Module module;

  ExhibitClickListener(final ModuleLinkHolder _holder, final LinksModuleRenderer _owner, final ModuleBlock _moduleBlock, final Module _module) {
    holder = _holder;
    owner = _owner;
    moduleBlock = _moduleBlock;
    module = _module;
  }

  @Override
  public void onClick(View v) {
    holder.loadExhibit(moduleBlock.getUid(), module.getParent().getSelf());
  }
}
