/*
 * Runs the login and registration form. It lays out nick, password and confirm fields plus a
 * remember checkbox in a scrolling container, and draws the hint, banner, corner icons, hotline
 * and field labels around them. Every soft key and menu command arrives in handleAction, which
 * compares the command by identity. The static loginMode picks the login layout (0) or the
 * registration layout (1). Switching modes toggles which widgets on the shared third row are
 * hidden and calls layoutFields again. Checked credentials go into loginNick and loginPass before
 * MainController.openLoginForm or registerAction runs.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements ActionListener {
	/**
	 * Static, so the values outlive this instance; written only by the two submit paths after
	 * their empty checks pass.
	 */
	public static String loginNick;
	public static String loginPass;
	/**
	 * Created in cinitclone; run at once when a session exists, otherwise stored as
	 * NetworkState.retryAction before connecting.
	 */
	public static ActionListener registerAction;
	public static String hotlineText;
	/**
	 * Nothing here assigns it; paintScreen draws it bottom right only when it is non-null.
	 */
	public static String versionTag;
	/**
	 * Set from the recovery input dialog before the confirm dialog asks whether to send it.
	 */
	public static String recoverNick;
	public TextField nickField;
	public TextField passField;
	public TextField confirmField;
	private CommandLabel rememberBox;
	private int fieldX;
	private int fieldWidth;
	/**
	 * Moves toward bannerTargetY in updateScroll; layoutFields sets it above the top edge.
	 */
	private int bannerY;
	private int bannerTargetY;
	/**
	 * paintScreen also treats 2 like 1 when drawing the confirm label.
	 */
	public static byte loginMode;
	/**
	 * Each constructor run replaces these statics, and handleAction matches them by reference, so
	 * the buttons only work with the LoginScreen that built them last.
	 */
	public static Command2 loginButton;
	public static Command2 registerButton;
	public static Command2 forgotPasswordButton;
	public static Command2 recoverButton;
	public static Command2 sendRecoveryButton;
	public static Command2 skipRecoveryButton;
	public static Command2 aboutButton;
	public static Command2 infoButton;
	public static Command2 errorOkButton;
	private TextLabel promptLabel;
	private TextLabel passLabel;
	private Image[] icons;
	private String hintText;
	/**
	 * Built fresh each time infoButton shows the question, then matched by reference in
	 * handleAction.
	 */
	private Command2 openLinkButton;
	private Command2 skipLinkButton;
	private String linkUrl;

	static {
		// Runs once at class load; cinitclone then creates registerAction and sets loginMode to 0.
		Static.regClass(45);
		cinitclone();
	}

	/**
	 * Scrolls back to the top, moves the fields off screen again and focuses the nick. It needs
	 * ImageCache.banner, so it cannot follow releaseResources.
	 */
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
		// The label column is 35 px up to a width of 176 and 56 px above that. paintScreen draws
		// the labels at these same offsets.
		byte labelSpace;
		if (AppCanvas.width <= 128) {
			labelSpace = 35;
		} else if (AppCanvas.width <= 176) {
			labelSpace = 35;
		} else {
			labelSpace = 56;
		}

		// Capped at 120. For example, with width 240 and a margin of 4: 240 - 56 - 8 = 176, which
		// is capped to 120.
		this.fieldWidth = Math.min(AppCanvas.width - labelSpace - (Metrics.margin << 1), 120);
		// Centers the field in the space right of the label column. Continuing the example: (240 -
		// 56 - 120 >> 1) + 56 = 88.
		this.fieldX = (AppCanvas.width - labelSpace - this.fieldWidth >> 1) + labelSpace;
		// Nick sits one row plus spacing above centerY, password at centerY, and confirm one row
		// plus spacing below it.
		this.nickField = new TextField(this.fieldX, AppCanvas.centerY - Metrics.rowHeight - Metrics.spacing, this.fieldWidth, Metrics.rowHeight);
		this.nickField.inputType = 3;
		this.passField = new TextField(this.fieldX, AppCanvas.centerY, this.fieldWidth, Metrics.rowHeight);
		this.passField.inputType = 2;
		this.confirmField = new TextField(this.fieldX, AppCanvas.centerY + Metrics.rowHeight + Metrics.spacing, this.fieldWidth, Metrics.rowHeight);
		this.confirmField.inputType = 2;
		this.rememberBox = new CommandLabel(1);
		// The icon box is square, using the logo width for both sides.
		this.rememberBox.setIcon(UiResources.logo, new Dimension(UiResources.logo.getWidth(), UiResources.logo.getWidth()));
		this.rememberBox.setText(Strings.get(346));
		// The form takes the same row as confirmField. submitRegistration and onCommand show one and hide
		// the other.
		this.rememberBox.setBounds(this.fieldX, AppCanvas.centerY + Metrics.rowHeight + Metrics.spacing, this.fieldWidth, this.rememberBox.height);
		registerButton = new Command2(Strings.get(276), this);
		loginButton = new Command2(Strings.get(192), this);
		this.defaultCommand = loginButton;
		this.menuCommand = new Command2(Strings.get(197), this);
		recoverButton = new Command2(Strings.get(241), this);
		sendRecoveryButton = new Command2(Strings.get(400), this);
		skipRecoveryButton = new Command2(Strings.get(212), this);
		aboutButton = new Command2(Strings.get(3), this);
		errorOkButton = new Command2(Strings.get(400), this);
		infoButton = new Command2(1, Strings.get(109), this);
		forgotPasswordButton = new Command2(2, Strings.get(121), this);
		// The container covers the whole canvas, and every field is added to it before any are
		// shown or hidden.
		this.content = new Container(0, 0, AppCanvas.width, AppCanvas.height);
		this.content.add(this.nickField, false);
		this.content.add(this.passField, false);
		this.content.add(this.confirmField, false);
		this.content.add(this.rememberBox, false);
		// Wide screens get one prompt under the remember row. Narrower ones start the prompt
		// halfway down that row and add passLabel 10 px above the prompt's bottom edge.
		if (AppCanvas.width >= 240) {
			this.promptLabel = new TextLabel(Strings.get(235));
			this.promptLabel.align = Graphics.TOP | Graphics.HCENTER;
			this.promptLabel.setBounds(0, this.rememberBox.y + this.rememberBox.height, AppCanvas.width, this.promptLabel.fontNormal.getHeight() << 1);
			this.content.add(this.promptLabel, false);
		} else {
			this.promptLabel = new TextLabel(Strings.get(234));
			this.promptLabel.align = Graphics.TOP | Graphics.HCENTER;
			this.promptLabel.setBounds(0, this.rememberBox.y + (this.rememberBox.height >> 1) + Metrics.spacing, AppCanvas.width, this.promptLabel.fontNormal.getHeight() << 1);
			this.content.add(this.promptLabel, false);
			this.passLabel = new TextLabel(Strings.get(261));
			this.passLabel.align = Graphics.TOP | Graphics.HCENTER;
			this.passLabel.setBounds(0, this.promptLabel.y + this.promptLabel.height - 10, AppCanvas.width, this.passLabel.fontNormal.getHeight() << 1);
			this.content.add(this.passLabel, false);
		}

		this.content.scrollEnabled = true;
		// Pre-fills both fields from the saved "nick" and "pass" settings.
		this.nickField.setText(PacketReader.readSetting("nick"));
		this.passField.setText(PacketReader.readSetting("pass"));
		this.rememberBox.checked = true;
		this.rememberBox.defaultCommand = loginButton;
		// The screen starts in login mode, so the confirm row is hidden and the remember box shows
		// in its place.
		this.confirmField.hidden = true;
		this.content.setFocus(this.confirmField);
		hotlineText = Strings.get(157) + ": " + MainController.getHotline();
		this.hintText = Strings.get(477);
		// On screens 176 px or taller the banner settles lower, using two margins instead of one
		// spacing.
		if (AppCanvas.height >= 176) {
			this.bannerTargetY = Metrics.rowHeight + (Metrics.margin << 1);
		} else {
			this.bannerTargetY = Metrics.rowHeight + Metrics.spacing;
		}

		this.layoutFields();
	}

	/**
	 * In mode 1 the nick is lowercased and trimmed before the empty check. The credentials are
	 * stored only once all three checks pass. When offline, registerAction runs as the retry action
	 * after the connect finishes. In any other mode this call only switches to mode 1.
	 */
	protected final void submitRegistration() {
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
					registerAction.handleAction(null);
				} else {
					NetworkState.retryAction = registerAction;
					Dialogs.showProgress(Strings.get(55), false);
					NetworkState.connect();
				}
			}
		} else {
			// Enters registration mode: registerButton becomes the default, confirm replaces the
			// remember row, and the prompt labels hide.
			this.nickField.focus();
			this.defaultCommand = registerButton;
			loginMode = 1;
			this.confirmField.hidden = false;
			this.rememberBox.hidden = true;
			this.promptLabel.hidden = true;
			// passLabel is only created when the width is under 240, so this guard keeps it from
			// being dereferenced as null.
			if (AppCanvas.width < 240) {
				this.passLabel.hidden = true;
			}

			this.layoutFields();
		}
	}

	/**
	 * bannerY closes half the remaining gap toward bannerTargetY on each call. Rising from -40 to 20 it
	 * goes -10, 5, 12, 16, 18, 19 and stops there, because 1 >> 1 is 0. Coming from above it
	 * reaches the target, since -1 >> 1 stays -1.
	 */
	public final void updateScroll() {
		super.updateScroll();
		if (this.bannerTargetY != this.bannerY) {
			this.bannerY += this.bannerTargetY - this.bannerY >> 1;
		}

	}

	public final void paintScreen() {
		// The hint goes at the top center. The hotline goes bottom left, on the same line
		// versionTag uses on the right.
		UiResources.font.drawString(AppCanvas.graphics, this.hintText, AppCanvas.centerX, 3, Graphics.TOP | Graphics.HCENTER);
		UiResources.font.drawString(AppCanvas.graphics, hotlineText, 2, AppCanvas.height - Metrics.rowHeight - UiResources.font.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
		if (this.icons != null) {
			// Walks from the last icon to the first, so icon 0 (the centered one) is drawn last
			// and on top. Indexes above 4 match no case and are skipped.
			int index = this.icons.length;

			while(true) {
				--index;
				if (index < 0) {
					break;
				}

				if (this.icons[index] != null) {
					switch(index) {
					case 0:
						AppCanvas.graphics.drawImage(this.icons[index], AppCanvas.centerX, AppCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
						break;
					case 1:
						AppCanvas.graphics.drawImage(this.icons[index], 0, 0, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
						AppCanvas.graphics.drawImage(this.icons[index], AppCanvas.width, Metrics.iconMargin, Graphics.TOP | Graphics.RIGHT);
						break;
					case 3:
						AppCanvas.graphics.drawImage(this.icons[index], AppCanvas.width, AppCanvas.height - Metrics.iconMargin, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case 4:
						AppCanvas.graphics.drawImage(this.icons[index], 0, AppCanvas.height - Metrics.iconMargin, Graphics.BOTTOM | Graphics.LEFT);
					}
				}
			}
		}

		// The title is drawn at the animated bannerY, shifted 40 px left of center on wide screens
		// and 30 px on narrow ones. The banner image sits 3 px below the title's font height.
		UiResources.font.drawString(AppCanvas.graphics, Strings.get(478), AppCanvas.width >= 240 ? AppCanvas.centerX - 40 : AppCanvas.centerX - 30, this.bannerY, Graphics.VCENTER);
		if (ImageCache.banner != null) {
			AppCanvas.graphics.drawImage(ImageCache.banner, AppCanvas.centerX, this.bannerY + UiResources.font.getHeight() + 3, Graphics.TOP | Graphics.HCENTER);
		}

		// The labels sit 56 or 35 px left of each field, matching the label column chosen in the
		// constructor.
		if (AppCanvas.width >= 240) {
			UiResources.font.drawString(AppCanvas.graphics, Strings.get(209), this.nickField.x - 56, this.nickField.y + 4, Graphics.TOP | Graphics.LEFT);
			UiResources.font.drawString(AppCanvas.graphics, Strings.get(268), this.passField.x - 56, this.passField.y + 4, Graphics.TOP | Graphics.LEFT);
			// On wide screens the confirm label takes two lines, 14 px apart, starting at the
			// field's top.
			if (loginMode == 1 || loginMode == 2) {
				UiResources.font.drawString(AppCanvas.graphics, Strings.get(284), this.confirmField.x - 56, this.confirmField.y, Graphics.TOP | Graphics.LEFT);
				UiResources.font.drawString(AppCanvas.graphics, Strings.get(268), this.confirmField.x - 56, this.confirmField.y + 14, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			UiResources.font.drawString(AppCanvas.graphics, Strings.get(210), this.nickField.x - 35, this.nickField.y + 4, Graphics.TOP | Graphics.LEFT);
			UiResources.font.drawString(AppCanvas.graphics, Strings.get(250), this.passField.x - 35, this.passField.y + 4, Graphics.TOP | Graphics.LEFT);
			if (loginMode == 1 || loginMode == 2) {
				UiResources.font.drawString(AppCanvas.graphics, new StringBuffer().append(Strings.get(340)).append(':').toString(), this.confirmField.x - 35, this.confirmField.y + 4, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (versionTag != null) {
			UiResources.font.drawString(AppCanvas.graphics, versionTag, AppCanvas.width - 2, AppCanvas.height - Metrics.rowHeight - UiResources.font.getHeight() - 1, Graphics.TOP | Graphics.RIGHT);
		}

		// The base class draws after the labels, so the fields and overlays paint over them.
		super.paintScreen();
	}

	/**
	 * Needs ImageCache.banner to be non-null, so it must not run after releaseResources. The nick,
	 * confirm and form fields go to the left of the screen, the password field to the right, and
	 * bannerY one banner height above the top.
	 */
	private void layoutFields() {
		this.nickField.x = -this.fieldX;
		this.passField.x = AppCanvas.width + this.fieldX;
		this.confirmField.x = -this.fieldX;
		this.rememberBox.x = -this.fieldX;
		this.bannerY = -ImageCache.banner.getHeight();
	}

	/**
	 * After this, paintScreen skips the icons and banner because it null-checks them, but reset
	 * and layoutFields can no longer run.
	 */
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
		// Acts as a toggle: a second call while the popup is open just hides it.
		Vector items = new Vector();
		if (this.popupMenu == null) {
			// The first entry offers the mode not currently shown: register while logging in,
			// login while registering.
			items.addElement(loginMode == 0 ? registerButton : loginButton);
			items.addElement(forgotPasswordButton);
			items.addElement(MainController.loginItem);
			items.addElement(MainController.logoutItem);
			items.addElement(MainController.hotlineItem);
			items.addElement(MainController.reportItem);
			items.addElement(infoButton);
			items.addElement(aboutButton);
			this.showPopupMenu(items, 0);
		} else {
			this.hidePopupMenu();
		}

	}

	protected final void showTraffic() {
		if (NetworkState.transfer != null) {
			// Shifting right by 10 divides by 1024, so 3000 sent plus 2000 received shows 4. The
			// OK button is errorOkButton, which exits the app in handleAction.
			Dialogs.showMessage(new StringBuffer().append(Strings.get(423)).append(NetworkState.transfer.sent + NetworkState.transfer.received >> 10).append(Strings.get(110)).toString(), errorOkButton, null, Command2.BACK);
		} else {
			Dialogs.showMessage(new StringBuffer().append(Strings.get(423)).append(0).append(Strings.get(110)).toString(), errorOkButton, null, Command2.BACK);
		}
	}

	public final void handleAction(Object data) {
		// Expects an Object[] whose first element is the Command2 that fired; any other payload
		// throws.
		Command2 command = (Command2) ((Object[]) data)[0];
		if (command == registerButton) {
			this.submitRegistration();
		} else if (command == loginButton) {
			String nick;
			String pass;
			// Only mode 0 checks and submits the form. In registration mode, pressing login
			// switches back to the login layout instead.
			if (loginMode == 0) {
				nick = this.nickField.getText().toLowerCase().trim();
				pass = this.passField.getText();
				if (nick.equals("")) {
					this.nickField.focus();
					Dialogs.showMessage(Strings.get(282), null, Command2.OK, null);
				} else if (pass.equals("")) {
					this.passField.focus();
					Dialogs.showMessage(Strings.get(283), null, Command2.OK, null);
				} else {
					// Copies the checkbox state before opening the login form, so the choice
					// travels with the credentials.
					MainController.rememberPassword = this.rememberBox.checked;
					loginNick = nick;
					loginPass = pass;
					MainController.openLoginForm();
				}
			} else {
				loginMode = 0;
				this.confirmField.hidden = true;
				// Focus parks on the now-hidden confirm field, the same as at construction.
				this.content.setFocus(this.confirmField);
				this.rememberBox.hidden = false;
				this.promptLabel.hidden = false;
				if (AppCanvas.width < 240) {
					this.passLabel.hidden = false;
				}

				this.defaultCommand = loginButton;
				this.layoutFields();
			}
		} else {
			String message;
			// Closes the open dialogs first. The RecoverAction runs now if a session exists;
			// otherwise a progress dialog shows and a connect starts, with the action left in
			// retryAction.
			if (command == sendRecoveryButton) {
				Dialogs.closeAll(true);
				NetworkState.retryAction = new RecoverAction(this);
				if (NetworkState.hasSession()) {
					NetworkState.retryAction.handleAction(null);
				} else {
					Dialogs.showProgress(Strings.get(55), false);
					NetworkState.connect();
				}
			} else if (command == skipRecoveryButton) {
				Dialogs.showMessage(Strings.get(142), true);
			} else if (command == recoverButton) {
				// Throws ClassCastException unless the current screen is a SearchScreen.
				SearchScreen search = (SearchScreen)Screen.current;
				recoverNick = search.input.getText();
				if (recoverNick != null && recoverNick.length() != 0) {
					Dialogs.showConfirm(Strings.get(255), sendRecoveryButton, null, skipRecoveryButton, true);
				} else {
					Dialogs.showMessage(Strings.get(146), true);
				}
			} else if (command == forgotPasswordButton) {
				message = Strings.get(146);
				SearchScreen inputDialog = Dialogs.showInput(new StringBuffer().append(message).append(':').toString(), recoverButton, null, 3);
				inputDialog.input.setText(this.nickField.getText());
			} else if (command == menuCommand) {
				this.showMenu();
			} else {
				if (command == aboutButton) {
					Dialogs.showMessage(new StringBuffer().append(Strings.get(80)).append(": ").append(MainController.getAppVendor()).append('\n').append(Strings.get(266)).append(": ").append(MainController.getAppName()).append('\n').append(Strings.get(382)).append(": ").append(MainController.getAppVersion()).toString(), false);
				} else if (command == infoButton) {
					message = PacketReader.readSetting("question");
					this.linkUrl = PacketReader.readSetting("link");
					if (message != null && this.linkUrl != null) {
						this.openLinkButton = new Command2(Strings.get(400), this);
						this.skipLinkButton = new Command2(Strings.get(212), this);
						Dialogs.showMessage(message, this.openLinkButton, null, this.skipLinkButton);
					} else {
						this.showTraffic();
					}
				} else if (command == this.openLinkButton) {
					((Screen)AppCanvas.current()).clearOverlay();

					// If the platform cannot handle the link, the exception is swallowed and
					// exitApp is skipped, so the screen stays open.
					try {
						AppCanvas.app.midlet.platformRequest(this.linkUrl);
						MainController.exitApp();
					} catch (ConnectionNotFoundException e) {
						;
					}
				} else if (command == this.skipLinkButton) {
					((Screen)AppCanvas.current()).clearOverlay();
					MainController.exitApp();
				} else if (command == errorOkButton) {
					((Screen)AppCanvas.current()).clearOverlay();
					MainController.exitApp();
				}
			}
		}

	}

	/**
	 * Called from the static initializer, so loginMode starts at 0 and registerAction is built
	 * before any instance exists.
	 */
	public static void cinitclone() {
		registerAction = new RegisterAction();
		loginMode = 0;
	}
}
