/*
 * OutputResult writes a listenText XML document from a recognized sentence line, its score, a
 * frame line with resolved anaphors, and a dssr value. The four-argument form writes output.xml,
 * and the five-argument form writes the same text to a Writer. An AppFrame is built before the
 * tests.
 */
package ogss;

import static ogss.Gui.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class OutputResultTest {
	/**
	 * "sentence1: <s>" and "</s>" are stripped, and the spaces around the words are kept.
	 */
	static final String TEXT = "sentence1: <s> それ を 持って 来て </s>";
	/**
	 * Each 照応解析された単語 bracket pairs with an anaphor of the frame, in order.
	 */
	static final String ANAPHORIC = "[取って,[それ(item):obj<1.0>],[そこ(place):loc<1.0>]]"
			+ "照応解析された単語[財布(item):obj<0.7>(1.5)]照応解析された単語[食堂(place):loc<0.7>(1.5)]";

	@BeforeAll
	static void window() {
		new AppFrame();
	}

	@Test
	void eachResolvedAnaphorIsAnNlpResultOfTheData() throws Exception {
		new OutputResult().output(TEXT, 0.05, ANAPHORIC, 1);
		Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("output.xml"))
				.getElementsByTagName("data").item(0);
		assertEquals(" それ を 持って 来て ", data.getAttribute("text"));
		assertEquals("0.05", data.getAttribute("score"));
		assertEquals("1", data.getAttribute("dssr"));
		NodeList results = data.getElementsByTagName("sydania:nlp_result");
		assertEquals(2, results.getLength());
		Element first = (Element) results.item(0);
		// The anaphor comes from the frame, and the antecedent and score come from the bracket.
		// The text shows the sentence with それ replaced by 財布.
		assertEquals("それ|obj|item|財布|1.5| 財布 を 持って 来て ", String.join("|", first.getAttribute("anaphoric"),
				first.getAttribute("case"), first.getAttribute("semantic"), first.getAttribute("antecedent"),
				first.getAttribute("score"), first.getAttribute("text")));
		assertEquals("そこ", ((Element) results.item(1)).getAttribute("anaphoric"));
		assertEquals("食堂", ((Element) results.item(1)).getAttribute("antecedent"));

		StringWriter result = new StringWriter();
		new OutputResult().output(TEXT, 0.05, ANAPHORIC, 1, result);
		// Both forms give identical text.
		assertEquals(read("output.xml"), result.toString());
	}

	@Test
	void unresolvedAnaphorsGiveNoNlpResult() {
		StringWriter result = new StringWriter();
		// An empty bracket yields no nlp_result, so the data element closes right after it opens.
		new OutputResult().output(TEXT, 0.0, "[取って,[それ(item):obj<1.0>],[そこ(place):loc<1.0>]]照応解析された単語[]", 0, result);
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<listenText xmlns:sydania=\"http://lab.example/nlp/\">\n"
				+ "<data rank=\"1\" score=\"0.0\" dssr=\"0\" text=\" それ を 持って 来て \">\n</data>\n</listenText>", result.toString());
	}
}
