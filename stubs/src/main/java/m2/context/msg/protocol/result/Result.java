/*
 * Stand-in for the engine's shared library: the answer to one query, the count of all matches
 * and the asked rows of selected values.
 */
package m2.context.msg.protocol.result;

import aiur.stargate.msg.Transmitable;

public class Result implements Transmitable {

    private final int totalSize;
    private final String[][] rows;

    public Result(int totalSize, String[][] rows) {
        this.totalSize = totalSize;
        this.rows = rows;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public String[][] getRows() {
        return rows;
    }
}
