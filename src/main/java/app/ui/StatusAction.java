/*
 * Handles an event from a status menu entry by storing the entry's index in the menu's selection
 * and setting the menu's label to a prefix, a colon and either the entry text or, when the index
 * is -1, a fixed string.
 */
package app.ui;

public class StatusAction implements ActionHandler {
  private final StatusMenu menu;
  private final String text;
  private final byte index;

  StatusAction(StatusMenu menu, String label, byte index) {
    this.menu = menu;
    this.text = label;
    this.index = index;
  }

  public final void onEvent(Object evt) {
    StatusMenu.labelOf(this.menu).text = this.text;
    this.menu.selection.index = this.index;
    if (this.menu.selection.index == -1) {
      StatusMenu.labelOf(this.menu).text = new StringBuffer().append(Strings.get(187)).append(": ").append(Strings.get(216)).toString();
    } else {
      StatusMenu.labelOf(this.menu).text = new StringBuffer().append(Strings.get(187)).append(": ").append(this.text).toString();
    }
  }
}
