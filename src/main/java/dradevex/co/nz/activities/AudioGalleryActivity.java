/*
 * Shows a grid of audio module blocks that arrive in the launching intent. onCreate reads the
 * blocks and the title, then adds a ModuleGalleryFragment into main_content with a push-up
 * animation. onPostCreate binds an AudioGalleryAdapter to that fragment's grid and hooks up its
 * click and pull-to-refresh listeners. The fragment's grid and swipe layout are only used in
 * onPostCreate, which runs after the transaction committed in onCreate.
 */
package dradevex.co.nz.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.GridView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.AudioGalleryAdapter;
import dradevex.co.nz.explore.ModuleGalleryFragment;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.views.OnRefreshListener;

public class AudioGalleryActivity extends BaseActivity implements OnRefreshListener {

    private ModuleGalleryFragment fragment;
    private GridView gridView;
    private AudioGalleryAdapter adapter;
    private ArrayList<ModuleBlock> audioBlocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_gallery);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            // If the launching intent has no "audio_module_blocks" extra, this stays null and is
            // passed to the adapter as it is.
            audioBlocks = getIntent().getParcelableArrayListExtra("audio_module_blocks");
            setActionBarTitle(getIntent().getStringExtra("title"));
        }

        fragment = new ModuleGalleryFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_up, R.anim.push_up);
        ft.add(R.id.main_content, fragment, "audio_gallery")
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, so the base class has already looked up its swipe layout
        // and started the content fade.
        adapter = new AudioGalleryAdapter(this, audioBlocks);
        gridView = fragment.getGridView();
        gridView.setOnItemClickListener(new AudioGalleryItemClickListener(this));
        // Refreshing does no reloading here; onRefresh only stops the spinner.
        fragment.getSwipeRefreshLayout().setOnRefreshListener(this);
        fragment.setGridAdapter(adapter);
        adapter.notifyDataSetChanged();
        fragment.getGridView().setOnItemClickListener(new AudioItemOpenListener(this));
    }

    @Override
    public void onRefresh() {
        // the audio blocks come from the intent, nothing to reload, so the spinner stops at once
        fragment.getSwipeRefreshLayout().setRefreshing(false);
    }

}
