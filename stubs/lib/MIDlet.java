/* Stand-in for the platform runtime's lib.MIDlet: the MIDP MIDlet, so that a subclass runs in MicroEmulator. */
package lib;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
}
