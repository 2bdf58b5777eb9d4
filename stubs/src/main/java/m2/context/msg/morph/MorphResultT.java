/*
 * Stand-in for the engine's shared library: the morphemes of a sentence.
 */
package m2.context.msg.morph;

import java.util.Arrays;

import aiur.stargate.msg.Transmitable;

public class MorphResultT implements Transmitable {

    private final String[] morphemes;

    public MorphResultT(String[] morphemes) {
        this.morphemes = morphemes;
    }

    public String[] getMorphemes() {
        return morphemes;
    }

    public String toString() {
        return Arrays.asList(morphemes).toString();
    }
}
