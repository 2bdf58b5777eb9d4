/*
 * Stand-in for the maker's message framework, which cannot be had here: marks every value that
 * travels between the tool and the engine's servers.
 */
package aiur.stargate.msg;

import java.io.Serializable;

public interface Transmitable extends Serializable {
}
