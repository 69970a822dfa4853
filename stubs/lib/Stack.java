/* Stand-in for the platform runtime's lib.Stack: a stack kept on a Vector handed in by the caller. */
package lib;

import java.util.Vector;

public class Stack {
    protected final Vector elements;

    public Stack(Vector elements) {
        this.elements = elements;
    }
}
