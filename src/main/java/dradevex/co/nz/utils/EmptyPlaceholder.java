/*
 * Declares an empty package-private class with no members.
 */
package dradevex.co.nz.utils;

class EmptyPlaceholder {
}
