/*
 * ParseFrame.parsing turns a space-separated sentence into a bracketed line: the predicate, then
 * each case as word(meaning):case<1.0>, ending in \r\n. A sentence whose predicate has no frame
 * gives an empty string. put_in_order and output are called directly with PhraseData objects to
 * check the order of the cases.
 */
package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParseFrameTest {
	@Test
	void casesAreFilledFromTheVocabularyByTheFrameOfThePredicate() {
		// The frame writes obj before loc, whatever their order in the sentence.
		assertEquals("[取って,[財布(item):obj<1.0>],[食堂(place):loc<1.0>]]\r\n", new ParseFrame().parsing("食堂 の 財布 を 取って"));
		assertEquals("[置いて,[コップ(item):obj<1.0>],[台所(place):goal<1.0>]]\r\n", new ParseFrame().parsing("台所 に コップ を 置いて"));
		assertEquals("[渡して,[鍵(item):obj<1.0>],[花子(person):agt<1.0>]]\r\n", new ParseFrame().parsing("花子 に 鍵 を 渡して"));
		// ある has no frame, so the result is empty.
		assertEquals("", new ParseFrame().parsing("財布 が ある"));
	}

	@Test
	void missingRequiredCasesBecomeZeroPronouns() {
		// The frame used is 取って, with the missing obj filled as ZeroPro and the missing loc as
		// ModPro.
		assertEquals("[取って,[ZeroPro(item):obj<1.0>],[ModPro(place):loc<1.0>]]\r\n", new ParseFrame().parsing("持って 来て"));
		// そこ is not taken as a place word, so loc still becomes ModPro.
		assertEquals("[取って,[本(item):obj<1.0>],[ModPro(place):loc<1.0>]]\r\n", new ParseFrame().parsing("そこ から 本 を 取って"));
	}

	@Test
	void casesKeepTheOrderOfTheSentenceAndNoneIsLost() {
		ParseFrame frame = new ParseFrame();
		// PhraseData is an inner class, so each instance is created through a ParseFrame.
		ParseFrame.PhraseData predicate = frame.new PhraseData("渡して", "action", "predicate");
		ParseFrame.PhraseData agent = frame.new PhraseData("花子", "person", "agt");
		ParseFrame.PhraseData place = frame.new PhraseData("食堂", "place", "loc");
		ParseFrame.PhraseData pen = frame.new PhraseData("ペン", "tool", "ins");
		// found in the frame's order; the loc right before obj is written right after it
		assertEquals("[渡して,[財布(item):obj<1.0>],[食堂(place):loc<1.0>],[花子(person):agt<1.0>]]\r\n", frame.output(frame.put_in_order(
				"花子に食堂の財布を渡して", new ArrayList<>(List.of(predicate, frame.new PhraseData("財布", "item", "obj"), agent, place))), "渡して"));
		// ins is written before agt, although agt comes first in the list.
		assertEquals("[渡して,[ペン(tool):ins<1.0>],[花子(person):agt<1.0>]]\r\n", frame.output(new ArrayList<>(List.of(agent, pen, predicate)), "渡して"));
		assertEquals("[渡して,[ペン(tool):ins<1.0>],[食堂(place):loc<1.0>]]\r\n", frame.output(new ArrayList<>(List.of(place, pen, predicate)), "渡して"));
	}
}
