package m2.earth.util;

import aiur.stargate.msg.Transmitable;

/**
 * The description text of a job registered on the admin server.
 */
public class JobDescription implements Transmitable {

    private final String description;

    public JobDescription(String description) {
        this.description = description;
    }

    public String toString() {
        return description;
    }
}
