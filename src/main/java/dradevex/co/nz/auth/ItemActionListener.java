/*
 * Callbacks to reset, clear, or select an item by index or name.
 */
package dradevex.co.nz.auth;

public interface ItemActionListener {

    void onReset();

    void onClear();

    void onIndexSelected(Integer index);

    void onNameSelected(String name);
}
