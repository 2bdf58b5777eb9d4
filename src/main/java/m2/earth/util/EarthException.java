package m2.earth.util;

/**
 * The error of the tool's commands: where it happened, a title and a message, with its cause.
 */
public class EarthException extends Exception {

    public EarthException(String where, String title, String message, Throwable cause) {
        super(new StringBuffer().append(where).append(' ').append(title).append(" : ")
            .append(message).toString(), cause);
    }

    public EarthException(Throwable cause) {
        super(cause);
    }
}
