/*
 * Stand-in for the engine's shared library: the setting of one collection, its schema fields
 * in order and its indexes.
 */
package m2.context.setting.collection;

import java.util.ArrayList;
import java.util.List;

import aiur.stargate.msg.Transmitable;

public class CollectionSetting implements Transmitable {

    private final String id;
    private String description;
    private String server;
    private boolean useDBWatcher;
    private final boolean category;
    private final ArrayList schemaSetting = new ArrayList();
    private final ArrayList indexSetting = new ArrayList();

    public CollectionSetting(String id, String description, String server, boolean useDBWatcher,
        boolean category) {
        this.id = id;
        this.description = description;
        this.server = server;
        this.useDBWatcher = useDBWatcher;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public boolean isUseDBWatcher() {
        return useDBWatcher;
    }

    public void setUseDBWatcher(boolean useDBWatcher) {
        this.useDBWatcher = useDBWatcher;
    }

    public boolean isCategory() {
        return category;
    }

    /** SchemaSettings in field order. */
    public List getSchemaSetting() {
        return schemaSetting;
    }

    /** IndexSettings. */
    public List getIndexSetting() {
        return indexSetting;
    }
}
