/*
 * PairMatcher that treats its pair as a String key and a Module and matches when the module's type
 * equals the key.
 */
package dradevex.co.nz.activities.entityActivities;

import dradevex.co.nz.auth.PairMatcher;

class ModuleTypeMatcher implements PairMatcher {
	EntityBaseActivity activity;
	ModuleTypeMatcher(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public boolean compare(Object t, Object u) {
		return matchesType((String)t, (dradevex.co.nz.models.module.Module)u);
	}
	public boolean matchesType(String key, dradevex.co.nz.models.module.Module module) {
		// The equals check is case-sensitive and is called on the module's type, so a null type
		// throws.
		return module.getType().equals(key);
	}
}
