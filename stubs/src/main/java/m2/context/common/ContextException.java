/*
 * Stand-in for the engine's shared library: the error of its setting and message classes.
 */
package m2.context.common;

public class ContextException extends Exception {

    public ContextException(String message) {
        super(message);
    }
}
