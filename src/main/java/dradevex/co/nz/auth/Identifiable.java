package dradevex.co.nz.auth;

/**
 * Host of the module gallery fragment.
 */
public interface Identifiable {

    void onIdentified();

}
