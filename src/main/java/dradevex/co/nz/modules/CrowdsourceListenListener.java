/*
 * Click handler for the crowdsource module's listen-to-others area: it marks the host activity
 * busy and opens CrowdSourceGalleryActivity with the module's extras.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.CrowdSourceGalleryActivity;
import dradevex.co.nz.models.module.Module;

class CrowdsourceListenListener implements View.OnClickListener {

    final Module module;
    final Context context;
    final CrowdsourceModuleView owner;

    CrowdsourceListenListener(CrowdsourceModuleView owner, Context context, Module module) {
        this.owner = owner;
        this.context = context;
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        owner.setBusy(context);
        Intent intent = new Intent(context, CrowdSourceGalleryActivity.class);
        // Passing a null block leaves out the question and upload-link extras, so the gallery gets
        // module-level data only.
        owner.putCrowdsourceExtras(intent, module, null);
        context.startActivity(intent);
    }

}
