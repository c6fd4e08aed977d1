/*
 * Callback pair notified when something opens and when it closes.
 */
package dradevex.co.nz.auth;

public interface OpenCloseListener {

    void onOpen();

    void onClose();

}
