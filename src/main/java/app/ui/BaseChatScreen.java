package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The card table of one seat (groupId, slot). It shows the status line, the turn countdown, the
 * last move, the round result and the player's hand. Left and right move the cursor over the
 * hand, fire selects or drops the card under it, and the play command plays the selected cards
 * (a watcher, PlayMode.enabled false, has none); going back leaves the table. Building the screen
 * makes it GameState.session, the table the dispatcher updates.
 */
public class BaseChatScreen extends Screen {
    /**
     * Notice shown on the table until the next round.
     */
    static String notice;
    public byte groupId;
    public byte slot;
    /**
     * Set by the round start packet.
     */
    public boolean serverFlag;
    /**
     * The hand: a LargeCardRow in the large layout (screens over 220 px high), else a CardRow.
     */
    public final CardRow hand;
    protected final Command2 playCommand;
    /**
     * The cards sent with the last play, taken out of the hand when the move comes back.
     */
    protected byte[] pending;
    private int cursor;
    String status;
    long turnEnd;
    private int stake;
    private String lastMove;
    private int lastCount;
    boolean hasResult;
    int resultValue;
    final byte[] places = new byte[6];

    public BaseChatScreen(byte groupId, byte slot) {
        super(true);
        this.groupId = groupId;
        this.slot = slot;
        screenType = "TABLE";
        title = "B\u00e0n " + slot;
        notice = null;
        hand = AppCanvas.height > 220 ? new LargeCardRow() : new CardRow();
        hand.cards = new Vector();
        // The cards take the size the row's initialiser chose.
        Card.cinitclone();
        playCommand = new Command2(1, "\u0110\u00e1nh", this);
        backCommand = new Command2(2, Strings.get(50), this);
        leftCommand = PlayMode.enabled ? playCommand : null;
        GameState.session = this;
    }

    /**
     * The turn changed: time is the seconds left to move.
     */
    public void applyTurn(int time) {
        turnEnd = System.currentTimeMillis() + time * 1000L;
        refresh();
    }

    /**
     * The round result: value is what this player won (negative: lost), and the six bytes are
     * the places of seats 0 to 5 (negative for an empty seat).
     */
    public void applyBoard(int value, byte place0, byte place1, byte place2, byte place3, byte place4, byte place5) {
        hasResult = true;
        resultValue = value;
        places[0] = place0;
        places[1] = place1;
        places[2] = place2;
        places[3] = place3;
        places[4] = place4;
        places[5] = place5;
        turnEnd = 0;
    }

    /**
     * A player moved: count cards played (0: passed), left cards still in that player's hand,
     * and value the player's chips after the move; the move is logged in GameLog under the
     * player's name (his id when the table does not know him). The player's own played cards
     * leave the hand; a pass drops the selection.
     */
    public void applyMove(int value, byte count, byte left, int player) {
        lastCount = count;
        int seat = GameState.players.indexOf(new Integer(player));
        lastMove = (seat < 0 ? String.valueOf(player) : GameState.names.elementAt(seat)) + (count > 0 ? ": " + count + " l\u00e1, c\u00f2n " + left : ": b\u1ecf l\u01b0\u1ee3t") + " (" + value + ")";
        GameLog.entries.addElement(lastMove);
        if (player == GameState.player.id) {
            turnEnd = 0;
            if (count > 0 && pending != null) {
                hand.removeByValues(pending);
                hand.layoutCards();
                if (cursor >= hand.cards.size()) {
                    cursor = hand.cards.size() - 1;
                }
            } else {
                hand.activateSelected();
            }
            pending = null;
        }
        refresh();
    }

    /**
     * Text of the status line; null shows the turn countdown.
     */
    public void setStatus(String text) {
        status = text;
    }

    public void refresh() {
        if (AppCanvas.app != null) {
            AppCanvas.app.repaint();
        }
    }

    /**
     * A new round: the hand is dealt from GameState.hand (card values, as byte[] or a Vector of
     * Byte), sorted; firstPlayer moves first.
     */
    public void startRound(int stake, int firstPlayer) {
        this.stake = stake;
        hasResult = false;
        lastMove = null;
        lastCount = 0;
        pending = null;
        notice = null;
        byte[] values = new byte[0];
        Object dealt = GameState.hand;
        if (dealt instanceof byte[]) {
            values = (byte[]) dealt;
        } else if (dealt instanceof Vector) {
            Vector v = (Vector) dealt;
            values = new byte[v.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = ((Byte) v.elementAt(i)).byteValue();
            }
        }
        byte[] sorted = new byte[values.length];
        System.arraycopy(values, 0, sorted, 0, values.length);
        ByteArrays.sort(sorted);
        hand.cards.removeAllElements();
        for (int i = 0; i < sorted.length; i++) {
            hand.cards.addElement(new Card(sorted[i]));
        }
        hand.layoutCards();
        cursor = 0;
        status = firstPlayer == GameState.player.id ? "\u0110\u1ebfn l\u01b0\u1ee3t b\u1ea1n" : null;
        refresh();
    }

