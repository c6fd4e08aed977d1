/*
 * Pages through crowd-sourced items, giving each CrowdSourcePreviewFragment its item plus the
 * module's share settings as arguments. While building page i, it also asks the image loader for
 * the high-resolution image of page i+1, so the next swipe may find it already fetched. The share
 * text, URL and flag are fixed at construction and are the same for every page.
 */
package dradevex.co.nz.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.crowdsource.CrowdSource;

public class CrowdSourcePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<CrowdSource> crowdSources;
	private final boolean shareEnabled;
	private final String shareText;
	private final String sharesUrl;

	public CrowdSourcePagerAdapter(FragmentManager fragmentManager, ArrayList<CrowdSource> crowdSources, boolean shareEnabled, String shareText, String sharesUrl) {
        super(fragmentManager);
        this.crowdSources = crowdSources;
		this.shareEnabled = shareEnabled;
		this.shareText = shareText;
		this.sharesUrl = sharesUrl;
	}

    @Override
    public Fragment getItem(int i) {
        CrowdSourcePreviewFragment crowdSourcePreviewFragment = new CrowdSourcePreviewFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("cs_item", crowdSources.get(i));
		bundle.putString("crowdsource_module_share_text", shareText);
		bundle.putString("crowdsource_module_shares_url", sharesUrl);
		bundle.putBoolean("crowdsource_module_share_enabled", shareEnabled);
		// After the arguments are set, the next item's image is requested. With 3 items, building
		// page 2 checks 3 < 3, so nothing is requested and the last page never preloads.
		crowdSourcePreviewFragment.setArguments(bundle);

		// preload the next image
		if(i+1 < crowdSources.size())
			ImageLoaderManager.getInstance().loadImage(crowdSources.get(i+1).getLinks().getImages().getUrlHigh() , new CrowdSourceImageListener(this));
        return crowdSourcePreviewFragment;
    }

    @Override
    public int getCount() {
        return this.crowdSources.size();
    }


}
