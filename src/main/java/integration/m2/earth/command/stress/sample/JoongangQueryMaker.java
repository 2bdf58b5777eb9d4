/*
 * Builds a one-query QuerySet for a keyword search on the "joongang" source. The keyword is
 * matched against ARTCL_TITLE and ARTCL_CONTNT, six columns are returned, rows are ordered by
 * GEJ_DATE, and setResult(0,9) is requested with search option 0.
 */
package integration.m2.earth.command.stress.sample;

import integration.m2.earth.command.stress.QuerySetMaker;

import m2.context.msg.protocol.query.OrderBySet;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;

public class JoongangQueryMaker implements QuerySetMaker {

	public QuerySet getQuerySet(String keyword) {
		SelectSet[] selectSet = null; 
		Query query = null;
		// Putting "".equals first keeps a null keyword from throwing, so both empty and null
		// return null.
		if ( "".equals(keyword) || keyword == null ) return null;

		// The three article text columns use selector 19 with a further argument of 220, while the
		// id, date and weight columns use plain 16.
		selectSet = new SelectSet[] {
			new SelectSet("ARTCL_MNG_NO", (byte) 16),
			new SelectSet("GEJ_DATE", (byte) 16),
			new SelectSet("ARTCL_TITLE", (byte) 19, 220),
			new SelectSet("ARTCL_SUB_TITLE", (byte) 19, 220),
			new SelectSet("ARTCL_CONTNT", (byte) 19, 220),
			new SelectSet("weight", (byte) 16) 
		};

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
		query.setSearchOption(0);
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
