/*
 * Stand-in for the engine's shared library: the answer to a search, one Result for each query.
 */
package m2.context.msg.protocol.result;

import aiur.stargate.msg.Transmitable;

public class ResultSet implements Transmitable {

    private final Result[] results;

    public ResultSet(Result[] results) {
        this.results = results;
    }

    public Result[] getResultList() {
        return results;
    }
}
