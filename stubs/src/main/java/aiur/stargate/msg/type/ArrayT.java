/*
 * Stand-in for the maker's message framework: an array of values on the wire.
 */
package aiur.stargate.msg.type;

import aiur.stargate.msg.Transmitable;

public class ArrayT implements Transmitable {

    public Transmitable[] value;

    public ArrayT(Transmitable[] value) {
        this.value = value;
    }
}
