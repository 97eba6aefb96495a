/*
 * Runs ogss.Test on the test data, which rewrites DL1.txt and DL2.txt in the working folder. The
 * test then checks the length of DL2.txt, two of its resolved lines, and that DL1.txt matches the
 * first 238 lines of DL1test.txt.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ogss.Test rebuilds the dialogue logs from the test data. */
class DialogueLogTest {
	@Test
	void dialogueLogsAreRebuiltWithAnaphorsResolved() throws Exception {
		ogss.Test.main(new String[0]);
		List<String> dl2 = Files.readAllLines(Path.of("DL2.txt"));
		assertEquals(238, dl2.size());
		assertEquals("[取って,[ZeroPro(item):obj<1.0>],[ModPro(place):loc<1.0>]]照応解析された単語[財布(item):obj<0.7>(2.0)]"
				+ "照応解析された単語[食堂(place):loc<0.7>(2.0)]", dl2.get(1));
		// Only the place is missing here. Its antecedent 机 is found in the goal case, with score
		// 1.5.
		assertEquals("[取って,[本(item):obj<1.0>],[ModPro(place):loc<1.0>]]照応解析された単語[机(place):goal<0.7>(1.5)]", dl2.get(11));
		// subList throws if DL1test.txt has fewer than 238 lines.
		assertEquals(Files.readAllLines(Path.of("DL1test.txt")).subList(0, 238), Files.readAllLines(Path.of("DL1.txt")));
	}
}
