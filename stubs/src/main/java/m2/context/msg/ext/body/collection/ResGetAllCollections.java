/*
 * Stand-in for the engine's shared library: every collection setting of the admin server.
 */
package m2.context.msg.ext.body.collection;

import aiur.stargate.msg.Transmitable;
import m2.context.common.ContextException;
import m2.context.setting.collection.CollectionSetting;

public class ResGetAllCollections implements Transmitable {

    private final CollectionSetting[] collections;

    public ResGetAllCollections(CollectionSetting[] collections) {
        this.collections = collections;
    }

    public CollectionSetting[] getAllCollectionList() throws ContextException {
        if (collections == null) {
            throw new ContextException("No collection list.");
        }
        return collections;
    }
}
