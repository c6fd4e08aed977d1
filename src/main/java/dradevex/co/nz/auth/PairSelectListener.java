package dradevex.co.nz.auth;

/**
 * Listens for a when the a Pair value is selected/chosen
 */
public interface PairSelectListener {

    /**
     * Called when the a user choses the pair of values
     *
     * @param first The value the user has chosen
     * @param second The value the user has chosen
     */
    void onPairChosen(String first, String second);
}
