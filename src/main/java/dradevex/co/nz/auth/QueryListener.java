package dradevex.co.nz.auth;

/**
 * Listener fired when a query or form is submitted.
 */
public interface QueryListener {

    /**
     * Called when a query has been submitted.
     *
     * @param query The Query that has been submitted
     */
    void onQuerySubmitted(String query);

    /**
     * Called to submit the data in the form
     */
    void onSubmit();
}
