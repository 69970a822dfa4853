package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The messages cell: over its icon it shows the number of unread messages
 * (MainController.counterText) while there are any.
 */
public final class MessageMenuEntry extends MenuEntry {
    public MessageMenuEntry(int icon, String label, Command2 command) {
        super(icon, label, command);
    }

    public final void paint() {
        super.paint();
        if (MainController.counter > 0) {
            Graphics g = AppCanvas.graphics;
            Parent font = UiResources.normalFont;
            int inner = width - ((padding + border) << 1);
            int w = font.stringWidth(MainController.counterText) + 4;
            int h = font.getHeight();
            g.setColor(0xCC0000);
            g.fillRoundRect(inner - w, 0, w, h, 6, 6);
            font.drawString(g, MainController.counterText, inner - (w >> 1), 0, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
