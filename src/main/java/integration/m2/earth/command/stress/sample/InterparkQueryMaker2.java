/*
 * Turns one search keyword into a two-query QuerySet for the "interpark" source. After the keyword
 * is cleaned up, modifier strings are parsed into price, size, category and recommend values. Both
 * queries share one select list, one NAME/BRAND/KEY_WD where expression and one order key. They
 * differ in grouping: the first groups by category and the second by price. Each query gets its
 * own copy of the filters, and the method returns null when the keyword is null or blank.
 */
package integration.m2.earth.command.stress.sample;

import integration.m2.earth.command.stress.QuerySetMaker;

import java.util.ArrayList;
import java.util.StringTokenizer;

import m2.context.msg.protocol.query.FilterSet;
import m2.context.msg.protocol.query.GroupBySet;
import m2.context.msg.protocol.query.OrderBySet;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.QueryParser;
import m2.context.msg.protocol.query.QuerySet;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;
import m2.context.msg.protocol.result.GroupResult;
import m2.context.msg.protocol.result.Result;
import m2.context.msg.protocol.result.ResultSet;

public class InterparkQueryMaker2 implements QuerySetMaker {

	/**
	 * Public and non-final, so any code can reassign it, and the one value is shared by every
	 * instance of the class.
	 */
	static public int extractorArg = 5;
	
