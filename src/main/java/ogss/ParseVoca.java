/*
 * Looks up vocabulary in voca.xml, where semantic elements group item elements, and the type
 * hierarchy in tree.xml, where th elements link a par type to a chi type; both files are parsed
 * afresh from the working directory on every call. tree gathers the types below a given type, and
 * searching and the two-argument containsVoca limit their lookups to those types. getFrame maps a
 * semantic type to the case name obj, loc or agt, or to "unknown". containsVoca formats each hit
 * as "item(semantic):case<1.0>", with the case taken from getFrame. Failures are printed, and the
 * method falls back to false, null or the results gathered so far.
 */
package ogss;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseVoca {

	/**
	 * Shared static lists, built anew on every getFrame call.
	 */
	static ArrayList<String> vocaObj = new ArrayList<String>();
	static ArrayList<String> vocaLoc = new ArrayList<String>();

	// 語彙の種別をみつける（反復表されている場合）
	public static String getFrame(String sem) {
		// tree leaves out "obj" itself unless tree.xml marks it with chi="null", so it is added
		// here. If tree.xml holds par="obj" chi="box" and par="box" chi="null", vocaObj becomes
		// [box, obj].
		vocaObj=tree("obj",new ArrayList<String>());
		vocaObj.add("obj");
		vocaLoc=tree("loc",new ArrayList<String>());
		vocaLoc.add("loc");

		// The obj set is tested before the loc set, so a type under both maps to "obj"; "agt"
		// needs the exact type "person".
		if(AnaphoraResolution.repetition(sem, vocaObj)){
			return "obj";
		}else if(AnaphoraResolution.repetition(sem, vocaLoc)){
			return "loc";
		}else if(sem.equals("person")){
			return "agt";
		}else{
			return "unknown";
		}
	}

	// 語彙の集まり（voca.xml）の中に存在するか
	public static boolean contains(String text) {
		// Compares text exactly with each item's text, across every semantic group. An item with
		// no child node raises an exception, which is printed and ends the search with false.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(new File("voca.xml"));
			Element element = doc.getDocumentElement();

			NodeList nl = element.getElementsByTagName("semantic");
			Element el;
			NodeList nl1;
			Element el1;

			for (int i = 0; i < nl.getLength(); i++) {

				el = (Element) nl.item(i);
				nl1 = el.getElementsByTagName("item");

				for (int j = 0; j < nl1.getLength(); j++) {
					el1 = (Element) nl1.item(j);
					if (text.equals(el1.getFirstChild().getNodeValue())) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 意味役割（semtype）に適用する語彙が存在するか（単語比較）
	public static String searching(String semtype, String text) {
		// Substring match. The longest item that occurs in text is returned, the first in file
		// order among equals, or null if none occurs.
		try {
			// Only groups whose semantic attribute appears in tree(semtype) are searched. With
			// text "赤い箱" and the items 箱 and 赤い箱, the longer 赤い箱 is returned.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(new File("voca.xml"));
			Element element = doc.getDocumentElement();

			NodeList nl = element.getElementsByTagName("semantic");
			Element el;

			NodeList nl1;
			Element el1;

			String node_value1 = "";
			String itemobj;
			ArrayList<String> vocaObj2 = new ArrayList<String>();
			vocaObj2 = tree(semtype, vocaObj2);
				for (int i = 0; i < nl.getLength(); i++) {
					el = (Element) nl.item(i);
					if (vocaObj2.contains(el.getAttribute("semantic"))) {
						nl1 = el.getElementsByTagName("item");

						for (int j = 0; j < nl1.getLength(); j++) {
							el1 = (Element) nl1.item(j);
							itemobj = el1.getFirstChild().getNodeValue();
							if (text.indexOf(itemobj) != -1) {
								if ((itemobj.length() > node_value1.length())) {
									node_value1 = itemobj;
								}
							}
						}
					}

				}
				if (node_value1.length() > 0) {
					return node_value1;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 意味役割（semtype）に適用する語彙が存在するか（単語レベル比較）
	public static String searching(String semtype, String[] text) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(new File("voca.xml"));
			Element element = doc.getDocumentElement();

			NodeList nl = element.getElementsByTagName("semantic");
			Element el;

			NodeList nl1;
			Element el1;

			String itemobj;
			ArrayList<String> vocaObj2 = new ArrayList<String>();
			vocaObj2 = tree(semtype, vocaObj2);
				for (int i = 0; i < nl.getLength(); i++) {
					el = (Element) nl.item(i);
					if (vocaObj2.contains(el.getAttribute("semantic"))) {
						nl1 = el.getElementsByTagName("item");

						for (int j = 0; j < nl1.getLength(); j++) {
							el1 = (Element) nl1.item(j);
							itemobj = el1.getFirstChild().getNodeValue();
							for(int k=0;k<text.length;k++){
								if (itemobj.equals(text[k])) {
									return itemobj;
								}
							}
						}
					}

				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 語彙の種別の階層構造（下位から上位へ）
	public static ArrayList<String> tree(String text, ArrayList<String> voca) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(new File("tree.xml"));
			Element element = doc.getDocumentElement();

			NodeList nl = element.getElementsByTagName("th");
			Element el;
			String parent;
			String child;
			String tex = text;

			for (int i = 0; i < nl.getLength(); i++) {
				el = (Element) nl.item(i);
				parent = el.getAttribute("par");
				child = el.getAttribute("chi");

				if (tex.equals(parent)) {
					if (child.equals("null")) {
						if (!voca.contains(parent)) {
							voca.add(parent);
						}
					} else {
						voca.add(child);
						voca = tree(child, voca);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return voca;
	}

	// 入力文の単語と一致する語彙をvoca.xmlから探し、「語彙(意味):格<1.0>」の形で返す
	public static ArrayList<String> containsVoca(String text) {
		int i;
		String tex[] = text.split(" ");
		// 出力用文字列
		ArrayList<String> hitList = new ArrayList<String>();
		try {
			// XMLパーサファクトリーを生成
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// XMLドキュメントビルダーを生成
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// XMLファイルのDOMツリーを構成
			Document doc = builder.parse(new File("voca.xml"));

			// ルート要素を取得
			Element element = doc.getDocumentElement();

			// 「semantic」要素の配列を取得
			NodeList nl = element.getElementsByTagName("semantic");
			Element el;

			// 「item」要素の配列を取得
			NodeList nl1;
			Element el1;

			String semantic;
			String surface;

			for (i = 0; i < nl.getLength(); i++) {

				el = (Element) nl.item(i);
				// 「semantic」属性を取得
				semantic = el.getAttribute("semantic");

				// 「item」要素の配列を取得
				nl1 = el.getElementsByTagName("item");

				for (int j = 0; j < nl1.getLength(); j++) {
					el1 = (Element) nl1.item(j);

					// 「item」要素のテキスト情報を取得
					surface = el1.getFirstChild().getNodeValue();
					// An item counts only if it occurs in text and also equals one of its
					// space-separated words, and each hit calls getFrame, which reads tree.xml
					// again. For "赤い 箱" and item 箱 in group box, the entry is "箱(box):obj<1.0>"
					// when box lies under obj in tree.xml.
					if (text.indexOf(surface) != -1) {

						if (!hitList.contains(surface)) {
							for (int i1 = 0; i1 < tex.length; i1++) {
								if (surface.equals(tex[i1])) {
									System.out.println("item" + surface);
									hitList.add(surface + "(" + semantic + ")"+":"+getFrame(semantic)+"<1.0>");
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hitList;

	}

	/**
	 * Restricted to the types tree(semtype) returns and matched by substring only. Because obj
	 * stays empty, every non-empty item occurring in text is added, in file order, in the same
	 * "item(semantic):case<1.0>" form.
	 */
	public static ArrayList<String> containsVoca(String text, String semtype) {
		int i;
		ArrayList<String> hitList = new ArrayList<String>();
		StringBuffer sbuff = new StringBuffer();
		ArrayList<String> vocaObj2 = new ArrayList<String>();
		vocaObj2 = tree(semtype, vocaObj2);

		try {

			// XMLパーサファクトリーを生成
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// XMLドキュメントビルダーを生成
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// XMLファイルのDOMツリーを構成
			Document doc = builder.parse(new File("voca.xml"));

			// ルート要素を取得
			Element element = doc.getDocumentElement();

			// 「semantic」要素の配列を取得
			NodeList nl = element.getElementsByTagName("semantic");
			Element el;

			// 「item」要素の配列を取得
			NodeList nl1;
			Element el1;

			String semantic;
			String surface;
			String obj = "";

			for (i = 0; i < nl.getLength(); i++) {
				el = (Element) nl.item(i);

				// 「semantic」属性を取得
				semantic = el.getAttribute("semantic");
				if (vocaObj2.contains(semantic)) {
					// 「item」要素の配列を取得
					nl1 = el.getElementsByTagName("item");

					for (int j = 0; j < nl1.getLength(); j++) {

						el1 = (Element) nl1.item(j);

						// 「item」要素のテキスト情報を取得
						surface = el1.getFirstChild().getNodeValue();

						if (text.indexOf(surface) != -1) {
							if (!hitList.contains(surface)) {

								if (surface.length() > obj.length()) {
									hitList.add(surface + "(" + semantic + ")"+":"+getFrame(semantic)+"<1.0>");
									sbuff.append("[" + surface + "(" + semantic + ")" + ":" + getFrame(semantic) + "<1.0>]" + "\r");
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return hitList;

	}

	/**
	 * Returns the semantic attribute of the first group, in file order, that has an item exactly
	 * equal to text, or null when none matches or reading fails.
	 */
	public static String findSemantic(String text) {
		int i;
		String semantic1 = null;
		try {
			// XMLパーサファクトリーを生成
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// XMLドキュメントビルダーを生成
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// XMLファイルのDOMツリーを構成
			Document doc = builder.parse(new File("voca.xml"));

			// ルート要素を取得
			Element element = doc.getDocumentElement();

			// 「semantic」要素の配列を取得
			NodeList nl = element.getElementsByTagName("semantic");
			Element el;

			// 「item」要素の配列を取得
			NodeList nl1;
			Element el1;

			String semantic;
			String surface;

			for (i = 0; i < nl.getLength(); i++) {

				el = (Element) nl.item(i);
				// 「semantic」属性を取得
				semantic = el.getAttribute("semantic");

				// 「item」要素の配列を取得
				nl1 = el.getElementsByTagName("item");

				for (int j = 0; j < nl1.getLength(); j++) {
					el1 = (Element) nl1.item(j);
					// 「item」要素のテキスト情報を取得
					surface = el1.getFirstChild().getNodeValue();

					if (text.equals(surface)) {
						return semantic;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return semantic1;
	}

}
