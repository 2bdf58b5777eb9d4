/*
 * Stand-in for the engine's shared library: a sentence for a morpheme analyzer.
 */
package m2.context.msg.morph;

import aiur.stargate.msg.Transmitable;
import aiur.stargate.msg.type.DataT;

public class MorphRequestT implements Transmitable {

    private final String analyzerClass;
    private final DataT options;
    private final String sentence;

    public MorphRequestT(String analyzerClass, DataT options, String sentence) {
        this.analyzerClass = analyzerClass;
        this.options = options;
        this.sentence = sentence;
    }

    public String getSentence() {
        return sentence;
    }
}
