/*
 * Stand-in for the engine's shared library: a field a query returns, cut to a length when one
 * is given.
 */
package m2.context.msg.protocol.query;

import aiur.stargate.msg.Transmitable;

public class SelectSet implements Transmitable {

    private final String field;
    private final byte code;
    private final int length;

    public SelectSet(String field) {
        this(field, (byte) 0);
    }

    public SelectSet(String field, byte code) {
        this(field, code, 0);
    }

    public SelectSet(String field, byte code, int length) {
        this.field = field;
        this.code = code;
        this.length = length;
    }

    public String getField() {
        return field;
    }

    /** 0 when the value is not cut. */
    public int getLength() {
        return length;
    }
}
