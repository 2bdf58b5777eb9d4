/*
 * Stand-in for the engine's shared library: the data of a refused request.
 */
package m2.context.msg.ext.body.common;

import aiur.stargate.msg.Transmitable;

public class ErrorMessage implements Transmitable {

    private final String message;

    public ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return message;
    }
}
