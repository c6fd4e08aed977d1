package dradevex.co.nz.auth;

/**
 * Listens for a when the value is selected/chosen
 */
public interface ValueSelectListener<T> {

    /**
     * Called when the a user choses the value
     *
     * @param value The value the user has chosen
     */
    void onValueSelected(T value);
}
