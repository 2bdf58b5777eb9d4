/*
 * Stand-in for the maker's message framework: a map of values on the wire.
 */
package aiur.stargate.msg.type;

import java.util.Map;

import aiur.stargate.msg.Transmitable;

public class MapT implements Transmitable {

    public Map value_;

    public MapT(Map value) {
        this.value_ = value;
    }
}
