/*
 * Handles a tap on an organization link row by asking the row's holder to fetch the organization
 * with the block's uid. Unlike exhibit and story taps, it passes no reporting id.
 */
package dradevex.co.nz.modules;

import android.view.View;

import dradevex.co.nz.models.module.ModuleBlock;

class OrganizationClickListener implements View.OnClickListener {
  final ModuleLinkHolder holder;
  final LinksModuleRenderer owner;
  final ModuleBlock moduleBlock;

  OrganizationClickListener(final ModuleLinkHolder _holder, final LinksModuleRenderer _owner, final ModuleBlock _moduleBlock) {
    holder = _holder;
    owner = _owner;
    moduleBlock = _moduleBlock;
  }

  @Override
  public void onClick(View v) {
    holder.loadOrganization(moduleBlock.getUid());
  }
}
