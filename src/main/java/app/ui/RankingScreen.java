/*
 * Shows a scrollable list of rankings, one row per element of the given Vector, and on selection
 * asks the game layer for that ranking. Each element is an Object[] whose slot 1 is the row label
 * and slot 0 a Byte ranking type. Rows and elements are matched by index, so their order must stay
 * the same. The chosen label is kept in the static selectedItem.
 */
package app.ui;

import java.util.Vector;

public final class RankingScreen extends Screen {

  private Container list = null;
  private Vector entries;
  private Command2 selectCommand;
  public static String selectedItem;

  static {
      Static.regClass(29);
      cinitclone();
  }

  public RankingScreen(Vector rankings) {
    super(true);
    Theme.acquire();
    this.title = Strings.get(270);
    this.screenType = "RANKING_SELECTION";
    this.backCommand = new Command2(1, Strings.get(50), this);
    this.selectCommand = new Command2(2, Strings.get(300), this);
    this.entries = rankings;
    if (this.list == null) {
      this.list = new Container(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - 2 * Metrics.barHeight);
      this.list.scrollable = true;
      this.list.focusable = true;
    }

    int i = 0;
    int count = rankings.size();
    while (i < count) {
      Object[] entry = (Object[]) rankings.elementAt(i);
      ListItem item;
      (item = new ListItem(entry[1].toString())).setFont(Theme.font);
      // Shift binds looser than plus, so the height is the font height plus twice the summed
      // padding; font 12 with paddings 2 and 3 gives 12 + 10 = 22.
      item.height = Theme.font.getHeight() + (item.paddingTop + item.paddingBottom << 1);
      item.command = this.selectCommand;
      this.list.add(item, false);
      i++;
    }
    this.list.setLayout(1);
    this.content.add(this.list, false);
    this.selectedItem = null;
  }

  public final void onHide() {
    Theme.release();
  }

  public final void onShow() {
    super.onShow();
    Theme.acquire();
  }

  public final void handleAction(Object event) {
    Command2 command = (Command2) ((Object[]) event)[0];
    switch (command.id) {
      case 1:
        MenuScreen.selectedIndex = 7;
        this.selectedItem = null;
        showScreen(null);
        return;

      case 2:
        int i = this.list.getSelectedIndex();
        if (i >= 0) {
          Dialogs.showMessage(Strings.get(262), false);
          // Type 0 requests the plain ranking and any other type a filtered one; before either,
          // GameState is initialised again and a fresh ResponseHandler is installed.
          byte rankingType = ((Byte) ((Object[]) this.entries.elementAt(i))[0]).byteValue();
          GameState.init(NetworkState.channel, new GameListener());
          Dispatcher.getInstance().handler = new ResponseHandler();
          if (rankingType == 0) {
            GameState.requestRanking(0);
          } else {
            GameState.requestFilteredRanking(0, rankingType);
          }
          this.selectedItem = ((Object[]) this.entries.elementAt(i))[1].toString();
          return;
        }
        // With no row selected nothing happens, and the event is not passed on to the superclass.
        break;
      default:
        super.handleAction(event);
    }
  }

  public static void cinitclone() {}
}
