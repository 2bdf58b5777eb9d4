/*
 * Stand-in for the engine's shared library: one search over a collection.
 */
package m2.context.msg.protocol.query;

import java.util.HashMap;

import aiur.stargate.msg.Transmitable;

public class Query implements Transmitable {

    private final String startTag;
    private final String endTag;
    private int resultStart;
    private int resultEnd;
    private String from;
    private WhereSet[] where;
    private SelectSet[] select;
    private OrderBySet[] orderby;
    private GroupBySet[] groupBy;
    private FilterSet[] filter;
    private int searchOption;
    private String queryLogger;
    private final HashMap values = new HashMap();

    public Query(String startTag, String endTag) {
        this.startTag = startTag;
        this.endTag = endTag;
    }

    public Query(char[] startTag, char[] endTag) {
        this(new String(startTag), new String(endTag));
    }

    /** Result rows start to end, both included. */
    public void setResult(int start, int end) {
        resultStart = start;
        resultEnd = end;
    }

    public int getResultStart() {
        return resultStart;
    }

    public int getResultEnd() {
        return resultEnd;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setWhere(WhereSet[] where) {
        this.where = where;
    }

    public WhereSet[] getWhere() {
        return where;
    }

    public void setSelect(SelectSet[] select) {
        this.select = select;
    }

    public SelectSet[] getSelectFields() {
        return select;
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }

    public void setOrderby(OrderBySet[] orderby) {
        this.orderby = orderby;
    }

    public void setGroupBy(GroupBySet[] groupBy) {
        this.groupBy = groupBy;
    }

    public void setFilter(FilterSet[] filter) {
        this.filter = filter;
    }

    public void setSearchOption(int searchOption) {
        this.searchOption = searchOption;
    }

    public void setQueryLogger(String queryLogger) {
        this.queryLogger = queryLogger;
    }
}
