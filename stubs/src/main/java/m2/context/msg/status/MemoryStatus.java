/*
 * Stand-in for the engine's shared library: memory figures in bytes over the last 60 seconds,
 * 60 minutes and 24 hours, each array indexed [kind][point] with the kinds below.
 */
package m2.context.msg.status;

import aiur.stargate.msg.Transmitable;

public class MemoryStatus implements Transmitable {

    private final long[][] sec;
    private final long[][] min;
    private final long[][] hour;

    public MemoryStatus(long[][] sec, long[][] min, long[][] hour) {
        this.sec = sec;
        this.min = min;
        this.hour = hour;
    }

    public long[][] getSec() {
        return sec;
    }

    public long[][] getMin() {
        return min;
    }

    public long[][] getHour() {
        return hour;
    }

    public static int getUsedIndex() {
        return 0;
    }

    public static int getMaxUsedIndex() {
        return 1;
    }

    public static int getCurrIndex() {
        return 2;
    }

    public static int getMaxIndex() {
        return 3;
    }
}
