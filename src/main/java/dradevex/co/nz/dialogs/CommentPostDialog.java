/*
 * Dialog fragment for writing and posting a comment to the URL given to newInstance. Its post
 * listener checks connectivity, the input and the posting flag, then calls sendComment.
 * sendComment hides the label, shows the progress bar and sends the text as a Bearer-authorized
 * form POST. The package's success and error listeners reach back into postButtonText,
 * progressBar, posting and successListener to restore the UI. On success they notify the host
 * activity, which onAttach requires to be a NotifyListener. onDestroy cancels requests tagged
 * LOG_TAG.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.auth.NotifyListener;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.AuthErrorListener;
import dradevex.co.nz.network.AuthPostRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.utils.StringResourceLookup;

public class CommentPostDialog extends DialogFragment {

    public static final String LOG_TAG = CommentPostDialog.class.getSimpleName();

    /**
     * Read by the click listener for the emptiness check and by sendComment for the form value.
     */
    EditText commentInput;

    TextView postButtonText;

    ProgressBar progressBar;

    /**
     * Set by the click listener before sendComment and cleared by both response listeners. While
     * it is true, further taps on post are ignored.
     */
    boolean posting = false;

    /**
     * The host activity, cast in onAttach. Its notifyChanged is called after a successful post.
     */
    NotifyListener successListener;

    public static CommentPostDialog newInstance(String url){
        CommentPostDialog commentPostDialog = new CommentPostDialog();

        // Supply the post URL as an argument.
        Bundle args = new Bundle();
        // Stored under the key that sendComment reads when it builds the request.
        args.putString("comments_post_url", url);
        commentPostDialog.setArguments(args);

        return commentPostDialog;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Cancels a pending post tagged in sendComment when the fragment is destroyed.
        RequestManager.getInstance().cancelRequests(LOG_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // request a window without the title
        getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        // make dialog itself transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT ));

        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.module_comments_new_comment_dialog, null);
        commentInput = (EditText)view.findViewById(R.id.module_comments_post_comment_edit_text);
        commentInput.setHint(StringResourceLookup.getString(getResources().getString(R.string.module_comments_comment)));

        // Asks for the soft keyboard to be visible when the dialog opens, so the user can type
        // straight away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        RelativeLayout sendButton = (RelativeLayout)view.findViewById(R.id.module_comments_post_comment_button);
        postButtonText = (TextView)view.findViewById(R.id.module_comments_post_comment_button_text);
        postButtonText.setText(StringResourceLookup.getString(getResources().getString(R.string.module_comments_post)));
        progressBar = (ProgressBar)view.findViewById(R.id.module_comments_post_comment_progress_bar);

        TextView header = (TextView)view.findViewById(R.id.module_comments_dialog_header);
        header.setText(StringResourceLookup.getString(getResources().getString(R.string.module_comments_enter_a_comment)));

        View closeButton = view.findViewById(R.id.module_comments_notification_close);
        closeButton.setOnClickListener(new CommentPostCloseListener(this));

        sendButton.setOnClickListener(new CommentPostClickListener(this));

        return view;
    }

    /**
     * The text is read at send time into a single "comment" form field. The Bearer token is read
     * from SessionManager both for the request and for AuthErrorListener.
     */
    final void sendComment(){

        postButtonText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        try {
            FormParams formParams = new FormParams();
            formParams.addParam("comment", commentInput.getText().toString());

            CommentPostErrorListener errorListener = new CommentPostErrorListener(this);

            AuthPostRequest stringRequest = new AuthPostRequest(
                    getArguments().getString("comments_post_url"),
                    errorListener,
                    new CommentPostSuccessListener(this),
                    formParams,
                    "Bearer",
                    SessionManager.getInstance().getAccessToken());

            // The tag matches LOG_TAG so onDestroy can cancel this request.
            stringRequest.setTag(LOG_TAG);
            AuthErrorListener authErrorListener = new AuthErrorListener(
                    stringRequest, errorListener, "Bearer", SessionManager.getInstance().getAccessToken());

            // The request is started by calling retry on AuthErrorListener, which wraps it with
            // the error listener and token, instead of adding it to a queue here.
            authErrorListener.retry();
        }catch (Exception e){
            // Exceptions are printed. The posting flag and spinner stay as set above.
            e.printStackTrace();
        }
    }

    /**
     * Throws a ClassCastException during attach if the host activity does not implement
     * NotifyListener, so successListener is set whenever the dialog is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            successListener = (NotifyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ICommentSuccess");
        }
    }
}
