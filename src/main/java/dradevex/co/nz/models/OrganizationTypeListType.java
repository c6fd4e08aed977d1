package dradevex.co.nz.models;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * This class is here to assist with the parsing of the OrganizationType objects as a list
 */
final class OrganizationTypeListType extends TypeToken<ArrayList<OrganizationType>> {
}
