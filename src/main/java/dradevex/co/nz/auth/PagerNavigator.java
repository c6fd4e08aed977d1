/*
 * Callbacks to move to the next or previous page and to pause or resume.
 */
package dradevex.co.nz.auth;

public interface PagerNavigator {

    void onNext();

    void onPrevious();

    void onPause();

    void onResume();

}
