/*
 * An options dialog listing five icon entries. Each entry's command carries an id from 0 to 4 and
 * routes back to onCommand here. Ids 0 and 1 apply the dialog's mode with soundEnabled set to 1 or
 * 0. Id 2 opens a three-field form whose submit command (id 5) also returns here and, if its first
 * two fields parse as bytes, stores gameSpeed, level and serverName and applies the mode with
 * soundEnabled 2. Ids 3 and 4 make sure a session connection and a config exist, then make a
 * session selection. The static fields are shared across the program and reset by cinitclone.
 */
package app.core;

public final class OptionsScreen extends AlertBox implements ActionListener {
    private Form2 menuList;
    private byte mode;

    public static int soundEnabled;
    public static byte gameSpeed;
    public static byte level;
    public static String serverName;

    static {
        // Registers the class, then gives the static fields their start values through cinitclone.
        Static.regClass(6);
        cinitclone();
    }

    public OptionsScreen(byte mode) {
        // Centered horizontally: (screenWidth - dialogWidth) >> 1.
        setBounds(AppContext.screenWidth - AppContext.dialogWidth >> 1, 0, AppContext.dialogWidth, AppContext.dialogHeight);
        margin = Theme.margin;
        // The list fills the area inside padding and margin on both sides.
        menuList = new Form2(0, 0, width - 2 * (padding + margin), height - 2 * (padding + margin));
        menuList.scrolling = true;
        menuList.autoScroll = true;
        menuList.margin = Theme.margin;
        add(menuList, false);
        this.mode = mode;
        leftCommand = Command2.BACK;
        // y starts at -100, and targetY holds the resting position: (screenHeight -
        // screenHeight/2) >> 1, so a 320 px screen gives 80.
        y = -100;
        targetY = AppContext.screenHeight - (AppContext.screenHeight >> 1) >> 1;
        ImageMenu option1 = new ImageMenu();
        option1.setImage(Icons.items[1]);
        option1.setText(Strings.get(447));
        // The id given here is the case that onCommand runs for this entry. All entries share the
        // same command label.
        option1.command = new Command2(0, Strings.get(241), this);
        menuList.add(option1, false);
        ImageMenu option2 = new ImageMenu();
        option2.setImage(Icons.items[0]);
        option2.setText(Strings.get(448));
        option2.command = new Command2(1, Strings.get(241), this);
        menuList.add(option2, false);
        ImageMenu option3 = new ImageMenu();
        option3.setImage(Icons.items[2]);
        option3.setText(Strings.get(449));
        option3.command = new Command2(2, Strings.get(241), this);
        menuList.add(option3, false);
        ImageMenu option4 = new ImageMenu();
        option4.setImage(Icons.items[4]);
        option4.setText(Strings.get(450));
        option4.command = new Command2(3, Strings.get(241), this);
        menuList.add(option4, false);
        ImageMenu option5 = new ImageMenu();
        option5.setImage(Icons.items[3]);
        option5.setText(Strings.get(451));
        option5.command = new Command2(4, Strings.get(241), this);
        menuList.add(option5, false);
        menuList.setLayout(1);
        // The first entry starts focused.
        menuList.get(0).focus();
    }

    public final void onCommand(Object cmd) {
        // The event is an Object[] whose first element is the Command2 that fired.
        Command2 command = (Command2) ((Object[]) cmd)[0];
        switch (command.id) {
            case 0:
                AlertBox.setBusy(true);
                NetworkState.setMode(mode);
                soundEnabled = 1;
                Flags.changed = true;
                break;
            case 1:
                AlertBox.setBusy(true);
                NetworkState.setMode(mode);
                soundEnabled = 0;
                Flags.changed = false;
                break;
            case 2:
                Command2 submitCommand = new Command2(5, Strings.get(241), this);
                FormScreen settingsForm = new FormScreen(Strings.get(449),
                    new String[] { Strings.get(452), Strings.get(453), Strings.get(165) },
                    new int[] { 1, 1, 2 }, new int[] { 4, 4, 10 }, submitCommand, Command2.BACK);
                settingsForm.show(true);
                break;
            case 3:
            	// A new connection is made only when the store or the session task is missing. The
            	// config is created lazily on the shared app state.
            	if (Storage.store == null || Session.task == null) {
                    Session.connect(NetworkState.connectState, new ConnectionTask());
                }
                if (AppState.get().config == null) {
                    AppState.get().config = new ConfigStore();
                }
                Session.select(0, mode);
                break;
            case 4:
            	if (Storage.store == null || Session.task == null) {
                    Session.connect(NetworkState.connectState, new ConnectionTask());
                }
                if (AppState.get().config == null) {
                    AppState.get().config = new ConfigStore();
                }
                Session.selectDefault(0);
                break;
            case 5:
                FormScreen currentForm = (FormScreen) Screen.current;
                // Both numeric fields must be non-empty. A value that is not a byte (for example
                // "200") makes parseByte throw, and the catch drops the rest of the block; if only
                // the second field fails, gameSpeed has already been set.
                if (currentForm.getValue(0) != null && !currentForm.getValue(0).equals("")
                    && currentForm.getValue(1) != null && !currentForm.getValue(1).equals("")) {
                    try {
                        gameSpeed = Byte.parseByte(currentForm.getValue(0));
                        level = Byte.parseByte(currentForm.getValue(1));
                        serverName = currentForm.getValue(2);
                        // The current screen's name is pushed onto the shared screen stack before
                        // the info alert opens.
                        Screen.stack.push(((Screen) AppContext.currentScreen()).name);
                        AlertBox.showInfo(Strings.get(172), false);
                        NetworkState.setMode(mode);
                        soundEnabled = 2;
                        Flags.changed = true;
                    } catch (Exception e) {}
                }
                break;
        }
    }

    /**
     * Sets the static start value; the static initializer calls it after registration.
     */
    public static void cinitclone() {
        soundEnabled = 0;
    }
}
