package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One line of text typed on the keypad. Input type 1 takes digits only, 2 is a password shown as
 * stars, any other type takes letters and digits. Letters come by multi-tap on the digit keys; a key code
 * that is itself a printable character is taken as it is. LEFT or CLEAR deletes the last
 * character; FIRE hands the field to its action, if any. The multi-tap state is shared, since
 * only one field is typed in at a time.
 */
public final class TextField extends Node {
    public static int cursorPos;
    public static int maxLength;
    public static StringBuffer buffer;
    public static Object label;
    public static boolean upperCase;
    public static String[] keyMap = {" 0", ".,?!@-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    public static int lastKey;
    public static long keyPressTime;
    private static TextField lastField;
    public int inputType;
    public int limit = 32;
    public ActionHandler action;
    private String text = "";

    public TextField(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        padding = 2;
        border = 1;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean keyPressed(int keyCode) {
        long now = System.currentTimeMillis();
        if (keyCode >= '0' && keyCode <= '9') {
            if (inputType == 1) {
                append((char) keyCode);
            } else {
                String keys = keyMap[keyCode - '0'];
                if (lastField == this && keyCode == lastKey && now - keyPressTime < 1000 && text.length() > 0) {
                    int i = (keys.indexOf(text.charAt(text.length() - 1)) + 1) % keys.length();
                    text = text.substring(0, text.length() - 1) + keys.charAt(i);
                } else {
                    append(keys.charAt(0));
                }
            }
        } else if (keyCode > 32 && keyCode < 0xFFFF && keyCode != '*' && keyCode != '#') {
            append((char) keyCode);
        } else if (keyCode == -8 || keyCode == 8 || AppCanvas.app.actionOf(keyCode) == Canvas.LEFT) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (action != null && AppCanvas.app.actionOf(keyCode) == Canvas.FIRE) {
            action.onEvent(new Object[] {this});
        } else {
            return false;
        }
        lastField = this;
        lastKey = keyCode;
        keyPressTime = now;
        return true;
    }

    private void append(char c) {
        if (text.length() < limit) {
            text += c;
        }
    }

    public void paint() {
        Graphics g = AppCanvas.graphics;
        int inset = (padding + border) << 1;
        String shown = text;
        if (inputType == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.setColor(0xFFFFFF);
        g.fillRect(-padding, -padding, width - (border << 1), height - (border << 1));
        Parent font = new Parent(UiResources.normalFont.font, 0);
        int w = font.stringWidth(shown), room = width - inset - 2;
        font.drawString(g, shown, Math.min(0, room - w), (height - inset) >> 1, Graphics.LEFT | Graphics.VCENTER);
        if (focused && AppCanvas.frame % 10 < 6) {
            g.setColor(0);
            int cx = Math.min(w, room) + 1;
            g.drawLine(cx, 1, cx, height - inset - 2);
        }
    }

    public void paintBackground() {
        Graphics g = AppCanvas.graphics;
        g.setColor(focused ? 0xFFFF00 : 0x808080);
        g.drawRect(0, 0, width - 1, height - 1);
    }

    public static void cinitclone() {
    }
}
