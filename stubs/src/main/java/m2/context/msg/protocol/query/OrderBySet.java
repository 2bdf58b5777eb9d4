/*
 * Stand-in for the engine's shared library: a sort key of a query.
 */
package m2.context.msg.protocol.query;

import aiur.stargate.msg.Transmitable;

public class OrderBySet implements Transmitable {

    private final boolean descending;
    private final String field;
    private final byte code;

    public OrderBySet(boolean descending, String field, byte code) {
        this.descending = descending;
        this.field = field;
        this.code = code;
    }
}
