/*
 * Turns one recognized sentence and its confidence-score line into a space-separated list of
 * candidate keywords with scores. The constructor splits both lines into tokens, and wordset pairs
 * each word with its score and tags it as a location, agent or object entry. Entries that repeat a
 * vocabulary item already found in the sentence are blanked, and every remaining noun entry is
 * appended after those items in output. keyDitect decides which bare words may become entries.
 */
package ogss;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyExt {
	//変数定義
	ArrayList<String> itemlist = new ArrayList<String>(); //抽出された物品
	ArrayList<String> list = new ArrayList<String>(); //単語群（ノイズ除去済み）
	ArrayList<String> score = new ArrayList<String>(); //スコア群
	ArrayList<String>[] listout = new ArrayList[30];
	String output = "";
	//語尾辞書
	static String[] loc = new String[]{"の", "に", "にある"}; //場所語尾
	static String[] locPoint = new String[]{"上", "中", "下", "右", "左", "横", "手前", "奥"};//場所指定
	static String[] agt = new String[]{"さん", "くん", "君", "ちゃん"}; //人間語尾

	KeyExt(String s, String c){
		//語彙に含まれる単語を抽出
		itemlist = ParseVoca.containsVoca(s);
		for (int i = 0 ; i != itemlist.size() ; i++) {
			System.out.println("配列："+itemlist.get(i) + "：" +itemlist.size());
		}
		//リストにnbestの単語を入れる
		list = sift(ClearSentence.cleardel(s, "sentence1:")); //リスト・ノイズ（タグ除去）
		//単語の個数分の空の配列
		listout = new ArrayList[list.size()];
		//スコアをリストに入れる
		score = sift(ClearSentence.cleardel(c, "cmscore1:")); //リスト・スコア
		score.remove(0); //リストの一番上は要素なので
		//単語単位とスコアを紐付けし、2次元配列にする
		listout = wordset(list, score);
		//口頭指示から物品名を検出。その物品名と被っている場合削除。
		for (int i = 0 ; i != itemlist.size() ; i++) {
			detectRepetition(AnaphoraResolution.getVoca(itemlist.get(i)), listout);
		}
		// wordset has added two padding entries to list and score, but none to listout. Each entry
		// carries the score of its own word. Placeholder slots have an empty part of speech and are
		// never added.
		for (int i = 0 ; i != listout.length ; i++) {
			if(listout[i].get(2).equals("名詞")){
				// An added item reads like "財布(unknown):obj<1.0> ", with the Double score printed
				// inside the angle brackets.
				itemlist.add(listout[i].get(0) + "<" + (Object) listout[i].get(1) + "> ");
			}
		}

		//結果をまとめる
		for (int i = 0 ; i != itemlist.size() ; i++) {
			output += itemlist.get(i) +" ";
		}
		output += '\n';
	}

	//空白区切りの文章を単語単位に分ける（分かち書きの要領）
	public  static ArrayList<String> sift(Object a){
		// Tokens are runs of characters other than space, comma and vertical bar: "a b,c|d" gives
		// [a, b, c, d], and an empty or separator-only string gives an empty list.
		Pattern pattern = Pattern.compile("([^ ,\\|]+)");
		Matcher matchar = pattern.matcher((String) a);
		ArrayList<String> out = new ArrayList<String>();
		int index = 0;
		while(matchar.find(index)){
			out.add(matchar.group(1));
			index = matchar.end(1);
		}
		return out;
	}

	//ArrayListに単語、スコア、品詞を設定する
	public static ArrayList set (String c, String b, String pos) {
		ArrayList<Object> out = new ArrayList<Object>();
		out.add(c); // 単語
		// parseDouble throws NumberFormatException on empty or non-numeric text, so every word
		// needs a numeric score at the same index.
		out.add(Double.parseDouble(b)); // 推定スコア
		out.add(pos); // 品詞

		return out;
	}

	//リストに単語とそのスコアを関連させ、その中に語尾をみて場所かどうかを記録する
	public static ArrayList[] wordset(ArrayList<String> a, ArrayList<String> b) {
		// One slot per original word; slots still unused after the loop receive placeholder
		// entries.
		ArrayList[] out = new ArrayList[a.size()]; // 単語とスコア組み合わせを格納する配列
		int listLen = a.size(); //リストの個数
		a.add(""); // リストの最後に空白入れれば１つ先の参照でエラーにならない
		a.add("");
		b.add(""); // リストの最後に空白入れれば１つ先の参照でエラーにならない
		b.add("");
		int count = 0; //カウンター
		for(int i = 0; i < listLen ; i++){
			//場所語尾
			for(int j = 0; j < loc.length ; j++){
				if(a.get(i+1) != ""){
					if(a.get(i+1).equals(loc[j])){
						//「の」である場合場所選別リストの要素でないとおかしい
						if(a.get(i+1).equals("の")&& a.get(i+2) !="") {
							String output = a.get(i);
							for(int k = 0; k < locPoint.length ; k++){
								if(a.get(i+2).equals(locPoint[k])){
									//「の位置」が他にもあるなら上書きされる
									//例）「AのB(場所指定語尾)のC(意味ある場所語尾)」
									output = a.get(i) + "の" + locPoint[k];
								}
							}
							out[count] = set(output+"(unknown):loc", b.get(i), "名詞");
							count++;
							if(a.get(i+3) !=""){
								int skip = 1;
								for(int k = 0; k < loc.length ; k++){
									//「AのBに」、「AのBにある」パターン
									if(a.get(i+3).equals(loc[k])){
										skip = 2;
									}

								}
								i += skip;
							}
						}//「の」以外の場所語尾
						else if(keyDitect(a.get(i))){
							out[count] = set(a.get(i)+"(unknown):loc", b.get(i), "名詞");
							count++;
							i++;
						}
					}
				}
			}
			//人間語尾
			for(int l = 0; l < agt.length ; l++){
				if(a.get(i+1) != ""){
					if(a.get(i+1).equals(agt[l])){
						out[count] = set(a.get(i) + agt[l] + "(unknown):agt", b.get(i), "名詞");
						count++;
						i += 1;// iを1飛ばす
					}
				}
			}
			//物品語尾（無し）
			if(keyDitect(a.get(i))){
				out[count] = set(a.get(i) + "(unknown):obj", b.get(i), "名詞");
				count++;
			}

		}
		// count rises together with i, so every slot from the first unused one to the end gets
		// exactly one placeholder.
		for (int i = count ; i < out.length ; i++) {
			out[count] = set("", "0.0", "");
			count++;
		}
		return out;
	}

	//ひらがなが少なく英数字・記号を含まない語を検出する
	public static boolean keyDitect(String str){
		int flg = 0;
		//ひらがなにあたる文字コード対応表
		String ptn = "([ぁ-ん]+)";
		//アルファベットと数字と、き号（漢字の邪魔なやつ）に当たる文字コード対応表
		String ptn2 ="([0-9a-zA-Z、。]+)";
		//上記の2つのパターン作成
		Pattern pattern = Pattern.compile(ptn);
		Pattern pattern2 = Pattern.compile(ptn2);

		//文字列から該当する文字コードを抽出
		Matcher matchar = pattern.matcher(str);
		Matcher matchar2 = pattern2.matcher(str);

		String a = "";
		String b = "";
		//抽出したものを代入
		//ひら語のみ
		int index = 0;
		while(matchar.find(index)){
			a += matchar.group(1);
			index = matchar.end(1);
		}
		//半分以上が意味のないひらがなの場合
		if(str.length()/2 + str.length() %2 <= a.length() && flg== 0) {
			flg = 1;
		}
		//アルファベットの数
		int index2 = 0;
		while(matchar2.find(index2)){
			b += matchar2.group(1);
			index2 = matchar2.end(1);
		}
		//アルファベットまたは数字を含む語であれば採用しない
		if(b.length() >= 1 && flg== 0){
			flg = 1;
		}

		//ひらがなが少なく
		//英数字・記号を含んでいなければtrueを返す
		if(flg == 0) {
			return true;
		//それ以外はfalseを返す
		}else{
			return false;
		}
	}

	//口頭指示から物品名を検出。その物品名と被っている場合削除。
	public static void detectRepetition(String a, ArrayList[] b) {
		// An emptied part of speech keeps the entry out of the constructor's noun list.
		for (int i = 0; i < b.length; i++) {
			// Entries are compared by their getVoca form, not by their raw text.
			if (AnaphoraResolution.getVoca((String)b[i].get(0)).equals(a)) {
				b[i].set(2, "");
			}

		}
	}

	//確認作業用メソッド
	public static void printlist(ArrayList[] b){
		for (int i = 0; i < b.length; i++) {
			System.out.println("単語：" + b[i].get(0) + "\nスコア：" + b[i].get(1) + "\n情報：" + b[i].get(2));
		}
	}


}
