/*
 * Stand-in for the engine's shared library: names the collection of a request.
 */
package m2.context.msg.ext.body.collection;

import aiur.stargate.msg.Transmitable;

public class ReqRemoveCollection implements Transmitable {

    private final String id;

    public ReqRemoveCollection(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
