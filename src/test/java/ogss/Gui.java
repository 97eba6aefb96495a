package ogss;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Works the program's windows as a user would, and waits for what they do. The tests run in a copy
 * of run/ (target/test-run).
 */
public class Gui {
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		for (Window window : Window.getWindows()) {
			T found = find(window, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static <T extends Component> T find(Component component, Class<T> type, Predicate<T> test) {
		if (type.isInstance(component) && test.test(type.cast(component))) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(String text) {
		return find(AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks the first button with this text, on the event thread. */
	public static void click(String text) throws Exception {
		AbstractButton button = button(text);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Picks the file in the file chooser that is open. */
	static void choose(File file) throws Exception {
		waitFor(() -> find(JFileChooser.class, JFileChooser::isShowing) != null);
		JFileChooser chooser = find(JFileChooser.class, JFileChooser::isShowing);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until the threads that the julius button starts have ended. */
	static void waitForJulius() throws InterruptedException {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("julius")));
	}

	public static String read(String file) {
		try {
			return Files.readString(Path.of(file));
		} catch (IOException e) {
			return "";
		}
	}

	/** Connects to the Julius audio port once Julius listens. */
	public static Socket connect() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			try {
				return new Socket("localhost", 30001);
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("Julius does not listen on port 30001");
	}

	/** Sends an adinnet packet: a 4-byte little-endian length, then the bytes. */
	static void send(Socket socket, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
		out.write(data);
		out.flush();
	}
}
