/*
 * Opens CrowdSourceActivity for a tapped crowdsource block. It first marks the owning module view
 * busy, then lets that view fill the intent's extras for the module and block.
 */
package dradevex.co.nz.modules;

import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.CrowdSourceActivity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

class CrowdSourceClickListener implements View.OnClickListener {

    final CrowdSourceBlockHolder holder;
    final CrowdsourceModuleView renderer;
    final Module module;
    final ModuleBlock block;

    CrowdSourceClickListener(CrowdSourceBlockHolder holder, CrowdsourceModuleView renderer, Module module, ModuleBlock block) {
        this.holder = holder;
        this.renderer = renderer;

        this.module = module;
        this.block = block;
    }


    @Override
    public void onClick(View view) {
        // The busy state is set before the intent is built and the activity started, using the
        // holder's parent and context.
        holder.parent.setBusy(holder.context);

        Intent intent = new Intent(holder.context, CrowdSourceActivity.class);
        holder.parent.putCrowdsourceExtras(intent, module, block);
        holder.context.startActivity(intent);
    }
}
