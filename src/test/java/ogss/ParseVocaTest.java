/*
 * ParseVoca.searching picks the longest vocabulary word of the given case found in the text.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParseVocaTest {
	@Test
	void theLongestVocabularyWordInTheTextIsFound() {
		// voca.xml lists 本 before コップ
		assertEquals("コップ", ParseVoca.searching("obj", "本 と コップ"));
	}
}
