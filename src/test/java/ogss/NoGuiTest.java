/*
 * Copies the configuration and data files into a temporary folder and rewrites ogss.conf there
 * with -use_gui 0 and -input_type 3. It then runs ogss.Main in a separate JVM with that folder as
 * its working directory, and checks the DL2.txt it leaves behind. A separate process keeps the run
 * out of the test's own folder and windows, and shows that Main ends on its own.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.LogFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With -use_gui 0, Main starts recognition at once with the input type of ogss.conf. */
class NoGuiTest {
	/**
	 * The jar or classes folder from which the class was loaded.
	 */
	static String codeOf(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	@Test
	void recognitionStartsAtOnceWithoutTheWindow(@TempDir Path dir) throws Exception {
		for (String file : List.of("recognizer.jconf", "voca.xml", "tree.xml", "frame.xml", "list1.jconf", "list1.txt")) {
			Files.copy(Path.of(file), dir.resolve(file));
		}
		Files.createDirectory(dir.resolve("speech"));
		Files.copy(Path.of("speech/fetch.txt"), dir.resolve("speech/fetch.txt"));
		Files.copy(Path.of("speech/bring.txt"), dir.resolve("speech/bring.txt"));
		// Only these two options change, and every other setting stays as in the source ogss.conf.
		Files.writeString(dir.resolve("ogss.conf"), Files.readString(Path.of("ogss.conf"))
				.replace("-use_gui 1", "-use_gui 0").replace("-input_type 2", "-input_type 3"));

		// Uses the test's own java binary. The classpath is the program plus commons-logging, and
		// output and errors go to out.txt.
		Process main = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-cp", codeOf(Main.class) + File.pathSeparator + codeOf(LogFactory.class), "ogss.Main")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		// waitFor returns false if the process has not ended within 60 seconds.
		assertTrue(main.waitFor(60, TimeUnit.SECONDS));
		List<String> dl2 = Files.readAllLines(dir.resolve("DL2.txt"));
		// The list gives two utterances: fetch, then one resolved against it.
		assertEquals(2, dl2.size());
		assertEquals("[取って,[財布(item):obj<1.0>],[食堂(place):loc<1.0>]]", dl2.get(0));
		assertTrue(dl2.get(1).contains("照応解析された単語[財布(item):obj<0.7>"));
	}
}
