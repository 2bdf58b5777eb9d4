package integration.m2.earth;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs a main class in a child JVM on the test classpath, as a user runs it.
 */
public class ChildJava {

	public final int exit;
	public final String out;

	private ChildJava(int exit, String out) {
		this.exit = exit;
		this.out = out;
	}

	/** jvmArgs before the class name, then the program's arguments. */
	public static ChildJava run(String[] jvmArgs, String mainClass, String... args) throws Exception {
		ArrayList command = new ArrayList();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.addAll(Arrays.asList(jvmArgs));
		command.add(mainClass);
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return new ChildJava(process.waitFor(), out.toString("UTF-8"));
	}
}
