/*
 * Builds a one-query QuerySet that searches the BROKER_PRODUCT source for a keyword, or returns
 * null when the keyword is the empty string. getQuerySet fills a Query with a fixed select list, a
 * where list that tries the keyword against six fields, one order-by entry, two group-by sets and
 * fixed options. It then adds that query to a QuerySet created with 1. Nothing is kept between
 * calls, so each call returns a freshly built set.
 */
package integration.m2.earth.command.stress.sample;

import integration.m2.earth.command.stress.QuerySetMaker;

import m2.context.msg.protocol.query.FilterSet;
import m2.context.msg.protocol.query.GroupBySet;
import m2.context.msg.protocol.query.OrderBySet;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;

public class AladinBrokerQueryMaker implements QuerySetMaker {

	@Override
	public QuerySet getQuerySet(String keyword) {
		
		// Only the exact empty string returns null; a null keyword throws NullPointerException
		// here, and surrounding whitespace is passed on untrimmed.
		if (!keyword.equals("")) {
			
			SelectSet[] selectSet = null; 
			WhereSet[] whereSet =null;
			FilterSet[] filterSet = null;
			OrderBySet[] orderBySet = null;
			GroupBySet[] groupBySet = null;
						
			QuerySet querySet = new QuerySet(1);
			// The "<b>" and "</b>" strings are handed to the Query constructor as its tag pair.
			Query query = new Query("<b>", "</b>");
			
			// Every entry uses the same byte code with length 220, except TITLE, which is given
			// 500.
			selectSet = new SelectSet[]{
				new SelectSet("ITEMID", (byte) 18, 220),
				new SelectSet("KEYWORD", (byte) 18, 220),
				new SelectSet("TITLE", (byte) 18, 500),
				new SelectSet("PUBLISHER", (byte) 18, 220),
				new SelectSet("TOC", (byte) 18, 220),
				new SelectSet("AUTHOR", (byte) 18, 220),  
				new SelectSet("SUBJECT", (byte) 18, 220),
				new SelectSet("PUBLISHERCODE", (byte) 18, 220),  
				new SelectSet("PUBLISHTIME", (byte) 18, 220), 
				new SelectSet("ISBN9", (byte) 18, 220),
				new SelectSet("CUSTREVIEWCOUNT", (byte) 18, 220), 
				new SelectSet("CUSTREVIEWRANK", (byte) 18, 220), 
				new SelectSet("STOCKSTATUS", (byte) 18, 220),
				new SelectSet("BRANCHTYPE", (byte) 18, 220),
				new SelectSet("SALESPOINT", (byte) 18, 220),
				new SelectSet("CUSTREVIEWSUM", (byte) 18, 220),
				new SelectSet("TITLEORDER", (byte) 18, 220),
				new SelectSet("AUTHORID", (byte) 18, 220),
				new SelectSet("CATEGORYID", (byte) 18, 220),
				new SelectSet("SUBJECTID", (byte) 18, 220),
				new SelectSet("WHOLE", (byte) 18, 220),
				new SelectSet("CATEGORY1", (byte) 18, 220),
				new SelectSet("CATEGORY2", (byte) 18, 220),
				new SelectSet("CATEGORY3", (byte) 18, 220),
				new SelectSet("CATEGORY4", (byte) 18, 220),
				new SelectSet("CATEGORY5", (byte) 18, 220),
				new SelectSet("KEYWORD3", (byte) 18, 220),
				new SelectSet("KEYWORD3", (byte) 18, 220),
				new SelectSet("SCATEGORY1", (byte) 18, 220),
				new SelectSet("SCATEGORY2", (byte) 18, 220),
				new SelectSet("SCATEGORY3", (byte) 18, 220),
				new SelectSet("SCATEGORY4", (byte) 18, 220),
				new SelectSet("SCATEGORY5", (byte) 18, 220),
				new SelectSet("PRICESALES", (byte) 18, 220),
				new SelectSet("TAGKEYWORD", (byte) 18, 220),
				new SelectSet("ACCURACY", (byte) 18, 220),
				new SelectSet("SHOPCODE", (byte) 18, 220),
				new SelectSet("TITLEONLY", (byte) 18, 220),
				new SelectSet("KEY_INITIAL", (byte) 18, 220),
				new SelectSet("ITEMTYPE", (byte) 18, 220),
				new SelectSet("ISDIRECTDELIVERY", (byte) 18, 220),
				new SelectSet("ACCURACY2", (byte) 18, 220)
			};
		
			// Six field clauses alternate with five entries from the single-byte constructor,
			// giving eleven elements; each clause carries the raw keyword with the same byte code
			// and value 100, so adding a field keeps the pattern by adding one more single-byte
			// entry between clauses.
			whereSet = new WhereSet[] {
				new WhereSet("KEYWORD", (byte) 49, keyword, 100),
				new WhereSet((byte) 52),
				new WhereSet("TITLE", (byte) 49, keyword, 100),
				new WhereSet((byte) 52),
				new WhereSet("KEYWORD3", (byte) 49, keyword, 100),
				new WhereSet((byte) 52),
				new WhereSet("KEYWORD5", (byte) 49, keyword, 100),
				new WhereSet((byte) 52),
				new WhereSet("TitleOnly", (byte) 49, keyword, 100),
				new WhereSet((byte) 52),
				new WhereSet("KEY_INITIAL", (byte) 49, keyword, 100)
			};
			
			// Order By Field
			orderBySet = new OrderBySet[] {
				new OrderBySet(true,"WEIGHT",(byte) 99)
			};
			
			// Two group-by sets, one on BRANCHTYPE and one on CATEGORYID, each built from the same
			// constructor arguments and given one operation with "DESC".
			GroupBySet[] groupBys = new GroupBySet[2];
			groupBys[0] = new GroupBySet(1, 1, "");
			groupBys[0].addCategory("BRANCHTYPE");
			groupBys[0].addOperation((byte) 41, "DESC");
	
			groupBys[1] = new GroupBySet(1, 1, "");
			groupBys[1].addCategory("CATEGORYID");
			groupBys[1].addOperation((byte) 41, "DESC");
			
			// The arrays are attached only after all of them are built; this method does not touch
			// them again after these calls.
			query.setSelect(selectSet);
			query.setWhere(whereSet);
			query.setOrderby(orderBySet);
			query.setGroupBy(groupBys);
			// Fixed options follow: search option 0x01, debug on, printQuery off, the "template"
			// query logger and result bounds 0 and 19.
			query.setSearchOption(0x01);
			query.setFrom("BROKER_PRODUCT");
			query.setValue("debug", "true");
			query.setValue("printQuery", "false");
			query.setQueryLogger("template");
			query.setResult(0, 19);
			
			// The QuerySet created with 1 receives exactly this one query.
			querySet.addQuery(query);
			
			return querySet;
		} else {
			return null;
		}
	} 

}
