/*
 * Stand-in for the maker's client framework: one pool of ExternalClientWorkers for each server
 * address.
 */
package aiur.stargate.client;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;

public class ExternalClientPool {

    private static final HashMap pools = new HashMap();

    private final String ip;
    private final int port;
    private final LinkedList idle = new LinkedList();
    private int busy = 0;
    private int poolWaitTimeout = 5000;
    private int minPoolSize = 1;
    private int maxPoolSize = 8;

    private ExternalClientPool(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public static synchronized ExternalClientPool getInstance(String ip, int port) {
        String key = ip + ":" + port;
        ExternalClientPool pool = (ExternalClientPool) pools.get(key);
        if (pool == null) {
            pool = new ExternalClientPool(ip, port);
            pools.put(key, pool);
        }
        return pool;
    }

    public ExtResponse invoke(ExtRequest request) {
        return invoke(request, getPoolWaitTimeout());
    }

    /**
     * Null when no worker is free within the timeout, the server cannot be reached or the
     * connection breaks. A kept worker whose connection the server has closed is replaced once.
     */
    public ExtResponse invoke(ExtRequest request, long timeout) {
        boolean[] reused = new boolean[1];
        for (int attempt = 0; attempt < 2; attempt++) {
            ExternalClientWorker worker = take(timeout, reused);
            if (worker == null) {
                return null;
            }
            try {
                ExtResponse response = worker.invoke(request);
                release(worker, true);
                return response;
            } catch (IOException e) {
                release(worker, false);
                if (!reused[0]) {
                    return null;
                }
            }
        }
        return null;
    }

    private synchronized ExternalClientWorker take(long timeout, boolean[] reused) {
        long deadline = System.currentTimeMillis() + timeout;
        while (idle.isEmpty() && busy >= maxPoolSize) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return null;
            }
        }
        busy++;
        reused[0] = !idle.isEmpty();
        if (reused[0]) {
            return (ExternalClientWorker) idle.removeFirst();
        }
        try {
            return new ExternalClientWorker(ip, port);
        } catch (IOException e) {
            busy--;
            notifyAll();
            return null;
        }
    }

    private synchronized void release(ExternalClientWorker worker, boolean healthy) {
        busy--;
        if (healthy && idle.size() < minPoolSize) {
            idle.addLast(worker);
        } else {
            worker.close();
        }
        notifyAll();
    }

    public synchronized int getPoolWaitTimeout() {
        return poolWaitTimeout;
    }

    public synchronized boolean setProps(int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
        if (poolWaitTimeout < 0 || minPoolSize < 0 || maxPoolSize < 0 || minPoolSize > maxPoolSize) {
            return false;
        }
        this.poolWaitTimeout = poolWaitTimeout;
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        while (idle.size() > minPoolSize) {
            ((ExternalClientWorker) idle.removeFirst()).close();
        }
        notifyAll();
        return true;
    }
}
