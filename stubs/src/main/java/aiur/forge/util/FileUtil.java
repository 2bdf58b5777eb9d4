/*
 * Stand-in for the maker's utility library: file helpers.
 */
package aiur.forge.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /** Reads the file as UTF-8. */
    public static BufferedReader getBufferedReader(String filename) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(filename),
            StandardCharsets.UTF_8));
    }
}
