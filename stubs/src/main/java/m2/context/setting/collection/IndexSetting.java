/*
 * Stand-in for the engine's shared library: the setting of one index of a collection.
 */
package m2.context.setting.collection;

import java.util.ArrayList;
import java.util.List;

import aiur.stargate.msg.Transmitable;

public class IndexSetting implements Transmitable {

    private final String id;
    private final String server;
    private final String description;
    private final String extractor;
    private final String extractorOption;
    private final boolean useExtractorSymbolMap;
    private final String bigramSynonymExtractor;
    private final int weight;
    private final ArrayList indexField = new ArrayList();
    private final boolean useEngMap;
    private final boolean useHanjaMap;
    private final boolean useSpCharMap;
    private final float maxDFRate;
    private final String indexClass;
    private final String searchClass;

    public IndexSetting(String id, String server, String description, String extractor,
        String extractorOption, boolean useExtractorSymbolMap, String bigramSynonymExtractor,
        int weight, String[] schemaIDs, boolean useEngMap, boolean useHanjaMap,
        boolean useSpCharMap, float maxDFRate, String indexClass, String searchClass) {
        this.id = id;
        this.server = server;
        this.description = description;
        this.extractor = extractor;
        this.extractorOption = extractorOption;
        this.useExtractorSymbolMap = useExtractorSymbolMap;
        this.bigramSynonymExtractor = bigramSynonymExtractor;
        this.weight = weight;
        for (int i = 0; i < schemaIDs.length; i++) {
            indexField.add(new IndexField(schemaIDs[i]));
        }
        this.useEngMap = useEngMap;
        this.useHanjaMap = useHanjaMap;
        this.useSpCharMap = useSpCharMap;
        this.maxDFRate = maxDFRate;
        this.indexClass = indexClass;
        this.searchClass = searchClass;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /** IndexFields, one for each schema field the index covers. */
    public List getIndexField() {
        return indexField;
    }
}
