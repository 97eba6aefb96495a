/*
 * Collects one utterance of recognizer output, fed to sendtext one line at a time, into
 * per-recognizer lists. The constructor reads the recognizer configuration and builds a marker
 * line for each "-SR" entry. A later line equal to a marker switches the static flg, and the
 * following lines go to that recognizer until the next marker. Marker 0 fills the Julius fields
 * and marker k fills Julian slot k-1. juli_clear empties the lists, counts and error flags but
 * keeps flg.
 */
package ogss;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JuliSentence {
    //Juliusの認識結果
    ArrayList<String> JuliusSentence; // 認識結果
    ArrayList<String> PhonemeJulius; // 音素認識結果
    ArrayList<String> ResultJulius;
    ArrayList<String> Juliusscore;

    //JuLianの認識結果
    ArrayList<String>[] JulianSentence;
    ArrayList<String>[] Pass1_sentence;
    ArrayList<String>[] PhonemeJulian;
    ArrayList<String>[] CmscoreSentence;
    ArrayList<String>[] ResultJulian;

    int JuliusError;
    int[] JulianError;

    int[] N_best_count;

    //認識失敗を示す出力
    private static final String Error1 = "<search failed>";
    private static final String Error2 = "short input";
    private static final String Error3 = "phseq1: silB | sp | silE";

    /**
     * One slot more than the configured Julian count; Juli reads the last one, index getDssrNum(),
     * as MEDIUM. Fixed when the class loads.
     */
    public static int N = ParseConfig.getDssrNum() + 1;// 認識器数
    /**
     * Index of the marker last matched; being static it persists across utterances, instances and
     * juli_clear, and its initial 0 routes lines before any marker to Julius.
     */
    static int flg;

    private static ArrayList<String> Recognizer_marker;

    JuliSentence() {//コンストラクタ
        Recognizer_marker = new ArrayList<String>();// Recognizer_markerの宣言
        BufferedReader condFile;

        try {
            // Confファイルから認識器の情報の読み込み
            condFile = new BufferedReader(new InputStreamReader(
                    new FileInputStream(ParseConfig.getRecognizerConfPath())));
            String sLine = "";
            // The whole line must match: "-SR rec1 a.jconf" yields the marker "[#1 rec1]",
            // numbered by the count of matches so far, with the name cut at the next space.
            Pattern patternA = Pattern.compile("-SR (.*?) (.+)");
            Matcher m;
            while ((sLine = condFile.readLine()) != null) {
                m = patternA.matcher(sLine);
                if (m.matches()) {
                    Recognizer_marker.add("[#" + (Recognizer_marker.size() + 1) + " " + m.group(1) + "]");
                }
            }
            condFile.close();
        } catch (IOException e) {
            // On a read failure the markers read so far stay, possibly none, and with none
            // sendtext never changes flg.
            e.printStackTrace();
        }

        JuliusSentence = new ArrayList<String>();
        PhonemeJulius = new ArrayList<String>();
        ResultJulius = new ArrayList<String>();
        Juliusscore = new ArrayList<String>();

        JulianSentence = new ArrayList[N];
        Pass1_sentence = new ArrayList[N];
        PhonemeJulian = new ArrayList[N];
        CmscoreSentence = new ArrayList[N];
        ResultJulian = new ArrayList[N];

        JulianError = new int[N];
        N_best_count = new int[N];

        for (int i = 0; i < N; i++) {
            JulianSentence[i] = new ArrayList<String>();
            Pass1_sentence[i] = new ArrayList<String>();
            PhonemeJulian[i] = new ArrayList<String>();
            CmscoreSentence[i] = new ArrayList<String>();
            ResultJulian[i] = new ArrayList<String>();
        }
        juli_clear();
    }

    //リスト内に保持したデータの削除
    public void juli_clear() {
        JuliusSentence.clear();
        PhonemeJulius.clear();
        ResultJulius.clear();
        Juliusscore.clear();

        for (int i = 0; i < N; i++) {
            JulianSentence[i].clear();
            Pass1_sentence[i].clear();
            PhonemeJulian[i].clear();
            CmscoreSentence[i].clear();
            ResultJulian[i].clear();
            N_best_count[i] = 0;
        }

        JuliusError = 0;
        for (int i = 0; i < N; i++) {
            JulianError[i] = 0;
        }
    }

    //データの取得用メソッド
    public ArrayList<String> getJuliusSentence() {
        return JuliusSentence;
    }

    public ArrayList<String> getPhonemeJulius() {
        return PhonemeJulius;
    }

    public ArrayList<String> getCmscoreSentence(int n) {
        return CmscoreSentence[n];
    }

    public ArrayList<String> getJuliusscore() {
        return Juliusscore;
    }

    public ArrayList<String> getJulianSentence(int n) {
        return JulianSentence[n];
    }

    public ArrayList<String> getPhonemeJulian(int n) {
        return PhonemeJulian[n];
    }

    public int getJulianError(int n) {
        return JulianError[n];
    }

    public int getJuliusError() {
        return JuliusError;
    }

    public void sendtext(String sentence) {
        //文の先頭が[#で始まるときのみ
        if (sentence.startsWith("[#")) {
            // Only a line equal to a marker moves flg; an unknown "[#" line leaves it unchanged.
            for (int i = 0; i < Recognizer_marker.size(); i++) {
                // 認識器のマーカーと一致した場合の処理
                if (sentence.equals(Recognizer_marker.get(i))) {
                    flg = i;
                }
            }
        }
        //文の先頭が以下のメッセージの場合
        if (sentence.startsWith(Error1) || sentence.startsWith(Error2) || sentence.startsWith(Error3)) {
            // A line starting with Error3 also starts with "phseq1:", so it is flagged here and
            // stored as a phoneme line below.
            if (flg == 0) {
                JuliusError = 1;
            } else// flg=1以上の場合
            {
                JulianError[flg - 1] = 1;
            }
        }//if JuliError

        //文の先頭がsentence1のとき
        if (sentence.startsWith("sentence1:")) {
            // 0 < flg < N + 1 keeps flg - 1 inside the N slots; a marker beyond them only prints
            // the flgerror text.
            if (0 < flg && flg < N + 1) {
                JulianSentence[flg - 1].add(sentence);
            } else if (flg == 0) {
                JuliusSentence.add(sentence);
            } else {
                AppFrame.textarea3.append("Juli_sentence_flgerror1\n");
            }
        }

        //JulianのPhonemeを受け取る
        if (sentence.startsWith("phseq1:")) {
            if (0 < flg && flg < N + 1) {
                PhonemeJulian[flg - 1].add(ClearSentence.clear(sentence));
            } else if (flg == 0) {
                PhonemeJulius.add(ClearSentence.clear(sentence));
            } else {
                AppFrame.textarea3.append("Juli_sentence_flgerror2\n");
            }
        }

        //第1パスの最尤文の受け取り
        if (sentence.startsWith("pass1_best:")) {
            if (0 < flg && flg < N + 1) {
                N_best_count[flg - 1] = 0;
                Pass1_sentence[flg - 1].add(sentence);
            }
        }

        //CMスコアの受け取り
        if (sentence.startsWith("cmscore1:")) {
            if (0 < flg && flg < N + 1) {
                CmscoreSentence[flg - 1].add(sentence);
            }

            // Juliusscore takes every cmscore1 line whatever flg is, so its first entry is the
            // first cmscore line of the utterance from any recognizer.
            Juliusscore.add(sentence);
        }

        //N-bestの個数を入手するのに用いる。
        if (sentence.startsWith("sentence") && 0 < flg && flg < N + 1) {
            // Every line starting with "sentence", sentence1: included, adds to the current Julian
            // slot's count, which pass1_best lines reset to 0.
            N_best_count[flg - 1]++;
        }
    }
}
