package dradevex.co.nz.auth;

/**
 * Interface to compare two elements.
 */
public interface PairMatcher<T, E> {

    /**
     * Function to compare two elements.
     *
     * @return true if first and second match
     */
    boolean compare(T first, E second);

}
