package dradevex.co.nz.auth;

import android.os.Messenger;

/**
 * Listens for a message
 *
 */
public interface ServiceMessageListener {

    /**
     * Called when a message is received
     *
     * @param status   The status of message
     * @param user     The message text
     * @param messenger The messenger
     */
    void onMessage(int status, String user, Messenger messenger);
}
