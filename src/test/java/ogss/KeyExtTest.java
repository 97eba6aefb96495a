/*
 * KeyExt pairs the words of a sentence line with the values of a cmscore line. Word i takes value
 * i+1, because the first value belongs to <s>. Its output lists vocabulary words first, with their
 * meaning class, case and score 1.0, each followed by one space. Other key nouns follow, marked
 * unknown with their own cmscore and two spaces. keyDitect decides which words count as key nouns,
 * and sift splits text into words.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class KeyExtTest {
	@Test
	void vocabularyWordsWithTheirCaseThenOtherNounsWithTheirScore() {
		// Only 食堂 and 財布 are in the vocabulary, and 財布 is written first.
		assertEquals("財布(item):obj<1.0> 食堂(place):loc<1.0> \n",
				new KeyExt("sentence1:  食堂 の 財布 を 取って ", "cmscore1: 1.000 0.9 0.8 0.7 0.6 0.5 1.000").output);
		// は gives no entry, and 天気 keeps its own score
		assertEquals("今日(unknown):obj<0.9>  天気(unknown):obj<0.7>  \n",
				new KeyExt("sentence1: 今日 は 天気", "cmscore1: 1.0 0.9 0.8 0.7 1.0").output);
		// a place word before の and a position word, which then counts as a word too; a person word before さん
		assertEquals("机(place):loc<1.0> 机の上(unknown):loc<0.9>  上(unknown):obj<0.9>  箱(unknown):obj<0.9>  \n",
				new KeyExt("sentence1: 机 の 上 の 箱", "cmscore1: 1.0 0.9 0.9 0.9 0.9 0.9 1.0").output);
		assertEquals("太郎(person):agt<1.0> 太郎さん(unknown):agt<0.9>  \n",
				new KeyExt("sentence1: 太郎 さん に 渡して", "cmscore1: 1.0 0.9 0.8 0.7 0.6 1.0").output);
	}

	@Test
	void everyEntryIsReadOnceUpToTheLastWord() {
		// 天気 is word 2, so it takes 0.8.
		assertEquals("今日(unknown):obj<0.9>  天気(unknown):obj<0.8>  \n", new KeyExt("sentence1: 今日 天気", "cmscore1: 1.0 0.9 0.8 1.0").output);
		assertEquals("財布(item):obj<1.0> 今日(unknown):obj<0.9>  \n", new KeyExt("sentence1: 今日 は 財布", "cmscore1: 1.0 0.9 0.8 0.7 1.0").output);
		// An empty sentence gives only the newline.
		assertEquals("\n", new KeyExt("sentence1:", "cmscore1: 1.0 1.0").output);
	}

	@Test
	void keyWordsHaveFewHiraganaAndNoLettersOrDigits() {
		assertTrue(KeyExt.keyDitect("財布"));
		assertFalse(KeyExt.keyDitect("たべ物"));
		assertFalse(KeyExt.keyDitect("CD棚"));
		assertFalse(KeyExt.keyDitect(""));
		// Splits on commas, bars and runs of spaces, and drops the empty pieces.
		assertEquals(List.of("a", "b", "c", "d"), KeyExt.sift("a, b|c  d"));
	}
}
