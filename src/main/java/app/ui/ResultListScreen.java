package app.ui;

import java.util.Vector;

/**
 * The rows of a ranking, titled with the ranking chosen on the ranking screen.
 */
public final class ResultListScreen extends ListScreen {
    public ResultListScreen(Vector results) {
        screenType = "RESULTLISTSCREEN";
        title = RankingScreen.selectedItem != null ? RankingScreen.selectedItem : Strings.get(270);
        fill(results);
    }
}
