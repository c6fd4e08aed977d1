/*
 * Holds a paged list of entities and, separately, the entities shown on a map, each with its own
 * paging links, plus response attributes and embedded data. Gson fills the list, links, attributes
 * and embed from JSON. The map list and map links have no JSON key and are filled through
 * addEntitiesToMap and setMapLinks. Callers append pages with the add methods, then call
 * hasMoreDataToLoad or hasMoreMapDataToLoad to learn whether another page remains.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import dradevex.co.nz.auth.PairMatcher;
import dradevex.co.nz.models.RequestEmbed;
import dradevex.co.nz.utils.CollectionUtils;

public class Entities implements Parcelable {

    @SerializedName("data")
    private ArrayList<Entity> mEntities;

    /**
     * Initialized at its declaration, so it is an empty list rather than null even when Gson
     * builds the object through the no-argument constructor.
     */
    private ArrayList<Entity> mMapEntities = new ArrayList<>();

    @SerializedName("_links")
    private EntitiesLinks mEntitiesLinks;

    /**
     * No JSON key maps here; only setMapLinks or the Parcel constructor sets it.
     */
    private EntitiesLinks mMapEntitiesLinks;

    @SerializedName("_attributes")
    private EntityAttributes mAttributes;

    @SerializedName("_embed")
    private RequestEmbed mEmbed;

    public Entities() {
        mEntities = new ArrayList<>();
    }

    public static final Parcelable.Creator<Entities> CREATOR = new Parcelable.Creator<Entities>() {
        public Entities createFromParcel(Parcel in) {
            return new Entities(in);
        }

        public Entities[] newArray(int size) {
            return new Entities[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the two lists, then the two link objects, then attributes and embed. The Parcel
        // constructor reads in this same order, so the two must change together.
        parcel.writeList(mEntities);
        parcel.writeList(mMapEntities);
        parcel.writeParcelable(mEntitiesLinks, flags);
        parcel.writeParcelable(mMapEntitiesLinks, flags);
        parcel.writeParcelable(mAttributes, flags);
        parcel.writeParcelable(mEmbed, flags);
    }

    Entities(Parcel in) {
        mEntities = in.readArrayList(Entity.class.getClassLoader());
        mMapEntities = in.readArrayList(Entity.class.getClassLoader());
        mEntitiesLinks = in.readParcelable(EntitiesLinks.class.getClassLoader());
        mMapEntitiesLinks = in.readParcelable(EntitiesLinks.class.getClassLoader());
        mAttributes = in.readParcelable(EntityAttributes.class.getClassLoader());
        mEmbed = in.readParcelable(RequestEmbed.class.getClassLoader());
    }

    public ArrayList<Entity> getEntitiesList() {
        return mEntities;
    }

    /**
     * A null argument is ignored; otherwise the items are appended after the existing ones, so
     * earlier pages stay first.
     */
    public void addEntitiesToExploreList(ArrayList<Entity> entities) {
        if (entities != null) {
            mEntities.addAll(entities);
        }
    }

    public ArrayList<Entity> getMapEntities() {
        return mMapEntities;
    }

    public void addEntitiesToMap(ArrayList<Entity> entities) {
        if (entities != null) {
            mMapEntities.addAll(entities);
        }
    }

    /**
     * More pages remain while the last-page link differs from the current-page link. For example,
     * self at page 2 and last at page 5 gives true, and after page 5 loads it gives false. With no
     * links at all it gives false.
     */
    public boolean hasMoreDataToLoad() {
        return mEntitiesLinks != null && !mEntitiesLinks.getLast().equals(mEntitiesLinks.getSelf());
    }

    public boolean hasMoreMapDataToLoad() {
        return mMapEntitiesLinks != null && !mMapEntitiesLinks.getLast().equals(mMapEntitiesLinks.getSelf());
    }

    public EntitiesLinks getLinks() {
        return mEntitiesLinks;
    }

    public EntitiesLinks getMapLinks() {
        return mMapEntitiesLinks;
    }

    /**
     * A null argument keeps the current links, so a response without links does not erase the
     * paging state.
     */
    public void setMapLinks(EntitiesLinks links) {
        if (links != null) {
            mMapEntitiesLinks = links;
        }
    }

    public void setLinks(EntitiesLinks links) {
        if (links != null) {
            mEntitiesLinks = links;
        }
    }

    /**
     * Turns each two-character backslash-n sequence in the stories text into a real newline;
     * returns null only when there are no attributes.
     */
    public String getStoriesLocale() {
       return mAttributes != null ?  mAttributes.getLocale().getStories().replace("\\n", "\n") : null;
    }

    public RequestEmbed getEmbed(){
        return mEmbed != null ? mEmbed : null;
    }

    /**
     * Moves the given entities to the front of the list and marks them as featured, keeping their
     * order. For each one, an existing entity that CollectionUtils.findFirst matches by name is
     * removed first. For example, list [A, B, C] with featured [C'] named like C becomes [C', A,
     * B].
     */
    public void addFeatured(ArrayList<Entity> entities) {

        PairMatcher<String, Entity> matcher = new PairMatcher<String, Entity>() {
            @Override
            public boolean compare(String name, Entity entity) {
                return name.equals(entity.getName());
            }
        };

        // Removal runs before insertion, so the new featured entities cannot themselves be matched
        // and removed.
        for (Entity featuredEntity : entities) {
            Entity exsitingEntity = CollectionUtils.findFirst(mEntities, featuredEntity.getName(), matcher);
            if (exsitingEntity != null) {
                mEntities.remove(exsitingEntity);
            }
        }

        for (Entity entity : entities) {
            entity.setFeatured(true);
        }

        mEntities.addAll(0, entities);
    }

    /**
     * Does nothing when there are no attributes; otherwise writes straight into the nested locale
     * object, which getStoriesLocale later reads.
     */
    public void setStoriesLocale(String stories) {
        if (mAttributes != null) {
            mAttributes.getLocale().setStories(stories);
        }
    }
}
