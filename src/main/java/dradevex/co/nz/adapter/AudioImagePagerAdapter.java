/*
 * Pages through audio blocks, giving each page an AudioImageFragment that receives only the
 * block's normal-size image URL under the "audio_image" key. The page count follows the size of
 * the block list.
 */
package dradevex.co.nz.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;

import dradevex.co.nz.fragment.audio.player.AudioImageFragment;
import dradevex.co.nz.models.module.ModuleBlock;

public class AudioImagePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ModuleBlock> blocks;
    /**
     * Holds the most recent fragment made for each position; getItem overwrites an entry each time
     * the pager recreates that page.
     */
    private SparseArray<Fragment> fragments;

    public AudioImagePagerAdapter(FragmentManager fragmentManager, ArrayList<ModuleBlock> blocks) {
        super(fragmentManager);
        this.blocks = blocks;
        this.fragments = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return this.blocks.size();
    }

    @Override
    public Fragment getItem(int i) {
        AudioImageFragment fragment = new AudioImageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("audio_image", this.blocks.get(i).getAudioImageNormal());
        fragment.setArguments(bundle);
        fragments.put(i, fragment);
        return fragment;
    }
}
