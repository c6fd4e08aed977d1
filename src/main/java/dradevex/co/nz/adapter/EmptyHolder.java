/*
 * Declares a package-private class with no fields or methods.
 */
package dradevex.co.nz.adapter;

class EmptyHolder
{
}
