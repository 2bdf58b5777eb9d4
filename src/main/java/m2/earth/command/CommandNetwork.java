/*
 * Tells a server at a given ip and port to drop its external network connections, sending the
 * timeout as a LongT payload through the connection pool for that address. The result code is
 * returned and, on failure, an ErrorMessage is kept for getException(); main drives one call from
 * command-line arguments.
 */
package m2.earth.command;

import aiur.stargate.client.ExternalClientPool;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.LongT;

import m2.context.msg.ext.body.common.ErrorMessage;
import m2.earth.util.EarthException;

public class CommandNetwork
{
    private final String ip;
    private final int port;

    ErrorMessage failMsg;

    public CommandNetwork(String ip, int port)
    {
        this.ip = ip;
        this.port = port;
    }

    public int disconnectExtNetwork( long timeout) throws EarthException
    {
        ExtRequest request = new ExtRequest(
                 "m2.space.msg.management.system.ExtMessageDisconnectExtNetwork",
                 new LongT( timeout));

        // The pool is looked up on every call from ip and port, and invoke waits at most that
        // pool's own wait timeout, not the timeout sent to the server.
        ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
        ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

        if (response == null) {
            failMsg = new ErrorMessage("Cannot connect to Server.");
            return -60000;
        }

        // Only code 1 counts as success and leaves failMsg as it was; every other code takes the
        // payload as the error message.
        if (response.getErrorCode() == 1) {
            return 1;
        }

        failMsg = (ErrorMessage) response.getData();

        return response.getErrorCode();
    }

    /**
     * 요청 실패시, 그에 따른 인셉션
     * 
     * @return 요청 실패시, 그에 따른 인셉션
     */
    public ErrorMessage getException()
    {
        return failMsg;
    }


    public static void main(String[] args) throws EarthException
    {
        // With fewer than three arguments the usage line is printed and the process exits with the
        // argument count as its status, e.g. 2 for two arguments.
        if( args.length < 3) {
            System.out.println( "$usage : [ADMIN-IP] [ADMIN-PORT] [TIMEOUT(ms)]");
            System.exit( args.length);
        }

        String ip = args[0].trim();
        int port = Integer.parseInt(args[1].trim());
        long timeout = Long.parseLong( args[2].trim());

        CommandNetwork network = new CommandNetwork( ip, port);
        network.disconnectExtNetwork( timeout);
    }
}
