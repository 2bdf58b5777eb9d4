/*
 * Stand-in for the engine's shared library: writes query parts as text.
 */
package m2.context.msg.protocol.query;

public class QueryParser {

    /** Each clause as FIELD:keyword/weight, each operator node as its code in brackets. */
    public String whereSetToString(WhereSet[] whereSet) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < whereSet.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            WhereSet where = whereSet[i];
            if (where.getField() == null) {
                text.append('[').append(where.getCode()).append(']');
            } else {
                text.append(where.getField()).append(':').append(where.getKeyword())
                    .append('/').append(where.getWeight());
            }
        }
        return text.toString();
    }
}
