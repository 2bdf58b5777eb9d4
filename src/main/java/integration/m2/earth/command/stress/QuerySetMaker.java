package integration.m2.earth.command.stress;

import m2.context.msg.protocol.query.QuerySet;

/**
 * Builds the QuerySet that a stress run sends for one keyword; null when the keyword gives none.
 */
public interface QuerySetMaker {

	public QuerySet getQuerySet(String keyword);
}
