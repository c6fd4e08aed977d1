package dradevex.co.nz.widget;

/**
 * Posted once an ExpandableTextView has been cut to its collapsed lines: from then on a tap on it
 * expands or collapses it.
 */
class EnableTapTask implements Runnable {

	final ExpandableTextView view;

	EnableTapTask(ExpandableTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setOnClickListener(view);
	}
}
