/*
 * Registers a user dictionary update job with the admin server on behalf of a stored user id,
 * passing a database Connection, job description and created/updated times to registerJob.
 */
package m2.earth.command;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.type.BooleanT;

import java.sql.Connection;

import m2.earth.util.EarthException;
import m2.earth.util.JobDescription;

public class CommandUserCnDic
{
    protected final String userid;

    // 서버와 통신하는 클라이언트
    protected final AdminServerClient client;

    public CommandUserCnDic(AdminServerClient client, String user)
    {
        this.client = client;
        userid = user;
    }

    public boolean request(Connection conn, JobDescription description,
            long created, long updated)
        throws EarthException
    {
        // Delegates through the overridable requestUserCnDic, so a subclass such as
        // CommandJapaneseUserCnDic changes the message sent by this method too.
        return requestUserCnDic(conn, description, created, updated);
    }

    public boolean requestUserCnDic(Connection conn, JobDescription description,
            long created, long updated)
        throws EarthException
    {
        ExtRequest request = new ExtRequest(
                "m2.space.msg.management.userdic.ExtMessageUpdateUserCnDic",
                new BooleanT( true));

        return client.registerJob(conn, request, description, userid, created, updated);
    }
}
