package app.ui;

/**
 * Shows a text about sharing; share asks for confirmation, then sends the share code with the
 * account id to the target (ShareListener); declining shows a notice (HelpListener).
 */
public final class ShareScreen extends Screen {
    /**
     * What is sent and where.
     */
    public static final class ShareInfo {
        public String code;
        public String target;
    }

    public final ShareInfo info = new ShareInfo();
    private final Command2 shareCommand;
    private final String text;

    public ShareScreen(String title, String text, String code, String target) {
        super(true);
        screenType = "SHARE";
        this.title = title;
        this.text = text;
        info.code = code;
        info.target = target;
        shareCommand = new Command2(1, Strings.get(309), this);
        backCommand = new Command2(2, Strings.get(50), this);
        leftCommand = shareCommand;
        TextBox box = new TextBox();
        box.easyFM = true;
        box.setBounds(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - (Metrics.barHeight << 1));
        add(box);
        box.setText(text, UiResources.font);
    }

    public final void handleAction(Object arg) {
        if (((Object[]) arg)[0] == shareCommand) {
            Dialogs.showMessage(text, new Command2(Strings.get(400), new ShareListener(this)), null,
                    new Command2(Strings.get(19), new HelpListener(this)));
            return;
        }
        super.handleAction(arg);
    }
}
