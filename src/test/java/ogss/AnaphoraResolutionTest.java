/*
 * AnaphoraResolution reads the dialogue log DL2.txt, resolves the anaphors of one utterance, and
 * appends the resolved line to the log, as the second assertion shows. Its settings come from the
 * radio buttons of an AppFrame, so a window is built once. The button selection is shared by all
 * the tests, so a test that switches to なし switches back to あり before it ends.
 */
package ogss;

import static ogss.Gui.button;
import static ogss.Gui.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Anaphors against the dialogue log DL2.txt, with 照応解析 あり and 大+ドメイン. */
class AnaphoraResolutionTest {
	/**
	 * A complete fetch frame whose object and place are filled, used as the antecedent line.
	 */
	static final String FETCH = "[取って,[財布(item):obj<1.0>],[食堂(place):loc<1.0>]]";
	/**
	 * The same predicate with the object as ZeroPro and the place as ModPro, which is what
	 * ParseFrame gives for 持って 来て.
	 */
	static final String BRING = "[取って,[ZeroPro(item):obj<1.0>],[ModPro(place):loc<1.0>]]";

	@BeforeAll
	static void window() {
		new AppFrame();
		button("大+ドメイン").setSelected(true);
	}

	/**
	 * Overwrites the whole log before each call and returns the line that the constructor built.
	 */
	static String resolve(String log, String utterance) throws Exception {
		Files.writeString(Path.of("DL2.txt"), log);
		return new AnaphoraResolution(utterance).line;
	}

	@Test
	void zeroPronounsBecomeAnaphorsOfTheirCase() {
		// ZeroPro becomes それ and ModPro becomes そこ, and each keeps its meaning class, case and
		// score.
		assertEquals("[取って,[それ(item):obj<1.0>],[そこ(place):loc<1.0>]]", AnaphoraResolution.zeroDitect(BRING));
	}

	@Test
	void anaphorsTakeTheNearestWordOfTheirCaseAndMeaning() throws Exception {
		// Both antecedents sit one line back in FETCH, so each is scored 1.5 and weighted 0.7. The
		// older 置いて line is not used.
		String resolved = BRING + "照応解析された単語[財布(item):obj<0.7>(1.5)]照応解析された単語[食堂(place):loc<0.7>(1.5)]";
		assertEquals(resolved, resolve("[置いて,[本(item):obj<1.0>],[台所(place):goal<1.0>]]\n" + FETCH + "\n", "持って 来て"));
		assertEquals("[置いて,[本(item):obj<1.0>],[台所(place):goal<1.0>]]\n" + FETCH + "\n" + resolved + "\n", read("DL2.txt"));

		button("なし").setSelected(true);
		// With なし the frame comes back unresolved and ends in \r\n.
		assertEquals(BRING + "\r\n", resolve(FETCH + "\n", "持って 来て"));
		button("あり").setSelected(true);
	}

	@Test
	void aChangeMarkBetweenCutsTheScoreTenfold() throws Exception {
		// 1.5 at one line back, 1.5 / 4 / 10 at two lines back across the mark: under the 0.04 threshold
		assertEquals(BRING + "照応解析された単語[財布(item):obj<0.7>(1.5)]照応解析された単語[食堂(place):loc<0.7>(1.5)]",
				resolve("/\n" + FETCH + "\n", "持って 来て"));
		// Here FETCH lies two lines back with the mark between, so both brackets stay empty.
		assertEquals(BRING + "照応解析された単語[]照応解析された単語[]", resolve(FETCH + "\n/\n", "持って 来て"));
	}
}
