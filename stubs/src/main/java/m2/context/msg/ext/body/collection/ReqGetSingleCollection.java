/*
 * Stand-in for the engine's shared library: names the collection of a request.
 */
package m2.context.msg.ext.body.collection;

import aiur.stargate.msg.Transmitable;

public class ReqGetSingleCollection implements Transmitable {

    private final String id;

    public ReqGetSingleCollection(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
