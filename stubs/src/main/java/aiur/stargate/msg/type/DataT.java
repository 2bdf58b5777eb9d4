/*
 * Stand-in for the maker's message framework: named values on the wire.
 */
package aiur.stargate.msg.type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import aiur.stargate.msg.Transmitable;

public class DataT implements Transmitable {

    private final HashMap values;

    public DataT(int size) {
        values = new HashMap(size);
    }

    /** Each property becomes a StringT under its own name. */
    public DataT(Properties props) {
        this(props.size());
        Iterator iter = props.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            put((String) entry.getKey(), new StringT((String) entry.getValue()));
        }
    }

    public void put(String name, Transmitable value) {
        values.put(name, value);
    }

    public Transmitable get(String name) {
        return (Transmitable) values.get(name);
    }
}
