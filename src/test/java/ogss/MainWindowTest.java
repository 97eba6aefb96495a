/*
 * Starts the program once with Main.main, after writing "old" into both logs so the test can see
 * that start-up empties them. Every test then shares that one window through the Gui helpers, and
 * they run in no fixed order. A test that changes a setting puts it back, as the stop test does
 * with the input type.
 */
package ogss;

import static ogss.Gui.button;
import static ogss.Gui.choose;
import static ogss.Gui.click;
import static ogss.Gui.connect;
import static ogss.Gui.find;
import static ogss.Gui.read;
import static ogss.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window, stop, Change, logClear, clear and save. */
class MainWindowTest {
	@BeforeAll
	static void start() throws Exception {
		Files.writeString(Path.of("DL1.txt"), "old\n");
		Files.writeString(Path.of("DL2.txt"), "old\n");
		Main.main(new String[0]);
	}

	/**
	 * DL2.txt is written first, then DL1.txt, in the order of the arguments.
	 */
	static void writeLogs(String dl2, String dl1) throws Exception {
		Files.writeString(Path.of("DL2.txt"), dl2);
		Files.writeString(Path.of("DL1.txt"), dl1);
	}

	static void selectTab(int index) throws Exception {
		// Runs on the event thread and selects a tab of the first tabbed pane found.
		SwingUtilities.invokeAndWait(() -> find(JTabbedPane.class, t -> true).setSelectedIndex(index));
	}

	@Test
	void windowOpensWithTheSettingsOfOgssConfAndEmptyLogs() {
		assertTrue(find(AppFrame.class, f -> true).isShowing());
		// ogss.conf: -input_type 2, -exec_anaphora_resolution 1, -recognize_type 3
		assertTrue(button("単一ファイル").isSelected());
		assertFalse(button("マイク").isSelected() || button("複数ファイル").isSelected());
		assertTrue(button("あり").isSelected());
		assertTrue(button("大+中+ドメイン").isSelected());
		assertFalse(button("大語彙のみ").isSelected() || button("大+ドメイン").isSelected());
		assertEquals("", read("DL1.txt"));
		assertEquals("", read("DL2.txt"));
		// The status field shows the waiting text when nothing is running.
		assertTrue(find(JTextField.class, t -> t.getText().equals("待機中・・・")).isShowing());
	}

	@Test
	void stopEndsJuliusAndResetsTheLabel() throws Exception {
		JLabel label = find(JLabel.class, l -> l.getText().contains("julius"));
		click("マイク");
		click("julius");
		// connect returns only once Julius listens on the adinnet port, so the label is read while
		// Julius runs.
		connect().close();
		assertEquals("       julius  run.... ", label.getText());
		// A pending sentence in Juli.juli lets the test see that stop clears it.
		Juli.juli.sendtext("[#1 julius]");
		Juli.juli.sendtext("sentence1: <s> 財布 </s>");
		// Kept so the test can wait for this process to end after stop.
		Process julius = JuliusTask.process;
		click("stop");
		assertEquals("       julius stop....", label.getText());
		waitFor(() -> !julius.isAlive());
		assertTrue(Juli.juli.getJuliusSentence().isEmpty());
		// Restores the single-file input that ogss.conf sets and that the first test expects.
		click("単一ファイル");
	}

	@Test
	void changeAppendsASlashLineToBothLogs() throws Exception {
		writeLogs("[取って,[財布(item):obj<1.0>]]\n", "財布(item):obj<1.0> \n");
		click("Change");
		// Change appends a "/" line, the mark that AnaphoraResolution weights down when it lies
		// between an anaphor and its antecedent.
		assertEquals("[取って,[財布(item):obj<1.0>]]\n/\n", read("DL2.txt"));
		assertEquals("財布(item):obj<1.0> \n/\n", read("DL1.txt"));
	}

	@Test
	void logClearEmptiesBothLogs() throws Exception {
		writeLogs("a\n", "b\n");
		click("logClear");
		assertEquals("", read("DL2.txt"));
		assertEquals("", read("DL1.txt"));
	}

	@Test
	void clearEmptiesOnlyTheSelectedTab() throws Exception {
		AppFrame.textarea1.setText("log");
		AppFrame.textarea2.setText("result");
		// Tab 1 holds textarea2, so only that text is cleared.
		selectTab(1);
		click("clear");
		assertEquals("", AppFrame.textarea2.getText());
		assertEquals("log", AppFrame.textarea1.getText());
	}

	@Test
	void saveWritesTheSelectedTabToTheChosenFile(@TempDir Path dir) throws Exception {
		AppFrame.textarea3.setText("Julius:財布\nJulian(0):財布");
		selectTab(2);
		// invokeLater, because the click opens a modal file chooser that would block the event
		// thread until choose answers it.
		SwingUtilities.invokeLater(button("save")::doClick);
		Path saved = dir.resolve("saved.txt");
		choose(saved.toFile());
		waitFor(() -> read(saved.toString()).endsWith("\n"));
		// The saved text has \r\n after the first line, a space before the second, and the
		// platform separator at the end.
		assertEquals("Julius:財布\r\n Julian(0):財布" + System.lineSeparator(), read(saved.toString()));

		// a file that cannot be written: its folder is a file
		SwingUtilities.invokeLater(button("save")::doClick);
		// The parent of this path is the file saved above, so the write fails and a message dialog
		// opens.
		choose(saved.resolve("unwritable.txt").toFile());
		waitFor(() -> find(JOptionPane.class, JOptionPane::isShowing) != null);
		// Disposing the dialog's window keeps it from blocking or matching in later tests.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(find(JOptionPane.class, JOptionPane::isShowing)).dispose());
	}
}
