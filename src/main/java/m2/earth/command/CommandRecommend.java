/*
 * Builds recommend-word requests for the admin server: three apply methods register a
 * RecommendApply job, and the getRecommend overloads fetch a recommendation string directly. Each
 * apply call puts an isIntegration flag and a collectionID into a DataT and hands it to
 * registerJob with the stored user id; the getRecommend overloads narrow to the three-argument
 * form, which also sends key and isSystem and reads the "recommend" entry of the reply.
 */
package m2.earth.command;

import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.BooleanT;
import aiur.stargate.msg.type.DataT;
import aiur.stargate.msg.type.StringT;

import m2.earth.util.EarthException;
import m2.earth.util.JobDescription;

public class CommandRecommend {
   /**
    * ANY_COLLECTION is the collectionID sent whenever a caller names no collection.
    */
   public final static String ANY_COLLECTION = "";
   String userid;
   AdminServerClient client;
   
   public CommandRecommend(AdminServerClient client, String userid){
      this.client = client;
      this.userid = userid;
   }
   
   //integrated
   public boolean applyIntegratedRecommends(JobDescription description) throws EarthException
   {
      // isIntegration true selects the integrated apply; applyCollectionRecommends sends false
      // under the same message name.
      DataT data = new DataT( 2);
      data.put( "isIntegration", new BooleanT( true));
      data.put( "collectionID", new StringT( ANY_COLLECTION));
      
      ExtRequest request = new ExtRequest(
              "m2.space.msg.management.recommend.ExtMessageRecommendApply",
              data);
      return client.registerJob(request, description, userid);
   }
   
   //collection. 모든.
   public boolean applyCollectionRecommends(JobDescription jobDescription) throws EarthException{
      
      DataT data = new DataT( 2);
      data.put( "isIntegration", new BooleanT( false));
      data.put( "collectionID", new StringT( ANY_COLLECTION));
      
      ExtRequest request = new ExtRequest(
              "m2.space.msg.management.recommend.ExtMessageRecommendApply",
              data);

      return client.registerJob(request, jobDescription, userid);
   }
   
   //collection. 특정 컬렉션만.
   public boolean applyCollectionRecommends(JobDescription jobDescription, String collectionID) throws EarthException{
      
      // Same request as the one-argument overload except that the caller's collectionID replaces
      // ANY_COLLECTION.
      DataT data = new DataT( 2);
      data.put( "isIntegration", new BooleanT( false));
      data.put( "collectionID", new StringT( collectionID));
      
      ExtRequest request = new ExtRequest(
              "m2.space.msg.management.recommend.ExtMessageRecommendApply",
              data);

      return client.registerJob(request, jobDescription, userid);
   }
   
   
   //컬렉션 지정 없이 가져온다.
   public String getRecommend(String key)throws EarthException {
      return getRecommend(key, ANY_COLLECTION);
   }
   
   //특정 컬렉션의 추천어를 가져온다.
   public String getRecommend(String key, String collectionID) throws EarthException {
      // isSystem is sent as false for both shorter overloads.
      return getRecommend(key, collectionID, false);
   }
   
   //isSystem이 true일 경우 systemkeyword + system kewword add만 가져오고, 아니면 systemkeyword + user keyword를 가져온다.
   public String getRecommend(String key, String collectionID, boolean isSystem) throws EarthException {
      
      DataT data= new DataT(2);
      data.put("key", new StringT(key));
      data.put("collectionID", new StringT(collectionID));
      data.put("isSystem", new BooleanT(isSystem));
      
      ExtRequest request = new ExtRequest(
              "m2.space.msg.management.recommend.ExtMessageRecommend",
              data);
      
      ExtResponse response = client.invoke(request);
      // No response becomes an EarthException; when a response arrives, its error code is not read
      // and the payload is taken as a DataT holding a StringT under "recommend".
      if( response == null )
         throw new EarthException("CommandRecommend", "[ERROR] get recommend",
                 "Cannot connect to Server.", null);
      
      DataT dataT = (DataT) response.getData();
      StringT recomms = (StringT)dataT.get("recommend");
      return recomms.value;
   }

}
