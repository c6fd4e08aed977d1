/*
 * Binds one link row of a links module and runs the fetches its taps start. The constructor picks
 * a click listener by the block's link type. Exhibit, story and organization taps come back to
 * loadExhibit, loadStory or loadOrganization. Each of these shows a progress dialog, queues a
 * logged string request for the entity, and hands the dialog to response and error listeners that
 * close it. A successful response is parsed and opened in the matching entity screen.
 */
package dradevex.co.nz.modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.widget.LoadingDialog;

class ModuleLinkHolder {
    final LinksModuleRenderer owner;
    final Context context;
    /**
     * Only the name view for this row's link type is looked up; the other name fields stay null.
     */
    TextView organizationLinkName;
    TextView linkText;
    TextView groupLinkName;

    TextView storyLinkName;

    public ModuleLinkHolder(LinksModuleRenderer _owner, Context context, View view, final ModuleBlock moduleBlock, final Module module) {
        owner = _owner;
        this.context = context;

        linkText = (TextView) view.findViewById(R.id.module_link_link_text);

        // Link types are compared case-sensitively, and any type other than url, exhibit or item,
        // including a misspelt one, is handled as an organization link. A null link type throws
        // here.
        if (moduleBlock.getLinkType().equals("url")) {
            view.findViewById(R.id.module_link_container).setOnClickListener(new WebLinkClickListener(this, owner, context, moduleBlock));
        } else if (moduleBlock.getLinkType().equals("exhibit")) {
            groupLinkName = (TextView) view.findViewById(R.id.group_link_name);
            view.findViewById(R.id.module_link_container).setOnClickListener(new ExhibitClickListener(this, owner, moduleBlock, module));
        } else if (moduleBlock.getLinkType().equals("item")) {
            storyLinkName = (TextView) view.findViewById(R.id.story_link_name);
            view.findViewById(R.id.module_link_container).setOnClickListener(new StoryClickListener(this, owner, moduleBlock, module));
        } else {
            organizationLinkName = (TextView) view.findViewById(R.id.organization_link_name);
            view.findViewById(R.id.module_link_container).setOnClickListener(new OrganizationClickListener(this, owner, moduleBlock));
        }
    }

    /**
     * Shows a loading dialog, then queues a request for API_URL + "entity/exhibit/" + uid (uid 42
     * ends in entity/exhibit/42) under the links renderer's tag. The same dialog goes to both
     * listeners, which dismiss it when the call finishes.
     */
    final void loadExhibit(String uid, String reportingId) {
        try {
            ProgressDialog progressDialog = LoadingDialog.createDialog(context, false);
            progressDialog.show();

            LoggingStringRequest stringRequest = new LoggingStringRequest(context,
                    AppConstants.API_URL + "entity/exhibit/" + uid,
                    new ExhibitResponseListener<String>(this, reportingId, progressDialog),
                    new ExhibitErrorListener(this, progressDialog));

            RequestManager.getInstance().addRequest(stringRequest, LinksModuleRenderer.TAG, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as loadExhibit but against entity/story/<uid>; the reporting id goes to the
     * response listener for the opened story.
     */
    final void loadStory(String uid, String reportingId) {
        try {
            ProgressDialog progressDialog = LoadingDialog.createDialog(context, false);
            progressDialog.show();

            LoggingStringRequest stringRequest = new LoggingStringRequest(context,
                    AppConstants.API_URL + "entity/story/" + uid,
                    new StoryResponseListener<String>(this, reportingId, progressDialog),
                    new StoryErrorListener(this, progressDialog));

            RequestManager.getInstance().addRequest(stringRequest, LinksModuleRenderer.TAG, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow against entity/organization/<uid>, with no reporting id; the response listener
     * builds its reporting info without one.
     */
    final void loadOrganization(String uid) {
        try {
            ProgressDialog progressDialog = LoadingDialog.createDialog(context, false);
            progressDialog.show();

            LoggingStringRequest stringRequest = new LoggingStringRequest(context,
                    AppConstants.API_URL + "entity/organization/" + uid,
                    new OrganizationResponseListener<String>(this, progressDialog),
                    new OrganizationErrorListener(this, progressDialog));

            RequestManager.getInstance().addRequest(stringRequest, LinksModuleRenderer.TAG, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
