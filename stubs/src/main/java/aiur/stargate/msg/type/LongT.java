/*
 * Stand-in for the maker's message framework: a long value on the wire.
 */
package aiur.stargate.msg.type;

import aiur.stargate.msg.Transmitable;

public class LongT implements Transmitable {

    public long value;

    public LongT(long value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
