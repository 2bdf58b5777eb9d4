/*
 * Stand-in for the engine's shared library: a schema field that an index covers.
 */
package m2.context.setting.collection;

import aiur.stargate.msg.Transmitable;

public class IndexField implements Transmitable {

    private final String id;

    public IndexField(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
