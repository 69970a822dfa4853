/*
 * Rebuilds the about dialog as one text box holding the application name, version and vendor, plus
 * a hotline line, then sizes the dialog to fit.
 */
package app.ui;

/**
 * About box: the application name, version and vendor, and the hotline number.
 */
public final class InfoPopup extends Dialogs {
    public final void load() {
        StringBuffer sb = new StringBuffer();
        sb.append(MainController.getAppName()).append('\n');
        sb.append("Phi\u00ean b\u1ea3n: ").append(MainController.getAppVersion()).append('\n');
        sb.append(MainController.getAppVendor());
        String hotline = MainController.getHotline();
        // The hotline line is added only when getHotline returns a non-null number.
        if (hotline != null) {
            sb.append('\n').append("Hotline: ").append(hotline);
        }
        removeAll();
        TextBox box = new TextBox();
        // The shift doubles padding plus border for both sides: width 200, padding 2 and border 1
        // give 200 - 6 = 194.
        box.setBounds(0, 0, width - ((padding + border) << 1), 0);
        box.setText(sb.toString(), UiResources.font);
        setContent(box, false);
        fit();
        leftCommand = Command2.closeCommand;
    }
}
