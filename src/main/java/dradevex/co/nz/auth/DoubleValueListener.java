package dradevex.co.nz.auth;

/**
 * Listener notified when a double value changes.
 */
public interface DoubleValueListener {

    /**
     * A callback which is run on value change.
     *
     * @param value new double value
     */
    void onValueChanged(double value);

}
