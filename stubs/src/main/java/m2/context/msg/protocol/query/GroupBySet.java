/*
 * Stand-in for the engine's shared library: a grouping of a query's results.
 */
package m2.context.msg.protocol.query;

import java.util.ArrayList;

import aiur.stargate.msg.Transmitable;

public class GroupBySet implements Transmitable {

    private final int start;
    private final int end;
    private final String option;
    private final ArrayList categories = new ArrayList();
    private final ArrayList operations = new ArrayList();

    public GroupBySet(int start, int end, String option) {
        this.start = start;
        this.end = end;
        this.option = option;
    }

    public GroupBySet(int start, int end, char[] option) {
        this(start, end, new String(option));
    }

    public void addCategory(String field) {
        categories.add(field);
    }

    public void addOperation(byte code, String argument) {
        operations.add(new Object[] { Byte.valueOf(code), argument });
    }
}
