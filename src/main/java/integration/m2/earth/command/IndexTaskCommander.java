/*
 * Registers indexing tasks with a remote server from the command line, rather than running them in
 * this process. main checks the arguments and, for ADDDOC and DELDOC, collects document IDs from a
 * comma list or a file. It then builds one IndexTaskCommander for the given ip, port and
 * collection, calls the method matching the type, and prints a message for the returned code. Each
 * instance method wraps the collection, plus any ID list, in an ExtRequest naming a server-side
 * message class. It sends that through the ExternalClientPool entry for ip and port and returns
 * the response's error code, or -2 when the response is null.
 */
package integration.m2.earth.command;

import aiur.forge.util.FileUtil;
import aiur.stargate.client.ExternalClientPool;
import aiur.stargate.msg.external.ExtRequest;
import aiur.stargate.msg.external.ExtResponse;
import aiur.stargate.msg.type.StringT;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import m2.context.msg.ext.body.index.AddDocT;
import m2.context.msg.ext.body.index.DelDocT;
import m2.earth.util.EarthException;

/**
 * Index task register client
 */
public class IndexTaskCommander {
	
	/**
	 * Address, port and collection ID are fixed at construction, so every request from one
	 * instance goes to the same server and names the same collection.
	 */
	private final String ip;
	private final int port;
	private final String collection;
	/**
	 * Usage text is built once in the static block below and printed by main after each argument
	 * error; it is one static buffer, so anything appended to it appears in every later print.
	 */
	public static StringBuffer help = new StringBuffer();
	
	static {
		help.append("IndexTaskCommander : Register index task for each type.\n");
		help.append("[IP] [Port] [CollectionID] [type] (option)(-file filename)\n\n");
		
		help.append("IP : Destination server IP address\n");
		help.append("Port : Destination server port number\n");
		help.append("CollectionID : ID of collection to index\n");
		help.append("type : Index type(FULL, INC, UPDATE, ADDDOC, DELDOC)\n");
		help.append("option : If type is ADDDOC or DELDOC, document IDs to be add or delete. (ex : 123,523,132,9)\n");
		help.append("-file filename : If type is ADDDOC or DELDOC, filename contains document IDs. (File content is document ID for each line.)\n\n");
		
		help.append("<Notice>\n");
		help.append("Each task does not execute in this process but register to server. Server must be alive.\n");
	}
	
	public IndexTaskCommander(String ip, int port, String collection) {
		this.ip = ip;
		this.port = port;
		this.collection = collection;
	}
	
