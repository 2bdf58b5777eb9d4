/*
 * Stand-in for the engine's shared library: a filter on a field's values.
 */
package m2.context.msg.protocol.query;

import aiur.stargate.msg.Transmitable;

public class FilterSet implements Transmitable {

    private final byte code;
    private final String field;
    private final String[] values;
    private final int limit;

    public FilterSet(byte code, String field, String value) {
        this(code, field, new String[] { value });
    }

    public FilterSet(byte code, String field, String[] values) {
        this(code, field, values, 0);
    }

    public FilterSet(byte code, String field, String[] values, int limit) {
        this.code = code;
        this.field = field;
        this.values = values;
        this.limit = limit;
    }
}
