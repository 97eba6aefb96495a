/*
 * Picks one recognition result per utterance from the data held in the shared JuliSentence and
 * passes it on. exec compares the Julius phoneme string with each Julian phoneme string through
 * DpFunction, marks with -1 those whose distances fall below the configured thresholds, and picks
 * the marked one with the smallest whole_ed. With none marked it keeps the Julius sentence. The
 * choice goes to DemoFrame, the AppFrame text areas and OutputResult, and on the Julius path also
 * to DL2.txt and the OGSSImpl queue. When option_recogType() is 3, a MEDIUM result in the last
 * slot is scored too and its keywords go to DL1.txt.
 */
package ogss;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;

import jp.ac.sydania.SRP.OGSSImpl;

public class Juli {
    static int ex_JULIUS = 0;
    /**
     * Shared by every exec call: exec reads what sendtext stored in it and clears it afterwards,
     * so each call handles one batch of recognizer lines.
     */
    static JuliSentence juli = new JuliSentence();

    //信頼度計算
    static String confidence(double th, double dist) {
        // The share of the threshold left over, as a percentage: th 10 and dist 2.5 give 75,
        // printed as "75%"; dist 3.33 prints "66.7%", and any dist above th gives "0%".
        double conf = ((th - dist) / th) * 100;
        if (conf < 0) {
            conf = 0;
        }
        //出力桁の調整
        DecimalFormat format = new DecimalFormat("###.#");
        return format.format(conf) + "%";
    }

