package dradevex.co.nz.widget;

/**
 * Initial state of an ExpandableTextView; the ordinals are the values of its expandState attribute.
 */
public enum ExpandState {
	COLLAPSED,
	EXPANDED
}
