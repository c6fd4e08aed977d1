package dradevex.co.nz.models;

import dradevex.co.nz.auth.PairMatcher;

/**
 * This class is used to compare OrganizationType objects
 */
final class OrganizationTypeMatcher implements PairMatcher<String, OrganizationType> {
    /**
     * Compares the given name to the name saved in an OrganizationType object
     *
     * @param query String, for example Visitor Center
     * @param organization       OrganizationType object to compare against
     * @return boolean, the matched result
     */
    @Override
    public boolean compare(String query, OrganizationType organization) {
        // A null organization never matches. The query itself must be non-null, and the match is
        // exact and case-sensitive, so "visitor center" misses "Visitor Center".
        return organization != null && query.equals(organization.getName());
    }
}
