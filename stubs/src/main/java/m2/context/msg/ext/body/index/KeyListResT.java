/*
 * Stand-in for the engine's shared library: the index terms found for a KeyListReqT.
 */
package m2.context.msg.ext.body.index;

import aiur.stargate.msg.Transmitable;

public class KeyListResT implements Transmitable {

    private final String[] keywords;

    public KeyListResT(String[] keywords) {
        this.keywords = keywords;
    }

    public String[] getKeywords() {
        return keywords;
    }
}
