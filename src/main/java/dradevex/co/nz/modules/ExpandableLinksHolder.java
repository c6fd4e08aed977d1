/*
 * Holds the views of an expandable links module: a panel with collapsed height 0, a show-more
 * button with its text and icon, the expandable content view, and one ModuleLinkHolder per link. A
 * button tap goes to LinksShowMoreClickListener, which reveals the content and toggles the panel.
 * LinksExpandablePanelListener then swaps the button's text and chevron on each expand or
 * collapse.
 */
package dradevex.co.nz.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.widget.ExpandablePanel;

class ExpandableLinksHolder extends ModuleHeaderHolder {
  final LinksModuleRenderer owner;
  public ArrayList<ModuleLinkHolder> links = new ArrayList<>();
  ExpandablePanel panel;
  private View showMoreButton;
  TextView showMoreText;
  ImageView showMoreIcon;
  final View expandableContent;

  public ExpandableLinksHolder(final LinksModuleRenderer _owner, final View view, final Module module) {
    super(view, module);
    owner = _owner;

    panel = (ExpandablePanel) view.findViewById(R.id.expandable_panel);
    panel.setCollapsedHeight(0);
    showMoreButton = view.findViewById(R.id.show_more_button);
    showMoreText = (TextView) view.findViewById(R.id.show_more_text);
    showMoreIcon = (ImageView)view.findViewById(R.id.show_more_icon);
    expandableContent = view.findViewById(R.id.module_expandable_content);

    showMoreButton.setOnClickListener(new LinksShowMoreClickListener(this, owner));
    panel.setExpandListener(new LinksExpandablePanelListener(this, owner, module));

    // Hidden when the block count is no more than the preview count; for example, 2 blocks with a
    // preview count of 5 hide it.
    if (module.getBlocks().size() <= module.getPreviewCount()) {
      panel.setVisibility(View.GONE);
    }
  }

  public void addLink(final ModuleLinkHolder holder) {
    links.add(holder);
  }
}
