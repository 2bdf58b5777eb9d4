/*
 * Stand-in for the maker's message framework: a server's answer, an error code and its data.
 */
package aiur.stargate.msg.external;

import aiur.stargate.msg.Transmitable;

public class ExtResponse implements Transmitable {

    private final int errorCode;
    private final Transmitable data;

    public ExtResponse(int errorCode, Transmitable data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Transmitable getData() {
        return data;
    }
}
