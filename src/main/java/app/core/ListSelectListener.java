/*
 * Handles selection of a tab in the owner's menu. It clears the owner's category, looks for a list
 * entry whose item label matches the tab text, and on a match takes that item's code as the
 * category and loads the matching group into the content view. Tab 0 then shows the full view and
 * focuses the list if any items exist; any other tab shows and focuses the detail view.
 */
package app.core;

import java.util.Vector;

public final class ListSelectListener implements ActionListener {
	private final ChoiceScreen owner;
	private final Form2 list;
	private final Vector items;

	ListSelectListener(final ChoiceScreen owner, final Form2 list,
			final Vector items) {
		this.owner = owner;
		this.list = list;
		this.items = items;
	}

	public final void onCommand(final Object event) {
		final int index = ChoiceScreen.menuOf(owner).focusedIndex();
		ChoiceScreen.setCategory(owner, -1);
		final String label = ((ImageMenu) ChoiceScreen.menuOf(owner).tabList.get(index)).text;
		int n = list.count();
		// The search runs from the last entry down and stops at the first hit, so with duplicate
		// labels the highest-indexed entry wins.
		while (--n >= 0) {
			final Item2 item = (Item2) ((Cell) list.get(n)).payload;
			if (label.equals(item.label)) {
				ChoiceScreen.setCategory(owner, item.code);
				ChoiceScreen.contentOf(owner).setItems(
						(Vector) ChoiceScreen.groupsOf(owner).elementAt(index - 1));
				break;
			}
		}
		// Selecting a tab clears its highlight, which stops the LabelWidget blink.
		if (((LabelWidget) ChoiceScreen.menuOf(owner).tabList.get(index)).highlighted) {
			((LabelWidget) ChoiceScreen.menuOf(owner).tabList.get(index)).highlighted = false;
		}
		if (index == 0) {
			owner.showAll();
			if (items.size() > 0) {
				list.focusTarget.focus();
			}
		} else {
			owner.showDetail();
			owner.detailView.focus();
		}
	}
}
