package m2.earth.command;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;

import m2.context.msg.ext.body.collection.ReqGetSingleCollection;
import m2.context.msg.ext.body.common.ErrorMessage;
import m2.earth.util.EarthException;

/**
 * Trial 검색 명령어
 */
public class CommandSearchTrial
{
    // 서버와 통신하는 클라이언트
    AdminServerClient client = null;

    // 실패한 경우, 그에 대한 에러 메세지
    ErrorMessage failMsg;

    /**
     * 생성자, 통신 대상 서버를 입력받아야 한다.
     * 
     * @param client 서버와 통신하는 클라이언트
     */
    public CommandSearchTrial(AdminServerClient client)
        throws EarthException
    {
        this.client = client;
    }

    public int searchTrial(String collectionID)
        throws EarthException
    {
    	failMsg = null;
    	// The collection id is sent wrapped in a ReqGetSingleCollection.
    	ReqGetSingleCollection requestData = new ReqGetSingleCollection(collectionID);

        ExtRequest request = new ExtRequest(
                "m2.space.msg.management.ExtMessageSearchTrial", requestData);
        
        ExtResponse response = client.invoke(request);

        if( response == null ) {
            failMsg = new ErrorMessage("Cannot connect to Server");
            return -60000;
        }

        // Any negative code is a failure here, not only codes of -100 or lower as elsewhere.
        // failMsg is cleared on every call, so it holds only this call's message.
        if( response.getErrorCode() < 0 ) {
            failMsg = (ErrorMessage) response.getData();
        }

        return response.getErrorCode();
    }

    /**
     * 요청 실패시, 그에 따른 에러 메세지
     * 
     * @return 요청 실패시, 그에 따른 에러 메세지
     */
    public ErrorMessage getException()
    {
        return failMsg;
    }
}
