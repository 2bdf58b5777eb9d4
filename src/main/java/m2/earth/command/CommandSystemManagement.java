/*
 * Combines an AdminServerClient, used to fetch the server list, with a ServerManagerClient, used
 * to start and stop servers, both set up from one ClientProperties. create() keeps one shared
 * instance in a static field, while start and stop pass their ip, group and id straight through.
 */
package m2.earth.command;

import aiur.stargate.msg.Transmitable;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.ArrayT;
import aiur.stargate.msg.type.DataT;

import m2.context.setting.manager.ClientProperties;
import m2.earth.util.EarthException;

public class CommandSystemManagement {

	ClientProperties properties;
	AdminServerClient adminServerClient;
	ServerManagerClient serverManagerClient;

	static CommandSystemManagement command = null;

	public CommandSystemManagement(ClientProperties properties) {
		Object[] adminserver = properties.getAdminServer();
		properties.getServerManagers();

		// The host comes from adminserver[0] as a String and the port from adminserver[1] as an
		// Integer.
		adminServerClient = new AdminServerClient((String) adminserver[0],
				((Integer) adminserver[1]).intValue());
		serverManagerClient = new ServerManagerClient(properties);
	}

	public static CommandSystemManagement create(ClientProperties properties) {
		// Only the first call builds the instance; later calls return it and ignore their
		// properties argument.
		if (command == null) {
			command = new CommandSystemManagement(properties);
		}
		return command;
	}

	/**
	 * No response or a negative code throws EarthException. A missing "serverlist" entry throws
	 * NullPointerException, and the raw array is returned.
	 */
	public Transmitable[] getServerList() throws EarthException {
		ExtRequest request = new ExtRequest(
				"m2.space.msg.management.system.ExtMessageGetServerList");
		ExtResponse response = adminServerClient.invoke(request);
		if (response == null)
			throw new EarthException("CommandSystemManagement", "[ERROR] get server list",
					"Cannot connect to Server.", null);
		// The error text is String.valueOf of the payload, so a null payload reads "null".
		if (response.getErrorCode() < 0)
			throw new EarthException("CommandSystemManagement", "[ERROR] get server list",
					String.valueOf(response.getData()), null);
		
		DataT serverList = (DataT) response.getData();
		return ((ArrayT)serverList.get( "serverlist")).value;
	}

	public void start(String ip, int group, int id) throws EarthException {
		serverManagerClient.start(ip, group, id);
	}

	public void stop(String ip, int group, int id) throws EarthException {
		serverManagerClient.stop(ip, group, id);
	}

}
