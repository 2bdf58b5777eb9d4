/*
 * Asks the admin server to run a morphological analyzer on one sentence and returns the analysis.
 * request() wraps the caller's Properties in a DataT, pairs it with the analyzer class name and
 * the sentence in a MorphRequestT, sends it through the AdminServerClient, and casts the reply's
 * payload to MorphResultT; main shows one call against a local server.
 */
package m2.earth.command;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.DataT;

import java.util.Properties;

import m2.context.msg.morph.MorphRequestT;
import m2.context.msg.morph.MorphResultT;
import m2.context.setting.manager.ClientProperties;
import m2.earth.util.EarthException;

public class CommandMorphAnalyzer
{
    AdminServerClient client;

    public CommandMorphAnalyzer(AdminServerClient client)
    {
        this.client = client;
    }

    public MorphResultT request(String sentence, String clazz, Properties prop)
        throws EarthException
    {
        // The Properties object becomes the options payload of the request; main passes an empty
        // one.
        DataT       sendData = new DataT( prop);
        MorphRequestT   morphRequest = new MorphRequestT( clazz, sendData, sentence);

        ExtRequest request = new ExtRequest(
                "m2.space.msg.management.morph.ExtMessageMorphAnalyzer",
                morphRequest);

        ExtResponse response = client.invoke(request);

        // The payload is cast to MorphResultT whatever error code the reply carries.
        return (MorphResultT) response.getData();
    }

    public static void main(String[] args) throws EarthException
    {
        String home = "D:/m2s_deploy";

        // ADMIN SERVER 의 주소 설정
        // (여기에 적힌 주소에 바로 Connection을 맺음)
        Object[] adminserver = {"localhost", 5555};

        // SERVER MANAGER의 주소 설정
        // (Server Start/Stop을 제어함)
        Object[] servermanagers = { new Object[] {"localhost", 5005} };

        new ClientProperties(adminserver, servermanagers, home);

        // The client's host and port come from the same adminserver array given to
        // ClientProperties, so both point at one address.
        AdminServerClient adminclient =
            new AdminServerClient((String) adminserver[0],
                                        ((Integer) adminserver[1]).intValue());
        
        CommandMorphAnalyzer commandMorphAnalyzer = new CommandMorphAnalyzer(adminclient);
        
        Properties prop = new Properties();
        
        MorphResultT response = commandMorphAnalyzer.request("오늘은 졸려운 날", "m2.core.index.morpher.korean.JianaCottonMorpher", prop);
        
        System.out.println(response);
    }   
    
}
