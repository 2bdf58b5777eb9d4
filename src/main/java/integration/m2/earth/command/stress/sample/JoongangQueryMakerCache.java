/*
 * Builds the same single "joongang" query as JoongangQueryMaker: title and content keyword match,
 * six columns, GEJ_DATE order and setResult(0,9). The only difference is search option 1 instead
 * of 0.
 */
package integration.m2.earth.command.stress.sample;

import integration.m2.earth.command.stress.QuerySetMaker;

import m2.context.msg.protocol.query.OrderBySet;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;

public class JoongangQueryMakerCache implements QuerySetMaker {

	public QuerySet getQuerySet(String keyword) {
		SelectSet[] selectSet = null; 
		Query query = null;
		// Both an empty and a null keyword return null. The order of the checks means null never
		// reaches a method call.
		if ( "".equals(keyword) || keyword == null ) return null;

		selectSet = new SelectSet[] {
			new SelectSet("ARTCL_MNG_NO", (byte) 16),
			new SelectSet("GEJ_DATE", (byte) 16),
			new SelectSet("ARTCL_TITLE", (byte) 19, 220),
			new SelectSet("ARTCL_SUB_TITLE", (byte) 19, 220),
			new SelectSet("ARTCL_CONTNT", (byte) 19, 220),
			new SelectSet("weight", (byte) 16) 
		};

		// The keyword condition on title and on content is joined by a 52 node, with no 54/55
		// bracket around it.
		WhereSet[] whereSet = new WhereSet[]{
			new WhereSet("ARTCL_TITLE", (byte) 49, keyword, 10),
			new WhereSet((byte) 52),
			new WhereSet("ARTCL_CONTNT", (byte) 49, keyword, 10)
		};

		OrderBySet[] orderbys  = new OrderBySet[1];
		orderbys[0]  = new OrderBySet(false,"GEJ_DATE",(byte) 98);

		char[] startTag = "<b>".toCharArray();
		char[] endTag =   "</b>".toCharArray();
		query = new Query(startTag,endTag);
		query.setSearchOption(1); // stands for cache
		query.setQueryLogger("template");
		query.setSelect(selectSet);
		query.setWhere (whereSet);
		query.setOrderby(orderbys);
		query.setFrom("joongang");
		query.setResult(0,9);
		query.setValue("debug","TRUE");

		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		return querySet ;
	}
}
