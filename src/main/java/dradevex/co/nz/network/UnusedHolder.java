/*
 * Declares an empty package-private class with no fields or methods.
 */
package dradevex.co.nz.network;

class UnusedHolder {}
