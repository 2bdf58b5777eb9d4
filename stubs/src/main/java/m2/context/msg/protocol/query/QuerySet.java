/*
 * Stand-in for the engine's shared library: the queries of one search request.
 */
package m2.context.msg.protocol.query;

import java.util.ArrayList;

import aiur.stargate.msg.Transmitable;

public class QuerySet implements Transmitable {

    private final ArrayList queries;

    public QuerySet(int size) {
        queries = new ArrayList(size);
    }

    public void addQuery(Query query) {
        queries.add(query);
    }

    public int size() {
        return queries.size();
    }

    public Query getQuery(int index) {
        return (Query) queries.get(index);
    }
}
