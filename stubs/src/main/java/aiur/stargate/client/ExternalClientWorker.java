/*
 * Stand-in for the maker's client framework: one socket to a server, carrying requests and
 * answers as Java object streams, one answer for each request.
 */
package aiur.stargate.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;

public class ExternalClientWorker {

    private final Socket socket;
    private final ObjectOutputStream out;
    private final ObjectInputStream in;

    public ExternalClientWorker(String ip, int port) throws IOException {
        socket = new Socket(ip, port);
        socket.setTcpNoDelay(true);
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
    }

    public ExtResponse invoke(ExtRequest request) throws IOException {
        out.writeObject(request);
        out.flush();
        // Objects sent earlier must not be sent again as back references once they change.
        out.reset();
        try {
            return (ExtResponse) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
