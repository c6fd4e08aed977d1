package app.res.values;

import nz.co.cera.R;

/**
 * Attribute arrays that the widgets read by index (see values/attrs.xml).
 */
public final class Styleables {
  public static final int[] ExpandablePanel = R.styleable.ExpandablePanel;
  public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
  public static final int[] MultiSwipeRefreshLayout = R.styleable.MultiSwipeRefreshLayout;
}