    public static void showNotice(String text) {
        notice = text;
    }

    public static void showAlert(String text) {
        Dialogs.showMessage(text, true);
        MainController.vibrateAlert();
    }

    /**
     * Sends the selected cards to the server; they stay pending until the move comes back.
     */
    protected void sendMove(byte[] cards) {
        pending = cards;
        status = "\u0110ang ch\u1edd...";
        GameState.play(groupId, slot, cards);
    }

    public void handleAction(Object arg) {
        if (((Object[]) arg)[0] == playCommand) {
            byte[] cards = hand.getSelectedBytes();
            if (cards.length == 0) {
                Dialogs.showMessage("H\u00e3y ch\u1ecdn b\u00e0i \u0111\u1ec3 \u0111\u00e1nh", false);
            } else {
                sendMove(cards);
            }
            refresh();
            return;
        }
        if (((Object[]) arg)[0] == backCommand) {
            // Leaving the table: the server takes the seat back when the game channel closes.
            if (NetworkState.channel != null) {
                NetworkState.channel.disconnect();
                NetworkState.channel = null;
            }
            GameState.reset();
        }
        super.handleAction(arg);
    }

    public void keyPressed(int keyCode) {
        if (current == null && popupMenu == null && !hand.cards.isEmpty()) {
            int action = AppCanvas.app.actionOf(keyCode);
            int count = hand.cards.size();
            if (keyCode != SOFT_LEFT && keyCode != SOFT_RIGHT) {
                if (action == Canvas.LEFT) {
                    cursor = (cursor + count - 1) % count;
                    return;
                }
                if (action == Canvas.RIGHT) {
                    cursor = (cursor + 1) % count;
                    return;
                }
                if (action == Canvas.FIRE) {
                    ((Card) hand.cards.elementAt(cursor)).toggle();
                    return;
                }
            }
        }
        super.keyPressed(keyCode);
    }

    public void paintScreen() {
        Graphics g = AppCanvas.graphics;
        Parent font = UiResources.normalFont;
        int line = font.getHeight() + 2;
        int top = Metrics.barHeight + 2;
        String text = status;
        if (text == null && turnEnd > 0) {
            long left = (turnEnd - System.currentTimeMillis()) / 1000;
            text = left > 0 ? String.valueOf(left) : null;
        }
        if (notice != null) {
            UiResources.highlightFont.drawString(g, notice, AppCanvas.width >> 1, top, Graphics.TOP | Graphics.HCENTER);
            top += line;
        }
        if (text != null) {
            font.drawString(g, text, AppCanvas.width >> 1, top, Graphics.TOP | Graphics.HCENTER);
        }
        top += line;
        if (stake != 0) {
            font.drawString(g, "C\u01b0\u1ee3c: " + stake, 2, top, Graphics.TOP | Graphics.LEFT);
            top += line;
        }
        if (lastMove != null) {
            font.drawString(g, lastMove, 2, top, Graphics.TOP | Graphics.LEFT);
            top += line;
            // The cards of the last move, face down, each overlapping the one before.
            for (int i = 0; i < lastCount; i++) {
                int x = 2 + i * Card.overlap;
                g.setColor(Metrics.titleColor);
                g.fillRect(x, top, Card.width, Card.height >> 1);
                g.setColor(0xFFFFFF);
                g.drawRect(x, top, Card.width - 1, (Card.height >> 1) - 1);
            }
            if (lastCount > 0) {
                top += (Card.height >> 1) + 2;
            }
        }
        if (hasResult) {
            // The places share the result's line: a line lower, a full hand would cover them.
            StringBuffer sb = new StringBuffer("K\u1ebft qu\u1ea3: ");
            sb.append(resultValue > 0 ? "+" : "").append(resultValue).append("  ");
            for (int i = 0; i < places.length; i++) {
                if (places[i] >= 0) {
                    sb.append(i + 1).append(':').append(places[i]).append(' ');
                }
            }
            font.drawString(g, sb.toString(), 2, top, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < hand.cards.size(); i++) {
            ((Card) hand.cards.elementAt(i)).paint(g, i == cursor);
        }
        super.paintScreen();
    }
}
