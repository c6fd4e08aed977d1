package dradevex.co.nz.auth;

/**
 * Marker interface.
 */
public interface Identifiable {

}
