/*
 * Builds a one-query QuerySet that searches the blog source for a trimmed keyword, returning null
 * for a null, empty or whitespace-only keyword. The query gets a select list of fifteen fields, a
 * where list over five fields, one order-by on SORT_DATE and fixed options. It is then added to a
 * QuerySet created with 1, and a new set is built on each call.
 */
package integration.m2.earth.command.stress.sample;

import integration.m2.earth.command.stress.QuerySetMaker;

import m2.context.msg.protocol.query.FilterSet;
import m2.context.msg.protocol.query.OrderBySet;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;

public class BlogQueryMaker implements QuerySetMaker {

	
	public QuerySet getQuerySet(String keyword) {
		SelectSet[] selectSet = null;
		Query query = null;
		
		// Null, empty and whitespace-only keywords return null; the trimmed keyword is searched.
		if (keyword != null && !"".equals(keyword.trim())) {
			// Select entries here use the two-argument constructor, with no length value.
			selectSet = new SelectSet[]{
					new SelectSet("DOCID", (byte) 16),	
					new SelectSet("SITEID", (byte) 16),	
					new SelectSet("SITENAME", (byte) 16),	
					new SelectSet("TITLE", (byte) 16),	
					new SelectSet("DESC", (byte) 16),
					new SelectSet("CONTENT", (byte) 16),	
					new SelectSet("TAG", (byte) 16),	
					new SelectSet("PUBDATE", (byte) 16),	
					new SelectSet("LINK", (byte) 16),
					new SelectSet("CATEGORY", (byte) 16),
					new SelectSet("SITEURL", (byte) 16),	
					new SelectSet("IMGCNT", (byte) 16),	
					new SelectSet("OBJCNT", (byte) 16),	
					new SelectSet("REFCNT", (byte) 16),	
					new SelectSet("LCAT", (byte) 16),					
			};	
		
			String searchTerm = keyword.trim();
					
			// Five field clauses alternate with four single-byte entries, and every clause
			// searches the trimmed term with the same byte code and value 100.
			WhereSet[] whereSet = { new WhereSet("BLOG_TITLE", (byte) 49, searchTerm, 100), 
									new WhereSet((byte) 52), 
									new WhereSet("BLOG_CONTENT", (byte) 49, searchTerm, 100), 
									new WhereSet((byte) 52), 
									new WhereSet("BLOG_TAG", (byte) 49, searchTerm, 100), 
									new WhereSet((byte) 52), 									
									new WhereSet("TITLE_BIGRAM", (byte) 49, searchTerm, 100),
									new WhereSet((byte) 52),
									new WhereSet("IDX_SITENAME", (byte) 49, searchTerm, 100)		
									
			};

					
			// The single sort key is SORT_DATE, built with true and byte code 98.
			OrderBySet[] orderbys = {
				new OrderBySet(true,"SORT_DATE",(byte) 98)
			};
			
			FilterSet[] filters = new FilterSet[1];
		
			// The tags are converted to char arrays and passed through the Query constructor that
			// takes them.
			char[] startTag = "<b>".toCharArray();
			char[] endTag ="</b>".toCharArray();
			query = new Query(startTag, endTag);	
			// Search option 0 here, where the Aladin makers use 0x01.
			query.setSearchOption(0);
			query.setSelect(selectSet);
			query.setWhere(whereSet);
			query.setOrderby(orderbys);
			query.setQueryLogger("template");
			query.setFrom("blog");
			// Result bounds 0 and 9, with "faultless" set false in addition to the debug and
			// printQuery values.
			query.setResult(0, 9);
			query.setValue("debug", "true");
			query.setValue("faultless", "false");
			query.setValue("printQuery", "false");
			QuerySet querySet = new QuerySet(1);
			querySet.addQuery(query);
			return querySet;
		}else{
			return null;
		}
	}

}
