/*
 * Feeds Juli.juli lines in the shape Julius prints them for four recognizers, then calls
 * Juli.exec. exec picks one result and reports it in AppFrame.textarea3, DL1.txt, DL2.txt and
 * output.xml. Both windows are built once because exec writes to them. Each test starts with empty
 * logs, anaphora resolution off and an empty textarea3. The mode button that a test selects
 * decides which of the four recognizers take part. The last test shows that a failed utterance
 * leaves nothing behind in Juli.juli for the next one.
 */
package ogss;

import static ogss.Gui.button;
import static ogss.Gui.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Juli.exec's choice among the recognizers, with the windows built as Main builds them. */
class JuliExecTest {
	/**
	 * Marker #k+1 carries NAMES[k]: julius first, then the two domain recognizers, then the medium
	 * one.
	 */
	static final String[] NAMES = { "julius", "fetch", "place", "medium" };

	@BeforeAll
	static void windows() {
		new AppFrame();
		new DemoFrame();
	}

	@BeforeEach
	void emptyLogs() throws Exception {
		Files.writeString(Path.of("DL1.txt"), "");
		Files.writeString(Path.of("DL2.txt"), "");
		button("なし").setSelected(true);
		AppFrame.textarea3.setText("");
	}

	/** One utterance as Julius prints it: what each recognizer heard, "" for a failed one. */
	static void recognize(String... heard) {
		for (int k = 0; k < NAMES.length; k++) {
			Juli.juli.sendtext("[#" + (k + 1) + " " + NAMES[k] + "]");
			// A failed recognizer sends only the marker and <search failed>, with no sentence,
			// phseq or cmscore lines.
			if (heard[k].isEmpty()) {
				Juli.juli.sendtext("<search failed>");
				continue;
			}
			Juli.juli.sendtext("sentence1: <s> " + heard[k] + " </s>");
			// For example, "食堂 の" becomes "phseq1: silB | 食堂 | の | silE".
			Juli.juli.sendtext("phseq1: silB | " + heard[k].replace(" ", " | ") + " | silE");
			// <s> and </s> score 1.000, word w 0.9 - w / 10
			StringBuilder cmscore = new StringBuilder("cmscore1: 1.000");
			// Five words give "cmscore1: 1.000 0.9 0.8 0.7 0.6 0.5 1.000".
			for (int w = 0; w < heard[k].split(" ").length; w++) {
				cmscore.append(" 0.").append(9 - w);
			}
			Juli.juli.sendtext(cmscore + " 1.000");
		}
		Juli.exec();
	}

	static boolean chose(String choice) {
		// The chosen line is followed by an empty line in the report.
		return AppFrame.textarea3.getText().contains(choice + "\n\n");
	}

	@Test
	void closestDomainResultUnderTheThresholdsWins() {
		button("大+ドメイン").setSelected(true);
		// fetch heard 持って in place of 取って, while place matched Julius exactly, so place (Julian1)
		// is the closest. The medium result is failed.
		recognize("食堂 の 財布 を 取って", "食堂 の 財布 を 持って", "食堂 の 財布 を 取って", "");
		assertTrue(chose(" ◆Julian1: sentence1: <s> 食堂 の 財布 を 取って </s>"));
		assertEquals("[取って,[財布(item):obj<1.0>],[食堂(place):loc<1.0>]]\r\n", read("DL2.txt"));

		AppFrame.textarea3.setText("");
		// fetch differs from Julius by one character, while place heard another sentence, so fetch
		// (Julian0) wins.
		recognize("台所 に コップ を 置いて", "台所 に コップ を 置いた", "今日 は 雨", "");
		assertTrue(chose(" ◆Julian0: sentence1: <s> 台所 に コップ を 置いた </s>"));
	}

	@Test
	void juliusIsTakenWhenEveryDomainResultIsRejectedOrFailed() {
		button("大+ドメイン").setSelected(true);
		// fetch failed and place heard a different sentence, so every domain result is out.
		recognize("今日 は 雨", "", "食堂 の 財布 を 取って", "");
		assertTrue(AppFrame.textarea3.getText().contains("Julian(0):failed\n"));
		assertTrue(chose(" ◆Julius : sentence1: <s> 今日 は 雨 </s>"));
		// DL2.txt gets the keyword form that KeyExt produces, not a frame.
		assertTrue(read("DL2.txt").startsWith("今日(unknown):obj<0.9> "));
		assertTrue(read("output.xml").contains("text=\" 今日 は 雨 \""));
	}

	@Test
	void mediumResultGoesToDL1OnlyUnderItsThresholds() {
		button("大+中+ドメイン").setSelected(true);
		recognize("食堂 の 財布 を 取って", "食堂 の 財布 を 取って", "食堂 の 財布 を 取って", "食堂 の 財布 を 取って");
		recognize("台所 に コップ を 置いて", "台所 に コップ を 置いて", "台所 に コップ を 置いて", "今日 は 雨");
		// Only the first utterance, whose medium result matched, leaves its keywords in DL1.txt.
		// The second utterance's medium result heard 今日 は 雨, and none of its words appear.
		assertEquals("財布(item):obj<1.0> 食堂(place):loc<1.0> \n\n", read("DL1.txt"));
		assertTrue(chose(" ◆Julian0: sentence1: <s> 台所 に コップ を 置いて </s>"));
	}

	@Test
	void anUtteranceThatFailedLeavesNothingForTheNext() {
		button("大+中+ドメイン").setSelected(true);
		recognize("", "食堂 の 財布 を 取って", "食堂 の 財布 を 取って", "食堂 の 財布 を 取って");
		recognize("台所 に コップ を 置いて", "台所 に コップ を 置いて", "台所 に コップ を 置いて", "台所 に コップ を 置いて");
		// Julius failed in the first call, yet the report of the second call shows zero distances
		// and 100% confidence for every recognizer.
		assertTrue(AppFrame.textarea3.getText().endsWith("Julius:台所|に|コップ|を|置いて\n"
				+ "Julian(0):sentence1: <s> 台所 に コップ を 置いて </s>\n 距離(発話)： 0.0 距離(単語)： 0.0\n認識信頼度：100%\n"
				+ "Julian(1):sentence1: <s> 台所 に コップ を 置いて </s>\n 距離(発話)： 0.0 距離(単語)： 0.0\n認識信頼度：100%\n"
				+ "Julian(MEDIUM):台所|に|コップ|を|置いて\nmid_ed = 0.0\n"
				+ " ◆Julian0: sentence1: <s> 台所 に コップ を 置いて </s>\n\n"
				+ " ◆Juliusmid : sentence1: <s> 台所 に コップ を 置いて </s>\n\n"));
	}
}
