/*
 * Builds a single-query QuerySet for load testing against the TEST_GROUP_AFTER index. The keyword
 * is matched on IDX_TEXT inside a bracketed where expression, ID, CAT and TEXT are returned, and
 * rows are ordered on weight. The select, where and order arrays are declared up front and filled
 * in one block before being attached to the query.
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

/**
 * 
 * 스트레스 테스트용 QuerySetMaker.
 * 
 */
public class Stress_CollectionCAT implements QuerySetMaker {

	/**
	 * 
	 * 키워드로 TEST_GROUP_AFTER 색인에 대한 QuerySet을 만든다. <br>
	 * 빈 키워드이면 null 을 돌려준다.
	 * 
	 * @param keyword
	 * 
	 */
	public QuerySet getQuerySet(String keyword) {
		// Only the exact empty string returns null. A blank keyword such as " " still produces a
		// query.
		if (keyword.equals("")) {
			return null;
		}
		String index = "TEST_GROUP_AFTER";
		
		//////////////////////////////////
		// Query 만들기.		
		//////////////////////////////////
		
		SelectSet[] selectSet = null; 
		WhereSet[] whereSet = null;
		FilterSet[] filterSet = null;
		OrderBySet[] orderBySet = null;
		GroupBySet[] groupBySet = null;
		
		
		
		// 1 : CATALOG INDEX QUERY
		QuerySet querySet = new QuerySet(1);
		
		{
			// Unlike the other makers, the highlight tags are passed as Strings rather than char
			// arrays.
			Query query = new Query("<b>","</b>");
			int offset = 0;
			int rowCount = 29;
			///////////////////////////////////////. 
			// 이 부분을 바꾸면서 테스트를 해보기로 한다..		
			// select, where, groupby
			///////////////////////////////////////.			
			
			/* main query */
			selectSet = new SelectSet[]{
					new SelectSet("ID", (byte) 16), 
					new SelectSet("CAT", (byte) 16), 
					new SelectSet("TEXT", (byte) 16) 
			};
			
			// A single IDX_TEXT condition sits between the 54 and 55 nodes. It uses byte 50 where
			// the other makers use 49, with 100 as the last argument.
			whereSet = new WhereSet[]{
					new WhereSet((byte) 54), 
					new WhereSet("IDX_TEXT", (byte) 50, keyword, 100), 
					new WhereSet((byte) 55), 
			};
			
			orderBySet = new OrderBySet[]{
					new OrderBySet(false, "weight", (byte) 97)
			};
			
			groupBySet = new GroupBySet[]{};
			
			query.setSelect(selectSet);
			query.setWhere(whereSet);
			query.setOrderby(orderBySet);
			// setSearchOption is called twice in a row. The 0 on the next line is the last value
			// passed.
			query.setSearchOption(21);
			query.setSearchOption(0); 		//캐쉬 쓰지 말자.
			query.setFrom(index);
			// The offset 0 and rowCount 29 declared at the top of the block are passed here.
			query.setResult(offset, rowCount);
			
			querySet.addQuery(query); // #1 query를 assign 한다.
		}
		
		return querySet;
	}

}
