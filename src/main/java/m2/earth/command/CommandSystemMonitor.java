/*
 * Fetches a server's monitoring values as Properties by opening a fresh ExternalClientWorker to
 * the given ip and port and converting the reply's MapT of StringT pairs into string keys and
 * values.
 */
package m2.earth.command;

import aiur.stargate.client.ExternalClientWorker;
import aiur.stargate.msg.Transmitable;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.MapT;
import aiur.stargate.msg.type.StringT;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CommandSystemMonitor {

    public static Properties getStatus(String ip, int port) {
	try {
	    ExtRequest request = new ExtRequest(
		    "m2.space.msg.management.system.ExtMessageMonitorServer");

	    ExtResponse response = new ExternalClientWorker(ip, port).invoke(request);

	    // No response, a negative code or an IOException all yield an empty Properties rather than
	    // an exception.
	    if (response == null || response.getErrorCode() < 0)
		return new Properties();

	    return convert(response.getData());
	} catch (IOException e) {
	    return new Properties();
	}
    }

    private static Properties convert(Transmitable data) {
	Properties props = new Properties();
	if(data!=null){

	MapT map = (MapT) data;

	// Every key and value must be a StringT or the casts throw ClassCastException.
	Set entries = map.value_.entrySet();
	Iterator iter = entries.iterator();

	while (iter.hasNext()) {
	    Map.Entry next = (Map.Entry) iter.next();
	    StringT k = (StringT) next.getKey();
	    StringT v = (StringT) next.getValue();
	    props.put(k.value, v.value);
	}

	return props;
	}else{
	    return props;
	}
    }
}
