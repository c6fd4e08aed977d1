package dradevex.co.nz.auth;

/**
 * Interface to handle certain general actions complete, error and cancel.
 *
 */
public interface ActionCallback {

    /**
     * On Action complete successfully
     */
    void onComplete();

    /**
     * On Action unsuccessful
     * @param error error messsage
     */
    void onError(String error);

    /**
     * On Action canceled
     */
    void onCancel();

}