	public QuerySet getQuerySet(String keyword) {
		String[] strs	    = null;		
		int linkStart 	    = 0;
		int linkNow 	    = 1;
		int linkEnd   	    = 0;
		int totalSize 	    = 0;
		int strInt    	    = 0;        
		int realSize        = 0;        
		int message         = -9;
		int expandYn          = 0;
		
		int topNum            = 0;
		int catNum            = 0;
		int planNum           = 0;
		int bestNum           = 0;
		int sectNum           = 0;
		int brandNum          = 0;
		int priceNum          = 0;
		int tvNum             = 0;
		int[] addInt        = null;
		String quest          = null;
		String quest4JS       = null;
		String quest4HTML     = null;
		String quest4URL      = null;
		String[][] gr         = null;
		int rshNum            = 0;
		String[] rshStrs    = null;
		String[] sectInfo   = null;  
		String[] sectName   = null;  
		String[] sectId     = null;
		int[] sectCount     = null;
		String[] catInfo    = null;
		String[] catNameL   = null;
		String[] catNameM   = null;
		String[] catNameS   = null;
		String[] catCodeL   = null;
		String[] catCodeM   = null;
		String[] catCodeS   = null;
		int[] catCount      = null;
		String[] priceInfo  = null;
		int[] priceCount    = null;
		String queryInfo1   = null;
		String filterInfo1  = null;
		String dispQuery      = "";
		Result[] resultlist  	= null;
	    Result result			= null;
	    Result result2			= null;
	    GroupResult[] groupResults 	= null;
	    GroupResult[] groupResults2 = null;
		ResultSet results       = null;
		int priceop   = 0;
		int sizeop    = 0;

		// A null keyword is treated as empty. The empty or blank case skips the whole build and
		// reaches the final return of null.
		String tq = keyword;
		if(tq == null) tq = "";
		String query = tq;
		// Double quotes become spaces rather than being removed, so the text length is kept. For
		// example, "tv" stand becomes " tv  stand", which passes the blank check and is searched
		// in that form, while query keeps the unchanged keyword.
		tq = tq.replace('"',' ');
		int sort = 0;

		int lcMode     = 1;
		int lcMode2     = 1;
		/////////// Total Group by ////////
		if (tq != null && tq.trim().length() > 0) {

			// read modifier value;
			String dispcat = null;
			String delcat = null;
			String price1 = null;
			String price2 = null;
			String size1 = null;
			String size2 = null;
			String recommend = null;
			String remain_query = null;
			String tmp = null;

			////////////////////////////////////////////////////////////////////////////////
			//
			//  가격 필터 관련 파라미터를 나타낸다.
			//
			//  문법 :  STAND_MODE,PRICE1,PRICE2,OP
			//
			//  PRICE1 : 가격 필터의 기준이 되는 값을 나타낸다.
			//  PRICE2 : 둘 이상의 가격이 기준될 경우 사용한다.
			//  OP : 가격 기준의 operator를 나타낸다.
			//
			//  OP : 1 (equal ) "="
			//       2 (gt)    ">"
			//       3 (ge)    ">="
			//       4 (lt)    "<"
			//       5 (le)    "<="
			//       6 (range) "<=>"
			//       7 (range) "<=<"
			//
			////////////////////////////////////////////////////////////////////////////////
			if (tmp != null) {
				try {
					// Expects four comma-separated fields: mode, price1, price2, op. With
					// "A,1000,5000,6" this gives price1 "1000", price2 "5000" and priceop 6. With
					// "A,1000" the second nextToken throws, the exception is swallowed, price2
					// stays null and priceop stays 0, so no price filter is added below.
					StringTokenizer st = new StringTokenizer(tmp, ",");
					st.nextToken();    // read standard mode
					price1 = st.nextToken();  // read price 1
					price2 = st.nextToken();  // read price 2
					priceop = Integer.parseInt(st.nextToken());   // read operator
				} catch (Exception ex) {}
			}

			////////////////////////////////////////////////////////////////////////////////
			//
			//  사이즈 필터 관련 파라미터를 나타낸다.
			//
			//  문법 : STAND_MODE,SIZE1,SIZE2,OP
			//
			//  SIZE1      : 사이즈 필터의 기준이 되는 값을 나타낸다.
			//  SIZE2      : 둘 이상의 사이즈가 기준될 경우 사용한다.
			//  OP         : 사이즈 기준의 operator를 나타낸다.
			//
			//  OP : 1 (equal ) "="
			//       2 (gt)    ">"
			//       3 (ge)    ">="
			//       4 (lt)    "<"
			//       5 (le)    "<="
			//       6 (range) "<=>"
			//       7 (range) "<=<"
			//
			////////////////////////////////////////////////////////////////////////////////
			if (tmp != null) {
				try {
					// Follows the same four-field layout and failure handling as the price block.
					// A short or non-numeric input leaves sizeop at 0.
					StringTokenizer st = new StringTokenizer(tmp, ",");
					st.nextToken();    // read standard mode
					size1 = st.nextToken();    // read size 1
					size2 = st.nextToken();    // read size2
					sizeop = Integer.parseInt(st.nextToken());   // read operator
				} catch (Exception ex) {}
			}

			////////////////////////////////////////////////////////////////////////////////
			// recommend 에서 | 나 \t 은 키워드 구분자임
			////////////////////////////////////////////////////////////////////////////////
			if (recommend != null) {
				StringTokenizer st;
				try {
					// Both '|' and tab separate keywords. StringTokenizer skips empty tokens, so
					// "a||b" gives two entries, not three.
					st = new StringTokenizer(recommend, "|\t");
					if (st != null) {
						// The token count is taken before reading so the array can be sized
						// exactly. The loop also checks hasMoreTokens so it cannot read past the
						// end.
						rshNum = st.countTokens();
						rshStrs = new String[rshNum];
						int i = 0;
						while (i < rshNum && st.hasMoreTokens()) {
							rshStrs[i] = st.nextToken();
							i++;
						}
					}
				} catch (Exception ex) {}
			}
			/////////////////////////////////////////////////////////////////////////////////////////////
			////
			////  이 아래부터는 m2.context API 사용법이며, QuerySet 으로 리턴해주어야 한다.
			////
			/////////////////////////////////////////////////////////////////////////////////////////////

			if (remain_query == null) remain_query = tq;

			SelectSet[] selectSet           = null; 
			WhereSet[] whereSet         = null;
			FilterSet[] filterSet       = null;
			FilterSet[] filterSet2      = null;
			QueryParser queryParser     = new QueryParser();
			Query       d4Query           = null;
			Query		  d4Query2		  = null;
			OrderBySet[] orderbys       = null;
			GroupBySet[] groups       	= null;
			GroupBySet[] groups2      	= null;

			// Every column uses the same selector byte 16. The list includes SELL_COUNT, PRICE,
			// REGI_DATE and AVG_SCORE, the columns the order-by branches below sort on, and both
			// queries receive this same array.
			selectSet = new SelectSet[] {
                new SelectSet("ID",(byte) 16),
                new SelectSet("NAME",(byte) 16),
                new SelectSet("GOODS_NM_HDR",(byte) 16),
                new SelectSet("GOODS_NM_TAIL",(byte) 16),
                new SelectSet("MFR",(byte) 16),
                new SelectSet("BRAND",(byte) 16),
                new SelectSet("PRICE",(byte) 16),
                new SelectSet("CATNM",(byte) 16),
                new SelectSet("CATID",(byte) 16),
                new SelectSet("COUPON_ID",(byte) 16),
                new SelectSet("COUPON_NM",(byte) 16),
                new SelectSet("SPE_COUPON_ID",(byte) 16),
                new SelectSet("SPE_COUPON_NM",(byte) 16),
                new SelectSet("GOODS_IMG",(byte) 16),
                new SelectSet("OPTION",(byte) 16),
                new SelectSet("SAVE",(byte) 16),
                new SelectSet("GIFTPOINT",(byte) 16),
                new SelectSet("FREE",(byte) 16),
                new SelectSet("ICON",(byte) 16),
                new SelectSet("TOT_GRADE",(byte) 16),
                new SelectSet("TOT_GRADE_D",(byte) 16),
                new SelectSet("TOT_GRADE_P",(byte) 16),
                new SelectSet("TOT_GRADE_S",(byte) 16),
                new SelectSet("WRITING",(byte) 16),
                new SelectSet("REGI_DATE",(byte) 16),
                new SelectSet("AVG_SCORE",(byte) 16),
                new SelectSet("SPE_ICN_CD",(byte) 16),
                new SelectSet("SPE_STR_DM",(byte) 16),
                new SelectSet("SPE_END_DM",(byte) 16),
                new SelectSet("SPE_SALE_TP",(byte) 16),
                new SelectSet("SPE_SALE_YN",(byte) 16),
                new SelectSet("GIFT_BEG_DT",(byte) 16),
                new SelectSet("GIFT_END_DT",(byte) 16),
                new SelectSet("GIFT_YN",(byte) 16),
                new SelectSet("GOODS_ICN_IMG",(byte) 16),
                new SelectSet("SELL_COUNT",(byte) 16),
                new SelectSet("MAN_SHOP_NO",(byte) 16),
                new SelectSet("REG_ENTR_TP",(byte) 16),
                new SelectSet("OLD_TP",(byte) 16),
                new SelectSet("OMSHOP_NO",(byte) 16),
                new SelectSet("MST_DISP_NO",(byte) 16),
                new SelectSet("OMDISP_NM",(byte) 16),
                new SelectSet("OMSHOP_NM",(byte) 16),
                new SelectSet("NAME_OPEN_YN",(byte) 16),
                new SelectSet("SELLER_NM",(byte) 16),
                new SelectSet("NICK_NM",(byte) 16),
                new SelectSet("OMSHOP_ID",(byte) 16),
                new SelectSet("POP_GRADE",(byte) 16),
                new SelectSet("SVC_GRADE",(byte) 16),
                new SelectSet("SSELL_GRADE",(byte) 16),
				new SelectSet("ORD_AGE_RSTR_YN",(byte) 16),
				new SelectSet("ORD_RSTR_AGE",(byte) 16)
			};

			// All three field conditions search remain_query, which falls back to the
			// quote-stripped tq. The same text is therefore matched against NAME, BRAND and
			// KEY_WD, with 500, 100 and 10 as the fourth argument.
			ArrayList whereList = new ArrayList();

			//
			//  검색 조건 묶음 시작 노드
			//
			whereList.add(new WhereSet((byte) 54));

			//
			// 상품명 검색
			//
			whereList.add(new WhereSet("NAME",(byte) 49,remain_query,500));

			//
			//  조건 연결 노드
			//
			whereList.add(new WhereSet((byte) 52));

			//
			// 브랜드 검색
			//
			whereList.add(new WhereSet("BRAND",(byte) 49,remain_query,100));

			//
			//  조건 연결 노드
			//
			whereList.add(new WhereSet((byte) 52));

			//
			// key_word 필드 검색
			//
			whereList.add(new WhereSet("KEY_WD",(byte) 49,remain_query,10));

			//
			//  검색 조건 묶음 끝 노드
			//
			whereList.add(new WhereSet((byte) 55));
			// The array keeps insertion order. The open node 54 and close node 55 must bracket the
			// three field conditions, with a 52 node between each pair, so moving an add changes
			// the expression that is sent.
			whereSet = new WhereSet[whereList.size()];

			for (int i = 0; i < whereList.size(); i++)
				whereSet[i] = (WhereSet)whereList.get(i);

			// QueryParser turns the where array into text. The queries receive the array itself,
			// not this string.
			queryInfo1 = queryParser.whereSetToString(whereSet);

			// Each filter is built twice, once for each list, so the two queries hold separate
			// FilterSet objects with the same content.
			ArrayList filterList = new ArrayList();
			ArrayList filterList2 = new ArrayList();

			//////////////////////////////////////////////////
			//  가격 필터에 대한 모디파이어가 들어왔을 경우
			//  가격 필터를 기본으로 설정.
			//////////////////////////////////////////////////
			if (priceop == 1) {
				// Only op 1 uses filter kind 1 with a single value. Every other op uses kind 3
				// with a two-element bound array.
				filterList.add(new FilterSet((byte) 1,"PRICE",price1));
				filterList2.add(new FilterSet((byte) 1,"PRICE",price1));
			}
			else if (priceop == 2 || priceop == 3) {
				// ops 2 and 3 produce the same filter: price1 as the first bound and an empty
				// string as the second.
				filterList.add(new FilterSet((byte) 3,"PRICE",new String[] { price1,"" }));
				filterList2.add(new FilterSet((byte) 3,"PRICE",new String[] { price1,"" }));
			}
			else if (priceop == 4 || priceop == 5) {
				// For ops 4 and 5 only price2 is read, and the first bound is fixed at "0". For
				// example, "A,0,30000,5" gives the bounds {"0","30000"}.
				filterList.add(new FilterSet((byte) 3,"PRICE",new String[] { "0",price2 }));
				filterList2.add(new FilterSet((byte) 3,"PRICE",new String[] { "0",price2 }));
			}
			else if (priceop == 6 || priceop == 7) {
				filterList.add(new FilterSet((byte) 3,"PRICE",new String[] { price1,price2 }));
				filterList2.add(new FilterSet((byte) 3,"PRICE",new String[] { price1,price2 }));
			}

			////////////////////////////////////////////////
			// 카테고리 필터 //
			///////////////////////////////////////////////
			if (delcat != null && !delcat.trim().equals("")) {
				// Category ids are split on tabs only and passed together in one kind-8 filter.
				// When both delcat and dispcat are present, the delcat filter is added first.
				StringTokenizer st = new StringTokenizer(delcat,"\t");
				int numToken =st.countTokens();
				String delCat[] = new String[numToken];

				for (int i = 0; i < numToken && st.hasMoreTokens(); i++)
					delCat[i] = st.nextToken();

				filterList.add(new FilterSet((byte) 8,"CATID",delCat));
				filterList2.add(new FilterSet((byte) 8,"CATID",delCat));
			}
			if (dispcat != null && !dispcat.trim().equals("")) {
				// dispcat uses filter kind 21 with an extra argument of 1000, unlike the kind-8
				// delcat filter.
				StringTokenizer st = new StringTokenizer(dispcat,"\t");
				int numToken = st.countTokens();
				String[] dCat = new String[numToken];

				for (int i = 0; i < numToken && st.hasMoreTokens(); i++)
					dCat[i] = st.nextToken();

				filterList.add(new FilterSet((byte) 21,"CATID",dCat,1000));
				filterList2.add(new FilterSet((byte) 21,"CATID",dCat,1000));
			}

			if (filterList != null) {
				// The array is sized from the list, so it has length zero when no modifier added a
				// filter, and setFilter then receives an empty array.
				filterSet = new FilterSet[filterList.size()];

				for (int i = 0; i < filterList.size(); i++)
					filterSet[i] = (FilterSet) filterList.get(i);
			}

			if (filterList2 != null) {
				filterSet2 = new FilterSet[filterList2.size()];

				for (int i = 0; i < filterList2.size(); i++) {
					filterSet2[i] = (FilterSet) filterList2.get(i);
				}
			}			

			// Exactly one sort key is set. sort 39 selects SELL_COUNT, 7 and -7 select PRICE with
			// opposite boolean flags, -26 selects REGI_DATE, 28 selects AVG_SCORE, and any other
			// value falls to the default.
			orderbys  = new OrderBySet[1];

			if (sort == 39) {
				orderbys[0]  = new OrderBySet(true,"SELL_COUNT",(byte) 98);
			}
			else if (sort == 7) {
				orderbys[0]  = new OrderBySet(false,"PRICE",(byte) 98);
			}
			else if (sort == -7) {
				orderbys[0]  = new OrderBySet(true,"PRICE",(byte) 98);
			}
			else if (sort == -26) {
				orderbys[0]  = new OrderBySet(true,"REGI_DATE",(byte) 98);
			}
			else if (sort == 28) {
				orderbys[0]  = new OrderBySet(true,"AVG_SCORE",(byte) 98);
			}
			// 기본 정렬 : 판매수
			else {
				// The default differs from the explicit SELL_COUNT branch for 39 only in using
				// byte 97 instead of 98.
				orderbys[0]  = new OrderBySet(true,"SELL_COUNT",(byte) 97);
			}

			groups = new GroupBySet[2];   // 소속 카테고리 대 중 소 분류별 결과
			// Both category groupings use the same operations, 33 and 40 with "DSC". They differ
			// only in the grouped field, CATLMS versus CATL.
			groups[0] = new GroupBySet(1,2,"".toCharArray());
			groups[0].addCategory("CATLMS");
			groups[0].addOperation((byte) 33,"");
			groups[0].addOperation((byte) 40, "DSC");

			groups[1] = new GroupBySet(1,2,"".toCharArray());
			groups[1].addCategory("CATL");
			groups[1].addOperation((byte) 33,"");
			groups[1].addOperation((byte) 40, "DSC");

			groups2 = new GroupBySet[1];
			// This price grouping, with operation 34, goes only to the second query. The first
			// query gets the two category groupings.
			groups2[0] = new GroupBySet(1,2,"".toCharArray());
			groups2[0].addCategory("PRICE");
			groups2[0].addOperation((byte) 34, "");

			// The capacity of 2 matches the two addQuery calls below.
			QuerySet querySet = new QuerySet(2);
			// One pair of tag arrays is passed to both queries.
			char[] m1StartTag = "<b>".toCharArray();
			char[] m1EndTag =   "</b>".toCharArray();
			d4Query    = new Query(m1StartTag,m1EndTag);	
			d4Query.setSearchOption(10100);
			d4Query.setSelect(selectSet);
			d4Query.setWhere(whereSet);
			if( filterList != null )
				d4Query.setFilter(filterSet);

			d4Query.setOrderby(orderbys);
			d4Query.setGroupBy(groups);
			d4Query.setFrom("interpark");
			d4Query.setResult(0,49);
			d4Query.setValue( "debug",	"true");
			// Only the first query gets the "template" query logger. The second sets the same
			// option and debug value but no logger.
			d4Query.setQueryLogger( "template" );
			querySet.addQuery(d4Query);
			
			// The second query reuses the same selectSet, whereSet and orderbys instances as the
			// first, so mutating one of those arrays after this point affects both queries.
			d4Query2    = new Query(m1StartTag,m1EndTag);	
			d4Query2.setSearchOption(10100);
			d4Query2.setSelect(selectSet);
			d4Query2.setWhere(whereSet);
			if( filterList2 != null )
				d4Query2.setFilter(filterSet2);

			d4Query2.setOrderby(orderbys);
			d4Query2.setGroupBy(groups2);
			d4Query2.setFrom("interpark");
			d4Query2.setResult(0,49);
			d4Query2.setValue( "debug",	"true");
			querySet.addQuery( d4Query2 );

			return querySet;

		}
		return null;
	}

}
