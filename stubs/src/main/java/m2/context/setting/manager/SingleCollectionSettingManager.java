/*
 * Stand-in for the engine's shared library: builds and edits one collection setting, which
 * travels whole to the admin server.
 */
package m2.context.setting.manager;

import java.util.List;

import aiur.stargate.msg.Transmitable;
import m2.context.common.ContextException;
import m2.context.setting.collection.CollectionSetting;
import m2.context.setting.collection.IndexSetting;

public class SingleCollectionSettingManager implements Transmitable {

    private CollectionSetting setting;

    private SingleCollectionSettingManager(CollectionSetting setting) {
        this.setting = setting;
    }

    /** A manager with no setting yet: frame or categoryFrame makes one. */
    public static SingleCollectionSettingManager create() throws ContextException {
        return new SingleCollectionSettingManager(null);
    }

    public static SingleCollectionSettingManager readFromObject(CollectionSetting setting)
        throws ContextException {
        if (setting == null) {
            throw new ContextException("No collection setting to read.");
        }
        return new SingleCollectionSettingManager(setting);
    }

    public void frame(String id, String description, String server, boolean useDBWatcher)
        throws ContextException {
        frame(id, description, server, useDBWatcher, false);
    }

    public void categoryFrame(String id, String description, String server, boolean useDBWatcher)
        throws ContextException {
        frame(id, description, server, useDBWatcher, true);
    }

    private void frame(String id, String description, String server, boolean useDBWatcher,
        boolean category) throws ContextException {
        if (id == null || id.length() == 0) {
            throw new ContextException("A collection needs an id.");
        }
        setting = new CollectionSetting(id, description, server, useDBWatcher, category);
    }

    public CollectionSetting getCollectionSetting() {
        return setting;
    }

    public List getAllIndexSetting() {
        return setting.getIndexSetting();
    }

    /** Null when no index has this id. */
    public IndexSetting getIndexSetting(String id) {
        List list = setting.getIndexSetting();
        for (int i = 0; i < list.size(); i++) {
            IndexSetting index = (IndexSetting) list.get(i);
            if (index.getId().equals(id)) {
                return index;
            }
        }
        return null;
    }

    public void addIndexSetting(String id, String server, String description, String extractor,
        int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap,
        boolean useSpCharMap, float maxDFRate) throws ContextException {
        addIndexSetting(id, server, description, extractor, null, false, null, weight, schemaIDs,
            useEngMap, useHanjaMap, useSpCharMap, maxDFRate);
    }

    public void addIndexSetting(String id, String server, String description, String extractor,
        String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor,
        int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap,
        boolean useSpCharMap, float maxDFRate) throws ContextException {
        if (getIndexSetting(id) != null) {
            throw new ContextException("Index " + id + " exists already.");
        }
        setting.getIndexSetting().add(new IndexSetting(id, server, description, extractor,
            extractorOption, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs,
            useEngMap, useHanjaMap, useSpCharMap, maxDFRate, null, null));
    }

    public void modifyIndexSetting(String id, String server, String description,
        String extractor, int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap,
        boolean useSpCharMap, float maxDFRate) throws ContextException {
        modifyIndexSetting(id, server, description, extractor, null, false, null, weight,
            schemaIDs, useEngMap, useHanjaMap, useSpCharMap, maxDFRate, null, null);
    }

    public void modifyIndexSetting(String id, String server, String description,
        String extractor, String extractorOption, boolean useExtractorSymbolMap,
        String bigramSynonymExtractor, int weight, String[] schemaIDs, boolean useEngMap,
        boolean useHanjaMap, boolean useSpCharMap, float maxDFRate, String indexClass,
        String searchClass) throws ContextException {
        IndexSetting old = getIndexSetting(id);
        if (old == null) {
            throw new ContextException("No index " + id + ".");
        }
        List list = setting.getIndexSetting();
        list.set(list.indexOf(old), new IndexSetting(id, server, description, extractor,
            extractorOption, useExtractorSymbolMap, bigramSynonymExtractor, weight, schemaIDs,
            useEngMap, useHanjaMap, useSpCharMap, maxDFRate, indexClass, searchClass));
    }

    public void removeIndexSetting(String id) {
        IndexSetting old = getIndexSetting(id);
        if (old != null) {
            setting.getIndexSetting().remove(old);
        }
    }
}
