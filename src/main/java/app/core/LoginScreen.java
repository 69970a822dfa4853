/*
 * Builds and runs the sign-in screen: three text frames, an image selector and info labels sit in
 * a form, with the title and logo drawn above them. The static loginStage selects between two
 * stages. Stage 0 takes a name and password. Stage 1 adds a confirm field and hides the selector
 * and labels. Every command comes back through onCommand, which checks the input, stores the
 * credentials in static fields and passes control to MainController or to an Authenticator
 * callback, starting the Authenticator first if it is not ready.
 */
package app.core;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements ActionListener {
   /**
    * Commands are static, so each new LoginScreen replaces them; onCommand matches the incoming
    * command against them by identity.
    */
   public static Command2 backCommand;
   public static Command2 submitCommand;
   public static Command2 menuCommand;
   public static Command2 selectCommand;
   public static Command2 yesCommand;
   public static Command2 noCommand;
   public static Command2 helpCommand;
   public static Command2 optionsCommand;
   public static Command2 cancelCommand;
   private Image[] backgroundImages;
   private String caption;
   public static String headerText;
   public static String footerText;
   public ResultFrame nickField;
   public ResultFrame passField;
   public ResultFrame confirmField;
   private ImageMenu selector;
   /**
    * Left edge of the frames when in place; layoutFields also uses it as the distance by which
    * they are parked off-screen.
    */
   private int fieldX;
   private int fieldWidth;
   /**
    * Current vertical position of the title and logo; update moves it toward targetY each frame.
    */
   private int scrollY;
   private int targetY;
   private Command2 openLinkCommand;
   private Command2 cancelLinkCommand;
   private LabelWidget infoLabel;
   private LabelWidget secondaryLabel;
   /**
    * Credentials are written here just before control passes to MainController or a login
    * callback.
    */
   public static String loginName;
   public static String password;
   /**
    * 0 asks for name and password, 1 adds the confirm field; paint also draws the confirm labels
    * for 2.
    */
   public static byte loginStage;
   public static ActionListener loginHandler;
   private String linkUrl;
   /**
    * Text taken from the prompt's input box when selectCommand fires, kept for the yes/no step
    * that follows.
    */
   public static String linkText;

   /**
    * Scrolls to the top, parks the frames off-screen, clears only the name and drops the form's
    * items; loginStage is left unchanged, and the array returned by Icons.loadImages is not kept.
    */
   public final void resetState() {
      super.scrollTo(0, true);
      this.layoutFields();
      this.nickField.clear();
      this.items.removeAllElements();
      Icons.loadImages(0);
   }
   
   public LoginScreen() {
      super(true);
      Fonts.backgroundImage = ResourceLoader.loadImage(Fonts.imagePath, 0);
      Icons.reload();
      backgroundImages = Icons.loadImages(0);
      this.title = "LOGIN";
      // Width of the label column left of the frames; paint draws labels at the same 56 or 35
      // offset, so the two must change together.
      int labelWidth = 56;
      if(AppContext.width <= 128) {
         labelWidth = 35;
      } else if(AppContext.width <= 176) {
         labelWidth = 35;
      }

      // Example: width 240 and padding 4 give 240 - 56 - 8 = 176, which the cap reduces to 120.
      this.fieldWidth = AppContext.width - labelWidth - (Theme.padding << 1);
      if(this.fieldWidth > 120) {
         this.fieldWidth = 120;
      }

      // Centres the frame in the space right of the label column: with the numbers above, (240 -
      // 56 - 120) >> 1 = 32, plus 56 gives fieldX 88.
      this.fieldX = (AppContext.width - labelWidth - this.fieldWidth >> 1) + labelWidth;
      // Frames stack one row plus gap apart around AppContext.top; the selector shares
      // confirmField's slot, and each stage switch shows only one of the two.
      this.nickField = new ResultFrame(this.fieldX, AppContext.top - Theme.rowHeight - Theme.gap, this.fieldWidth, Theme.rowHeight);
      this.nickField.alignment = 3;
      this.passField = new ResultFrame(this.fieldX, AppContext.top, this.fieldWidth, Theme.rowHeight);
      this.passField.alignment = 2;
      this.confirmField = new ResultFrame(this.fieldX, AppContext.top + Theme.rowHeight + Theme.gap, this.fieldWidth, Theme.rowHeight);
      this.confirmField.alignment = 2;
      this.selector = new ImageMenu(1);
      this.selector.setImageSized(Fonts.backgroundImage, new Dimension(Fonts.backgroundImage.getWidth(), Fonts.backgroundImage.getWidth()));
      this.selector.setText(Strings.get(346));
      this.selector.setBounds(this.fieldX, AppContext.top + Theme.rowHeight + Theme.gap, this.fieldWidth, this.selector.height);
      submitCommand = new Command2(Strings.get(276), this);
      backCommand = new Command2(Strings.get(192), this);
      this.defaultCommand = backCommand;
      this.extraCommand = new Command2(Strings.get(197), this);
      selectCommand = new Command2(Strings.get(241), this);
      yesCommand = new Command2(Strings.get(400), this);
      noCommand = new Command2(Strings.get(212), this);
      helpCommand = new Command2(Strings.get(3), this);
      cancelCommand = new Command2(Strings.get(400), this);
      optionsCommand = new Command2(1, Strings.get(109), this);
      menuCommand = new Command2(2, Strings.get(121), this);
      this.form = new Form2(0, 0, AppContext.width, AppContext.height);
      this.form.add(this.nickField, false);
      this.form.add(this.passField, false);
      this.form.add(this.confirmField, false);
      this.form.add(this.selector, false);
      // Wide screens get one info label under the selector; narrower ones get two, the second
      // starting 10 pixels above the first's bottom.
      if(AppContext.width >= 240) {
         this.infoLabel = new LabelWidget(Strings.get(235));
         this.infoLabel.alignment = 17;
         this.infoLabel.setBounds(0, this.selector.y + this.selector.height, AppContext.width, this.infoLabel.font.getHeight() << 1);
         this.form.add(this.infoLabel, false);
      } else {
         this.infoLabel = new LabelWidget(Strings.get(234));
         this.infoLabel.alignment = 17;
         this.infoLabel.setBounds(0, this.selector.y + (this.selector.height >> 1) + Theme.gap, AppContext.width, this.infoLabel.font.getHeight() << 1);
         this.form.add(this.infoLabel, false);
         this.secondaryLabel = new LabelWidget(Strings.get(261));
         this.secondaryLabel.alignment = 17;
         this.secondaryLabel.setBounds(0, this.infoLabel.y + this.infoLabel.height - 10, AppContext.width, this.secondaryLabel.font.getHeight() << 1);
         this.form.add(this.secondaryLabel, false);
      }

      this.form.autoScroll = true;
      this.nickField.setText(PacketReader.getParameter("nick"));
      this.passField.setText(PacketReader.getParameter("pass"));
      this.selector.selectable = true;
      this.selector.defaultCommand = backCommand;
      this.confirmField.hidden = true;
      this.form.setFocus(this.confirmField);
      headerText = Strings.get(157) + ": " + MainController.getHotline();
      caption = Strings.get(477);
      // Resting position of the logo, with more room on screens at least 176 high.
      if(AppContext.height >= 176) {
         this.targetY = Theme.rowHeight + (Theme.padding << 1);
      } else {
         this.targetY = Theme.rowHeight + Theme.gap;
      }

      // Parks the frames off-screen and lifts the logo above the top before the first frame.
      this.layoutFields();
   }

   /**
    * In stage 1 it checks and submits the credentials; in any other stage it switches to stage 1.
    */
   protected final void handleSubmit() {
      String nick;
      if(loginStage == 1) {
         // The name is lower-cased and trimmed before the checks, so "  Bob " is stored as "bob";
         // the password is used as typed.
         nick = this.nickField.getText().toLowerCase().trim();
         String pass = this.passField.getText();
         String confirm = this.confirmField.getText();
         // Checks run in order and stop at the first failure, clearing only the frame that failed.
         if(nick.equals("")) {
            this.nickField.clear();
            AlertBox.info(Strings.get(102), true);
         } else if(pass.equals("")) {
            this.passField.clear();
            AlertBox.info(Strings.get(103), true);
         } else if(!pass.equals(confirm)) {
            this.confirmField.clear();
            AlertBox.info(Strings.get(226), true);
         } else {
            loginName = nick;
            password = pass;
            // If the Authenticator is not ready, loginHandler becomes its callback and it is
            // started while a warning is shown; otherwise loginHandler runs at once with null.
            if(!Authenticator.isReady()) {
               Authenticator.callback = loginHandler;
               AlertBox.warn(Strings.get(55), false);
               Authenticator.start();
            } else {
               loginHandler.onCommand((Object)null);
            }
         }
      } else {
         // Entering stage 1 clears the name and makes submitCommand the default.
         this.nickField.clear();
         this.defaultCommand = submitCommand;
         loginStage = 1;
         this.confirmField.hidden = false;
         this.selector.hidden = true;
         this.infoLabel.hidden = true;
         // secondaryLabel is created only on screens under 240 wide, so it is touched only there.
         if(AppContext.width < 240) {
            this.secondaryLabel.hidden = true;
         }

         this.layoutFields();
      }

   }

   public final void update() {
      super.update();
      if(this.targetY != this.scrollY) {
         // Moves half the remaining distance each frame: from -20 toward 30 the steps are 25, 12
         // and 6, giving 5, 17 and 23.
         this.scrollY += this.targetY - this.scrollY >> 1;
      }

   }

   public final void paint() {
      // All of this is drawn before super.paint, so the form's widgets appear on top of it.
      Fonts.font.drawString(AppContext.graphics, caption, AppContext.left, 3, 17);
      Fonts.font.drawString(AppContext.graphics, headerText, 2, AppContext.height - Theme.rowHeight - Fonts.font.getHeight() - 1, 20);
      if(backgroundImages != null) {
         // index 0 is centred, 1 to 4 are anchored to the screen corners
         for(int index = backgroundImages.length; --index >= 0; ) {
            if(backgroundImages[index] != null) {
               switch(index) {
               case 0:
                  AppContext.graphics.drawImage(backgroundImages[index], AppContext.left, AppContext.top, 3);
                  break;
               case 1:
                  AppContext.graphics.drawImage(backgroundImages[index], 0, 0, 20);
                  break;
               case 2:
                  AppContext.graphics.drawImage(backgroundImages[index], AppContext.width, Theme.margin, 24);
                  break;
               case 3:
                  AppContext.graphics.drawImage(backgroundImages[index], AppContext.width, AppContext.height - Theme.margin, 40);
                  break;
               case 4:
                  AppContext.graphics.drawImage(backgroundImages[index], 0, AppContext.height - Theme.margin, 36);
               }
            }
         }
      }

      // The title and logo follow scrollY, so they slide as update moves it.
      int titleX = AppContext.width >= 240?AppContext.left - 40:AppContext.left - 30;
      Fonts.font.drawString(AppContext.graphics, Strings.get(478), titleX, this.scrollY, 2);
      if(Icons.logo != null) {
         AppContext.graphics.drawImage(Icons.logo, AppContext.left, this.scrollY + Fonts.font.getHeight() + 3, 17);
      }
      if(AppContext.width >= 240) {
         // Labels are drawn labelWidth pixels left of each frame's current x, so they move with
         // the frames.
         Fonts.font.drawString(AppContext.graphics, Strings.get(209), this.nickField.x - 56, this.nickField.y + 4, 20);
         Fonts.font.drawString(AppContext.graphics, Strings.get(268), this.passField.x - 56, this.passField.y + 4, 20);
         if(loginStage == 1 || loginStage == 2) {
            // On wide screens the confirm label takes two lines, 14 pixels apart.
            Fonts.font.drawString(AppContext.graphics, Strings.get(284), this.confirmField.x - 56, this.confirmField.y, 20);
            Fonts.font.drawString(AppContext.graphics, Strings.get(268), this.confirmField.x - 56, this.confirmField.y + 14, 20);
         }
      } else {
         Fonts.font.drawString(AppContext.graphics, Strings.get(210), this.nickField.x - 35, this.nickField.y + 4, 20);
         Fonts.font.drawString(AppContext.graphics, Strings.get(250), this.passField.x - 35, this.passField.y + 4, 20);
         if(loginStage == 1 || loginStage == 2) {
            Fonts.font.drawString(AppContext.graphics, Strings.get(340) + ":", this.confirmField.x - 35, this.confirmField.y + 4, 20);
         }
      }

      // footerText is static and may be null; when set, it is right-aligned on the same row as
      // headerText.
      if(footerText != null) {
         Fonts.font.drawString(AppContext.graphics, footerText, AppContext.width - 2, AppContext.height - Theme.rowHeight - Fonts.font.getHeight() - 1, 24);
      }

      super.paint();
   }

   /**
    * Parks the name frame, confirm frame and selector at -fieldX, puts the password frame past the
    * right edge, and lifts the logo above the top by its own height.
    */
   private void layoutFields() {
      this.nickField.x = -this.fieldX;
      this.passField.x = AppContext.width + this.fieldX;
      this.confirmField.x = -this.fieldX;
      this.selector.x = -this.fieldX;
      // Icons.logo is dereferenced here, so it must be set; release sets it to null.
      this.scrollY = -Icons.logo.getHeight();
   }

   /**
    * Drops the image references; layoutFields and resetState need Icons.logo set again before they
    * run.
    */
   public final void release() {
      Fonts.backgroundImage = null;
      Icons.logo = null;
      backgroundImages = null;
   }

   public final void show() {
      super.show();
      Icons.reload();
   }

   /**
    * The first call collects the commands in a Vector and passes them to addCommands; once the
    * menu exists, later calls only show it.
    */
   public final void buildMenu() {
      Vector commands = new Vector();
      if(this.menu == null) {
         // In stage 0 the first entry is submitCommand, which moves to stage 1; otherwise it is
         // backCommand, which returns to stage 0.
         commands.addElement(loginStage == 0?submitCommand:backCommand);
         commands.addElement(menuCommand);
         commands.addElement(MainController.captureItem);
         commands.addElement(MainController.syncItem);
         commands.addElement(MainController.backgroundItem);
         commands.addElement(MainController.backgroundItemB);
         commands.addElement(optionsCommand);
         this.addCommands(commands, 0);
      } else {
         this.showMenu();
      }

   }

   protected final void showError() {
      if(Authenticator.download != null) {
         // received plus size, shifted right by 10, is divided by 1024: 3072 + 2048 gives 5; the
         // dialog's cancelCommand exits the app.
         AlertBox.show(Strings.get(423) + (Authenticator.download.received + Authenticator.download.size >> 10) + Strings.get(110), cancelCommand, (Command2)null, Command2.cancel);
      } else {
         AlertBox.show(Strings.get(423) + 0 + Strings.get(110), cancelCommand, (Command2)null, Command2.cancel);
      }

   }

   /**
    * args is an Object[] whose first element is the chosen command.
    */
   public final void onCommand(Object args) {
      Command2 command;
      if((command = (Command2)((Object[])args)[0]) == submitCommand) {
         this.handleSubmit();
      } else if(command == backCommand) {
         // backCommand has two jobs: outside stage 0 it returns to stage 0; in stage 0 it is the
         // default command and performs sign-in.
         if(loginStage != 0) {
            loginStage = 0;
            this.confirmField.hidden = true;
            this.form.setFocus(this.confirmField);
            this.selector.hidden = false;
            this.infoLabel.hidden = false;
            if(AppContext.width < 240) {
               this.secondaryLabel.hidden = false;
            }

            this.defaultCommand = backCommand;
            this.layoutFields();
         } else {
            String nick = this.nickField.getText().toLowerCase().trim();
            String pass = this.passField.getText();
            if(nick.equals("")) {
               this.nickField.clear();
               AlertBox.show(Strings.get(282), (Command2)null, Command2.ok, (Command2)null);
            } else if(pass.equals("")) {
               this.passField.clear();
               AlertBox.show(Strings.get(283), (Command2)null, Command2.ok, (Command2)null);
            } else {
               // The selector's selectable flag is copied into MainController.active before the
               // credentials are stored.
               MainController.active = this.selector.selectable;
               loginName = nick;
               password = pass;
               MainController.showAbout();
            }
         }
      } else if(command == yesCommand) {
         AlertBox.setBusy(true);
         // Same ready-or-start pattern as handleSubmit, but with a new RegisterAction bound to
         // this screen as the callback.
         Authenticator.callback = new RegisterAction(this);
         if(Authenticator.isReady()) {
            Authenticator.callback.onCommand((Object)null);
         } else {
            AlertBox.warn(Strings.get(55), false);
            Authenticator.start();
         }
      } else if(command == noCommand) {
         AlertBox.show(Strings.get(142), true);
      } else if(command == selectCommand) {
         // selectCommand comes from the prompt that menuCommand opens, so the current screen is
         // cast to FormScreen.
         FormScreen formScreen = (FormScreen)Screen.current;
         linkText = formScreen.inputBox.getText();
         if(linkText == null || linkText.length() == 0) {
            AlertBox.show(Strings.get(146), true);
            return;
         }

         AlertBox.show(Strings.get(255), yesCommand, (Command2)null, noCommand, true);
      } else if(command == menuCommand) {
         ((FormScreen)AlertBox.show(Strings.get(146) + ":", selectCommand, (Command2)null, 3)).inputBox.setText(this.nickField.getText());
      } else if(command == this.extraCommand) {
         this.buildMenu();
      } else if(command == helpCommand) {
         AlertBox.show(Strings.get(80) + ": " + MainController.getAppVendor() + '\n' + Strings.get(266) + ": " + MainController.getAppName() + '\n' + Strings.get(382) + ": " + MainController.getAppVersion(), false);
      } else if(command == optionsCommand) {
         String question = PacketReader.getParameter("question");
         this.linkUrl = PacketReader.getParameter("link");
         // Both parameters are needed; if either is missing, the error dialog is shown instead.
         if(question == null || this.linkUrl == null) {
            this.showError();
            return;
         }

         // Link commands are created anew each time, so only those from the latest dialog match
         // the branches below.
         this.openLinkCommand = new Command2(Strings.get(400), this);
         this.cancelLinkCommand = new Command2(Strings.get(212), this);
         AlertBox.show(question, this.openLinkCommand, (Command2)null, this.cancelLinkCommand);
      } else if(command == this.openLinkCommand) {
         ((Screen)AppContext.currentScreen()).reset();

         try {
            // The app exits only if platformRequest returns; a ConnectionNotFoundException skips
            // the exit and the app keeps running.
            AppContext.host.midlet.platformRequest(this.linkUrl);
            MainController.exitApp();
         } catch (ConnectionNotFoundException e) {
         }
      } else if(command == this.cancelLinkCommand) {
         ((Screen)AppContext.currentScreen()).reset();
         // Declining the link and cancelling the error dialog both exit the app.
         MainController.exitApp();
      } else if(command == cancelCommand) {
         ((Screen)AppContext.currentScreen()).reset();
         MainController.exitApp();
      }

   }

   static {
      // Registers the class and sets the shared statics; initStatics can be called again to reset
      // the stage and handler.
      Static.regClass(45);
      initStatics();
   }

   public static void initStatics() {
      loginHandler = new LoginAction();
      loginStage = 0;
   }
}
