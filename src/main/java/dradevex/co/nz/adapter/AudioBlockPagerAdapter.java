/*
 * Pages through a list of audio blocks, building one AudioBlockFragment per position and passing
 * it the block and the speaker flag as arguments. Each fragment that getItem makes is also stored
 * by position, so getFragment can hand back the latest one for that page.
 */
package dradevex.co.nz.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;

import dradevex.co.nz.fragment.audio.player.AudioBlockFragment;
import dradevex.co.nz.models.module.ModuleBlock;

public class AudioBlockPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ModuleBlock> blocks;
    /**
     * Filled only by getItem, which overwrites a position's entry whenever the pager rebuilds that
     * page.
     */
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
		// Every page gets the same speaker flag that was given to the constructor.
		bundle.putBoolean("speaker", speaker);
        fragment.setArguments(bundle);
        fragments.put(i, fragment);
		fragment.setHeight(175);
		return fragment;
    }

	/**
	 * The latest fragment made for the position, or null for a page not made yet.
	 */
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}
}
