/*
 * Starts the program once with Main.main and runs real recognition through the window. Each test
 * clears both logs with logClear first. After each test, stop is pressed and the test waits until
 * the Julius process has ended. Input comes from a chosen file, a file list, or adinnet packets
 * sent by Gui.send, where an empty packet follows the text of an utterance.
 */
package ogss;

import static ogss.Gui.choose;
import static ogss.Gui.click;
import static ogss.Gui.connect;
import static ogss.Gui.find;
import static ogss.Gui.read;
import static ogss.Gui.send;
import static ogss.Gui.waitFor;
import static ogss.Gui.waitForJulius;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Socket;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Recognition from a file, a file list and adinnet, and the demo window. */
class RecognitionTest {
	@BeforeAll
	static void start() {
		Main.main(new String[0]);
	}

	@BeforeEach
	void clearLogs() throws Exception {
		click("logClear");
	}

	@AfterEach
	void stop() throws Exception {
		// Kept before stop so the wait targets this process.
		Process julius = JuliusTask.process;
		click("stop");
		waitFor(() -> !julius.isAlive());
	}

	@Test
	void chosenFileIsRecognized() throws Exception {
		click("単一ファイル");
		click("julius");
		// Julius has to be running before the file is chosen, and its process is kept for the
		// check below.
		waitFor(() -> JuliusTask.process != null && JuliusTask.process.isAlive());
		Process julius = JuliusTask.process;
		choose(new File("speech/weather.txt"));
		// Waits for the threads named julius to end, so the results below are complete.
		waitForJulius();
		// stop acts on Julius, not on the helper that the chosen file starts
		assertSame(julius, JuliusTask.process);
		// The domain recognizers heard another sentence, so they are rejected and Julius is taken.
		assertTrue(AppFrame.textarea3.getText().contains(" ◆Julius : sentence1: <s> 今日 は いい 天気 です </s>"));
		// dssr is 0 because the Julius result was taken.
		assertTrue(read("output.xml").contains("dssr=\"0\" text=\" 今日 は いい 天気 です \""));
		assertTrue(read("DL2.txt").startsWith("今日(unknown):obj<"));
	}

	@Test
	void fileListsAreRecognizedOneAfterAnotherWithAnaphorsResolved() throws Exception {
		click("複数ファイル");
		click("julius");
		waitForJulius();
		assertTrue(AppFrame.textarea1.getText().contains("### read waveform input\n[#1 julius]\n"));
		// Each result is headed by its marker and a time stamp in full-width parentheses.
		assertTrue(AppFrame.textarea2.getText().matches("(?s).*◆認識結果\\[#4 medium\\]（[0-9/: ]+）\nsentence1: <s> それ を 持って 来て </s>.*"));
		assertTrue(AppFrame.textarea3.getText().contains("Julian(0):sentence1: <s> 食堂 の 財布 を 取って </s>\n 距離(発話)： 0.0 距離(単語)： 0.0\n"));
		assertTrue(AppFrame.textarea4.getText().contains(" ◆JuliusMid : 財布(item):obj<1.0> 食堂(place):loc<1.0> \n"));
		assertTrue(read("N_best.txt").startsWith("[#1 julius]\nsentence1: <s> それ を 持って 来て </s>\n"));
		assertTrue(read("Confnet.txt").contains("---- begin confusion network ---\n(それ:1.000)\n"));
		// 財布 belongs to the first utterance, so Confnet.txt holds only the later one.
		assertFalse(read("Confnet.txt").contains("財布"));
		// The second line is resolved against the first, one line back, with score 2.0.
		assertEquals("[取って,[財布(item):obj<1.0>],[食堂(place):loc<1.0>]]\n"
				+ "[取って,[ZeroPro(item):obj<1.0>],[ModPro(place):loc<1.0>]]照応解析された単語[財布(item):obj<0.7>(2.0)]"
				+ "照応解析された単語[食堂(place):loc<0.7>(2.0)]\n", read("DL2.txt"));
		// Keywords of the first utterance, then only an empty line for the second.
		assertEquals("財布(item):obj<1.0> 食堂(place):loc<1.0> \n\n", read("DL1.txt"));
		assertTrue(read("output.xml").contains("anaphoric=\"それ\" case=\"obj\" semantic=\"item\" antecedent=\"財布\""));

		click("stop");
		// Moves to the next file of the list. Its result is resolved against the log already
		// written.
		click("nextFile");
		click("julius");
		waitForJulius();
		assertTrue(read("DL2.txt").contains("[取って,[本(item):obj<1.0>],[ModPro(place):loc<1.0>]]照応解析された単語[台所(place):goal<0.7>"));
	}

	@Test
	void audioComesOverAdinnet() throws Exception {
		click("マイク");
		click("julius");
		try (Socket julius = connect()) {
			send(julius, "台所 に コップ を 置いて");
			// The empty packet follows the text of the utterance.
			send(julius, "");
			waitFor(() -> read("DL1.txt").equals("コップ(item):obj<1.0> 台所(place):loc<1.0> \n"));
		}
		// Microphone input puts a dashed line before each marker.
		assertTrue(AppFrame.textarea1.getText().contains("------\n[#1 julius]\n"));
		assertEquals("[置いて,[コップ(item):obj<1.0>],[台所(place):goal<1.0>]]\r\n", read("DL2.txt"));
	}

	@Test
	void demoWindowShowsTheChosenSentenceAndItsRecognizersPicture() throws Exception {
		// The 40-point text field of the demo window.
		JTextField text = find(JTextField.class, t -> t.isShowing() && t.getFont().getSize() == 40);
		JLabel picture = find(JLabel.class, l -> l.getIcon() != null);
		click("マイク");
		click("julius");
		try (Socket julius = connect()) {
			send(julius, "机 に 財布 を しまって");
			send(julius, "");
			// The demo field shows the chosen sentence with its spaces removed.
			waitFor(() -> text.getText().equals("机に財布をしまって"));
			// ImageIcon.toString gives the path the icon was loaded from.
			assertEquals("./img/01-a.png", picture.getIcon().toString());
			send(julius, "今日 は 雨");
			send(julius, "机 に 財布 を しまって");
			send(julius, "");
			waitFor(() -> text.getText().equals("今日は雨"));
			assertEquals("./img/01.png", picture.getIcon().toString());
		}
	}
}
