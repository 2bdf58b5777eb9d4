/*
 * Stand-in for the engine's shared library: the indexing state of one collection.
 */
package m2.context.msg.status;

import aiur.stargate.msg.Transmitable;

public class IndexingStatus implements Transmitable {

    private final String collection;
    private final String lastTask;
    private final String state;
    private final int documents;

    public IndexingStatus(String collection, String lastTask, String state, int documents) {
        this.collection = collection;
        this.lastTask = lastTask;
        this.state = state;
        this.documents = documents;
    }

    public String getState() {
        return state;
    }

    public String toString() {
        return "IndexingStatus[collection=" + collection + ", lastTask=" + lastTask
            + ", state=" + state + ", documents=" + documents + "]";
    }
}
