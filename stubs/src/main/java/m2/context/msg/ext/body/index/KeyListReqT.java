/*
 * Stand-in for the engine's shared library: asks for the index terms that contain a keyword.
 */
package m2.context.msg.ext.body.index;

import aiur.stargate.msg.Transmitable;

public class KeyListReqT implements Transmitable {

    private final String collection;
    private final String index;
    private final String keyword;
    private final int start;
    private final int length;

    public KeyListReqT(String collection, String index, String keyword, int start, int length) {
        this.collection = collection;
        this.index = index;
        this.keyword = keyword;
        this.start = start;
        this.length = length;
    }

    public String getCollection() {
        return collection;
    }

    public String getIndex() {
        return index;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
