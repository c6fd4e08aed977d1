/*
 * Finds the vote button in the module layout and wires it to VoteClickListener with this holder's
 * renderer, context and module; the renderer sets the button's text.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;

class VoteViewHolder extends ModuleHeaderHolder {

    Button voteButton;
    final VoteModuleRenderer renderer;

    public VoteViewHolder(VoteModuleRenderer r, Context c, View convertView, Module module){
        super(convertView, module);
        this.renderer = r;

        voteButton = (Button)convertView.findViewById(R.id.module_vote_button);
        voteButton.setOnClickListener(new VoteClickListener(this, r, c, module));
    }

}
