/*
 * Stand-in for the engine's shared library: a group of a query's results (a type only).
 */
package m2.context.msg.protocol.result;

import aiur.stargate.msg.Transmitable;

public class GroupResult implements Transmitable {
}
