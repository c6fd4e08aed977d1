package dradevex.co.nz.reporting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * How the user reached an entity (referrer, referring entity and the search that found it) and
 * which of its modules were viewed; PageViewReporter sends these with the page view.
 */
public class ReportingInformation implements Parcelable {

    private String referrer, entity, searchType, searchKeyword, searchDistance, searchPosition;
    private ArrayList<String> modulesViewed = new ArrayList<>();

    public ReportingInformation() {
    }

    /** Sets the referrer. */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /** Sets the referring entity. */
    public void setEntity(String entity) {
        this.entity = entity;
    }

    /** Sets the search type. */
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /** Sets the search keyword. */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /** Sets the search distance. */
    public void setSearchDistance(String searchDistance) {
        this.searchDistance = searchDistance;
    }

    /** Sets the search position. */
    public void setSearchPosition(String searchPosition) {
        this.searchPosition = searchPosition;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getEntity() {
        return entity;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public String getSearchDistance() {
        return searchDistance;
    }

    public String getSearchPosition() {
        return searchPosition;
    }

    /**
     * Each module is listed once, in viewing order.
     */
    public void addViewedModule(String moduleId) {
        if (!modulesViewed.contains(moduleId)) {
            modulesViewed.add(moduleId);
        }
    }

    /**
     * The viewed module ids joined with commas, e.g. "12,15".
     */
    public String getModulesViewed() {
        return TextUtils.join(",", modulesViewed);
    }

    ReportingInformation(Parcel in) {
        referrer = in.readString();
        entity = in.readString();
        searchType = in.readString();
        searchKeyword = in.readString();
        searchDistance = in.readString();
        searchPosition = in.readString();
        in.readStringList(modulesViewed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referrer);
        dest.writeString(entity);
        dest.writeString(searchType);
        dest.writeString(searchKeyword);
        dest.writeString(searchDistance);
        dest.writeString(searchPosition);
        dest.writeStringList(modulesViewed);
    }

    public static final Creator<ReportingInformation> CREATOR = new Creator<ReportingInformation>() {
        public ReportingInformation createFromParcel(Parcel in) {
            return new ReportingInformation(in);
        }

        public ReportingInformation[] newArray(int size) {
            return new ReportingInformation[size];
        }
    };
}
