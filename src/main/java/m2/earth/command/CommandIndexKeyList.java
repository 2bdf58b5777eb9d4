package m2.earth.command;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;

import java.util.List;

import m2.context.msg.ext.body.common.ErrorMessage;
import m2.context.msg.ext.body.index.KeyListReqT;
import m2.context.msg.ext.body.index.KeyListResT;
import m2.context.msg.protocol.query.Query;
import m2.context.msg.protocol.query.SelectSet;
import m2.context.msg.protocol.query.WhereSet;
import m2.context.msg.protocol.result.ResultSet;
import m2.context.setting.collection.CollectionSetting;
import m2.context.setting.collection.IndexField;
import m2.context.setting.collection.IndexSetting;
import m2.context.setting.collection.SchemaSetting;
import m2.earth.util.EarthException;

/**
 * 색인어를 검색하는 커맨드
 */
public class CommandIndexKeyList
{
    // 색인어 결과 Set
    String[] keyList = null;

    // 색인어의 랭킹과 DocumentList 까지 검색한 결과
    ResultSet searchResultSet = null;

    // 실패한 경우, 그에 대한 에러 메세지
    ErrorMessage failMsg;

    // 서버와 통신하는 클라이언트
    AdminServerClient client;
    // 로그인한 사용자 id
    String userId;

    /**
     * 생성자, 통신 대상 서버, 사용자 id를 입력받아야 한다.
     * 
     * @param client 서버와 통신하는 클라이언트
     * @param userId 로그인한 사용자 id
     */
    public CommandIndexKeyList(AdminServerClient client, String userId)
        throws Exception
    {
        this.client = client;
        this.userId = userId;
    }

    /**
     * Sends a key-list request and returns the server's error code. On -60000 (no response) or a
     * code of -100 or lower, failMsg is set. Otherwise keyList is set. Neither field is cleared
     * first, so a getter can return a value from an earlier call.
     */
    public int request(String collectionId, String indexId, String keyword,
            int start, int length)
        throws EarthException
    {
        KeyListReqT keyListReq = new KeyListReqT(collectionId, indexId, keyword,
                start, length);

        ExtRequest request = new ExtRequest(
                "m2.space.msg.management.index.ExtMessageIndexKeyList",
                keyListReq);

        ExtResponse response = client.invoke(request);

        if( response == null ) {
            failMsg = new ErrorMessage("Cannot connect to server.");
            return -60000;
        }

        // Any code above -100 counts as success, and the data must then be a KeyListResT or the
        // cast throws ClassCastException.
        if( response.getErrorCode() > -100 ) {
            keyList = ((KeyListResT)response.getData()).getKeywords();
        } else {
            failMsg = (ErrorMessage) response.getData();
        }

        return response.getErrorCode();
    }

