/*
 * Scores how far apart two "|"-separated word strings are, as two distances in which 0 means an
 * exact match. EditDist compares the whole strings with the markers removed to get whole_ed. It
 * then splits both on "|" and anchors on exact word matches found up to two positions ahead. Each
 * word of the second string lying between anchors is scored against one to three joined words of
 * the first, and phrase_ed is the mean of those scores over all words of the second string. Each
 * call overwrites both fields, which the getters then return.
 */
package ogss;

import java.awt.Point;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DpFunction {
    //各距離の初期化 (誤り率ではなく，類似率．0=完全一致)
    //引数：2つの文字列
    //返り値：なし
    //単語間の類似率と発話間の類似率の算出
    double whole_ed;
    double phrase_ed;

    DpFunction() {
        // 距離を初期化する
        whole_ed = 0.0;
        phrase_ed = 0.0;
    }

    public double getPhrase_ed() {
        return phrase_ed;
    }

    public double getWhole_ed() {
        return whole_ed;
    }

    public void EditDist(String text1, String text2) {
        // The trimmed copies keep their "|" markers for splitting into words. The two loops below
        // delete one "|" per pass until none is left, so "a|b" becomes "ab" for the
        // whole-utterance comparison.
        String text1_withmark = text1.trim();
        String text2_withmark = text2.trim();

        //以下の部分は，spゆらぎを補正するためのもの
        for (String key = "|"; text1.indexOf(key)!= -1;) {
            StringBuffer sb = new StringBuffer(text1);
            int n = text1.indexOf(key);
            text1 = sb.delete(n, n+key.length()).toString();
        }

        for (String key = "|"; text2.indexOf(key)!= -1;) {
            StringBuffer sb = new StringBuffer(text2);
            int n = text2.indexOf(key);
            text2 = sb.delete(n, n+key.length()).toString();
        }
        //ここまでが補正部分

        // 1発話間の類似率
        whole_ed = DPmatching.compare(text1, text2);

        // 1単語間の類似率
	
        // 単語に分ける部分
        ArrayList<String> word2 = new ArrayList<>();
        ArrayList<String> word1 = new ArrayList<>();

        // word1 comes from text1 and word2 from text2; the average below is taken over word2.
        String str1 = text1_withmark.trim();
        String str2 = text2_withmark.trim();

        // StringTokenizer skips empty tokens, so "a||b" and "|a|b|" each yield two words.
        StringTokenizer st1 = new StringTokenizer(str1, "|");
        StringTokenizer st2 = new StringTokenizer(str2, "|");

        while(st1.hasMoreTokens())
        {
            word1.add(st1.nextToken());
        }
        while(st2.hasMoreTokens())
        {
            word2.add(st2.nextToken());
        }

	    ArrayList<Point> res = new ArrayList<>();

	    // Each exact match (compare result 0) of word2[i] with word1[i], word1[i+1] or word1[i+2]
	    // is stored as Point(i, j), so res is ordered by i and one i may appear more than once.
	    for(int i=0 ;i<word2.size();i++){
		    // 基本的にiよりも後ろ側にある単語同士を比較する．
		    // ひどい音声認識をしたときは対応できないかも
            for(int j=i;j<word1.size()&&j<i+3;j++){
                if(DPmatching.compare(word2.get(i), word1.get(j)) == 0){
				    // compareの値が0ならば，完全に一致しているということ．
                    res.add(new Point(i, j));
                }
            }
        }
	
        // x indexes word2 and y indexes word1; last is the pair just after the previous end, so an
        // anchor equal to last follows the previous one directly.
        Point start = new Point(0, 0);  // 始点
	    Point end = new Point(-1, -1);  // 単語比較の終点 or 文の終点
	    Point last = new Point(0, 0);
	
	    ArrayList<String> dists = new ArrayList<>();
	
	    // Example: word2 [a,b,c] and word1 [a,x,c] give res [(0,0),(2,2)]; the first pass sees
	    // (0,0) equal to last, stops the run at (2,2), sets start to (1,1), scores only b against
	    // x, then breaks, so phrase_ed is that score divided by 3.
	    for(int i=0, z=0 ;start.getX()<word2.size() ;z++){
            last.setLocation(end.getX()+1, end.getY()+1); // 終点の次の単語を指す

            if(i<res.size()) {
                end.setLocation(res.get(i));

                // 一つ前の単語までの確認部分
                if (end.getX() == last.getX()) {
                    // A run of anchors, each one word2 position after the previous, is consumed at
                    // once. start moves past the run's last anchor, and end becomes the first
                    // anchor that breaks the run, or the end of both lists if none does.
                    int j = i + 1;
                    int yet = 0;
                    for (; j < res.size(); j++) {
                        end.setLocation(res.get(j));  // end を 1つ後ろの終点へずらす
                        last.translate(1, 0);  // 次の終点
                        if (end.getX() != last.getX()) {
                            // end != last (1つ完全一致ではない)ならば終了
                            yet = 1;
                            break;
                        }
                    }
                    if (yet == 0) {
                        end.setLocation(word2.size(), word1.size());
                    }
                    start.setLocation(res.get(j - 1));
                    start.translate(1, 1);
				    // まだ距離を測っていない方の1つ前の開始終点をstartに代入する
                    i = j;
                } else {
                    // 初めにおける比較の始まり
                    start.setLocation(last);
                }
                i++;
            }
            else {
			    // start の後，マッチングするものがなかった
                start.setLocation(last);
                end.setLocation(word2.size(), word1.size());
            }
		
            // start - end の間の各単語において，一番スコアが近い単語を見つけ出す．
            for(int i1=(int)start.getX();i1<end.getX();i1++) {
                int start_y = (int) start.getY();
                // Words covered by anchors never reach dists and so count as 0 in the average; a
                // gap word keeps 50.0 when no word1 word lies between start.y and end.y.
                double dist1 = 50.0;
                for (int j = 0; (start_y + j) < end.getY(); j++) {
				// 1～3単語を連結したものとの類似率の最小値を求める
                    double score = DPmatching.compare(word2.get(i1), word1.get(start_y + j));
                    if (dist1 > score) {
                        dist1 = score;
                    }
                    if ((start_y + 1 + j) < end.getY()) {
					//text1 とtext2のstartから始まる 2単語間の類似率
                        score = DPmatching.compare(word2.get(i1), word1.get(start_y + j) + word1.get(start_y + 1 + j));
                        if (dist1 > score) {
                            dist1 = score;
                        }
                    } else {
                        continue;
                    }

                    if ((start_y + j + 2) < end.getY()) {
                        String joined = word1.get(start_y + j) + word1.get(start_y + 1 + j);
                        score = DPmatching.compare(word2.get(i1), joined + word1.get(start_y + 2 + j));

                        if (dist1 > score) {
                            dist1 = score;
                        }
                    } else {
                        continue;
                    }
                }
                dists.add(String.valueOf(dist1));
            }
            // Stops once the gap end reaches the last word2 word; word2 words after the last word1
            // word keep the score 50.0.
            if(end.getX()>=word2.size()-1){
                break;
            }
        }
	
	    // 文としての結果
	    double phrase_score=0.0;
	    for(int i=0;i<dists.size();i++){
		    phrase_score+=Double.valueOf(dists.get(i));
	    }
	    // With no word2 words the loop above never runs and this is 0.0/0, so phrase_ed becomes
	    // NaN.
	    phrase_score/=word2.size();//平均をとる
	
	    phrase_ed = phrase_score;
        
    }
}
