/*
 * Binds one inflated comment row to the comment at a given index of a module. It fills the name,
 * comment and time texts, shows or hides the user picture, and sets a click listener that opens
 * the full comment list. CommentsModuleView creates one of these per row and later rewrites the
 * three texts from the module.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleComment;
import dradevex.co.nz.views.CircularImageView;

class CommentRowHolder {
    TextView nameText;
    //user comment
    TextView mainText;
    //time stamp
    TextView subText;

    final CommentsModuleView owner;
    Context context;
    private RelativeLayout imageContainer;
    private CircularImageView userImage;

    /**
     * position must be a valid index into module.getComments(), or the list lookup throws;
     * moduleView is the whole module view, which is handed on to the click listener.
     */
    public CommentRowHolder(CommentsModuleView owner, Context context, View row, int position, Module module, final View moduleView) {
        this.owner = owner;
        this.context = context;

        nameText = (TextView) row.findViewById(R.id.module_comments_name_text);
        // This first value is replaced with the display name when CommentsModuleView fills the
        // rows.
        nameText.setText(module.getComments().get(position).getComment());

        mainText = (TextView) row.findViewById(R.id.module_comments_main_text);
        mainText.setText(module.getComments().get(position).getComment());

        subText = (TextView) row.findViewById(R.id.module_comments_sub_text);
        subText.setText(module.getComments().get(position).getDateTimeLocale());

        imageContainer = (RelativeLayout) row.findViewById(R.id.module_comments_user_image_container);

        if (module.getShowUserPicture()) {
            imageContainer.setVisibility(View.VISIBLE);
            // userImage is looked up only when pictures are shown, so otherwise it stays null.
            userImage = (CircularImageView) row.findViewById(R.id.module_comments_user_image);
            userImage.setImageUrl(module.getComments().get(position).getUserImage(), ImageLoaderManager.getInstance().getImageLoader());
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        row.setOnClickListener(new CommentRowClickListener(this, owner, module, moduleView));
    }
}
