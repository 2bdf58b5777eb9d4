/*
 * Stand-in for the maker's message framework: a String value on the wire.
 */
package aiur.stargate.msg.type;

import aiur.stargate.msg.Transmitable;

public class StringT implements Transmitable {

    public String value;

    public StringT(String value) {
        this.value = value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
