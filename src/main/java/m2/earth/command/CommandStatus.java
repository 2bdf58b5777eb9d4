/*
 * Queries and controls status on the admin server: system status for one server, indexing status
 * for a collection, and cancelling indexing for a collection. Each request method sends one
 * ExtRequest through an AdminServerClient built from the admin server entry of ClientProperties,
 * then stores the payload in a field for the matching getter or, on failure, an ErrorMessage for
 * getException(). Return values follow one scheme: 0 on success, -1 when the server answers with a
 * negative code, and -60000 from noResponse() when there is no answer. Stored fields are not
 * cleared, so a getter can still show an earlier call's value.
 */
package m2.earth.command;

import aiur.stargate.msg.Message;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.IntegerT;
import aiur.stargate.msg.type.StringT;

import m2.context.msg.ext.body.common.ErrorMessage;
import m2.context.msg.status.IndexingStatus;
import m2.context.msg.status.SystemStatus;
import m2.context.setting.manager.ClientProperties;
import m2.earth.util.EarthException;

public class CommandStatus {

   AdminServerClient adminServerClient;
   private ErrorMessage failMsg;
   
   private SystemStatus systemStatus;
   private IndexingStatus indexingStatus;

   public CommandStatus(ClientProperties properties) {
      // adminserver[0] must be a String host and adminserver[1] an Integer port, or the casts
      // throw ClassCastException.
      Object[] adminserver = properties.getAdminServer();
      properties.getServerManagers();

      adminServerClient = new AdminServerClient((String) adminserver[0],
                                    ((Integer) adminserver[1]).intValue());
   }

   /**
    * @param serverGroup server group
    * @param serverID  server id
    * @return 0 on success, -1 on error response, -60000 when no response.
    * @throws EarthException
    */
   public int requestSystemStatus(int serverGroup, int serverID) throws EarthException {
	   // A two-slot Message carries the group in slot 0 and the id in slot 1, both as IntegerT
	   // values.
	   Message data = new Message(2);
	   data.set(0, new IntegerT(serverGroup));
	   data.set(1, new IntegerT(serverID));

	   ExtRequest request = new ExtRequest(
              "m2.space.msg.management.status.ExtMessageGetSystemStatus",
              data);

	   ExtResponse response =  adminServerClient.invoke(request);
	   // -60000 is returned with failMsg set to a connection failure.
	   if(response == null) return noResponse();
	   else if(response.getErrorCode() < 0) {
		   failMsg = (ErrorMessage) response.getData();
		   return -1;
	   }else{
	   systemStatus = (SystemStatus) response.getData();
	   return 0;
	}
   }
   
   public int requestIndexingStatus(String collectionId) throws EarthException{
	   StringT data = new StringT(collectionId);
	   ExtRequest request = new ExtRequest(
		            "m2.space.msg.management.status.ExtMessageGetIndexingStatus",
		            data);
	   ExtResponse response =  adminServerClient.invoke(request);
	   if(response == null) return noResponse();
	   else if(response.getErrorCode() < 0) {
		   failMsg = (ErrorMessage) response.getData();
		   return -1;
	   }else{
	   // Reached for code 0 or higher; the payload is stored as IndexingStatus.
	   indexingStatus = (IndexingStatus) response.getData();
	   return 0;
	}
   }

   private int noResponse() {
	   failMsg = new ErrorMessage("Cannot connect to Server.");
	   return -60000;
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
   
   public IndexingStatus getIndexingStatus(){
	   return indexingStatus;
   }
   
   public SystemStatus getSystemStatus(){
	   return systemStatus;
   }

   /**
    * Unlike the two status requests, nothing is stored on success; the reply's payload is ignored.
    */
   public int requestSetCancelIndexStatus(String collectionId) throws EarthException{
	   StringT data = new StringT(collectionId);
	   ExtRequest request = new ExtRequest(
			   "m2.space.msg.management.status.ExtMessageSetCancelIndexingStatus",
			   data);
	
	   ExtResponse response =  adminServerClient.invoke(request);
	   if(response == null) return noResponse();
	   else if(response.getErrorCode() < 0) {
		   failMsg = (ErrorMessage) response.getData();
		   return -1;
	   }
	   return 0;
   }
   
   public static void main(String[] args) throws Exception{
	   String home = "C:\\M2S";

       // ADMIN SERVER 의 주소 설정
       // (여기에 적힌 주소에 바로 Connection을 맺음)
       Object[] adminserver = new Object[] { "localhost", 5555};

       // SERVER MANAGER의 주소 설정
       // (Server Start/Stop을 제어함)
       Object[] servermanagers = new Object[] { new Object[] {
                "localhost", 5005} };

       ClientProperties properties = new ClientProperties(adminserver,
                servermanagers, home);
       // Polls the system status of one fixed server once a second for up to 10000 rounds,
       // building a fresh CommandStatus and thus a fresh AdminServerClient each round.
       for(int i=0; i<10000;i++){
    	   CommandStatus command = new CommandStatus(properties);
    	   System.out.println("===================================================");
    	   command.requestSystemStatus(83, 0);
    	   SystemStatus systemStatus = command.getSystemStatus();
    	   System.out.println(systemStatus);
    	   Thread.sleep(1000);
       }
   }
  
}
