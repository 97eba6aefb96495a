package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DistanceTest {
	@Test
	void editDistanceIsDividedByTheSumOfTheLengths() {
		assertEquals(0.0, DPmatching.compare("財布", "財布"));
		assertEquals(2.0 / 7, DPmatching.compare("ika", "yuka"));
		assertEquals(2.0 / 7, DPmatching.compare("yuka", "ika"));
		assertEquals(0.5, DPmatching.compare("abc", "xyz"));
		// the x that the longer string lacks costs one, as c and d do
		assertEquals(3.0 / 7, DPmatching.compare("abcd", "xab"));
		assertEquals(1.0 / 200, DPmatching.compare("a".repeat(100), "a".repeat(99) + "b"));
	}

	@Test
	void utteranceAndWordDistancesOfPhonemeSequences() {
		DpFunction dp = new DpFunction();
		dp.EditDist("食堂|の|財布|を|取って", "食堂|の|財布|を|取って");
		assertEquals(0.0, dp.getWhole_ed());
		assertEquals(0.0, dp.getPhrase_ed());
		// one character of 18 differs; the one word that differs scores 1/6, averaged over 5 words
		dp.EditDist("食堂|の|財布|を|取って", "食堂|の|財布|を|持って");
		assertEquals(1.0 / 18, dp.getWhole_ed(), 1e-12);
		assertEquals(1.0 / 30, dp.getPhrase_ed(), 1e-12);
		dp.EditDist("今日|は|いい|天気|です", "食堂|の|財布|を|取って");
		assertEquals(0.5, dp.getWhole_ed());
		assertEquals(0.5, dp.getPhrase_ed());
	}
}
