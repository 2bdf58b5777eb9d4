/*
 * Stand-in for the maker's message framework: a boolean value on the wire.
 */
package aiur.stargate.msg.type;

import aiur.stargate.msg.Transmitable;

public class BooleanT implements Transmitable {

    public boolean value;

    public BooleanT(boolean value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
