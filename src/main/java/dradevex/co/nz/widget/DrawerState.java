/*
 * The three resting positions reported for a drawer's panel.
 */
package dradevex.co.nz.widget;

public enum DrawerState {
    EXPANDED,
    COLLAPSED,
    ANCHORED
}
