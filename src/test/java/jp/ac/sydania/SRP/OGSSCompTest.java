/*
 * Runs the whole component program on a daemon thread and drives its window as a user would, with
 * standard input replaced by a pipe and standard output captured in memory. A handler on the root
 * logger gathers every log message, so the test can wait until the audio socket is connected
 * before it writes anything. The line written to the pipe then takes the place of data-port audio.
 * The test waits for the closing listenText tag before it checks the whole printed result.
 */
package jp.ac.sydania.SRP;

import static ogss.Gui.click;
import static ogss.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import ogss.Gui;

/** The RT component forwards data-port audio to Julius and publishes the Julius result. */
class OGSSCompTest {
	@Test
	void dataPortAudioIsRecognizedAndTheResultWrittenOnTheResultPort() throws Exception {
		StringBuilder log = new StringBuilder();
		// Added to the root logger so that messages from every logger reach the buffer that the
		// connection wait reads.
		Logger.getLogger("").addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.append(record.getMessage()).append('\n');
			}
			public void flush() {
			}
			public void close() {
			}
		});
		PipedOutputStream stdin = new PipedOutputStream();
		// Set before main starts, so the component reads the pipe that the test writes to.
		System.setIn(new PipedInputStream(stdin));
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		// Autoflush makes each printed result reach the buffer at once, so the waits below can see
		// it.
		System.setOut(new PrintStream(stdout, true, StandardCharsets.UTF_8));
		Thread manager = new Thread(() -> OGSSComp.main(new String[0]));
		// A daemon thread does not keep the JVM alive after the test ends.
		manager.setDaemon(true);
		manager.start();

		waitFor(() -> Gui.button("julius") != null && Gui.button("julius").isShowing());
		// Microphone input and the large-vocabulary-only mode are selected before julius is
		// pressed.
		click("マイク");
		click("大語彙のみ");
		click("julius");
		waitFor(() -> log.toString().contains("Connected to julius audio socket"));
		stdin.write("食堂 の 財布 を 取って\n\n".getBytes(StandardCharsets.UTF_8));
		stdin.flush();
		waitFor(() -> stdout.toString(StandardCharsets.UTF_8).contains("</listenText>"));
		// The result carries score 0.0 and dssr 0, and a space on each side of the text.
		assertTrue(stdout.toString(StandardCharsets.UTF_8).contains("result: <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<listenText xmlns:sydania=\"http://lab.example/nlp/\">\n"
				+ "<data rank=\"1\" score=\"0.0\" dssr=\"0\" text=\" 食堂 の 財布 を 取って \">\n</data>\n</listenText>"));
	}
}
