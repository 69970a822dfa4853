/* Stand-in for the platform runtime's lib.Thread: a plain java.lang.Thread. */
package lib;

public class Thread extends java.lang.Thread {
    public Thread() {
    }

    public Thread(Runnable task) {
        super(task);
    }
}
