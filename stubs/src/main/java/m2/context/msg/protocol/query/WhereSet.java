/*
 * Stand-in for the engine's shared library: a clause of a query's condition, or an operator
 * node (a clause with no field).
 */
package m2.context.msg.protocol.query;

import aiur.stargate.msg.Transmitable;

public class WhereSet implements Transmitable {

    private final String field;
    private final byte code;
    private final String keyword;
    private final int weight;

    public WhereSet(String field, byte code, String keyword) {
        this(field, code, keyword, 0);
    }

    public WhereSet(String field, byte code, String keyword, int weight) {
        this.field = field;
        this.code = code;
        this.keyword = keyword;
        this.weight = weight;
    }

    public WhereSet(byte code) {
        this(null, code, null, 0);
    }

    /** Null for an operator node. */
    public String getField() {
        return field;
    }

    public byte getCode() {
        return code;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getWeight() {
        return weight;
    }
}
