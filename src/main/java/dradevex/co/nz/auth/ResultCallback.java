/*
 * Generic callback that receives one result value of type T.
 */
package dradevex.co.nz.auth;

public interface ResultCallback<T> {

    void onResult(T value);

}
