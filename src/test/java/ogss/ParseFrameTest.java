package ogss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParseFrameTest {
	@Test
	void casesAreFilledFromTheVocabularyByTheFrameOfThePredicate() {
		assertEquals("[取って,[財布(item):obj<1.0>],[食堂(place):loc<1.0>]]\r\n", new ParseFrame().parsing("食堂 の 財布 を 取って"));
		assertEquals("[置いて,[コップ(item):obj<1.0>],[台所(place):goal<1.0>]]\r\n", new ParseFrame().parsing("台所 に コップ を 置いて"));
		assertEquals("[渡して,[鍵(item):obj<1.0>],[花子(person):agt<1.0>]]\r\n", new ParseFrame().parsing("花子 に 鍵 を 渡して"));
		assertEquals("", new ParseFrame().parsing("財布 が ある"));
	}

	@Test
	void missingRequiredCasesBecomeZeroPronouns() {
		assertEquals("[取って,[[ZeroPro(item):obj<1.0>],ModPro(place):loc<1.0>]]\r\n", new ParseFrame().parsing("持って 来て"));
		assertEquals("[取って,[[本(item):obj<1.0>],ModPro(place):loc<1.0>]]\r\n", new ParseFrame().parsing("そこ から 本 を 取って"));
	}
}
