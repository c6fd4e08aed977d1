/*
 * Holds the views of an expandable audio module: a panel given a collapsed height of 0, a
 * show-more button with its text and icon, the expandable content view, and the audio block
 * holders added to it. The button tap goes to AudioShowMoreListener and the panel's expand events
 * go to AudioPanelListener; both receive this holder and the audio renderer.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandablePanel;

class ExpandableItemsHolder extends ModuleHeaderHolder {
  final AudioModuleRenderer owner;
  private Context context;
  ExpandablePanel panel;
  View expandableContent;
  ArrayList<AudioBlockHolder> items;

  ImageView showMoreIcon;
  private View showMoreButton;
  TextView showMoreText;

  public ExpandableItemsHolder(final AudioModuleRenderer _owner, final Context _context, final View view, final Module module) {
    super(view, module);
    owner = _owner;
    context = _context;

    panel = (ExpandablePanel) view.findViewById(R.id.expandable_panel);
    expandableContent = view.findViewById(R.id.module_expandable_content);
    panel.setCollapsedHeight(0);
    items = new ArrayList<>();
    showMoreIcon = (ImageView) view.findViewById(R.id.show_more_icon);
    showMoreButton = view.findViewById(R.id.show_more_button);
    showMoreText = (TextView) view.findViewById(R.id.show_more_text);

    showMoreButton.setOnClickListener(new AudioShowMoreListener(this, owner));
    panel.setExpandListener(new AudioPanelListener(this, owner, module, context));

    // When the module has no more blocks than its preview count, the panel is hidden. For example,
    // 3 blocks with a preview count of 3 hide it, while 4 blocks keep it.
    if (module.getBlocks().size() <= module.getPreviewCount()) {
      panel.setVisibility(View.GONE);
    }
  }

  /**
   * Duplicates are not checked, so adding the same holder twice lists it twice.
   */
  public void addItem(final AudioBlockHolder holder) {
    items.add(holder);
  }
}
