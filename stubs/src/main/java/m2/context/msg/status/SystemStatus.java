/*
 * Stand-in for the engine's shared library: the state of one engine server.
 */
package m2.context.msg.status;

import aiur.stargate.msg.Transmitable;

public class SystemStatus implements Transmitable {

    private final int group;
    private final int id;
    private final String ip;
    private final String name;
    private final boolean running;
    private final long usedMemory;
    private final long totalMemory;
    private final long maxMemory;

    public SystemStatus(int group, int id, String ip, String name, boolean running,
        long usedMemory, long totalMemory, long maxMemory) {
        this.group = group;
        this.id = id;
        this.ip = ip;
        this.name = name;
        this.running = running;
        this.usedMemory = usedMemory;
        this.totalMemory = totalMemory;
        this.maxMemory = maxMemory;
    }

    public String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    public String toString() {
        return "SystemStatus[group=" + group + ", id=" + id + ", ip=" + ip + ", name=" + name
            + ", running=" + running + ", used=" + usedMemory + ", total=" + totalMemory
            + ", max=" + maxMemory + "]";
    }
}
