/*
 * Checks that an Entity put in an Intent comes back from a real Parcel round trip with its
 * reporting information and the featured flag set after parsing. It also checks values read from
 * nested JSON: the report view link, the parent uid and the localized distance. The extras are
 * written to a Parcel, rewound and read into a new Bundle, so the copy is rebuilt through Entity's
 * Parcelable code rather than shared.
 */
package dradevex.co.nz.models.entity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dradevex.co.nz.reporting.ReportingInformation;

@RunWith(RobolectricTestRunner.class)
public class EntityTest {

    @Test
    public void keepsItsReportingInfoThroughAParcel() {
        Entity story = new Gson().fromJson("{\"uid\":\"42\",\"name\":\"Old Mill\",\"type\":\"story\",\"premium\":true,"
                + "\"_links\":{\"self\":\"http://api/entity/story/42\",\"report\":{\"view\":\"http://api/report/42\"}},"
                + "\"_attributes\":{\"distance\":1.5,\"locale\":{\"distance\":\"1.5 km\"},\"parent\":{\"uid\":\"7\",\"name\":\"Museum\"}}}",
                Entity.class);
        ReportingInformation info = new ReportingInformation();
        info.setReferrer("search");
        info.setEntity("http://api/entity/organization/7");
        // A keyword with a comma, which must survive the trip unchanged.
        info.setSearchKeyword("mill, river");
        // One viewed module, so getModulesViewed gives just 3.
        info.addViewedModule("3");
        story.setReportingInfo(info);
        story.setFeatured(true);

        Intent intent = new Intent().putExtra("story", story);
        Parcel parcel = Parcel.obtain();
        intent.getExtras().writeToParcel(parcel, 0);
        // Reading must start where writing began; without the rewind the read starts past the
        // written data.
        parcel.setDataPosition(0);
        // Entity's class loader lets the bundle find the Entity class when it unparcels the extra.
        Bundle extras = parcel.readBundle(Entity.class.getClassLoader());
        Entity copy = extras.getParcelable("story");

        // A different object shows the values came through the parcel.
        assertNotSame(story, copy);
        assertEquals("search", copy.getReportingInformation().getReferrer());
        assertEquals("http://api/entity/organization/7", copy.getReportingInformation().getEntity());
        assertEquals("mill, river", copy.getReportingInformation().getSearchKeyword());
        assertEquals("3", copy.getReportingInformation().getModulesViewed());
        assertTrue(copy.isFeatured());
        assertTrue(copy.getPremium());
        assertEquals("http://api/report/42", copy.getViewReportLink());
        assertEquals("7", copy.getParentUid());
        assertEquals("1.5 km", copy.getDistanceLocale());
    }
}