	/**
	 * Requests a build of the whole collection with a request carrying only the collection ID; a
	 * null response maps to -2, otherwise the server's error code is returned unchanged.
	 */
	public int fullIndex() throws EarthException
	{
		StringT requestData = new StringT(collection);
		ExtRequest request = new ExtRequest("m2.space.msg.management.index.ExtMessageIndexBuildAll", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if(response == null) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Clear & index
	 */
	public int rebuild() throws EarthException
	{
		// Same request shape as fullIndex, but naming the rebuild message, so only the server-side
		// handler differs.
		StringT requestData = new StringT(collection);
		ExtRequest request = new ExtRequest("m2.space.msg.management.index.ExtMessageIndexRebuild", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if(response == null) return -2;
		
		return response.getErrorCode();
	}
	
	/**
	 * Requests an incremental build of the collection; the result code follows the same convention
	 * as fullIndex.
	 */
	public int incIndex() throws EarthException
	{
		StringT requestData = new StringT(collection);
		ExtRequest request = new ExtRequest("m2.space.msg.management.index.ExtMessageIndexBuildAdd", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if(response == null) return -2;
		
		return response.getErrorCode();	
	}
	
	/**
	 * Requests an update build of the collection, again returning -2 when invoke yields no
	 * response.
	 */
	public int updateIndex() throws EarthException
	{
		StringT requestData = new StringT(collection);
		ExtRequest request = new ExtRequest("m2.space.msg.management.index.ExtMessageIndexBuildUpdate", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if(response == null) return -2;
				
		return response.getErrorCode();
	}
	
	/**
	 * Sends the collection and the IDs together as one AddDocT; main hands in IDs already trimmed
	 * with blank entries removed.
	 */
	public int addDocIndex(String[] addDocIDs) throws EarthException
	{
		AddDocT requestData = new AddDocT(collection, addDocIDs);
		ExtRequest request = new ExtRequest("m2.space.msg.management.index.ExtMessageDocumentAdd", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if(response == null) return -2;
				
		return response.getErrorCode();		
	}
	
	/**
	 * Mirror of addDocIndex that wraps the IDs in a DelDocT and names the document-delete message.
	 */
	public int delDocIndex(String[] delDocIDs) throws EarthException
	{
		DelDocT requestData = new DelDocT(collection, delDocIDs);
		ExtRequest request = new ExtRequest("m2.space.msg.management.index.ExtMessageDocumentDel", requestData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if(response == null) return -2;
				
		return response.getErrorCode();			
	}
	
	public static void main(String[] args)
	{
		// Fewer than four arguments ends the run with exit status -1 after the usage text is
		// shown.
		if(args.length < 4) {
			System.out.println("Not enough arguments.\n");
			System.out.println(help.toString());
			System.exit(-1);
		}
				
		String ip = args[0];
		// A non-numeric port throws NumberFormatException here, outside any try block, so the run
		// ends with a stack trace instead of the usage text.
		int port = Integer.parseInt(args[1]);
		String collectionID = args[2];
		String cmdType = args[3];
		
		// Type names are matched ignoring case, so "full" and "Full" both pass; REBUILD is
		// accepted here alongside the five types listed in the usage text.
		if(cmdType.equalsIgnoreCase("FULL") == false && 
			cmdType.equalsIgnoreCase("REBUILD") == false && 
			cmdType.equalsIgnoreCase("INC") == false &&
			cmdType.equalsIgnoreCase("UPDATE") == false &&
			cmdType.equalsIgnoreCase("ADDDOC") == false &&
			cmdType.equalsIgnoreCase("DELDOC") == false) {
			System.out.println(new StringBuffer().append("Unknown type : ").append(cmdType).append("\n").toString());
			System.out.println(help.toString());
			System.exit(-1);
		}
		
		String[] docIDs = null;
		// Only the document-level types need IDs; for every other type docIDs stays null and no
		// method receives it.
		if(cmdType.equalsIgnoreCase("ADDDOC") || cmdType.equalsIgnoreCase("DELDOC")) {
			// Document ID list 
			if(args.length < 5) {
				System.out.println("Option(document ID list) does not exist.\n");
				System.out.println(help.toString());
				System.exit(-1);
			} 
			
			// If using file contains document IDs
			if(args[4].equalsIgnoreCase("-FILE")) {
				// With the -file flag, which is also matched ignoring case, exactly six arguments
				// are required, so an extra argument after the filename is rejected as well.
				if(args.length != 6) {
					System.out.println("filename omitted.\n");
					System.out.println(help.toString());
					System.exit(-1);	
				}
				
				String filename = args[5];		
				StringBuffer docIDList = new StringBuffer();
				try {
					BufferedReader br = FileUtil.getBufferedReader(filename);
					try{
						String str;				
						while((str = br.readLine()) != null){
							// Each non-empty line gets a trailing comma, so lines "12", "", "34"
							// become "12,34," and end up as {"12","34"}; whitespace-only lines
							// pass this check and are removed later by the trim in
							// listToStringArray.
							if(str.length() != 0) docIDList.append(str).append(',');
						}
					}
					finally{
						// Closing in finally releases the reader even when readLine throws; the
						// outer catch then handles either failure the same way.
						br.close();
					}
				} catch(Exception e) {
					// A read failure ends the run before any task is sent.
					e.printStackTrace();
					System.exit(-1);
				}
			
				docIDs = listToStringArray(docIDList.toString());
				
			} else {
				docIDs = listToStringArray(args[4]);
			}	
		}
			
		System.out.println("start...");
				
		
		try {
			
			IndexTaskCommander commander = new IndexTaskCommander(ip, port, collectionID);
			
			int success = 0;
			
			if(cmdType.equalsIgnoreCase("FULL")) {
				success = commander.fullIndex();
			} 
			else if(cmdType.equalsIgnoreCase("REBUILD")) {
				success = commander.rebuild();
			}
			else if(cmdType.equalsIgnoreCase("INC")) {	
				success = commander.incIndex();		
			}
			else if(cmdType.equalsIgnoreCase("UPDATE")) {
				success = commander.updateIndex();		
			}					
			else if(cmdType.equalsIgnoreCase("ADDDOC")) {				
				success = commander.addDocIndex(docIDs);		
			}			
			else if(cmdType.equalsIgnoreCase("DELDOC")) {				
				success = commander.delDocIndex(docIDs);		
			}
			
			// Any positive code counts as registered, and -1 and -2 get their own messages; 0 or
			// any other negative code prints no result line before "end...".
			if(success > 0) {
				System.out.println(new StringBuffer().append("[").append(cmdType).append("] Task is registered.").toString());
			}
			else if(success == -1) {
				System.out.println(new StringBuffer().append("[").append(cmdType).append("] Cannot register task.").toString());
			}
			else if(success == -2) {
				System.out.println(new StringBuffer().append("[").append(cmdType).append("] Cannot connect to server.").toString());				
			}
		
		} catch(Exception e) {
			// Exceptions from building or sending the request are printed, but the run still
			// reaches "end..." and sets no exit status.
			e.printStackTrace();
		}
					
		System.out.println("end...");
	}
		
	/**
	 * Make string array from comma separated string list.
	 * ex : "123,456,787" -> {"123","456","787"}
	 */
	private static String[] listToStringArray(String list)
	{
		// StringTokenizer skips empty tokens, so "1,,2" yields two tokens; a space between commas
		// still counts as a token and is removed below.
		StringTokenizer tokenizer = new StringTokenizer(list, ",");
		
		int countTokens = tokenizer.countTokens();
		
		// Sized for every token up front, so blank tokens leave unused slots at the end.
		String[] array = new String[countTokens];
		
		int i = 0;
		while(tokenizer.hasMoreTokens()) {
			String trimmedToken = tokenizer.nextToken().trim();
			
			if(trimmedToken.length() > 0)
				array[i++] = trimmedToken;
		}
		
		// Example: "123, ,456" counts 3 tokens but fills only 2 slots, so the array is copied down
		// to {"123","456"}.
		if(i != countTokens) {
			String[] copy = new String[i];
			System.arraycopy(array, 0, copy, 0, i);
			array = copy;
		}		
		
		return array;
	}
}
