package m2.earth.command;

import aiur.stargate.client.ExternalClientPool;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.DataT;
import aiur.stargate.msg.type.LongT;
import aiur.stargate.msg.type.StringT;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import m2.earth.util.EarthException;
import m2.earth.util.JobDescription;

/**
 * Sends requests to one admin server through the pooled client for its address.
 */
public class AdminServerClient
{
    private final String ip;
    private final int port;

    public AdminServerClient(String ip, int port)
    {
        this.ip = ip;
        this.port = port;
    }

    /**
     * @return the server's answer, null when there is none.
     */
    public ExtResponse invoke(ExtRequest request)
    {
        return ExternalClientPool.getInstance(ip, port).invoke(request);
    }

    /**
     * Registers the request as a job of the user, created and updated now.
     * @return true when the server accepts the job.
     */
    public boolean registerJob(ExtRequest request, JobDescription description, String userid)
    {
        long now = System.currentTimeMillis();
        return sendJob(request, description, userid, now, now) != null;
    }

    /**
     * Registers the request as a job and, when the server accepts it, records it in the JOB
     * table under the job number that the server answers.
     */
    public boolean registerJob(Connection conn, ExtRequest request, JobDescription description,
            String userid, long created, long updated)
        throws EarthException
    {
        ExtResponse response = sendJob(request, description, userid, created, updated);
        if( response == null )
            return false;

        try {
            PreparedStatement ps = conn.prepareStatement(
                    "INSERT INTO JOB (JOBNO, REQUEST, DESCRIPTION, USERID, CREATED, UPDATED) VALUES (?, ?, ?, ?, ?, ?)");
            try {
                ps.setInt(1, response.getErrorCode());
                ps.setString(2, request.getName());
                ps.setString(3, String.valueOf(description));
                ps.setString(4, userid);
                ps.setLong(5, created);
                ps.setLong(6, updated);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new EarthException("AdminServerClient", "[ERROR] register job",
                    "An Exception is occurred during recording job : " + request.getName() + ".", e);
        }
        return true;
    }

    /**
     * @return the answer when the server accepts the job (a code of 0 or more), else null.
     */
    private ExtResponse sendJob(ExtRequest request, JobDescription description, String userid,
            long created, long updated)
    {
        DataT data = new DataT(5);
        data.put("request", request);
        data.put("description", description);
        data.put("userid", new StringT(userid));
        data.put("created", new LongT(created));
        data.put("updated", new LongT(updated));

        ExtResponse response = invoke(new ExtRequest(
                "m2.space.msg.management.job.ExtMessageRegisterJob", data));

        if( response == null || response.getErrorCode() < 0 )
            return null;
        return response;
    }
}
