/*
 * Keeps one process-wide Vector of registered class numbers and two dispatch tables keyed by those
 * numbers, so that per-class static state can be set up again or wiped one class at a time.
 * RankingScreen, for example, calls regClass from its static initializer. Every Static instance
 * hands the same shared Vector to its lib.Stack superclass. cinitclones forwards to a class's
 * cinitclone method, while clears puts that class's static fields back to null, zero or false.
 * Both switches map the numbers 0 to 64 to the same classes, and any other number does nothing.
 */
package app.ui;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {
    /**
     * Shared by all instances and only appended to in this class; nothing here removes entries,
     * and a number registered twice appears twice.
     */
    private static Vector staticvector = new Vector();

  public Static() {
    // Every instance passes the same static Vector object to its superclass, so all instances
    // start from one shared registration list.
    super(staticvector);
  }

  public static void regClass(int classNumber) {
    // The number is boxed as an Integer and added after earlier registrations. No range check is
    // made, so numbers outside 0 to 64 are stored even though neither switch handles them.
    staticvector.addElement(new Integer(classNumber));
  }

    // Runs the static initialisation of the class with the given registration number
    public final void cinitclones(int classNumber) {
      // Numbers are matched exactly; a value with no case, such as -1 or 65, leaves the switch
      // without effect and without error.
      switch (classNumber) {
        case 0:
            // Each case only forwards to the target class's own cinitclone, so the order in which
            // numbers are passed here decides the order in which those methods run.
            Launcher.cinitclone();
            break;
        case 1:
            Sound.cinitclone();
            break;
        case 2:
            Vibrator.cinitclone();
            break;
        case 3:
            Preferences.cinitclone();
            break;
        case 4:
            ChatSession.cinitclone();
            break;
        case 5:
            MainMenu.cinitclone();
            break;
        case 6:
            GameState.cinitclone();
            break;
        case 7:
            Animator.cinitclone();
            break;
        case 8:
            Icons.cinitclone();
            break;
        case 9:
            Clock.cinitclone();
            break;
        case 10:
            Countdown.cinitclone();
            break;
        case 11:
            ImageCache.cinitclone();
            break;
        case 12:
            Metrics.cinitclone();
            break;
        case 13:
            Theme.cinitclone();
            break;
        case 14:
            MenuScreen.cinitclone();
            break;
        case 15:
            NetworkState.cinitclone();
            break;
        case 16:
            Popup.cinitclone();
            break;
        case 17:
            Sequence.cinitclone();
            break;
        case 18:
            History.cinitclone();
            break;
        case 19:
            ChatView.cinitclone();
            break;
        case 20:
            Connector.cinitclone();
            break;
        case 21:
            Scroller.cinitclone();
            break;
        case 22:
            Blinker.cinitclone();
            break;
        case 23:
            Session.cinitclone();
            break;
        case 24:
            TextField.cinitclone();
            break;
        case 25:
            Tooltip.cinitclone();
            break;
        case 26:
            LoadingScreen.cinitclone();
            break;
        case 27:
            // RankingScreen.cinitclone has an empty body, so this case does nothing;
            // RankingScreen's static block calls regClass and then this same empty method.
            RankingScreen.cinitclone();
            break;
        case 28:
            Parent.cinitclone();
            break;
        case 29:
            Marquee.cinitclone();
            break;
        case 30:
            Keypad.cinitclone();
            break;
        case 31:
            Command2.cinitclone();
            break;
        case 32:
            Notifier.cinitclone();
            break;
        case 33:
            StyleParser.cinitclone();
            break;
        case 34:
            Storage.cinitclone();
            break;
        case 35:
            CardImages.cinitclone();
            break;
        case 36:
            Screen.cinitclone();
            break;
        case 37:
            Lobby.cinitclone();
            break;
        case 38:
            TableView.cinitclone();
            break;
        case 39:
            Avatar.cinitclone();
            break;
        case 40:
            CardAnimation.cinitclone();
            break;
        case 41:
            AlertBox.cinitclone();
            break;
        case 42:
            LoginScreen.cinitclone();
            break;
        case 43:
            CommandLabel.cinitclone();
            break;
        case 44:
            PopupMenu.cinitclone();
            break;
        case 45:
            ChipAnimation.cinitclone();
            break;
        case 46:
            Scoreboard.cinitclone();
            break;
        case 47:
            HelpScreen.cinitclone();
            break;
        case 48:
            ImageResources.cinitclone();
            break;
        case 49:
            ServerListScreen.cinitclone();
            break;
        case 50:
            ProfileScreen.cinitclone();
            break;
        case 51:
            SettingsScreen.cinitclone();
            break;
        case 52:
            ChatScreen.cinitclone();
            break;
        case 53:
            Dispatcher.cinitclone();
            break;
        case 54:
            InputHandler.cinitclone();
            break;
        case 55:
            MainCanvas.cinitclone();
            break;
        case 56:
            UiResources.cinitclone();
            break;
        case 57:
            CardRow.cinitclone();
            break;
        case 58:
            PageScreen.cinitclone();
            break;
        case 59:
            MainController.cinitclone();
            break;
        case 60:
            Banner.cinitclone();
            break;
        case 61:
            Card.cinitclone();
            break;
        case 62:
            Effects.cinitclone();
            break;
        case 63:
            Node.cinitclone();
            break;
        case 64:
            FrameCounter.cinitclone();
            // FrameCounter at 64 is the highest number handled; a larger registered number has no
            // case here or in clears.
            break;
        
      }
    }

    // Resets the static fields of the class with the given registration number
    public final void clears(int classNumber) {
      // Unknown numbers are ignored here as well. Fields go back to Java defaults for their types
      // (null, 0, false), not to the values a class set up, so those values are lost until
      // something assigns them again.
      switch (classNumber) {
        case 0:
            // Classes that hold a single instance field, like this one, are reset by dropping only
            // that reference.
            Launcher.instance = null;
            break;
        case 1:
            // The player is dropped and both flags cleared together, leaving the class neither
            // enabled nor playing.
            Sound.player = null;
            Sound.enabled = false;
            Sound.playing = false;
            break;
        case 2:
            Vibrator.instance = null;
            break;
        case 3:
            // Clearing store, values and defaults along with the three flags leaves Preferences
            // with loaded, dirty and saving all false.
            Preferences.store = null;
            Preferences.loaded = false;
            Preferences.dirty = false;
            Preferences.saving = false;
            Preferences.values = null;
            Preferences.defaults = null;
            break;
        case 4:
            ChatSession.messages = null;
            break;
        case 5:
            MainMenu.selected = 0;
            MainMenu.scroll = 0;
            MainMenu.frame = 0;
            MainMenu.items = null;
            break;
        case 6:
            // Every listed game field is cleared, including listener; RankingScreen calls
            // GameState.init with a fresh GameListener before each ranking request it makes.
            GameState.state = null;
            GameState.players = null;
            GameState.table = null;
            GameState.cards = null;
            GameState.hand = null;
            GameState.scores = null;
            GameState.names = null;
            GameState.moves = null;
            GameState.pending = null;
            GameState.history = null;
            GameState.result = null;
            GameState.listener = null;
            break;
        case 7:
            // The frame list and the tick counter are reset together, so a later tick count begins
            // at 0.
            Animator.frames = null;
            Animator.tick = 0;
            break;
        case 8:
            Icons.ok = null;
            Icons.cancel = null;
            Icons.arrowUp = null;
            Icons.arrowDown = null;
            Icons.arrowLeft = null;
            Icons.arrowRight = null;
            Icons.checked = null;
            Icons.unchecked = null;
            break;
        case 9:
            Clock.instance = null;
            break;
        case 10:
            Countdown.instance = null;
            break;
        case 11:
            // Fifteen image fields are cleared, from the images and names tables down to the
            // cursor.
            ImageCache.images = null;
            ImageCache.names = null;
            ImageCache.background = null;
            ImageCache.logo = null;
            ImageCache.frame = null;
            ImageCache.arrows = null;
            ImageCache.icons = null;
            ImageCache.avatars = null;
            ImageCache.flags = null;
            ImageCache.cards = null;
            ImageCache.cardBacks = null;
            ImageCache.chips = null;
            ImageCache.buttons = null;
            ImageCache.digits = null;
            ImageCache.cursor = null;
            break;
        case 12:
            // All layout sizes become 0 and the values table null. RankingScreen places its list
            // at y = barHeight with height AppCanvas.height - 2 * barHeight: for a canvas height
            // of 320 and barHeight 20 that gives 20 and 280, but 0 and 320 after this reset.
            Metrics.margin = 0;
            Metrics.padding = 0;
            Metrics.spacing = 0;
            Metrics.lineHeight = 0;
            Metrics.iconSize = 0;
            Metrics.cardWidth = 0;
            Metrics.cardHeight = 0;
            Metrics.buttonWidth = 0;
            Metrics.buttonHeight = 0;
            Metrics.scrollbarWidth = 0;
            Metrics.arrowSize = 0;
            Metrics.cornerRadius = 0;
            Metrics.borderWidth = 0;
            Metrics.titleHeight = 0;
            Metrics.menuWidth = 0;
            Metrics.menuItemHeight = 0;
            Metrics.popupWidth = 0;
            Metrics.barHeight = 0;
            Metrics.popupHeight = 0;
            Metrics.avatarSize = 0;
            Metrics.chatLineHeight = 0;
            Metrics.inputHeight = 0;
            Metrics.softKeyWidth = 0;
            Metrics.values = null;
            break;
        case 13:
            Theme.smallFont = null;
            Theme.boldFont = null;
            Theme.largeFont = null;
            Theme.titleFont = null;
            Theme.background = null;
            Theme.titleBar = null;
            Theme.softKeyBar = null;
            Theme.scrollBar = null;
            Theme.scrollThumb = null;
            Theme.selection = null;
            Theme.border = null;
            Theme.checkBox = null;
            Theme.checkBoxOn = null;
            Theme.radio = null;
            Theme.radioOn = null;
            // Theme.font is cleared along with the other fonts and images; RankingScreen reads
            // Theme.font to size every row, so it uses whatever value Theme holds when the screen
            // is built.
            Theme.font = null;
            Theme.inputField = null;
            Theme.cursor = null;
            Theme.arrowUp = null;
            Theme.arrowDown = null;
            Theme.arrowLeft = null;
            Theme.arrowRight = null;
            Theme.popupFrame = null;
            Theme.popupTitle = null;
            Theme.tabActive = null;
            Theme.tabInactive = null;
            Theme.iconOk = null;
            Theme.iconCancel = null;
            Theme.iconInfo = null;
            Theme.iconWarning = null;
            Theme.iconError = null;
            Theme.iconUser = null;
            Theme.iconTable = null;
            Theme.iconChat = null;
            Theme.iconStar = null;
            Theme.iconLock = null;
            Theme.loading = null;
            Theme.logo = null;
            Theme.shadow = null;
            Theme.palette = null;
            Theme.colors = null;
            break;
        case 14:
            // Resets the menu position to 0; RankingScreen's back command sets it to 7 before
            // leaving.
            MenuScreen.selectedIndex = 0;
            break;
        case 15:
            NetworkState.socket = null;
            NetworkState.input = null;
            NetworkState.output = null;
            NetworkState.sendQueue = null;
            NetworkState.reader = null;
            NetworkState.retries = 0;
            // channel is the value RankingScreen hands to GameState.init, so after this reset that
            // call receives null unless channel has been assigned again.
            NetworkState.channel = null;
            NetworkState.writer = null;
            break;
        case 16:
            Popup.current = null;
            break;
        case 17:
            // The counter restarts at 0.
            Sequence.value = 0;
            break;
        case 18:
            History.entries = null;
            break;
        case 19:
            ChatView.lines = null;
            ChatView.colors = null;
            ChatView.senders = null;
            ChatView.input = null;
            ChatView.instance = null;
            break;
        case 20:
            Connector.instance = null;
            break;
        case 21:
            // Offset, target and speed all return to 0, so no scroll motion carries over.
            Scroller.offset = 0;
            Scroller.target = 0;
            Scroller.speed = 0;
            break;
        case 22:
            Blinker.phase = 0;
            Blinker.interval = 0;
            // The timer reference is dropped along with the phase, interval and count.
            Blinker.timer = null;
            Blinker.count = 0;
            break;
        case 23:
            // Clears the ids, the login, connection and pause flags, all key, pointer, screen and
            // timing values, and the display, canvas and midlet references.
            Session.userId = 0;
            Session.tableId = 0;
            Session.loggedIn = false;
            Session.connected = false;
            Session.paused = false;
            Session.keyCode = 0;
            Session.screenWidth = 0;
            Session.screenHeight = 0;
            Session.centerX = 0;
            Session.centerY = 0;
            Session.keyState = 0;
            Session.lastKey = 0;
            Session.repeatCount = 0;
            Session.frameCount = 0;
            Session.frameTime = 0;
            Session.startTime = 0;
            Session.idleTime = 0;
            Session.pointerX = 0;
            Session.pointerY = 0;
            Session.display = null;
            Session.gameId = 0;
            Session.canvas = null;
            Session.midlet = null;
            break;
        case 24:
            TextField.cursorPos = 0;
            TextField.maxLength = 0;
            // Empties the shared editing state: buffer, label and key map become null, cursor,
            // length limit and key timing go to 0, and upperCase returns to false.
            TextField.buffer = null;
            TextField.label = null;
            TextField.upperCase = false;
            TextField.keyMap = null;
            TextField.lastKey = 0;
            TextField.keyPressTime = 0;
            break;
        case 25:
            Tooltip.current = null;
            break;
        case 26:
            LoadingScreen.instance = null;
            break;
        case 27:
            // The same reset RankingScreen performs itself in its constructor and on its back
            // command.
            RankingScreen.selectedItem = null;
            break;
        case 28:
            Parent.root = null;
            Parent.depth = 0;
            Parent.children = null;
            Parent.focused = null;
            Parent.dirty = false;
            Parent.layout = null;
            break;
        case 29:
            Marquee.instance = null;
            break;
        case 30:
            Keypad.instance = null;
            break;
        case 31:
            // Only the registry reference is dropped.
            Command2.registry = null;
            break;
        case 32:
            Notifier.queue = null;
            break;
        case 33:
            StyleParser.styles = null;
            break;
        case 34:
            // opened is cleared with store, so the flag never claims a store that has been
            // dropped.
            Storage.opened = false;
            Storage.store = null;
            break;
        case 35:
            CardImages.suits = null;
            CardImages.ranks = null;
            CardImages.faces = null;
            CardImages.backs = null;
            CardImages.jokers = null;
            break;
        case 36:
            // Clears the current and previous screens, the history and pending entries, and the
            // shared background, overlay and popup.
            Screen.current = null;
            Screen.previous = null;
            Screen.history = null;
            Screen.pending = null;
            Screen.background = null;
            Screen.overlay = null;
            Screen.popup = null;
            break;
        case 37:
            Lobby.instance = null;
            break;
        case 38:
            TableView.instance = null;
            break;
        case 39:
            // Image and name tables, the current and pending entries and all four flags are reset
            // together.
            Avatar.images = null;
            Avatar.names = null;
            Avatar.loaded = false;
            Avatar.loading = false;
            Avatar.visible = false;
            Avatar.current = null;
            Avatar.pending = null;
            Avatar.dirty = false;
            break;
        case 40:
            // Only start and end coordinates are held statically here, and all four go to 0;
            // ChipAnimation is reset the same way.
            CardAnimation.startX = 0;
            CardAnimation.startY = 0;
            CardAnimation.endX = 0;
            CardAnimation.endY = 0;
            break;
        case 41:
            AlertBox.current = null;
            AlertBox.visible = false;
            break;
        case 42:
            // Drops the entered nick and password, the texts and every login-screen button;
            // loginMode returns to 0.
            LoginScreen.loginNick = null;
            LoginScreen.loginPass = null;
            LoginScreen.registerAction = null;
            LoginScreen.hotlineText = null;
            LoginScreen.versionTag = null;
            LoginScreen.recoverNick = null;
            LoginScreen.loginMode = 0;
            LoginScreen.loginButton = null;
            LoginScreen.registerButton = null;
            LoginScreen.forgotPasswordButton = null;
            LoginScreen.recoverButton = null;
            LoginScreen.sendRecoveryButton = null;
            LoginScreen.skipRecoveryButton = null;
            LoginScreen.aboutButton = null;
            LoginScreen.infoButton = null;
            LoginScreen.errorOkButton = null;
            break;
        case 43:
            CommandLabel.instance = null;
            break;
        case 44:
            PopupMenu.instance = null;
            break;
        case 45:
            ChipAnimation.startX = 0;
            ChipAnimation.startY = 0;
            ChipAnimation.endX = 0;
            ChipAnimation.endY = 0;
            break;
        case 46:
            Scoreboard.instance = null;
            break;
        case 47:
            HelpScreen.instance = null;
            break;
        case 48:
            // loadCount goes back to 0 together with the path, cached bytes and offsets.
            ImageResources.resourcePath = null;
            ImageResources.cachedBytes = null;
            ImageResources.offsets = null;
            ImageResources.loadCount = 0;
            break;
        case 49:
            ServerListScreen.cancelAction = null;
            ServerListScreen.connectAction = null;
            break;
        case 50:
            ProfileScreen.instance = null;
            break;
        case 51:
            SettingsScreen.instance = null;
            break;
        case 52:
            ChatScreen.instance = null;
            break;
        case 53:
            Dispatcher.instance = null;
            break;
        case 54:
            // Both key flags become false and the listener and pressed tables are dropped.
            InputHandler.shiftDown = false;
            InputHandler.keyDown = false;
            InputHandler.listeners = null;
            InputHandler.pressed = null;
            break;
        case 55:
            MainCanvas.instance = null;
            break;
        case 56:
            UiResources.buttons = null;
            UiResources.frames = null;
            UiResources.tabs = null;
            UiResources.arrows = null;
            UiResources.bullets = null;
            UiResources.icons = null;
            UiResources.digits = null;
            UiResources.labels = null;
            break;
        case 57:
            // Layout values for card rows return to 0.
            CardRow.step = 0;
            CardRow.cardWidth = 0;
            CardRow.cardHeight = 0;
            break;
        case 58:
            // Drops the stored previous URLs and message text along with the instance.
            PageScreen.previousUrls = null;
            PageScreen.messageText = null;
            PageScreen.instance = null;
            break;
        case 59:
            // The largest reset: the midlet and display, every shared command and screen
            // reference, the stored login and server details and the cached lists are dropped;
            // state and selectedServer return to 0, and running and registered to false.
            MainController.midlet = null;
            MainController.state = 0;
            MainController.display = null;
            MainController.running = false;
            MainController.mainScreen = null;
            MainController.currentScreen = null;
            MainController.okCommand = null;
            MainController.cancelCommand = null;
            MainController.backCommand = null;
            MainController.exitCommand = null;
            MainController.menuCommand = null;
            MainController.selectCommand = null;
            MainController.sendCommand = null;
            MainController.joinCommand = null;
            MainController.leaveCommand = null;
            MainController.playCommand = null;
            MainController.passCommand = null;
            MainController.chatCommand = null;
            MainController.helpCommand = null;
            MainController.aboutCommand = null;
            MainController.optionsCommand = null;
            MainController.rankingCommand = null;
            MainController.profileCommand = null;
            MainController.logoutCommand = null;
            MainController.refreshCommand = null;
            MainController.yesCommand = null;
            MainController.noCommand = null;
            MainController.closeCommand = null;
            MainController.lobbyScreen = null;
            MainController.tableScreen = null;
            MainController.chatScreen = null;
            MainController.gameScreen = null;
            MainController.profileScreen = null;
            MainController.optionsScreen = null;
            MainController.helpScreen = null;
            MainController.rankingScreen = null;
            MainController.serverScreen = null;
            MainController.loginScreen = null;
            MainController.alertScreen = null;
            MainController.waitScreen = null;
            MainController.errorScreen = null;
            MainController.aboutScreen = null;
            MainController.userName = null;
            MainController.password = null;
            MainController.serverName = null;
            MainController.serverAddress = null;
            MainController.version = null;
            MainController.registered = false;
            MainController.language = null;
            MainController.selectedServer = 0;
            MainController.servers = null;
            MainController.tables = null;
            MainController.players = null;
            MainController.friends = null;
            MainController.messages = null;
            break;
        case 60:
            Banner.instance = null;
            break;
        case 61:
            // Card sizes, gap and overlap go to 0 and the image table is dropped.
            Card.width = 0;
            Card.height = 0;
            Card.gap = 0;
            Card.images = null;
            Card.overlap = 0;
            break;
        case 62:
            Effects.instance = null;
            break;
        case 63:
            Node.root = null;
            break;
        case 64:
            // The last handled number; the frame count restarts at 0.
            FrameCounter.count = 0;
            break;
        
      }
    }
  
}
