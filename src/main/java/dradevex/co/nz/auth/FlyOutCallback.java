package dradevex.co.nz.auth;

/**
 * Told when a fly-out animation of FlyOutActivity starts and when it ends.
 */
public interface FlyOutCallback {

    void onFlyOutAnimationStart();

    void onFlyOutAnimationEnd();

    void showEmpty();

    void showContent();
}
