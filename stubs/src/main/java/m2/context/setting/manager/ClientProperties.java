/*
 * Stand-in for the engine's shared library: where the tool finds the admin server {ip, Integer
 * port} and the server managers (each {ip, Integer port}).
 */
package m2.context.setting.manager;

public class ClientProperties {

    private final Object[] adminserver;
    private final Object[] servermanagers;
    private final String home;

    public ClientProperties(Object[] adminserver, Object[] servermanagers, String home) {
        this.adminserver = adminserver;
        this.servermanagers = servermanagers;
        this.home = home;
    }

    public Object[] getAdminServer() {
        return adminserver;
    }

    public Object[] getServerManagers() {
        return servermanagers;
    }
}
