/*
 * Runs a command-line load test. It reads the server address, a QuerySetMaker class name, a repeat
 * count and keywords from the arguments, and builds the maker by reflection through its
 * no-argument constructor. It then sends each keyword's query set count times through one
 * CommandSearchRequest, taking keywords in argument order. A keyword for which the maker returns
 * null is reported and skipped without being counted. At the end it prints how many requests were
 * sent and how many succeeded; failed is the difference between the two.
 */
package integration.m2.earth.command.stress;

import m2.context.msg.protocol.query.QuerySet;
import m2.earth.command.CommandSearchRequest;

/**
 * Sends the query sets that a QuerySetMaker builds for each keyword to a search server, and
 * counts how many succeed.
 */
public class StressTester {

	/**
	 * Usage text, filled once by the static block below and printed whenever the arguments are too
	 * few or the maker class cannot be built.
	 */
	public static StringBuffer help = new StringBuffer();

	static {
		help.append("StressTester : Send each keyword's query set to a server several times.\n");
		help.append("[IP] [Port] [QuerySetMaker class] [Count] [Keyword...]\n\n");

		help.append("IP : Destination server IP address\n");
		help.append("Port : Destination server port number\n");
		help.append("QuerySetMaker class : Class that builds the query sets (ex : integration.m2.earth.command.stress.sample.BlogQueryMaker)\n");
		help.append("Count : How many times each keyword's query set is sent\n");
		help.append("Keyword : One or more keywords. A keyword that gives no query set is skipped.\n");
	}

	public static void main(String[] args)
	{
		// Five is the minimum because at least one keyword must follow the four fixed arguments; a
		// parent process sees exit code -1 as 255.
		if(args.length < 5) {
			System.out.println("Not enough arguments.\n");
			System.out.println(help.toString());
			System.exit(-1);
		}

		String ip = args[0];
		int port = Integer.parseInt(args[1]);
		// A non-numeric port or count throws NumberFormatException here, before anything is sent.
		int count = Integer.parseInt(args[3]);

		QuerySetMaker maker = null;
		try {
			// Any failure to load, construct or cast the class lands in the catch below, including
			// a class that exists but does not implement QuerySetMaker.
			maker = (QuerySetMaker) Class.forName(args[2]).getDeclaredConstructor().newInstance();
		} catch(Exception e) {
			System.out.println(new StringBuffer().append("Cannot create QuerySetMaker : ").append(args[2]).append("\n").toString());
			System.out.println(help.toString());
			System.exit(-1);
		}

		System.out.println("start...");

		// One command object serves every request of the whole run.
		CommandSearchRequest command = new CommandSearchRequest(ip, port);
		int sent = 0;
		int succeeded = 0;

		// Keywords start at index 4, right after the count.
		for(int k = 4; k < args.length; k++) {
			QuerySet querySet = maker.getQuerySet(args[k]);
			if(querySet == null) {
				System.out.println(new StringBuffer().append("[").append(args[k]).append("] No query set, skipped.").toString());
				continue;
			}
			// A count of zero or less sends nothing for the keyword and adds nothing to either
			// counter.
			for(int i = 0; i < count; i++) {
				sent++;
				try {
					// Codes above -100 count as success, as in CommandSearchRequest.
					if(command.request(querySet) > -100)
						succeeded++;
				} catch(Exception e) {
					// A thrown request counts as sent but not succeeded, and the loop goes on with
					// the next attempt.
					e.printStackTrace();
				}
			}
		}

		// Example: with count 3 and keywords A, an empty one that yields null, and B, the output
		// is sent 6; a success on 5 of them prints succeeded 5, failed 1.
		System.out.println(new StringBuffer().append("sent : ").append(sent)
				.append(", succeeded : ").append(succeeded)
				.append(", failed : ").append(sent - succeeded).toString());
		System.out.println("end...");
	}
}
