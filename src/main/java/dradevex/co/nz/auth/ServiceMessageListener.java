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
     * @param id       The notification id
     * @param name     The entity name
     * @param messenger The messenger
     */
    void onMessage(int id, String name, Messenger messenger);
}
