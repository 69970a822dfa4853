package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements ActionListener {
	public static String loginNick;
	public static String loginPass;
	public static ActionListener returnScreen;
	public static String header;
	public static String notice;
	public static String lastInput;
	public TextField nickField;
	public TextField passField;
	public TextField confirmField;
	private Form2 formLayout;
	private int fieldX;
	private int fieldWidth;
	private int scrollY;
	private int targetY;
	public static byte loginMode;
	public static Command2 loginButton;
	public static Command2 submitButton;
	public static Command2 menuButton;
	public static Command2 recoverButton;
	public static Command2 cancelButton;
	public static Command2 okButton;
	public static Command2 infoButton;
	public static Command2 helpButton;
	public static Command2 errorOkButton;
	private TextLabel promptLabel;
	private TextLabel passLabel;
	private Image[] icons;
	private String hintText;
	private Command2 dialogYes;
	private Command2 dialogNo;
	private String linkUrl;

	static {
		Static.regClass(45);
		cinitclone();
	}

	public final void reset() {
		super.scrollTo(0, true);
		this.layoutFields();
		this.nickField.focus();
		this.items.removeAllElements();
		ImageCache.loadIcons(0);
	}

	public LoginScreen() {
		super(true);
		UiResources.logo = ImageResources.loadImage(UiResources.path, 0);
		ImageCache.clear();
		this.icons = ImageCache.loadIcons(0);
		this.title = "LOGIN";
		byte labelSpace;
		// These label widths match the x - 35 and x - 56 offsets used to draw labels in
		// paintScreen.
		if (Display2.width <= 128) {
			labelSpace = 35;
		} else if (Display2.width <= 176) {
			labelSpace = 35;
		} else {
			labelSpace = 56;
		}

		// Field width is the space left after the label column and two margins, capped at 120. At
		// width 240 with a margin of 4: 240 - 56 - 8 = 176, capped to 120.
		this.fieldWidth = Math.min(Display2.width - labelSpace - (Metrics.margin << 1), 120);
		// Centres the field in the area right of the label column. At width 240: (240 - 56 - 120)
		// / 2 + 56 = 88.
		this.fieldX = (Display2.width - labelSpace - this.fieldWidth >> 1) + labelSpace;
		this.nickField = new TextField(this.fieldX, Display2.top - Metrics.rowHeight - Metrics.spacing, this.fieldWidth, Metrics.rowHeight);
		this.nickField.inputType = 3;
		this.passField = new TextField(this.fieldX, Display2.top, this.fieldWidth, Metrics.rowHeight);
		this.passField.inputType = 2;
		this.confirmField = new TextField(this.fieldX, Display2.top + Metrics.rowHeight + Metrics.spacing, this.fieldWidth, Metrics.rowHeight);
		this.confirmField.inputType = 2;
		this.formLayout = new Form2(1);
		this.formLayout.setIcon(UiResources.logo, new Dimension(UiResources.logo.getWidth(), UiResources.logo.getWidth()));
		this.formLayout.setText(Strings.get(346));
		// The form takes the same row as confirmField. submitLogin and onCommand show one and hide
		// the other.
		this.formLayout.setBounds(this.fieldX, Display2.top + Metrics.rowHeight + Metrics.spacing, this.fieldWidth, this.formLayout.height);
		submitButton = new Command2(Strings.get(276), this);
		int screenWidth = Display2.width;
		loginButton = new Command2(Strings.get(192), this);
		this.defaultCommand = loginButton;
		this.menuCommand = new Command2(Strings.get(197), this);
		recoverButton = new Command2(Strings.get(241), this);
		cancelButton = new Command2(Strings.get(400), this);
		okButton = new Command2(Strings.get(212), this);
		infoButton = new Command2(Strings.get(3), this);
		errorOkButton = new Command2(Strings.get(400), this);
		helpButton = new Command2(1, Strings.get(109), this);
		menuButton = new Command2(2, Strings.get(121), this);
		this.content = new Container(0, 0, Display2.width, Display2.height);
		Container target = this.content;
		TextField field = this.nickField;
		Container alias = target;
		target.add(field, false);
		target = this.content;
		field = this.passField;
		alias = target;
		target.add(field, false);
		target = this.content;
		field = this.confirmField;
		alias = target;
		target.add(field, false);
		target = this.content;
		Form2 form = this.formLayout;
		alias = target;
		target.add(form, false);
		if (Display2.width >= 240) {
			this.promptLabel = new TextLabel(Strings.get(235));
			this.promptLabel.align = 17;
			this.promptLabel.setBounds(0, this.formLayout.y + this.formLayout.height, Display2.width, this.promptLabel.fontNormal.getHeight() << 1);
			target = this.content;
			TextLabel label = this.promptLabel;
			alias = target;
			target.add(label, false);
		} else {
			this.promptLabel = new TextLabel(Strings.get(234));
			this.promptLabel.align = 17;
			this.promptLabel.setBounds(0, this.formLayout.y + (this.formLayout.height >> 1) + Metrics.spacing, Display2.width, this.promptLabel.fontNormal.getHeight() << 1);
			target = this.content;
			TextLabel label = this.promptLabel;
			alias = target;
			target.add(label, false);
			this.passLabel = new TextLabel(Strings.get(261));
			this.passLabel.align = 17;
			this.passLabel.setBounds(0, this.promptLabel.y + this.promptLabel.height - 10, Display2.width, this.passLabel.fontNormal.getHeight() << 1);
			target = this.content;
			label = this.passLabel;
			alias = target;
			target.add(label, false);
		}

		this.content.scrollEnabled = true;
		this.nickField.setText(PacketReader.readSetting("nick"));
		this.passField.setText(PacketReader.readSetting("pass"));
		this.formLayout.scrollable = true;
		this.formLayout.defaultCommand = loginButton;
		this.confirmField.hidden = true;
		this.content.setFocus(this.confirmField);
		header = Strings.get(157) + ": " + MainController.getHotline();
		this.hintText = Strings.get(477);
		if (Display2.height >= 176) {
			this.targetY = Metrics.rowHeight + (Metrics.margin << 1);
		} else {
			this.targetY = Metrics.rowHeight + Metrics.spacing;
		}

		this.layoutFields();
	}

	/**
	 * In mode 1 the nick is lowercased and trimmed before the empty check. The credentials are
	 * stored only once all three checks pass. When offline, returnScreen runs as the retry action
	 * after the connect finishes. In any other mode this call only switches to mode 1.
	 */
	protected final void submitLogin() {
		if (loginMode == 1) {
			String nick = this.nickField.getText().toLowerCase().trim();
			String pass = this.passField.getText();
			String confirm = this.confirmField.getText();
			if (nick.equals("")) {
				this.nickField.focus();
				Dialogs.showError(Strings.get(102), true);
			} else if (pass.equals("")) {
				this.passField.focus();
				Dialogs.showError(Strings.get(103), true);
			} else if (!pass.equals(confirm)) {
				this.confirmField.focus();
				Dialogs.showError(Strings.get(226), true);
			} else {
				loginNick = nick;
				loginPass = pass;
				if (NetworkState.hasSession()) {
					returnScreen.handleAction(null);
				} else {
					NetworkState.retryAction = returnScreen;
					Dialogs.showProgress(Strings.get(55), false);
					NetworkState.connect();
				}
			}
		} else {
			this.nickField.focus();
			this.defaultCommand = submitButton;
			loginMode = 1;
			this.confirmField.hidden = false;
			this.formLayout.hidden = true;
			this.promptLabel.hidden = true;
			if (Display2.width < 240) {
				this.passLabel.hidden = true;
			}

			this.layoutFields();
		}
	}

	/**
	 * scrollY closes half the remaining gap toward targetY on each call. Rising from -40 to 20 it
	 * goes -10, 5, 12, 16, 18, 19 and stops there, because 1 >> 1 is 0. Coming from above it
	 * reaches the target, since -1 >> 1 stays -1.
	 */
	public final void updateScroll() {
		super.updateScroll();
		LoginScreen self = this;
		if (this.targetY != this.scrollY) {
			self = this;
			this.scrollY += this.targetY - this.scrollY >> 1;
		}

	}

	public final void paintScreen() {
		UiResources.font.drawString(Display2.graphics, this.hintText, Display2.left, 3, 17);
		UiResources.font.drawString(Display2.graphics, header, 2, Display2.height - Metrics.rowHeight - UiResources.font.getHeight() - 1, 20);
		if (this.icons != null) {
			int index = this.icons.length;

			// Icons are drawn from last to first. The index picks the screen position; null
			// entries and indexes above 4 draw nothing.
			while(true) {
				--index;
				if (index < 0) {
					break;
				}

				if (this.icons[index] != null) {
					switch(index) {
					case 0:
						Display2.graphics.drawImage(this.icons[index], Display2.left, Display2.top, 3);
						break;
					case 1:
						Display2.graphics.drawImage(this.icons[index], 0, 0, 20);
						break;
					case 2:
						Display2.graphics.drawImage(this.icons[index], Display2.width, Metrics.iconMargin, 24);
						break;
					case 3:
						Display2.graphics.drawImage(this.icons[index], Display2.width, Display2.height - Metrics.iconMargin, 40);
						break;
					case 4:
						Display2.graphics.drawImage(this.icons[index], 0, Display2.height - Metrics.iconMargin, 36);
					}
				}
			}
		}

		UiResources.font.drawString(Display2.graphics, Strings.get(478), Display2.width >= 240 ? Display2.left - 40 : Display2.left - 30, this.scrollY, 2);
		int left = Display2.left;
		int coord = this.scrollY + UiResources.font.getHeight() + 3;
		byte anchor = 17;
		int top = coord;
		coord = left;
		if (ImageCache.banner != null) {
			Display2.graphics.drawImage(ImageCache.banner, coord, top, anchor);
		}

		if (Display2.width >= 240) {
			UiResources.font.drawString(Display2.graphics, Strings.get(209), this.nickField.x - 56, this.nickField.y + 4, 20);
			UiResources.font.drawString(Display2.graphics, Strings.get(268), this.passField.x - 56, this.passField.y + 4, 20);
			if (loginMode == 1 || loginMode == 2) {
				UiResources.font.drawString(Display2.graphics, Strings.get(284), this.confirmField.x - 56, this.confirmField.y, 20);
				UiResources.font.drawString(Display2.graphics, Strings.get(268), this.confirmField.x - 56, this.confirmField.y + 14, 20);
			}
		} else {
			UiResources.font.drawString(Display2.graphics, Strings.get(210), this.nickField.x - 35, this.nickField.y + 4, 20);
			UiResources.font.drawString(Display2.graphics, Strings.get(250), this.passField.x - 35, this.passField.y + 4, 20);
			if (loginMode == 1 || loginMode == 2) {
				UiResources.font.drawString(Display2.graphics, new StringBuffer().append(Strings.get(340)).append(':').toString(), this.confirmField.x - 35, this.confirmField.y + 4, 20);
			}
		}

		if (notice != null) {
			UiResources.font.drawString(Display2.graphics, notice, Display2.width - 2, Display2.height - Metrics.rowHeight - UiResources.font.getHeight() - 1, 24);
		}

		super.paintScreen();
	}

	/**
	 * Needs ImageCache.banner to be non-null, so it must not run after releaseResources. The nick,
	 * confirm and form fields go to the left of the screen, the password field to the right, and
	 * scrollY one banner height above the top.
	 */
	private void layoutFields() {
		this.nickField.x = -this.fieldX;
		this.passField.x = Display2.width + this.fieldX;
		this.confirmField.x = -this.fieldX;
		this.formLayout.x = -this.fieldX;
		this.scrollY = -ImageCache.banner.getHeight();
	}

	public final void releaseResources() {
		UiResources.logo = null;
		ImageCache.banner = null;
		this.icons = null;
	}

	public final void showScreen() {
		super.showScreen();
		ImageCache.clear();
	}

	public final void showMenu() {
		Vector items = new Vector();
		if (this.popupMenu == null) {
			items.addElement(loginMode == 0 ? submitButton : loginButton);
			items.addElement(menuButton);
			items.addElement(MainController.loginItem);
			items.addElement(MainController.logoutItem);
			items.addElement(MainController.hotlineItem);
			items.addElement(MainController.reportItem);
			items.addElement(helpButton);
			items.addElement(infoButton);
			this.showPopupMenu(items, 0);
		} else {
			this.hidePopupMenu();
		}

	}

	protected final void showTraffic() {
		if (NetworkState.transfer != null) {
			// "+" binds tighter than ">>", so the sum is shifted to kilobytes. For example, 2048
			// sent plus 1024 total gives 3.
			Dialogs.showMessage(new StringBuffer().append(Strings.get(423)).append(NetworkState.transfer.sent + NetworkState.transfer.total >> 10).append(Strings.get(110)).toString(), errorOkButton, (Command2)null, Command2.ERROR);
		} else {
			Dialogs.showMessage(new StringBuffer().append(Strings.get(423)).append(0).append(Strings.get(110)).toString(), errorOkButton, (Command2)null, Command2.ERROR);
		}
	}

	public final void handleAction(Object data) {
		// data must be an Object[] whose first element is the Command2 that fired.
		Command2 command = (Command2)((Object[])((Object[])data))[0];
		if (command == submitButton) {
			this.submitLogin();
		} else if (command == loginButton) {
			String nick;
			String pass;
			if (loginMode == 0) {
				nick = this.nickField.getText().toLowerCase().trim();
				pass = this.passField.getText();
				if (nick.equals("")) {
					this.nickField.focus();
					Dialogs.showMessage(Strings.get(282), (Command2)null, Command2.OK, (Command2)null);
				} else if (pass.equals("")) {
					this.passField.focus();
					Dialogs.showMessage(Strings.get(283), (Command2)null, Command2.OK, (Command2)null);
				} else {
					// Mode 0 requires a non-empty nick and password before opening the login form.
					MainController.flagActive = this.formLayout.scrollable;
					loginNick = nick;
					loginPass = pass;
					MainController.openLoginForm();
				}
			} else {
				loginMode = 0;
				this.confirmField.hidden = true;
				this.content.setFocus(this.confirmField);
				this.formLayout.hidden = false;
				this.promptLabel.hidden = false;
				if (Display2.width < 240) {
					this.passLabel.hidden = false;
				}

				this.defaultCommand = loginButton;
				this.layoutFields();
			}
		} else {
			String message;
			if (command == cancelButton) {
				Dialogs.closeAll(true);
				NetworkState.retryAction = new ConfirmScreen(this);
				if (NetworkState.hasSession()) {
					NetworkState.retryAction.handleAction(null);
				} else {
					Dialogs.showProgress(Strings.get(55), false);
					NetworkState.connect();
				}
			} else if (command == okButton) {
				Dialogs.showMessage(Strings.get(142), true);
			} else if (command == recoverButton) {
				// Throws ClassCastException unless the current screen is a SearchScreen.
				SearchScreen search = (SearchScreen)Screen.current;
				lastInput = search.input.getText();
				if (lastInput != null && lastInput.length() != 0) {
					Dialogs.showConfirm(Strings.get(255), cancelButton, (Command2)null, okButton, true);
				} else {
					Dialogs.showMessage(Strings.get(146), true);
				}
			} else if (command == menuButton) {
				message = Strings.get(146);
				SearchScreen inputDialog = Dialogs.showInput(new StringBuffer().append(message).append(':').toString(), recoverButton, (Command2)null, 3);
				inputDialog.input.setText(this.nickField.getText());
			} else if (command == menuCommand) {
				this.showMenu();
			} else {
				if (command == infoButton) {
					Dialogs.showMessage(new StringBuffer().append(Strings.get(80)).append(": ").append(MainController.getAppVendor()).append('\n').append(Strings.get(266)).append(": ").append(MainController.getAppName()).append('\n').append(Strings.get(382)).append(": ").append(MainController.getAppVersion()).toString(), false);
				} else if (command == helpButton) {
					message = PacketReader.readSetting("question");
					this.linkUrl = PacketReader.readSetting("link");
					// Shows the question dialog only when both "question" and "link" parameters
					// are present. Otherwise it shows the traffic total.
					if (message != null && this.linkUrl != null) {
						this.dialogYes = new Command2(Strings.get(400), this);
						this.dialogNo = new Command2(Strings.get(212), this);
						Dialogs.showMessage(message, this.dialogYes, (Command2)null, this.dialogNo);
					} else {
						this.showTraffic();
					}
				} else if (command == this.dialogYes) {
					((Screen)Display2.current()).clearOverlay();

					try {
						// exitApp runs only if platformRequest does not throw. On
						// ConnectionNotFoundException the app stays open.
						Display2.app.midlet.platformRequest(this.linkUrl);
						MainController.exitApp();
					} catch (ConnectionNotFoundException e) {
						;
					}
				} else if (command == this.dialogNo) {
					((Screen)Display2.current()).clearOverlay();
					MainController.exitApp();
				} else if (command == errorOkButton) {
					((Screen)Display2.current()).clearOverlay();
					MainController.exitApp();
				}
			}
		}

	}

	/**
	 * Called from the static initializer after regClass. It resets loginMode to 0 and installs a
	 * new RegisterAction as the return target.
	 */
	public static void cinitclone() {
		returnScreen = new RegisterAction();
		loginMode = 0;
	}
}