    /**
     * 해당 색인어를 포함하는 문서들을 검색함
     * 
     * @param cs 컬렉션 설정
     * @param indexId 색인 id
     * @param keyword 검색어
     * @param start 검색 시작 위치
     * @param length 검색 길이
     * @param sumSize 요약 크기
     * @param sField 요약으로 가져올 필드들
     * @throws EarthException
     */
    public int search(CollectionSetting cs, String indexId, String keyword,
            int start, int length, int sumSize, String[] sField)
        throws EarthException
    {
        Query q = new Query("<B>", "</B>");

        // The end of the range is start + length - 1, so start 10 and length 20 ask for results 10
        // through 29.
        q.setResult( start, start + length -1);
        
        q.setFrom(cs.getId());
        
        WhereSet whereSet = new WhereSet( indexId, (byte) 49, keyword);
        
        q.setWhere( new WhereSet[]{ whereSet});

        // idField 찾기
        String idField = null;
        List schemaSettings = cs.getSchemaSetting();
        // The first schema field marked as the id field is used. If none is marked, idField stays
        // null.
        for( int i = 0; i < schemaSettings.size(); ++i) {
            SchemaSetting ss = (SchemaSetting)schemaSettings.get( i);
            if( ss.isIdField()) {
                idField = ss.getId();
                break;
            }
        }

        // indexSetting 에서 indexFields 를 찾음
        List indexFields = null;
        List indexSettings = cs.getIndexSetting();
        for( int i = 0; i < indexSettings.size(); ++i) {
            IndexSetting is = (IndexSetting)indexSettings.get( i);
            // Index ids match case-insensitively, and the first match wins.
            if( is.getId().equalsIgnoreCase( indexId)) {
                indexFields = is.getIndexField();
                break;
            }
        }
        
        // Returns -1 without contacting the server when no index has this id. failMsg is not set
        // in this case.
        if( indexFields == null) {
            return -1;
        }

        int sFieldLeng = 0;
        if( sField != null ){
        	sFieldLeng = sField.length;
        }else{
        	sFieldLeng = 0;
        }
        
        // One slot for the id field, two per index field, and one per summary field. For 3 index
        // fields and 2 summary fields that is 1 + 6 + 2 = 9 slots, and the code below fills every
        // one.
        SelectSet selectSet[] = new SelectSet[ 1 + indexFields.size() * 2 + sFieldLeng];
        
        int selectCurrent = 0;
        
        // Select Set 을 만듬
        
        // 첫번째 아규먼트의 아이디는 docId 필드
        selectSet[ selectCurrent++] = new SelectSet( idField);

        // 2번째 아규먼트 부터 색인 필드마다 두 개씩 들어감
        for( int i = 0; i < indexFields.size(); ++i) {
            // id만 넣어줌
            String fieldID = ((IndexField)indexFields.get( i)).getId();
            
            // Both entries for a field carry the same summary size and differ only in the code
            // byte. Adding or removing one here means changing the array size above.
            selectSet[ selectCurrent++] = new SelectSet( fieldID, (byte) 19, sumSize);
            selectSet[ selectCurrent++] = new SelectSet( fieldID, (byte) 18, sumSize);
        }
        
        
        if(sField != null)
        	for( int i = 0; i < sFieldLeng; ++i)
        		selectSet[ selectCurrent++] = new SelectSet( sField[ i], (byte) 16);
        
        q.setSelect( selectSet);
        
        q.setValue( "debug", "true");

        ExtRequest request = new ExtRequest(
                "m2.space.msg.ExtMessageIndexKeyDocList", q);

        ExtResponse response = client.invoke(request);

        if( response == null ) {
            failMsg = new ErrorMessage("Cannot connect to Server.");
            return -60000;
        }

        // Same success rule as request(): above -100 the data must be a ResultSet.
        if( response.getErrorCode() > -100 ) {
            searchResultSet = (ResultSet)response.getData();
        } else {
            failMsg = (ErrorMessage) response.getData();
        }

        return response.getErrorCode();
    }

    /**
     * 색인어 사전에서 해당 문자열을 포함하는 문자열 풀
     * 
     * @return 문자열 풀
     */
    public String[] getKeyList()
    {
        return keyList;
    }

    /**
     * 문서들의 색인어별 DocumentList, TermFrequencyList
     * 
     * @return 문서들의 DocumentList, TermFrequencyList
     */
    public ResultSet getSearchResult()
    {
        return searchResultSet;
    }

    /**
     * 요청 실패시, 그에 따른 인셉션
     * 
     * @return 요청 실패시, 그에 따른 인셉션
     */
    public ErrorMessage getException()
    {
        return failMsg;
    }

    public static void main(String[] args)
        throws Exception
    {
        CommandIndexKeyList command = new CommandIndexKeyList(
                new AdminServerClient("localhost", 5555), "test");

        command.request("blog", "P_CONTENT", "블로그", 0, 100);

        String[] keylist = command.getKeyList();

        for( int i = 0; i < keylist.length; ++i )
            System.out.println("[" + i + "]" + keylist[i]);
    }
}
