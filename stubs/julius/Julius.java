/*
 * Stand-in for the Julius speech recognizer, started by stubs/bin/julius. A recognizer can't run
 * here, so it hears text instead: an utterance is UTF-8 text, line k being what recognizer k (the
 * k-th -SR line) hears, and recognizers past the last line hear the last line. It prints what
 * Julius prints for each utterance: a result block per recognizer, then one empty line.
 *
 * Options, on the command line or in a -C file: -SR name settings, -input file|rawfile|adinnet,
 * -filelist F, -adport P, -confnet.
 */

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Julius {
	static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	static final List<String> recognizers = new ArrayList<>();
	static String input = "mic";
	static File filelist;
	static int adport = 5530;
	static boolean confnet;

	public static void main(String[] args) throws IOException {
		options(Arrays.asList(args), new File("."));
		out.println("STAT: All init successfully done");
		if (input.equals("adinnet")) {
			listen();
		} else if (filelist != null) {
			for (String path : Files.readAllLines(filelist.toPath(), StandardCharsets.UTF_8)) {
				if (!path.isBlank()) {
					recognizeFile(path.trim());
				}
			}
		} else {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String path;
			while ((path = in.readLine()) != null) {
				if (!path.isBlank()) {
					recognizeFile(path.trim());
				}
			}
		}
	}

	/** Reads options; a relative -filelist is taken from the folder of the file that names it. */
	static void options(List<String> words, File dir) throws IOException {
		for (int i = 0; i < words.size(); i++) {
			String word = words.get(i);
			String value = i + 1 < words.size() ? words.get(i + 1) : "";
			if (word.equals("-C")) {
				File conf = new File(value);
				out.println("STAT: include config: " + value);
				for (String line : Files.readAllLines(conf.toPath(), StandardCharsets.UTF_8)) {
					line = line.trim();
					if (line.startsWith("-SR ")) {
						recognizers.add(line.split("\\s+")[1]);
					} else if (!line.startsWith("#")) {
						options(Arrays.asList(line.split("\\s+")), conf.getAbsoluteFile().getParentFile());
					}
				}
			} else if (word.equals("-input")) {
				input = value;
			} else if (word.equals("-filelist")) {
				filelist = new File(value).isAbsolute() ? new File(value) : new File(dir, value);
			} else if (word.equals("-adport")) {
				adport = Integer.parseInt(value);
			} else if (word.equals("-confnet")) {
				confnet = true;
				continue;
			} else {
				continue;
			}
			i++;
		}
	}

	static void recognizeFile(String path) {
		List<String> heard;
		try {
			heard = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			System.err.println("Error: adin_file: failed to read " + path);
			return;
		}
		out.println("### read waveform input");
		recognize(heard);
	}

	/** adinnet: a packet is a 4-byte little-endian length and that many bytes; an empty one ends the utterance. */
	static void listen() throws IOException {
		try (ServerSocket server = new ServerSocket()) {
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getByName("localhost"), adport));
			while (true) {
				try (Socket client = server.accept(); DataInputStream in = new DataInputStream(client.getInputStream())) {
					List<String> heard = new ArrayList<>();
					byte[] head;
					while ((head = in.readNBytes(4)).length == 4) {
						int length = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
						byte[] data = in.readNBytes(length);
						if (length > 0) {
							heard.add(new String(data, StandardCharsets.UTF_8));
						} else {
							out.println("------");
							recognize(heard);
							heard = new ArrayList<>();
						}
					}
				}
			}
		}
	}

	static void recognize(List<String> heard) {
		if (heard.stream().allMatch(String::isBlank)) {
			out.println("[#1 " + recognizers.get(0) + "]");
			out.println("<input rejected by short input>");
			out.println();
			return;
		}
		for (int k = 0; k < recognizers.size(); k++) {
			String text = heard.get(Math.min(k, heard.size() - 1)).trim();
			out.println("[#" + (k + 1) + " " + recognizers.get(k) + "]");
			if (text.isEmpty()) {
				out.println("<search failed>");
				continue;
			}
			String[] words = text.split("\\s+");
			String sentence = " <s> " + String.join(" ", words) + " </s>";
			List<String> phones = new ArrayList<>();
			StringBuilder cmscore = new StringBuilder("cmscore1: 1.000");
			double score = 0;
			for (String word : words) {
				phones.add(String.join(" ", word.split("")));
				cmscore.append(" 1.000");
				score -= 100.0 * word.length();
			}
			out.println("pass1_best:" + sentence);
			out.println("sentence1:" + sentence);
			out.println("wseq1:" + sentence);
			out.println("phseq1: silB | " + String.join(" | ", phones) + " | silE");
			out.println(cmscore + " 1.000");
			out.println(String.format("score1: %f", score));
			if (confnet) {
				out.println("---- begin confusion network ---");
				for (String word : words) {
					out.println("(" + word + ":1.000)");
				}
				out.println("---- end confusion network ---");
			}
		}
		out.println();
	}
}
