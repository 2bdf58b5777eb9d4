/*
 * Starts and stops an engine server by sending a named request to the server manager configured
 * for the target ip. Both public calls go through send. It finds the manager's port in the
 * ClientProperties given at construction, packs group and id into a two-slot Message, and turns a
 * missing manager, no answer or a negative code into an EarthException.
 */
package m2.earth.command;

import aiur.stargate.client.ExternalClientPool;
import aiur.stargate.msg.Message;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.IntegerT;

import m2.context.setting.manager.ClientProperties;
import m2.earth.util.EarthException;

/**
 * Starts and stops engine servers through the server manager that runs on their machine.
 */
public class ServerManagerClient
{
    /**
     * Only its server manager list is used, and it is read again on every send.
     */
    private final ClientProperties properties;

    public ServerManagerClient(ClientProperties properties)
    {
        this.properties = properties;
    }

    public void start(String ip, int group, int id) throws EarthException
    {
        send("m2.space.msg.management.system.ExtMessageStartServer", ip, group, id);
    }

    public void stop(String ip, int group, int id) throws EarthException
    {
        send("m2.space.msg.management.system.ExtMessageStopServer", ip, group, id);
    }

    /**
     * Sends to the server manager whose entry has this ip. No entry, no answer or a negative
     * code throws EarthException.
     */
    private void send(String name, String ip, int group, int id) throws EarthException
    {
        // Each entry must be an Object array holding the ip string at index 0 and the port as an
        // Integer at index 1; any other shape fails with ClassCastException.
        Object[] managers = properties.getServerManagers();
        Object[] manager = null;
        for( int i = 0; i < managers.length; ++i ) {
            Object[] entry = (Object[]) managers[i];
            if( entry[0].equals(ip) ) {
                manager = entry;
                break;
            }
        }
        if( manager == null )
            throw new EarthException("ServerManagerClient", "[ERROR] server manager",
                    "No server manager is set for " + ip + ".", null);

        // Slot 0 holds the group and slot 1 the id.
        Message data = new Message(2);
        data.set(0, new IntegerT(group));
        data.set(1, new IntegerT(id));

        // The request goes to the manager's port on the given ip, not to the engine server itself.
        ExtResponse response = ExternalClientPool.getInstance(ip,
                ((Integer) manager[1]).intValue()).invoke(new ExtRequest(name, data));

        if( response == null )
            throw new EarthException("ServerManagerClient", "[ERROR] server manager",
                    "Cannot connect to server manager " + ip + ".", null);
        // A code of zero or more is success and returns silently; the failure message carries the
        // request name, the code and the response data.
        if( response.getErrorCode() < 0 )
            throw new EarthException("ServerManagerClient", "[ERROR] server manager",
                    "Server manager " + ip + " refused " + name + " (" + response.getErrorCode()
                    + ") : " + response.getData(), null);
    }
}
