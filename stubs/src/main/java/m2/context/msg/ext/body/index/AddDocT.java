/*
 * Stand-in for the engine's shared library: the documents of a collection to be added by an
 * index task.
 */
package m2.context.msg.ext.body.index;

import aiur.stargate.msg.Transmitable;

public class AddDocT implements Transmitable {

    private final String collection;
    private final String[] ids;

    public AddDocT(String collection, String[] ids) {
        this.collection = collection;
        this.ids = ids;
    }

    public String getCollection() {
        return collection;
    }

    public String[] getIds() {
        return ids;
    }
}
