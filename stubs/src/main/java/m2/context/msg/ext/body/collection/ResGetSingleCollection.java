/*
 * Stand-in for the engine's shared library: one collection setting, null when unknown.
 */
package m2.context.msg.ext.body.collection;

import aiur.stargate.msg.Transmitable;
import m2.context.setting.collection.CollectionSetting;

public class ResGetSingleCollection implements Transmitable {

    private final CollectionSetting collection;

    public ResGetSingleCollection(CollectionSetting collection) {
        this.collection = collection;
    }

    public CollectionSetting getCollection() {
        return collection;
    }
}
