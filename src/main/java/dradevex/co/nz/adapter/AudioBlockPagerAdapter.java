package dradevex.co.nz.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;

import dradevex.co.nz.fragments.module.audio.AudioBlockFragment;
import dradevex.co.nz.models.module.ModuleBlock;

/**
 * Pager of audio blocks. Each fragment receives its block as a parcel and the shared speaker flag.
 */
public class AudioBlockPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ModuleBlock> blocks;
    private SparseArray<Fragment> fragments;
	private final boolean speaker;

	public AudioBlockPagerAdapter(FragmentManager fragmentManager, ArrayList<ModuleBlock> blocks, boolean speaker) {
		super(fragmentManager);
		this.blocks = blocks;
		this.fragments = new SparseArray<>();
		this.speaker = speaker;
	}

    @Override
    public int getCount() {
        return this.blocks.size();
    }

    @Override
    public Fragment getItem(int i) {
        AudioBlockFragment fragment = new AudioBlockFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("audio_block", this.blocks.get(i));
		bundle.putBoolean("speaker", speaker);
        fragment.setArguments(bundle);
        fragments.put(i, fragment);
		fragment.setHeight(175);
		return fragment;
    }

	/**
	 * The bound check compares against the number of stored fragments, not the highest position,
	 * and get returns null for absent keys. Example: with only pages 0 and 1 created, size is 2,
	 * so position 2 returns null.
	 */
	public Fragment getFragment(int position) {
		return (position > -1 && position < fragments.size()) ? fragments.get(position) : null;
	}
}
