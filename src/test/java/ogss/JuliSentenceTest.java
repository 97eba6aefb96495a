/*
 * JuliSentence sorts Julius output lines by the last "[#n name]" marker seen. It keeps sentence,
 * phseq and cmscore lines per recognizer and counts <search failed> and empty results as errors.
 * julius maps to the Julius getters and the other recognizers map to Julian indices. juli_clear
 * resets all of these between utterances.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class JuliSentenceTest {
	@Test
	void linesGoToTheRecognizerOfTheLastMarkerAndFailuresAreFlagged() {
		JuliSentence juli = new JuliSentence();
		// The place recognizer gets only a phseq made of sp and no sentence, and it is counted as
		// failed like fetch.
		for (String line : List.of("[#1 julius]", "sentence1: <s> 財布 </s>", "phseq1: silB | 財 布 | silE", "cmscore1: 1.0 0.5 1.0",
				"[#2 fetch]", "<search failed>", "[#3 place]", "phseq1: silB | sp | silE",
				"[#4 medium]", "pass1_best: <s> 本 を </s>", "sentence1: <s> 本 を </s>", "phseq1: silB | 本 | を | silE",
				"cmscore1: 1.0 0.6 0.7 1.0")) {
			juli.sendtext(line);
		}
		// The pass1_best line of the medium recognizer is not kept, only its sentence1.
		assertEquals(List.of("sentence1: <s> 財布 </s>"), juli.getJuliusSentence());
		// silB and silE are dropped, and the spaces inside a word are removed: "財 布" gives 財布.
		assertEquals(List.of("財布"), juli.getPhonemeJulius());
		assertEquals(0, juli.getJuliusError());
		assertEquals(1, juli.getJulianError(0));
		assertEquals(1, juli.getJulianError(1));
		// the medium recognizer, after the dssr_num domain ones, is Julian index dssr_num
		assertEquals(List.of("sentence1: <s> 本 を </s>"), juli.getJulianSentence(2));
		// Word boundaries become "|" with no spaces: "本 | を" gives 本|を.
		assertEquals(List.of("本|を"), juli.getPhonemeJulian(2));
		assertEquals(List.of("cmscore1: 1.0 0.6 0.7 1.0"), juli.getCmscoreSentence(2));
		// Collects the cmscore lines of both julius and medium, in the order they arrived. The
		// failed recognizers add none.
		assertEquals(List.of("cmscore1: 1.0 0.5 1.0", "cmscore1: 1.0 0.6 0.7 1.0"), juli.getJuliusscore());

		juli.juli_clear();
		assertEquals(0, juli.getJulianError(0));
		assertTrue(juli.getJulianSentence(2).isEmpty() && juli.getJuliusSentence().isEmpty());
	}
}