    public static void exec() {

        int med_flag = 0;

        int dssr_num;
        // dssr_num 0 leaves reject and temp empty, so no Julian slot is scored and result stays
        // -1, falling back to Julius.
        if (AppFrame.option_recogType() == 1) { // 認識器数 = 1の場合は、N-bestの出力はないから、０
            dssr_num = 0;
        } else {
            dssr_num = ParseConfig.getDssrNum();
        }

        //認識結果のリジェクトに用いる変数 リジェクトする→-1 しない→1
        int reject[] = new int[dssr_num];

        int reject_mid = 0;
        double ui_word = ParseConfig.getTHoldWord();
        double ui_sentence = ParseConfig.getTHoldPhrase();
        double ui_e_mid = ParseConfig.getTHoldWordMid();
        double ui_s_mid = ParseConfig.getTHoldPhraseMid();
        DpFunction[] temp = new DpFunction[dssr_num];
        // recog_num indexes the extra last slot of JuliSentence, whose arrays hold one slot more
        // than getDssrNum(); the MEDIUM code reads that slot.
        int recog_num = ParseConfig.getDssrNum();

        DpFunction median = new DpFunction();

        try {
            //編集距離の算出
            if (juli.getJuliusError() != 1)//エラーがない場合 Juliusの出力表示
            {
                AppFrame.textarea3.append("Julius:" + juli.getPhonemeJulius().get(0) + "\n");
            } else {
                AppFrame.textarea3.append("Julius:failed\n");
            }
            for (int i = 0; i < dssr_num; i++) {
                if (juli.getJulianError(i) != 1)//エラーがない場合 Julianの出力表示
                {
                    temp[i] = new DpFunction();
                    temp[i].EditDist(juli.getPhonemeJulius().get(0), juli.getPhonemeJulian(i).get(0));
                    // Lower distances mean closer matches; -1 marks a Julian result eligible for
                    // selection below, when whole_ed is under ui_word or else phrase_ed is under
                    // ui_sentence. A fresh array holds 0, so the last branch always stores 1.
                    if (temp[i].getWhole_ed() < ui_word) {
                        reject[i] = -1;
                    } else if (temp[i].getPhrase_ed() < ui_sentence) {
                        reject[i] = -1;
                    } else if (reject[i] != -1) {
                        reject[i] = 1;
                    }
                    AppFrame.textarea3.append("Julian(" + i + "):" + juli.getJulianSentence(i).get(0) + "\n");
                    if(AppFrame.option_detail()!=1)
                    AppFrame.textarea3.append(" 距離(発話)： " + temp[i].getWhole_ed() + " 距離(単語)： " + temp[i].getPhrase_ed() + "\n認識信頼度：" + confidence(ui_word, temp[i].getWhole_ed()) + "\n");
                } else {
                    AppFrame.textarea3.append("Julian(" + i + "):failed" + "\n");
                }
            }

            // 認識器が3つの場合 medium
            if (AppFrame.option_recogType() == 3) {
                // The MEDIUM result is scored against ui_e_mid and ui_s_mid; reject_mid only
                // decides below whether its keywords go to DL1.txt, never which result is chosen.
                if (juli.getJulianError(recog_num) != 1)//エラーがない場合 Julianの出力表示
                {
                    AppFrame.textarea3.append("Julian(MEDIUM):" + juli.getPhonemeJulian(recog_num).get(0) + "\n");
                    median.EditDist(juli.getPhonemeJulius().get(0), juli.getPhonemeJulian(recog_num).get(0));
                    
                    AppFrame.textarea3.append("mid_ed = " + median.getWhole_ed() + "\n");
                    if (median.getWhole_ed() < ui_e_mid) {
                        reject_mid = -1;
                    } else if (median.getPhrase_ed() < ui_s_mid) {
                        reject_mid = -1;
                    } else if (reject_mid != -1) {
                        reject_mid = 1;
                    }
                } else {
                    AppFrame.textarea3.append("Julian(MEDIUM):failed" + "\n");
                }
            }

            /********/
            //最も類似している文(リジェクトされない中で)を出力
            /********/
            int result = -1;//音声認識結果
            // Only error-free results marked -1 compete; a whole_ed of 50 or more never wins, and
            // a tie keeps the lower index because the test is strict.
            double min = 50;
            for (int a = 0; a < dssr_num; a++) {
                if (juli.getJulianError(a) != 1) {
                    if (reject[a] == -1) {
                        if (min > temp[a].whole_ed) {
                            min = temp[a].whole_ed;
                            result = a;
                        }
                    }
                }
            }

            DemoFrame.settext(ClearSentence.clear_s(result == -1 ? juli.getJuliusSentence().get(0) : juli.getJulianSentence(result).get(0)));
            DemoFrame.setimg(result);

            //Juliusの結果を表示
            if (result == -1) {
                AppFrame.textarea3.append(" ◆Julius : " + juli.getJuliusSentence().get(0) + "\n\n");
                OutputResult outputResult = new OutputResult();
                // Without <s> and </s>, each word lines up with its cmscore, as for MEDIUM below.
                KeyExt key = new KeyExt(juli.getJuliusSentence().get(0).replaceAll("<s>", "").replaceAll("</s>", ""), juli.Juliusscore.get(0));
                // OutputResult.output runs twice with the same arguments, once plainly and once
                // into the StringWriter whose text is queued on OGSSImpl below.
                outputResult.output(juli.getJuliusSentence().get(0), 0, AnaphoraResolution.zeroDitect(key.output),0);
                AppFrame.textarea4.append("-----------------------\n ◆Julius : " + key.output + "\n");
                FileWriter pw1;
                try {
                    // Opened in append mode; key.output is added with no separator after earlier
                    // entries.
                    pw1 = new FileWriter(new File("DL2.txt"),true);
                    pw1.write(key.output);
                    pw1.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
				
				
				/*OGSSに出力結果を入れる処理*/
                StringWriter sw = new StringWriter();
                outputResult.output(juli.getJuliusSentence().get(0), 0, AnaphoraResolution.zeroDitect(key.output),0,sw);
                sw.flush();
                OGSSImpl.enqueueRecognitionResult(sw.getBuffer().toString());
            } else {
                AppFrame.textarea3.append(" ◆Julian" + result + ": " + juli.getJulianSentence(result).get(0) + "\n\n");
                OutputResult outputResult = new OutputResult();
                AnaphoraResolution resolution = new AnaphoraResolution(juli.getJulianSentence(result).get(0));
                // An empty resolution line makes the chosen Julian result fall back to the Julius
                // handling above, DL2.txt and queue included.
                if (resolution.line.equals("")) {
                    KeyExt key = new KeyExt(juli.getJuliusSentence().get(0).replaceAll("<s>", "").replaceAll("</s>", ""), juli.Juliusscore.get(0));
                    outputResult.output(juli.getJuliusSentence().get(0), 0, AnaphoraResolution.zeroDitect(key.output),0);
                    AppFrame.textarea4.append("-----------------------\n ◆Julius : " + key.output + "\n");
                    FileWriter pw1;
                    try {
                        pw1 = new FileWriter(new File("DL2.txt"),true);
                        pw1.write(key.output);
                        pw1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StringWriter sw = new StringWriter();
                    outputResult.output(juli.getJuliusSentence().get(0), 0, AnaphoraResolution.zeroDitect(key.output),0,sw);
                    sw.flush();
                    OGSSImpl.enqueueRecognitionResult(sw.getBuffer().toString());

                } else {
                    // This path alone passes the winning whole_ed and index to OutputResult; it
                    // writes no file and queues nothing on OGSSImpl.
                    outputResult.output(juli.getJulianSentence(result).get(0), temp[result].whole_ed, AnaphoraResolution.zeroDitect(resolution.line), result);
                    AppFrame.textarea4.append("-----------------------\n ◆Julian" + result + ": " + resolution.line + "\n\n");
                }
            }

            // With option_recogType() 3, clearing waits until after the MEDIUM block, which still
            // reads slot recog_num.
            if (AppFrame.option_recogType() != 3) {
                juli.juli_clear();
            }
            /**************/
            //認識器が3つの場合はmedium
            /**************/
            if (AppFrame.option_recogType() == 3) {
                String cm_sentence = new String();
                // Keywords are extracted only for an error-free MEDIUM result marked -1; otherwise
                // DL1.txt receives just a newline.
                if (juli.getJulianError(recog_num) != 1 && reject_mid == -1) {
                    med_flag = 1;
                } else {
                    med_flag = 0;
                }

                if (med_flag == 0) {//リジェクトされた場合
                    if (juli.getJulianError(recog_num) != 1) {
                        AppFrame.textarea3.append(" ◆Juliusmid : " + juli.getJulianSentence(recog_num).get(0) + "\n\n");
                    } else {
                        AppFrame.textarea3.append(" ◆Juliusmid : failed" + "\n\n");
                    }

                    AppFrame.textarea4.append(" ◆JuliusMid : " + "\n" + "--------------------" + "\n");
                    FileWriter pw1;
                    try {
                        pw1 = new FileWriter(new File("DL1.txt"),true);
                        pw1.write("\n");
                        pw1.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    KeyExt key_mid;
                    cm_sentence = (juli.getJulianSentence(recog_num).get(0)).replaceAll("<s>", "").replaceAll("</s>", "");
                    AppFrame.textarea3.append(" ◆Juliusmid : " + juli.getJulianSentence(recog_num).get(0) + "\n\n");
                    // KeyExt gets the sentence without <s> and </s> plus that slot's first cmscore
                    // line.
                    key_mid = new KeyExt(cm_sentence, juli.getCmscoreSentence(recog_num).get(0));//キー抽出部分
                    AppFrame.textarea4.append(" ◆JuliusMid : " + key_mid.output + "\n" + "--------------------" + "\n");
                    FileWriter pw1;
                    try {
                        pw1 = new FileWriter(new File("DL1.txt"),true);
                        pw1.write(key_mid.output);
                        pw1.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                juli.juli_clear();
            }

        } catch (Exception e) {
            // Any exception, such as get(0) on an empty list, ends exec here; the shared data is
            // still cleared so the next call starts empty.
            e.printStackTrace();
            juli.juli_clear();
        }
    }
}
