package dradevex.co.nz.math;

/**
 * A set of math utilities
 */
public class MathUtils {

    /**
     * Computes the modulus of a negative value e.g (-90).mod(360) = 270
     * @return modulus is always positive
     */
    public static float positiveModulo(float dividend, float divisor) {
        // Adding divisor lifts Java's negative remainder: (-90 % 360) + 360 = 270.
        return ((dividend % divisor) + divisor) % divisor;
    }
}
