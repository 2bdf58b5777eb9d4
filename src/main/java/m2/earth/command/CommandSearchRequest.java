/*
 * Sends a search QuerySet to a server at a fixed ip and port through that address's
 * ExternalClientPool and keeps either the ResultSet or an ErrorMessage for the getters. Each
 * request() resets both fields first, so after a call only the field for that call's outcome is
 * filled; setProps adjusts the pool's wait timeout and size for an address.
 */
package m2.earth.command;

import aiur.stargate.client.ExternalClientPool;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;

import m2.context.msg.ext.body.common.ErrorMessage;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.result.ResultSet;
import m2.earth.util.EarthException;

/**
 * 검색 명령어
 */
public class CommandSearchRequest
{
    private final String ip;
    private final int port;
    ResultSet resultSet;
    ErrorMessage failMsg;

    public CommandSearchRequest(String ip, int port)
    {
        this.ip = ip;
        this.port = port;
    }

    public int request(QuerySet querySet) throws EarthException
    {
        resultSet = null;
        failMsg = null;

        ExtRequest request = new ExtRequest(
                "m2.space.msg.ExtMessageSearchRequest",
                querySet);

        ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
        ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());
        if (response == null) {
            failMsg = new ErrorMessage("Cannot connect to Server.");
            return -60000;
        }

        // Codes above -100 count as results, so -99 still fills resultSet while -100 fills
        // failMsg; the raw code is returned either way.
        if( response.getErrorCode() > -100 ) {
            resultSet = (ResultSet) response.getData();
        } else {
            failMsg = (ErrorMessage) response.getData();
        }

        return response.getErrorCode();
    }

    public static boolean setProps(String ip, int port, int poolWaitTimeout,
            int minPoolSize, int maxPoolSize) {
        // Uses the same getInstance lookup as request() and returns the pool's own boolean answer.
        return ExternalClientPool.getInstance(ip, port).setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
    }
    
    /**
     * 
     * @return 검색 결과셋
     */
    public ResultSet getResultSet()
    {
        return resultSet;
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
}
