/*
 * Edits the index entries of one collection and sends the whole collection setting back to the
 * server. The superclass supplies getCollectionSettingManager, which holds the collection's
 * settings, and modifyCollectionSetting, which sends them. Each add, modify or remove changes the
 * manager locally first. If that step throws ContextException, the exception is wrapped and
 * nothing is sent; otherwise the method returns the boolean from modifyCollectionSetting.
 */
package m2.earth.command.collection;

import java.util.List;

import m2.context.common.ContextException;
import m2.context.setting.collection.IndexSetting;
import m2.earth.command.AdminServerClient;
import m2.earth.util.EarthException;

public class CommandIndexSetting extends CommandSingleCollection {
    /**
     * Raw list of IndexSetting entries, replaced on every getAllIndex call, so it reflects only
     * the latest read.
     */
    private List indexList = null;

    public CommandIndexSetting(AdminServerClient client,
        String user, String collectionID)
        throws EarthException {

        super(client, user, collectionID);
    }

    public List getAllIndex() {

        // Read again from the manager each time, so edits made through this object show up in the
        // next call.
        indexList = getCollectionSettingManager().getAllIndexSetting();
        return this.indexList;
    }

    public IndexSetting getIndex(String indexID) {

        // Linear search that returns the first entry whose ID equals the argument. For example,
        // with IDs "a" and "b", searching "b" returns the second entry and "c" returns null.
        this.indexList = getAllIndex();
        for (int i = 0; i < this.indexList.size(); i++) {
            IndexSetting indexSetting = (IndexSetting) this.indexList.get(i);

            if (indexSetting.getId().equals(indexID)) {
                return indexSetting;
            }
        }

        return null;
    }

    public boolean addIndex(String indexID, String server, String description,
        String extractor, int weight, String[] schemaIDs, boolean useEngMap,
        boolean useHanjaMap, boolean useSpCharMap, float maxDFRate)
        throws EarthException {

        try {

            // If the manager rejects the new index, the ContextException is wrapped and the send
            // below is skipped.
            getCollectionSettingManager().addIndexSetting(indexID, server, description,
                extractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap,
                maxDFRate);
        } catch (ContextException e) {
            throw new EarthException(e);
        }

        return this.modifyCollectionSetting();
    }

    public boolean addIndex(String indexID, String server, String description,
        String extractor, String extractorOption, boolean useExtractorSymbolMap,
        String bigramSynonymExtractor,
        int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap,
        boolean useSpCharMap, float maxDFRate)
        throws EarthException {

        try {

            // Same as the shorter overload, but it also passes the extractor option, the
            // symbol-map flag and the bigram synonym extractor.
            getCollectionSettingManager().addIndexSetting(indexID, server, description,
                extractor, extractorOption, useExtractorSymbolMap, bigramSynonymExtractor,
                weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap,
                maxDFRate);
        } catch (ContextException e) {
            throw new EarthException(e);
        }

        return this.modifyCollectionSetting();
    }

    public boolean modifyIndex(String indexID, String server, String description,
        String extractor, int weight, String[] schemaIDs, boolean useEngMap,
        boolean useHanjaMap, boolean useSpCharMap, float maxDFRate)
        throws EarthException {

        try {

            getCollectionSettingManager().modifyIndexSetting(indexID, server, description,
                extractor, weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap,
                maxDFRate);
        } catch (ContextException e) {
            throw new EarthException(e);
        }

        return this.modifyCollectionSetting();
    }

    public boolean modifyIndex(String indexID, String server, String description,
        String extractor, String extractorOption, boolean useExtractorSymbolMap, 
        String bigramSynonymExtractor, int weight, String[] schemaIDs, 
        boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap, 
        float maxDFRate)
    	throws EarthException {
    	
    	// Passes null for indexClass and searchClass, so the full overload decides what null means
    	// for them.
    	return modifyIndex(indexID, server, description, extractor, extractorOption, useExtractorSymbolMap,
    						bigramSynonymExtractor, weight, schemaIDs, useEngMap, useHanjaMap,
    						useSpCharMap, maxDFRate, null, null);
    }
    
    public boolean modifyIndex(String indexID, String server, String description,
        String extractor, String extractorOption, boolean useExtractorSymbolMap,
        String bigramSynonymExtractor, int weight, String[] schemaIDs,
        boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap,
        float maxDFRate, String indexClass, String searchClass)
        throws EarthException {

        try {

            // The manager applies the change locally; the collection setting is only sent after
            // this returns without an exception.
            getCollectionSettingManager().modifyIndexSetting(indexID, server, description,
                extractor, extractorOption, useExtractorSymbolMap, bigramSynonymExtractor, 
                weight, schemaIDs, useEngMap, useHanjaMap, useSpCharMap, 
                maxDFRate, indexClass, searchClass);
        } catch (ContextException e) {
            throw new EarthException(e);
        }

        return this.modifyCollectionSetting();
    }

    public boolean removeIndex(String indexID) throws EarthException {

        getCollectionSettingManager().removeIndexSetting(indexID);
        // This check runs only when the JVM has assertions enabled; otherwise the send follows
        // without any check.
        assert getCollectionSettingManager().getIndexSetting(indexID) == null;

        return this.modifyCollectionSetting();
    }
}
