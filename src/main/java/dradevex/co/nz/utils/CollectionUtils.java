/*
 * Generic first-match search over a collection, and in-place filtering of entity lists by their
 * type string.
 */
package dradevex.co.nz.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import dradevex.co.nz.auth.PairMatcher;
import dradevex.co.nz.models.entity.Entity;

public class CollectionUtils {

    // Returns the first item the comparator matches against compareTo, or null
    public static <T, E> T findFirst(Collection<T> items, E compareTo, PairMatcher<E, T> comparator) {
        for (T x : items) {
            if (comparator.compare(compareTo, x)) {
                return x;
            }
        }
        return null;
    }

    /**
     * Removes from the passed list, and returns that same list, every entity whose type differs
     * from type; a type other than organization, exhibit, story or event leaves the list
     * untouched.
     */
    public static ArrayList<Entity> filterByType(ArrayList<Entity> collection, String type) {


        if (type.equals("organization")) {

            Iterator<Entity> iterator = collection.iterator();

            while (iterator.hasNext()) {

                String entityType = iterator.next().getType();

                if (!entityType.equals("organization")) {
                    // Removing through the iterator keeps the loop from throwing
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        } else if (type.equals("exhibit")) {

            Iterator<Entity> iterator = collection.iterator();

            while (iterator.hasNext()) {

                String entityType = iterator.next().getType();

                if (!entityType.equals("exhibit")) {
                    iterator.remove();
                }
            }
        } else if (type.equals("story")) {

            Iterator<Entity> iterator = collection.iterator();

            while (iterator.hasNext()) {

                String entityType = iterator.next().getType();

                if (!entityType.equals("story")) {
                    iterator.remove();
                }
            }
        } else if (type.equals("event")) {

            Iterator<Entity> iterator = collection.iterator();

            while (iterator.hasNext()) {

                String entityType = iterator.next().getType();

                if (!entityType.equals("event")) {
                    iterator.remove();
                }
            }
        }

        return collection;
    }
}
