/*
 * Stand-in for the maker's message framework: a request naming the server-side message class,
 * with an optional body.
 */
package aiur.stargate.msg.external;

import aiur.stargate.msg.Transmitable;

public class ExtRequest implements Transmitable {

    private final String name;
    private final Transmitable body;

    public ExtRequest(String name) {
        this(name, null);
    }

    public ExtRequest(String name, Transmitable body) {
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public Transmitable getBody() {
        return body;
    }
}
