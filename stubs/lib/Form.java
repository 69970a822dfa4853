/* Stand-in for the platform runtime's lib.Form: the MIDP Form. */
package lib;

public class Form extends javax.microedition.lcdui.Form {
    public Form(String title) {
        super(title);
    }
}
