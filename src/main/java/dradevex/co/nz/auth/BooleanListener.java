package dradevex.co.nz.auth;

/**
 * Listens for a boolean toggle e.g on/off, yes/no, true/false.
 */
public interface BooleanListener {

    /**
     * Callback on toggle
     *
     * @param value new value
     */
    void onToggle(boolean value);
}
