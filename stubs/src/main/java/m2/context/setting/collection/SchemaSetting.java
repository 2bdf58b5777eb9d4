/*
 * Stand-in for the engine's shared library: one field of a collection's schema.
 */
package m2.context.setting.collection;

import aiur.stargate.msg.Transmitable;

public class SchemaSetting implements Transmitable {

    private final String id;
    private final boolean idField;

    public SchemaSetting(String id, boolean idField) {
        this.id = id;
        this.idField = idField;
    }

    public String getId() {
        return id;
    }

    public boolean isIdField() {
        return idField;
    }
}
