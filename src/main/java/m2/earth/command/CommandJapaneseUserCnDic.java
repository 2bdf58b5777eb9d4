/*
 * Sends the Japanese variant of the user dictionary update as a registered job, reusing the user
 * id and client kept by CommandUserCnDic.
 */
package m2.earth.command;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.type.BooleanT;

import java.sql.Connection;

import m2.earth.util.EarthException;
import m2.earth.util.JobDescription;

public class CommandJapaneseUserCnDic extends CommandUserCnDic
{
    public CommandJapaneseUserCnDic(AdminServerClient client, String user)
    {
        super(client, user);
    }

    /**
     * Overrides the parent's method, so the inherited request() also sends this Japanese message;
     * created and updated pass straight to registerJob.
     */
    public boolean requestUserCnDic(Connection conn, JobDescription description,
            long created, long updated)
        throws EarthException
    {
        ExtRequest request = new ExtRequest(
                "m2.space.msg.management.userdic.ExtMessageJapaneseUpdateUserCnDic",
                new BooleanT( true));

        return client.registerJob(conn, request, description, userid, created, updated);
    }
}
