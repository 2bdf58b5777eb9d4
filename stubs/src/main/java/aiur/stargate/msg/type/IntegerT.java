/*
 * Stand-in for the maker's message framework: a int value on the wire.
 */
package aiur.stargate.msg.type;

import aiur.stargate.msg.Transmitable;

public class IntegerT implements Transmitable {

    public int value;

    public IntegerT(int value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
