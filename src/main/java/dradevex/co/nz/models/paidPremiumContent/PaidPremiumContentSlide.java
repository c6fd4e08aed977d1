/*
 * Holds one slide's title, description and linked image, as Gson parses them from the JSON keys
 * title, description and _links, and carries them between Android components through a Parcel. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them: title,
 * description, then links.
 */
package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaidPremiumContentSlide implements Parcelable {
	
	@SerializedName("title")
	private String mTitle;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("_links")
	private PaidPremiumContentLinks mLinks;

	public static final Creator<PaidPremiumContentSlide> CREATOR = new Creator<PaidPremiumContentSlide>() {

		@Override
		public PaidPremiumContentSlide createFromParcel(Parcel source) {
			return new PaidPremiumContentSlide(source);
		}

		@Override
		public PaidPremiumContentSlide[] newArray(int size) {
			return new PaidPremiumContentSlide[size];
		}
	};

	PaidPremiumContentSlide(Parcel in) {
		mTitle = in.readString();
		mDescription = in.readString();
		// The links object is read with its own class loader. A null written by writeParcelable
		// comes back as null, so mLinks may be null after unparcelling.
		mLinks = (PaidPremiumContentLinks) in.readParcelable(PaidPremiumContentLinks.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mTitle);
		out.writeString(mDescription);
		// Field order here must match the reads in the Parcel constructor, or every value after
		// the first mismatch lands in the wrong field.
		out.writeParcelable(mLinks, flags);
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getImage() {
		// Returns null when the slide has no _links object instead of throwing.
		return mLinks != null ? mLinks.getImage() : null;
	}
}
