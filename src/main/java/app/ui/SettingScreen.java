/*
 * settingValues is read once, from the stored "Settings" string, when the class is first used. The
 * screen sets its first two checks from those values and its third from Strings.language. Save
 * writes the checks back, switches the language when that check changed, and then goes back.
 */
package app.ui;

/**
 * Sound, vibration and language as check items. Save keeps the values in settingValues and in
 * the "Settings" setting (one digit a value); a changed language reloads the labels.
 */
public final class SettingScreen extends Screen {
    /**
     * Index 0: sound on (1) or off (0); index 1: vibration on or off.
     */
    public static int[] settingValues = load();
    /**
     * Three checks but only two stored values: the third check is the language.
     */
    private final CommandLabel[] checks = new CommandLabel[3];
    private final Command2 saveCommand;

    public SettingScreen() {
        super(true);
        screenType = "SETTING";
        title = Strings.get(329);
        saveCommand = new Command2(1, Strings.get(241), this);
        backCommand = new Command2(2, Strings.get(50), this);
        leftCommand = saveCommand;
        Container list = new Container(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - (Metrics.barHeight << 1));
        // Fixed literals rather than Strings entries, so these labels stay the same in both
        // languages.
        String[] labels = {"\u00c2m thanh", "Rung", "English"};
        for (int i = 0; i < checks.length; i++) {
            checks[i] = new CommandLabel(1);
            checks[i].fontNormal = UiResources.normalFont;
            checks[i].setText(labels[i]);
            // Checks 0 and 1 take their stored values; check 2 is on when Strings.language is 1.
            boolean on = i < settingValues.length ? settingValues[i] != 0 : Strings.language == 1;
            checks[i].checked = on;
            list.add(checks[i], false);
        }
        list.setLayout(1);
        content.add(list, false);
        checks[0].focus();
    }

    private static int[] load() {
        // Both default to on, so a missing or short stored string leaves the rest on; for example,
        // "0" gives {0, 1}. Any character other than '0' counts as on.
        int[] values = {1, 1};
        String stored = PacketReader.readSetting("Settings");
        for (int i = 0; stored != null && i < values.length && i < stored.length(); i++) {
            values[i] = stored.charAt(i) == '0' ? 0 : 1;
        }
        return values;
    }

    public final void handleAction(Object arg) {
        if (((Object[]) arg)[0] != saveCommand) {
            super.handleAction(arg);
            return;
        }
        StringBuffer stored = new StringBuffer();
        // Only settingValues.length checks are stored; for example, sound on and vibration off
        // store "10".
        for (int i = 0; i < settingValues.length; i++) {
            settingValues[i] = checks[i].checked ? 1 : 0;
            stored.append(settingValues[i]);
        }
        PacketReader.writeSetting("Settings", stored.toString());
        int language = checks[2].checked ? 1 : 0;
        // Only a change of language rewrites the language settings and rebuilds the labels and the
        // menu.
        if (language != Strings.language) {
            Strings.language = language;
            if (language == 1) {
                LanguageConfig.language = 1;
                PacketReader.writeSetting("lang", "L_EN");
            } else {
                LanguageConfig.language = 0;
                PacketReader.writeSetting("lang", "L_VI");
            }
            // Labels are reloaded before the menu is built, the same order StartupTask uses.
            MainController.reloadLabels();
            MainController.buildMainMenu();
        }
        goBack();
    }
}
