/*
 * ParseConfig looks up values by key in ogss.conf in the working folder: numbers through
 * searchConfig and strings through s_searchConfig. The tests check that a key which is a prefix of
 * a longer key still reads its own line, and what a missing key gives.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParseConfigTest {
	@Test
	void eachKeyReadsTheLineOfThatKey() {
		// ogss.conf has -threshold_word 0.2 before -threshold_word_mid 0.3, -juliusOP_input_file
		// before -juliusOP_input_filelist.
		assertEquals(0.2, ParseConfig.searchConfig("-threshold_word"));
		assertEquals(0.3, ParseConfig.searchConfig("-threshold_word_mid"));
		assertEquals("-input file", ParseConfig.s_searchConfig("-juliusOP_input_file"));
		assertEquals("-C ./", ParseConfig.s_searchConfig("-juliusOP_input_filelist"));
		// The same port 30001 that Gui.connect dials.
		assertEquals("-input adinnet -adport 30001", ParseConfig.getOpInputMic());
	}

	@Test
	void aMissingKeyGivesZeroOrAnEmptyString() {
		assertEquals(0.0, ParseConfig.searchConfig("-no_such_key"));
		assertEquals("", ParseConfig.s_searchConfig("-no_such_key"));
	}
}
