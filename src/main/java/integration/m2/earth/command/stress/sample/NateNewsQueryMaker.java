/*
 * Builds a one-query QuerySet that searches the "news" source for a keyword in TITLE and CONTENT.
 * It returns seven columns, ordered on the weight column, with setResult(0,9), and returns null
 * for an empty or null keyword.
 */
package integration.m2.earth.command.stress.sample;

import integration.m2.earth.command.stress.QuerySetMaker;

import m2.context.msg.protocol.query.OrderBySet;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;

public class NateNewsQueryMaker implements QuerySetMaker{
	
	public QuerySet getQuerySet(String keyword) {
		
		SelectSet[] selectSet = null; 
		Query query = null;
		// "".equals is evaluated first, so a null keyword returns null instead of throwing.
		if ( "".equals(keyword) || keyword == null ) return null;
		
		selectSet = new SelectSet[] {
			    new SelectSet("ID", (byte) 16),       // 뉴스 기사 아이디
			    new SelectSet("DATE", (byte) 16),     // 뉴스 기사 날짜
			    new SelectSet("PID", (byte) 16),      // 신문사 아이디
			    new SelectSet("WRITER", (byte) 16),   // 기자 이름
			    new SelectSet("TITLE", (byte) 16),    // 기사 제목
			    new SelectSet("CONTENT", (byte) 16, 220),  // 기사 내용
			    new SelectSet("weight", (byte) 16)        // 가중치 값
			 };
		
		// The two field conditions are joined by a 52 node. The trailing comma after the last
		// element is legal Java and adds no entry.
		WhereSet[] whereSet = new WhereSet[] {
        new WhereSet("TITLE", (byte) 49, keyword, 10), 
        new WhereSet((byte) 52),
        new WhereSet("CONTENT", (byte) 49, keyword, 10),
	    };
		
		OrderBySet[] orderbys  = new OrderBySet[1];
		// The sort key here is the weight column with byte 99. The Joongang makers sort on a date
		// column with 98.
		orderbys[0]  = new OrderBySet(false,"weight",(byte) 99); 
		
		char[] startTag = "<b>".toCharArray();
		char[] endTag =   "</b>".toCharArray();
		query = new Query(startTag,endTag);
		query.setSearchOption(0);
		query.setQueryLogger("template");
		query.setSelect(selectSet);
		query.setWhere (whereSet);
		query.setOrderby(orderbys);
		query.setFrom("news");
		query.setResult(0,9);
		query.setValue("debug","TRUE");

		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		return querySet ;
	}
	
}
