/*
 * Resolves the anaphors それ and そこ, and ZeroPro/ModPro markers, in a parsed utterance against a
 * history kept in DL2.txt (parsed lines) and DL1.txt (word confidences). The constructor parses
 * the input, appends it to DL2.txt, and calls coreAR when anaphora mode is 2 and zeroDitect leaves
 * an anaphor in the line. For each anaphor, coreAR ranks words from up to ten earlier lines with
 * calculation. It keeps the best candidate above a threshold, appends it to the last history line
 * and rewrites DL2.txt. The static helpers pull labels, cases and scores out of entries the
 * regexes expect as word(semantic):case<score>.
 */
package ogss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnaphoraResolution {
	/**
	 * frame and anaphora are parallel by index, so obj maps to それ, while loc and goal both map to
	 * そこ.
	 */
	static String[] frame = {"obj","loc","goal"};//ロール格
	static String[] anaphora = {"それ","そこ","そこ"};//照応詞
	static String[] pro = {"ZeroPro","ModPro"};//ゼロ代名詞・指示性接続詞表現
	String line = "";
	/**
	 * adds1 and adds2 weight candidates whose semantic label equals the anaphor's label. adds3
	 * weights candidates whose label only appears in its related tree.
	 */
	static double adds1=1,adds2=1,adds3=0.6;//ボーナス

	AnaphoraResolution(String line){//コンストラクタ
		this.line = new ParseFrame().parsing(line);

		try {
			//一文ずつDL2に記憶する 照応解析の対象にするため
			FileWriter FW = new FileWriter(new File("DL2.txt"),true);
			FW.write(this.line);
			FW.close();
		}catch(IOException e) { System.out.println(e);}

		//照応解析モードが選択されており、照応詞を発話文に認識した場合には照応解析を開始する
		if(AppFrame.option_anaphora() == 2 && searchAnarhora(zeroDitect(this.line)) == true) {
			this.line = coreAR(this.line);
		}
	}

	//ゼロ代名詞・指示性接続詞表現の検出
	//ゼロ代名詞を正式な照応詞に置き換える
	public static String zeroDitect(String line){
		//fixedline:修正後の認識結果
		String fixedline = line;
		int i, k = 0;


		//ゼロ代名詞の意味項を検出
		ArrayList sem_feat = new ArrayList();//照応詞候補の素性
		for (i = 0; i < anaphora.length; i++){
			sem_feat = ParseVoca.tree(frame[i],sem_feat);
			// A marker is rewritten only when its label equals the leftmost label in the line. For
			// example, "ZeroPro(place):loc" alone becomes "そこ(place):loc".
			fixedline = fixedline.replaceAll("ZeroPro"+"\\("+getSemantic(fixedline,0)+"\\)"+":"+frame[i],
					anaphora[i]+"\\("+getSemantic(fixedline,0)+"\\)"+":"+frame[i]);
		}

		//ModProの出現位置を取得
		if(line.indexOf("ModPro") >= 0) {
			k = line.indexOf("ModPro");
		}

		//指示性接続詞表現の意味項を検出
		for (i = 0; i < anaphora.length; i++){
			sem_feat = ParseVoca.tree(frame[i],sem_feat);
			// For ModPro, the label is read after ModPro's first position k in the original line.
			// k stays 0 when ModPro is absent.
			fixedline = fixedline.replaceAll("ModPro"+"\\("+getSemantic(fixedline,k)+"\\)"+":"+frame[i],
					anaphora[i]+"\\("+getSemantic(fixedline,k)+"\\)"+":"+frame[i]);
		}

		return fixedline;
	}

	//照応詞の検出
	public static boolean searchAnarhora(String line) {
		for (int i = 0; i != anaphora.length; i++) {
			if(line.indexOf(anaphora[i]) >= 0) return true;
		};
		return false;
	}

	//ゼロ代名詞・指示性接続詞表現の検出
	public static boolean indispensa(String line) {
		for (int i = 0; i != pro.length; i++) {
			if(line.indexOf(pro[i]) >= 0) return true;
		};
		return false;
	}

	//戻り値として文章中から次の照応詞の出現位置を特定
	public static int returnPoint(String line, int point) {
		// 10000 is a sentinel meaning no anaphor found. A match at index 10000 or later is
		// therefore never reported.
		int v = 10000;	//アナフォラの出現する文章の位置の比較に用いる
		for (int i = 0; i != anaphora.length; i++) {

			// Returns the earliest start of either anaphor at or after point. For "AそこBそれ", point
			// 0 gives 1 and point 2 gives 3.
			if(line.indexOf(anaphora[i] , point) >= point) {
				if(v > line.indexOf(anaphora[i] , point))	//アナフォラの出現する文章の位置を比較し、最も早く出現するアナフォラを出力
					v = line.indexOf(anaphora[i] , point);
			}
		};
		if(v == 10000) return -1;	//ループの終了条件
		else return v;
	}

	//指定された位置以降から順に意味項を取り出す
	public static String getSemantic(String str,int point) {
		if(str.equals("")) return "";
		String value = "";

		//ある位置から文字列を取り出す
		StringBuffer sentence = new StringBuffer(str).delete(0,point);

		//最左の意味フレームを抽出
		Pattern p = Pattern.compile("\\(([a-zA-Z_]+)\\):");
		Matcher m = p.matcher(sentence);
		// find(1) starts at the second character of the remainder, so a label whose "(" is the
		// very first character there is skipped.
		if(m.find(1)) {
			value = m.group(1);
		}

		return value;
	}

	//指定された位置以降から順に格を取り出す
	public static String getCase(String str,int point) {
		if(str.equals("")) return "";
		String value = "";

		//ある位置から文字列を取り出す
		StringBuffer sentence = new StringBuffer(str).delete(0,point);

		//最左の格を抽出
		Pattern p = Pattern.compile(":([a-zA-Z_]+)");
		Matcher m = p.matcher(sentence);
		if(m.find(1)) {
			value = m.group(1);
		}
		return value;
	}

	//ランクづけ用の評価値を算出する関数
	public static double calculation(double val1,double val2,double alpha,int beta) {
		double result;
		// Evaluates (1.5·val1 + 0.5·val2) / (alpha² · 10^beta). For example, val1=0.8, val2=0.6
		// and alpha=2 give 1.5/4 = 0.375 with beta 0, or 0.0375 with beta 1.
		result = (1.5 * val1 + 0.5 * val2) * (1 / Math.pow(alpha, 2) / Math.pow(10, beta));//評価値+信頼度を計算する式
		return result;
	}

	//照応解析部分
	public static String coreAR(String line) {

		int i,j;
		String hline = "";//アナフォラの解析後の文字列
		double scoreup=-1;
		// The parsed utterance stays the result when DL1.txt or DL2.txt cannot be read.
		String hval = line;
		try {
			String rhsem = "";//照応詞候補の格
			String hsemantic = "";//照応詞候補の格納

			//照応解析の対象文章・音声認識信頼度を格納する変数
			ArrayList<String> linedat = new ArrayList<String>();	
			ArrayList<String> linedatScore = new ArrayList<String>();

			//音声認識信頼度の履歴の取得(ファイルから読み取って配列へ格納)
			if(AppFrame.option_recogType() == 3) {
				String strLine1;
				BufferedReader br1 = new BufferedReader(new InputStreamReader(new FileInputStream("DL1.txt")));
				while((strLine1=br1.readLine())!=null) {
					linedatScore.add(strLine1);
				}
				// Only one entry is dropped, so a list of 302 or more lines still exceeds 300.
				if(linedatScore.size() > 300) {
					linedatScore.remove(0);
				}
				br1.close();
			}

			//履歴の取得(ファイルから読み取って配列へ格納)
			String strLine2;
			BufferedReader br2 = new BufferedReader(new InputStreamReader(new FileInputStream("DL2.txt")));
			while((strLine2=br2.readLine())!=null) {
				linedat.add(strLine2);	
			}
			br2.close();

			if(linedat.size() > 300) {
				linedat.remove(0);
			}

			ArrayList<String> sandword = new ArrayList<String>();	//DL1の単語と単語ごとの音声認識信頼度を格納する
			ArrayList<String> sandwordScore = new ArrayList<String>();

			
			
			// The constructor appended the current utterance last, so index i is the line holding
			// the anaphor.
			i = linedat.size()-1;		//照応詞を含む発話文(最後の行)のインデックス
			int lk = linedatScore.size();
			hline = linedat.get(i).toString();	//照応詞を含む発話文の取得

			//i:配列linedatの文字列のインデックス
			//lk:配列linedatScoreの要素数
			double scoreup2;	//置き換える際の信頼度の計算用(照応詞を置き換えた後の信頼度)
			//照応詞の出現位置ごとに繰り返し処理する
			for(int k = 0;returnPoint(zeroDitect(line), k) >= 0;k = returnPoint(zeroDitect(hline), k) + 1){
				scoreup2 = -1;
				rhsem = "";
				hsemantic = "";		//照応詞候補を格納するための変数を初期化
				
				ArrayList<String> DistAnc = new ArrayList<String>();

				//L1周辺の素性を抽出、格納
				ArrayList<String> L1srcsem = new ArrayList<String>();	//L1周辺の素性の探索のためのツリーの格納
				// The anaphor's case is read from the history line. goal is folded into loc so
				// that both match the same candidates.
				String L1sem = getCase(zeroDitect(linedat.get(i).toString()),returnPoint(zeroDitect(linedat.get(i).toString()), k));
				String L2sem = getSemantic(line, returnPoint(zeroDitect(line) ,k));

				if (L1sem.equals("goal") == true){
					L1sem = "loc"; 
				}

				//照応詞の格に関連する格を取得
				L1srcsem = ParseVoca.tree(L1sem,L1srcsem);
				L1srcsem.add(L1sem);


				//L2周辺のZeroPro若しくはModProの素性を抽出、格納
				ArrayList<String> L2srcsem = new ArrayList<String>();
				L2srcsem = ParseVoca.tree(L2sem,L2srcsem);
				L2srcsem.add(L2sem);

				//履歴から照応詞の先行詞を検索し、最適な単語を取り出す
				j = 0;	//カウンタ
				int slash = 0;	//slash:区切り文字。その数をカウント

				// Looks back at most ten lines, newest first (line i-j-1), counting the "/" lines passed.
				while(j < 10 && j <= i-1){

					//区切り文字のチェック
					if(linedat.get(i-j-1).equals("/")) {
						slash++;
					}

					//前件を格納
					DistAnc = KeyExt.sift(del(linedat.get(i-j-1)));

					if(AppFrame.option_recogType() == 3) {
						// Score lines are aligned from the end of DL1.txt, so lk-(1+j) pairs with
						// history line i-j-1.
						sandword = KeyExt.sift(linedatScore.get(lk-(1+j)));
					}

					//前件の各単語を候補としてランクづけ
					for(int f = 0;f < DistAnc.size();f++) {
						double Anscore = 0;
						//前件の中にsandwordに出てくる単語が居たら見つけるためのループ
						for (int o=0;o < sandword.size();o++){

							if(DistAnc.get(f).toString().equals(sandword.get(o))){
								//一致した単語の音声認識のスコアを取得
								Anscore = getScore(sandword.get(o));
							}
						}

						//照応詞・ゼロ代名詞を含む単語は候補から除外
						if (searchAnarhora(DistAnc.get(f).toString()) == false && indispensa(DistAnc.get(f).toString()) == false){

							//照応詞候補の意味項による重なりを考慮
							double sem_feat = 0;
							// Later checks override earlier ones: unknown gives 0.2 over an exact
							// label match, which beats a tree match. With semantic features on,
							// sem_feat stays 0 if nothing matches.
							if(ParseConfig.getUseSemFeat() == false) {
								sem_feat = 1;
							}
							if(ParseConfig.getUseSemFeat() == true) {
								if (repetition(getSemantic(DistAnc.get(f).toString(),0), L2srcsem) == true){
									sem_feat = adds3;
								}
								if (getSemantic(DistAnc.get(f).toString(),0).equals(L2sem)){
									sem_feat = adds1;
								}
								if (getSemantic(DistAnc.get(f).toString(),0).equals("unknown")){
									sem_feat = 0.2;
								}
							}

							if(getCase(DistAnc.get(f).toString(),0).equals("goal") == true){
								rhsem = "loc"; 
							}else{
								rhsem = getCase(DistAnc.get(f).toString(),0);
							}
							
							// A candidate wins only if its case, with goal read as loc, is in the
							// anaphor's case tree and its score beats the best so far.
							if (repetition(rhsem,L1srcsem) && calculation(getScore(DistAnc.get(f).toString())*sem_feat, Anscore*sem_feat, j+1,slash) > scoreup){
								scoreup = calculation(getScore(DistAnc.get(f).toString())*sem_feat, Anscore*sem_feat, j+1.0,slash);
								hsemantic = DistAnc.get(f).toString();

							}			
						}
					}
					//ここまでで前件の前か前件の検索終了

					//sandwordの単語を候補としてランクづけ

					for (int k1 = 0; k1 < sandword.size(); k1++){
						//照応詞考慮

						if (AppFrame.option_recogType() == 3 && sandword.size() > k1){
							double sem_feat=0;
							if(ParseConfig.getUseSemFeat() == false) {
								sem_feat = 1;
							}
							if(ParseConfig.getUseSemFeat() == true) {
								if (repetition(getSemantic(sandword.get(k1).toString(),0), L2srcsem) == true){
									sem_feat = adds3;
								}
								if (getSemantic(sandword.get(k1).toString(),0).equals(L2sem)){
									sem_feat = adds2;
								}
								if (getSemantic(sandword.get(k1).toString(),0).equals("unknown")){
									sem_feat = 0.2;
								}
							}

							//sandwordの単語のランクづけ
							if (searchAnarhora(sandword.get(k1).toString()) == false && indispensa(sandword.get(k1).toString()) == false && 
								repetition(getCase(sandword.get(k1).toString(),0),L1srcsem) && repetition(sandword.get(k1).toString(),DistAnc) == false && 
								calculation(0, getScore(sandword.get(k1))*sem_feat, j+1, slash) > scoreup){

								scoreup = calculation(0, getScore(sandword.get(k1))*sem_feat, j+1,slash);
								hsemantic = sandword.get(k1).toString();
							}
						}
					}
					//ここまでで前件でない文のみでの前件の検索終了
					j++;		//カウンタ

				}
				//DL2,DL1の文中の単語に対するスコアの記録とする処理終盤

				String hword;	//照応解析された単語
				if (k == 0){
					//最初の照応詞の閾値
					if (scoreup >= 0.04){
						hword = key(hsemantic) +"("+ scoreup +")";
					}else{hword = "";}
				}else{
					//2つ目以降の照応詞の閾値
					if(scoreup >= 0.1){
						hword = key(hsemantic) +"("+ scoreup +")";
					}else{hword = "";}
				}
				hline = linedat.get(i).toString();
				//照応解析されたら
				hline += "照応解析された単語["+hword+"]";		//linedatへ詰め直ししつつhlineへ格納するための処理
				scoreup = -1;
				hval=hline;
				// The updated line is stored back, so the next anaphor's result is appended after
				// this one and hval holds them all.
				linedat.set(i, hline);	//linedatへ詰め直しして、hlineへ格納するための処理
				hsemantic ="";
			}

			//照応解析した結果をテキストファイルDL2へ出力する
			FileWriter fw = new FileWriter(new File("DL2.txt"));

			// Rewrites the whole file with a newline after each line.
			for (i = 0; i != linedat.size();i++) {
				line = linedat.get(i);
				fw.write(line + "\n");
			}
			fw.close();
		}catch (IOException e) {
			System.err.println("error:"+ e);
		}
		return hval;
	}

	//照応単語の抽出部分
	//括弧を除去して単語のみ抽出を行う処理
	public static String key(String line){
		String s = line;
		// The first parenthesis pair is shielded as braces so that it survives when the last
		// "(...)" group is deleted below.
		s = s.replaceFirst("\\(", "\\{");
		s = s.replaceFirst("\\)", "\\}");

		//取り出した部分から余計な記号を削除
		StringBuffer sentence =new StringBuffer(del(s.replaceAll("照応解析された単語","").replaceAll(" ","")));

		//意味項を削除
		if(sentence.indexOf("(") >= 0){
			// For example, "A(B)(place):loc<0.9>" becomes "A{B}(place):loc<0.9>", then "A{B}:loc"
			// here and after removing the score, and finally "A(B):loc<0.7>".
			sentence = sentence.delete(sentence.lastIndexOf("("),sentence.lastIndexOf(")")+1);	//最後の意味項を削除
		}

		//信頼度を削除
		if(sentence.indexOf("<") >= 0){
			sentence = sentence.delete(sentence.indexOf("<"),sentence.indexOf(">")+1);
		}

		if (sentence.length()== 0) {
			return "";
		}
		s = sentence.toString();
		s = s.replaceAll("\\{", "\\(");//括弧付きの単語を辞書に登録する際は括弧を半角で記述
		s = s.replaceAll("\\}", "\\)");
		return (s.toString() + "<0.7>");		//解析された単語を記録する際に信頼度を0.7にする
	}

	public static String getVoca(String str) {
		StringBuffer sentence = new StringBuffer(str);

		//意味項部分を削除
		if(sentence.indexOf("(") >= 0){
			// Cuts from the first "(", or else from the first ":". For example, "駅(place):loc"
			// gives "駅" and "loc" stays "loc".
			sentence = sentence.delete(sentence.indexOf("("),sentence.length());
		}
		// 格部分も削除
		else if(sentence.indexOf(":") >= 0){
			sentence = sentence.delete(sentence.indexOf(":"),sentence.length());
		}
		if(sentence.length() == 0){
			return "";
		}

		return sentence.toString();
	}

	public static String del(String str){
		String s = str;
		s = s.replaceAll("\\[","");
		s = s.replaceAll("\\]","");
		return s;
	}

	//括弧「<>」内のスコアを取得
	public static double getScore(Object line) {
		// Only the first <...> group is read. "駅<0.85>" gives 0.85, and an entry without one gives
		// 0.
		Pattern p = Pattern.compile("<([0-9.]+)>");
		Matcher m = p.matcher((String)line);
		double v = 0;
		if(m.find() && m.group(1) != ""){
			v = Double.parseDouble(m.group(1));
		}
		return v;
	}

	//意味項、格の重なりを調べる処理
	public static boolean repetition(String str1,ArrayList<String> tree){
		for(int i = 0; i < tree.size(); i++) {
			String line = tree.get(i);
			line = getVoca(line);
			// Entries are compared by their word part only, through getVoca.
			if(line.equals(str1)) {
				return true;
			}
		}
		return false;
	}
}
