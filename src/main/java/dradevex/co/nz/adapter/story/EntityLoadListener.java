package dradevex.co.nz.adapter.story;

import dradevex.co.nz.models.entity.Entity;

/**
 * Callback for the entity an adapter loads; receives null when loading fails.
 */

public interface EntityLoadListener {
	/**
	 * Called with the response's embedded entity after a non-empty load.
	 */
	public void onEntityLoaded(Entity item);

}
