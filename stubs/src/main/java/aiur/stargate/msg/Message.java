/*
 * Stand-in for the maker's message framework: a fixed number of positional values.
 */
package aiur.stargate.msg;

public class Message implements Transmitable {

    private final Transmitable[] values;

    public Message(int size) {
        values = new Transmitable[size];
    }

    public void set(int index, Transmitable value) {
        values[index] = value;
    }

    public Transmitable get(int index) {
        return values[index];
    }
}
