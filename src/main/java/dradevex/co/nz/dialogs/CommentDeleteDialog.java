/*
 * Confirmation dialog fragment that sends an authenticated delete request to the URL given to
 * newInstance. The delete button's listener sets the package-visible deleting flag and calls
 * sendDelete, which swaps the button label for a progress bar and dispatches the request. The
 * success and error listeners in this package then reach back into deleteButtonText, progressBar,
 * deleting and successListener to restore the button and clear the flag. On success they also
 * notify the host and dismiss. onAttach requires the host activity to be a DismissListener, and
 * onDestroy cancels requests tagged with LOG_TAG.
 */
package dradevex.co.nz.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.auth.DismissListener;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.AuthDeleteRequest;
import dradevex.co.nz.network.AuthErrorListener;
import dradevex.co.nz.utils.StringResourceLookup;

public class CommentDeleteDialog extends DialogFragment {

    public static final String LOG_TAG = CommentDeleteDialog.class.getSimpleName();

    /**
     * Package-visible so the response listeners can show the label again after a request finishes.
     */
    TextView deleteButtonText;

    ProgressBar progressBar;

    /**
     * Set by the click listener before sendDelete and cleared by both response listeners. While it
     * is true, further delete taps do nothing.
     */
    boolean deleting = false;

    /**
     * The host activity, cast in onAttach. The success listener calls onDismissed on it after a
     * delete succeeds.
     */
    DismissListener successListener;

    /**
     * The URL is stored under the key that sendDelete reads back when the request is built.
     */
    public static CommentDeleteDialog newInstance(String url){
        CommentDeleteDialog commentDeleteDialog = new CommentDeleteDialog();

        // Supply the delete URL as an argument.
        Bundle args = new Bundle();
        args.putString("comments_delete_url", url);
        commentDeleteDialog.setArguments(args);

        return commentDeleteDialog;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Drops a pending delete tagged in sendDelete, so no listener runs against a destroyed
        // dialog.
        RequestManager.getInstance().cancelRequests(LOG_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // request a window without the title
        getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        // make dialog itself transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT ));

        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.module_comments_delete_comment_dialog, null);
        RelativeLayout deleteButton = (RelativeLayout)view.findViewById(R.id.module_comments_delete_button);
        deleteButtonText = (TextView)view.findViewById(R.id.module_comments_delete_button_text);
        progressBar = (ProgressBar)view.findViewById(R.id.module_comments_delete_comment_progress_bar);

        TextView cancelText = (TextView)view.findViewById(R.id.module_comments_cancel_button_text);
        cancelText.setText(StringResourceLookup.getString(getResources().getString(R.string.cancel)));
        deleteButtonText.setText(StringResourceLookup.getString(getResources().getString(R.string.delete)));
        TextView message = (TextView)view.findViewById(R.id.module_comments_dialog_message);
        message.setText(StringResourceLookup.getString(getResources().getString(R.string.module_comments_delete_dialog_message)));
        TextView header = (TextView)view.findViewById(R.id.module_comments_dialog_header);
        header.setText(StringResourceLookup.getString(getResources().getString(R.string.module_comments_delete_dialog_header)));

        View cancelButton = view.findViewById(R.id.module_comments_cancel_button);
        View closeButton = view.findViewById(R.id.module_comments_notification_close);
        cancelButton.setOnClickListener(new CommentDeleteCancelListener(this));
        closeButton.setOnClickListener(new CommentDeleteCloseListener(this));

        // Goes through CommentDeleteClickListener so repeated taps cannot start overlapping
        // deletes.
        deleteButton.setOnClickListener(new CommentDeleteClickListener(this));

        return view;
    }

    /**
     * Shows the progress bar in place of the label until one of the listeners swaps them back. The
     * request carries a Bearer token read from SessionManager.
     */
    final void sendDelete(){
        deleteButtonText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        try {
            CommentDeleteErrorListener errorListener = new CommentDeleteErrorListener(this);

            AuthDeleteRequest stringRequest = new AuthDeleteRequest(
                    getArguments().getString("comments_delete_url"),
                    errorListener,
                    new CommentDeleteSuccessListener(this),
                    "Bearer", SessionManager.getInstance().getAccessToken());

            // The tag matches LOG_TAG, which is what onDestroy uses to cancel it.
            stringRequest.setTag(LOG_TAG);

            AuthErrorListener authErrorListener = new AuthErrorListener(
                    stringRequest, errorListener, "Bearer", SessionManager.getInstance().getAccessToken());

            // The request is sent by calling retry on AuthErrorListener, which holds the request,
            // the error listener and the token, instead of adding it to a queue here.
            authErrorListener.retry();
        }catch (Exception e){
            // Exceptions are printed, and the deleting flag and progress bar are left as set
            // above.
            e.printStackTrace();
        }
    }

    /**
     * Fails the attach with a ClassCastException if the host activity does not implement
     * DismissListener, so successListener is never null once attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            successListener = (DismissListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ICommentSuccess");
        }
    }
}
