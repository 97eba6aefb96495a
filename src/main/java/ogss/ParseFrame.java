/*
 * Matches an input sentence against the case frames in frame.xml and returns one bracketed frame
 * string. parsing walks the frame elements and takes the first surface alternative found in the
 * space-free text as the predicate. It then fills each child case through matching, which puts a
 * vocabulary word from ParseVoca into a "(*)" slot, resolves "(a|b)" alternatives and strips a
 * trailing particle. Required cases that are still missing get ModPro or ZeroPro placeholders,
 * put_in_order arranges the phrases by their position in the sentence, and output turns them into
 * "[semsub,[phrase(sem):case<1.0>],...]". case_flag, sem and flg are instance state: case_flag is
 * reset on each parsing call, while flg is cleared by output and nothing in this class sets it
 * back, so within this class an instance formats at most one result.
 */
package ogss;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseFrame {

	/**
	 * Case names indexed in step with case_flag and sem; index 8 ("pred") is the predicate slot.
	 * Index 13 ("loc_item") is never passed to matching, so when a frame lists it, the slot is
	 * recorded with an empty phrase.
	 */
	String[] flag = { "agt", "exp", "ins", "obj", "sour", "goal", "loc", "time", "pred", "color", "shape",
			"container", "attribute", "loc_item" };// 格フラグの配列

	/**
	 * -1 means the slot is still free and 1 means it is filled; once index 8 is 1, no later frame
	 * in the same call can claim a predicate.
	 */
	int[] case_flag = new int[14]; // 格フラグが立ったかを保有

	/**
	 * Phrase recorded for each filled slot, using the same indices as flag.
	 */
	String[] sem = new String[14]; // 各格フラグの意味役割を保有

	/**
	 * Replaced on every parsing call with the vocabulary hits that ParseVoca.containsVoca reports
	 * for the space-free text.
	 */
	ArrayList<String> itemDB = new ArrayList<String>(); // 語彙が何かを保有

	/**
	 * Gate for output: parsing formats a result only while this is true, and output sets it to
	 * false.
	 */
	boolean flg = true;

	// PhraseDataから格や意味役割などの要素を取り出すメソッド
	public ArrayList<String> dataExtract(ArrayList<PhraseData> dfArray1, String str) {
		// The result keeps dfArray1's order; any key other than "phrase", "phraseSem" or
		// "phraseCase" yields an empty list.
		ArrayList<String> dfArray = new ArrayList<String>();
		if (str.equals("phrase")) {
			for (int i = 0; i < dfArray1.size(); i++) {
				dfArray.add(dfArray1.get(i).getPhrase());
			}
			return dfArray;
		} else if (str.equals("phraseSem")) {
			for (int i = 0; i < dfArray1.size(); i++) {
				dfArray.add(dfArray1.get(i).getPhraseSem());
			}
			return dfArray;
		} else if (str.equals("phraseCase")) {
			for (int i = 0; i < dfArray1.size(); i++) {
				dfArray.add(dfArray1.get(i).getPhraseCase());
			}
			return dfArray;
		} else {
			return dfArray;
		}
	}

	// ここから中身を構成
	public String parsing(String text) {
		// Stays empty unless a frame yields a predicate and output runs; a later frame could
		// overwrite it, but flg lets output run only once.
		String all_result = "";

		// frame.xml is read relative to the working directory; any exception is printed and
		// swallowed, so the caller gets whatever all_result held at that point, normally the empty
		// string.
		try {
			// XMLパーサファクトリーを生成
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// XMLドキュメントビルダーを生成
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// XMLファイルのDOMツリーを構成
			Document doc = builder.parse(new File("frame.xml"));

			// ルート要素を取得
			Element element = doc.getDocumentElement();

			// Words split on ASCII spaces are used for whole-word vocabulary lookups, while
			// inputText, with ASCII and full-width spaces removed, is used for substring tests; "A
			// B C" gives the words A, B, C and the text "ABC".
			String inputText_nospace[] = text.split(" ");
			String inputText = text.replace(" ", "").replace("　", "");

			// 格指定ごとの配列
			NodeList nl = element.getElementsByTagName("frame");

			NodeList nl1;

			Element el1;

			String case2, semtype2, semsub2, surf2, require2, requireSub2;
			String case3, semtype3, marker3;

			itemDB = ParseVoca.containsVoca(inputText);// 語彙が何なのかを保有

			// Reset on each call so that slots filled by an earlier sentence do not block this
			// one.
			for (int i = 0; i < 14; i++)
				case_flag[i] = -1; // -1としておく。フラグが立ったら1に

			// 入力文の解析
			for (int i = 0; i < nl.getLength(); i++) {
				// foundCases collects the predicate and the filled cases in discovery order;
				// orderedArray holds them rearranged by sentence position.
				ArrayList<PhraseData> foundCases = new ArrayList<PhraseData>(); // 順番を保持
				ArrayList<PhraseData> orderedArray = new ArrayList<PhraseData>(); // それらを並び替え

				Element el = (Element) nl.item(i);
				case2 = el.getAttribute("case");
				semtype2 = el.getAttribute("semantic");
				semsub2 = el.getAttribute("semanticSub");
				surf2 = el.getAttribute("surface");
				require2 = el.getAttribute("required");
				requireSub2 = el.getAttribute("requiredSub");

				// Semantic types of the frame's required and sub-required cases, taken from
				// whichever case element names them; they label the ZeroPro and ModPro
				// placeholders and stay empty if no case element matches.
				String requireSem = "";
				String requireSubSem = "";

				// 語彙が何なのか取得し
				String word = null;

				// The greedy group spans from the first "(" to the last ")", so "(X|Y)" becomes
				// "X|Y"; a surface without parentheses is used as it is.
				Pattern pattern = Pattern.compile("\\((.+)\\)");
				Matcher matcher = pattern.matcher(surf2);
				if (matcher.find()) {
					surf2 = matcher.group(1); // 括弧内の文字列を取得
				}

				// | を基準にリストを作成
				String regex = "\\|";

				Pattern pattern1 = Pattern.compile(regex);
				// Splitting "X|Y" gives the predicate candidates X and Y, which are tried in that
				// order.
				String[] item_surf_array = pattern1.split(surf2);

				if (item_surf_array.length != 0) {

					for (int i1 = 0; i1 < item_surf_array.length; i1++) {

						// もしitem_surf_arrayの要素の一つがtextに存在し、述語がまだ見つかっていないなら
						if (inputText.indexOf(item_surf_array[i1]) != -1 && case_flag[8] == -1) {
							word = item_surf_array[i1];
							sem[8] = word;
							case_flag[8] = 1;
							foundCases.add(new PhraseData(word, semtype2, case2));

							// ここを改めて繰り返す
							nl1 = el.getElementsByTagName("case");

							for (int j = 0; j < nl1.getLength(); j++) {
								el1 = (Element) nl1.item(j);

								case3 = el1.getAttribute("case");
								semtype3 = el1.getAttribute("semantic");
								marker3 = el1.getAttribute("marker");

								// requireSem and requireSubSem are captured for each case element
								// scanned, whether or not that case is later found.
								if (case3.equals(require2)) {
									requireSem = semtype3;
								}
								if (case3.equals(requireSub2)) {
									requireSubSem = semtype3;
								}

								String option = "";

								// Maps the case name to its slot; names absent from flag leave id
								// at -1 and are ignored.
								int id = -1;
								for (int k = 0; k < 14; k++) {
									if (flag[k].equals(case3)) {
										id = k;
									}
								}
								if (id != -1) {
									// A slot already filled in this call is not overwritten, so
									// the first case element to fill it wins.
									if (case_flag[id] == -1) {
										if (id < 13) {
											option = matching(semtype3, marker3, inputText, inputText_nospace);
										}
										// matching returns null when the marker, after
										// substitution, does not occur in the text; the case is
										// then left unfilled.
										if (option != null) {
											case_flag[id] = 1;
											sem[id] = option;
											foundCases.add(new PhraseData(option, semtype3, case3));
										}
									}
								}
							}
						}
					}

					// Placeholders are appended only for required cases missing from the found
					// case names: ModPro for requiredSub and ZeroPro for required. For a frame
					// after the one that set the predicate, foundCases starts empty, so both
					// placeholders are added.
					if (case_flag[8] == 1) {

						ArrayList<String> foundCases2 = dataExtract(foundCases, "phraseCase");
						// 条件格解消文を足す
						if (!foundCases2.contains(requireSub2)) {
							foundCases.add(foundCases.size(), new PhraseData("ModPro", requireSubSem, requireSub2));
						}
						if (!foundCases2.contains(require2)) {
							foundCases.add(foundCases.size(), new PhraseData("ZeroPro", requireSem, require2));
						}
						if (!foundCases.isEmpty()) {
							orderedArray = new ArrayList<PhraseData>(put_in_order(inputText, foundCases));
						}

						if (!orderedArray.isEmpty()) {
							// Only the first frame that reaches this point while flg is true is
							// formatted.
							if (flg == true) {
								String list_result = output(orderedArray, semsub2);
								all_result = list_result;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return all_result;
	}

	/**
	 * Turns a case marker into the phrase found in the sentence, or returns null. With marker
	 * "(*)を", words {箱, を, 取る} and 箱 listed in voca.xml under a type that tree(semtype) returns,
	 * the slot becomes "箱を". That occurs in "箱を取る", and stripping the trailing "を" gives "箱".
	 */
	public String matching(String semtype, String str_surf, String inputText, String[] inputText_nospace) {
		String option = null;
		String word_1 = "(*)";
		String word = "";

		ArrayList<String> wordList = new ArrayList<String>();
		// If searching finds no word, the "(*)" stays in place, so the alternatives step below is
		// skipped and the final containment test decides the result.
		if (str_surf.indexOf(word_1) != -1) {
			if (option == null) {
				word = ParseVoca.searching(semtype, inputText_nospace);
				wordList.add(word);
			}
			if (word != null) {
				str_surf = str_surf.replace("(*)", word);
			}
		}

		// 候補が複数ある場合のものもある場合
		if ((!str_surf.contains(word_1)) && (str_surf.indexOf("|") != -1)) {

			Pattern pattern1 = Pattern.compile("\\((.+)\\)");
			Matcher matcher1 = pattern1.matcher(str_surf);
			if (matcher1.find()) {
				String str_surf1 = matcher1.group(1); // 括弧内の文字列を取得

				matcher1 = pattern1.matcher(str_surf1);

				// 括弧の中身を取り出し、 inputTextにある場合、それをルートとproという順に
				while (matcher1.find()) {
					str_surf = search_Candidature(str_surf, matcher1.group(1), inputText);
					matcher1 = pattern1.matcher(str_surf);
				}
				str_surf = search_Candidature(str_surf, str_surf1, inputText);
			}
		}

		// 消去
		if (inputText.indexOf(str_surf) != -1) {

			if (str_surf.endsWith("にある")) {
				str_surf = replaceLast(str_surf, "にある", "");
			}
			if (str_surf.endsWith("の")) {
				str_surf = replaceLast(str_surf, "の", "");
			}
			if (str_surf.endsWith("を")) {
				str_surf = replaceLast(str_surf, "を", "");
			}
			if (str_surf.endsWith("に")) {
				str_surf = replaceLast(str_surf, "に", "");
			}
			if (str_surf.endsWith("が")) {
				str_surf = replaceLast(str_surf, "が", "");
			}
			if (str_surf.endsWith("も")) {
				str_surf = replaceLast(str_surf, "も", "");
			}
			if (str_surf.endsWith("へ")) {
				str_surf = replaceLast(str_surf, "へ", "");
			}
			return str_surf;
		} else {
			return null;
		}
	}

	/**
	 * regex is matched literally, not as a regular expression, and must occur in text, which the
	 * callers ensure by testing endsWith first. For "箱の中の" with "の", last is 3, left is "箱の中" and
	 * right "の" becomes "", giving "箱の中".
	 */
	public String replaceLast(String text, String regex, String replacement) {
		int last = text.lastIndexOf(regex);
		String left = text.substring(0, last);
		String right = text.substring(last).replace(regex, replacement);
		return left.concat(right);
	}

	/**
	 * Alternatives are tried in listed order, and the first one occurring in text replaces every
	 * occurrence of "(" + str_iffound + ")"; if none occurs, str_surf comes back unchanged.
	 */
	public String search_Candidature(String str_surf, String str_iffound, String text) {
		String regex = "\\|";
		Pattern pattern1 = Pattern.compile(regex);
		String[] case_array = pattern1.split(str_iffound);

		for (int i = 0; i < case_array.length; i++) {
			if (text.indexOf(case_array[i]) != -1) {
				str_surf = str_surf.replace("(" + str_iffound + ")", case_array[i]);
				return str_surf;
			}
		}

		return str_surf;
	}

	// 文の順番に合わせてならべる
	public ArrayList<PhraseData> put_in_order(String ip, ArrayList<PhraseData> df) {
		// The predicate goes at index i, where i counts placed items. Other cases are inserted
		// before the first placed item that they precede in ip, and are otherwise dropped. ModPro
		// goes to index 0 and ZeroPro to index 1.
		ArrayList<PhraseData> outputArray = new ArrayList<PhraseData>();

		int i = 0;

		if (!df.isEmpty()) {

			// With df holding predicate 取る, obj 箱 and ModPro, and ip "箱を取る": 取る goes to index 0,
			// then 箱 (position 0 in ip) precedes 取る (position 2) and is inserted before it, and
			// ModPro finally goes to the front, giving ModPro, 箱, 取る.
			for (int j = 0; j < df.size(); j++) {
				// 条件格解消項を最初に
				if (df.get(j).getPhrase().equals("ModPro")) {
					outputArray.add(0, new PhraseData(df.get(j).getPhrase(), df.get(j).getPhraseSem(), df.get(j).getPhraseCase()));
					i++;
				} else if (df.get(j).getPhrase().equals("ZeroPro")) {
					outputArray.add(1, new PhraseData(df.get(j).getPhrase(), df.get(j).getPhraseSem(), df.get(j).getPhraseCase()));
					i++;
				}

				else if (!df.get(j).getPhraseCase().equals("predicate")) { // もしそれ以外が
					// 文中で既存の要素より前にある場合のみ追加
					for (int k = 0; k < outputArray.size(); k++) {
						if (!outputArray.isEmpty()) {
							// A phrase missing from ip has index -1 and so goes before the first
							// placed item that does occur in ip; placeholders compare -1 with -1
							// and are not inserted here.
							if (ip.indexOf(df.get(j).getPhrase()) < ip.indexOf(outputArray.get(k).getPhrase())) {

								outputArray.add(k,
										new PhraseData(df.get(j).getPhrase(), df.get(j).getPhraseSem(), df.get(j).getPhraseCase()));
								i++;

								break;
							}
						}
					}
				} else {// 述語は最後に追加
					outputArray.add(i, new PhraseData(df.get(j).getPhrase(), df.get(j).getPhraseSem(), df.get(j).getPhraseCase()));
					i++;
				}
			}
		}

		return outputArray;

	}

	/**
	 * The result starts as "[semsub]", and each entry is inserted before its final "]", so with
	 * semsub "take" and an obj entry 箱 of type box it reads "[take,[箱(box):obj<1.0>]]" plus CRLF.
	 * Cases are written in the order obj, ins, agt, loc, goal, with only the first unmarked entry
	 * of each. Placeholders whose case is one of these are written like real phrases.
	 */
	public String output(ArrayList<PhraseData> array, String semsub) {
		StringBuffer sbuff = new StringBuffer();
		// 述語を先頭
		int[] search_loc = new int[array.size()];
		for (int i = 0; i < array.size(); i++) {
			search_loc[i] = 0;
		}

		// search_loc marks entries already written so that later searches skip them.
		int id = search("predicate", array, search_loc);
		if (id != -1) {
			search_loc[id] = 1;
			sbuff.append("[" + semsub + "]");

		}
		// Without a predicate entry nothing is formatted, and flg stays true.
		if (sbuff.length() == 0)
			return "";
		String sub = "";
		id = search("obj", array, search_loc);// 対象
		if (id != -1) {
			search_loc[id] = 1;
			// When the entry before obj is a loc, that loc is written too, right after obj.
			if (id > 0 && array.get(id - 1).getPhraseCase().equals("loc")) {

					// The loc entry is inserted first, and the obj entry is then inserted in front
					// of the last "[" + loc phrase, so obj is written before its loc; marking the
					// loc keeps the later loc search from writing it again.
					sbuff.insert(sbuff.length() - 1, "," + "[" + array.get(id - 1).getPhrase() + "(" + array.get(id - 1).getPhraseSem() + ")" + ":"
							+ array.get(id - 1).getPhraseCase() + "<1.0>]");
					search_loc[id - 1] = 1;
					sbuff.insert(sbuff.lastIndexOf("[" + array.get(id - 1).getPhrase()),
							"[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":" + array.get(id).getPhraseCase() + "<1.0>],");
			} else {
				sbuff.insert(sbuff.length() - 1, "," + "[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":"
						+ array.get(id).getPhraseCase() + "<1.0>]");// 対象
			}
		}

		id = search("ins", array, search_loc);// 道具
		if (id != -1) {
			search_loc[id] = 1;
			// Same ordering as for obj: a loc directly before ins is written just after the ins
			// entry.
			if (id > 0 && array.get(id - 1).getPhraseCase().equals("loc")) {
					if (id > 0) {
						sbuff.insert(sbuff.length() - 1, "," + "[" + array.get(id - 1).getPhrase() + "(" + array.get(id - 1).getPhraseSem() + ")"
								+ ":" + array.get(id - 1).getPhraseCase() + "<1.0>]");
						search_loc[id - 1] = 1;
					}
					sbuff.insert(sbuff.lastIndexOf("[" + array.get(id - 1).getPhrase()),
							"[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":" + array.get(id).getPhraseCase() + "<1.0>],");
			} else {
				sbuff.insert(sbuff.length() - 1, "," + "[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":"
						+ array.get(id).getPhraseCase() + "<1.0>]");
			}
		}

		id = search("agt", array, search_loc);// 動作主
		if (id != -1) {
			sbuff.insert(sbuff.length() - 1,
					"," + "[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":" + array.get(id).getPhraseCase() + "<1.0>]");
			search_loc[id] = 1;
		}

		id = search("loc", array, search_loc);// 場所
		if (id != -1) {
			sbuff.insert(sbuff.length() - 1,
					"," + "[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":" + array.get(id).getPhraseCase() + "<1.0>]");
			search_loc[id] = 1;
		}

		id = search("goal", array, search_loc);// 目標
		if (id != -1) {
			sbuff.insert(sbuff.length() - 1,
					"," + "[" + array.get(id).getPhrase() + "(" + array.get(id).getPhraseSem() + ")" + ":" + array.get(id).getPhraseCase() + "<1.0>]");
			search_loc[id] = 1;
		}
		// The line is also printed to standard output before the CRLF is appended, and clearing
		// flg stops parsing from formatting any further result on this instance.
		System.out.println(sbuff);
		sbuff.append("\r\n");
		flg = false;
		return sbuff.toString();

	}

	/**
	 * Returns the first index whose case equals key and is not yet marked in search_loc, or -1.
	 */
	public int search(String key, ArrayList<PhraseData> array, int[] search_loc) {

		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getPhraseCase().equals(key)) {
				if (search_loc[i] != 1) {
					return i;
				}

			}
		}

		return -1;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing ParseFrame; it holds one phrase
	 * with its semantic type and case name.
	 */
	public class PhraseData {
		String phrase;
		String phraseCase;
		String phraseSemantic;

		/**
		 * Arguments come as phrase, semantic type, case, which differs from the order of the
		 * fields above.
		 */
		public PhraseData(String phrase, String phraseSemantic, String phraseCase) {
			this.phrase = phrase;
			this.phraseSemantic = phraseSemantic;
			this.phraseCase = phraseCase;
		}

		public String getPhrase() {
			return phrase;
		}

		public String getPhraseSem() {
			return phraseSemantic;
		}

		public String getPhraseCase() {
			return phraseCase;
		}
	}

}
