/*
 * Empty class with no members; it holds no data and has no behaviour.
 */
package dradevex.co.nz.adapter;

class ListFooter {

}
