/*
 * Loads settings from ogss.conf into static fields when the class is first used, one key per
 * field, and exposes them through getters. Each field's initializer reopens the file and scans it
 * for its own key; numeric keys go through searchConfig and text keys through s_searchConfig. The
 * flag getters turn numeric settings into booleans.
 */
package ogss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ParseConfig {
	//設定ファイルのパス
	public static String conffile = "";
	//設定ファイルから読み込んだ変数
	private static int dssr_num = (int)searchConfig("-dssr_num");
	private static int use_gui = (int)searchConfig("-use_gui");
	private static int input_type = (int)searchConfig("-input_type");
	private static int exec_anaphora_resolution = (int)searchConfig("-exec_anaphora_resolution");
	private static int recognize_type = (int)searchConfig("-recognize_type");
	private static double threshold_word = searchConfig("-threshold_word");
	private static double threshold_phrase = searchConfig("-threshold_phrase");
	private static double threshold_word_mid = searchConfig("-threshold_word_mid");
	private static double threshold_phrase_mid = searchConfig("-threshold_phrase_mid");
	private static int use_semantic_feature = (int)searchConfig("-use_semantic_feature");
	private static String julius_path = s_searchConfig("-julius_path");
	private static String recognizer_conf_path = s_searchConfig("-recognizer_conf_path");
	private static String option_input_file = s_searchConfig("-juliusOP_input_file");
	private static String option_input_mic = s_searchConfig("-juliusOP_input_mic");
	private static String option_input_filelist = s_searchConfig("-juliusOP_input_filelist");
	private static String option_confnet = s_searchConfig("-juliusOP_confnet");
	private static String filelist_name = s_searchConfig("-filelist_name");

	//指定したコンフィグの変数を取得
	public static double searchConfig(String strings){
		double out = 0.0;

		// Resolved against the process's working directory.
		conffile = new File("ogss.conf").getAbsolutePath();

		try{
			FileReader fr = new FileReader(conffile);

			BufferedReader br = new BufferedReader(fr);

			String cmd = br.readLine();

			// A key matches only when a space follows it, and the first such line wins. A missing
			// key leaves the value 0.0.
			while(cmd != null && !cmd.startsWith(strings + " ")){
				cmd = br.readLine();
			}

			br.close();
			fr.close();

		// A value that does not parse as a number throws NumberFormatException, which is not
		// caught here; during class initialization it surfaces as ExceptionInInitializerError.
		if(cmd != null)
		out = Double.parseDouble(ClearSentence.cleardelf(cmd, strings + " "));

		}catch (IOException e){
			e.printStackTrace();
		}

		// Returns 0.0 when reading fails or the key is missing.
		return out;
	}

	//指定したコンフィグの変数を取得
		public static String s_searchConfig(String strings){
			String out = "";

			try{
				FileReader fr = new FileReader(conffile);

				BufferedReader br = new BufferedReader(fr);

				String cmd = br.readLine();

				while(cmd != null && !cmd.startsWith(strings + " ")){
					cmd = br.readLine();
				}

				br.close();
				fr.close();

			if(cmd != null)
			out = ClearSentence.cleardelf(cmd, strings + " ");

			}catch (IOException e){
				e.printStackTrace();
			}

			// Returns an empty string when reading fails or the key is missing.
			return out;
		}

	public static int getDssrNum(){
		return dssr_num;
	}

	/**
	 * Only the value 1 counts as true; 0, a missing key or any other number gives false, and the
	 * other flag getters follow the same rule.
	 */
	public static boolean getUseGui(){
		if(use_gui == 1){
			return true;
		}else{
			return false;
		}
	}

	public static String getJuliusPath(){
		return julius_path;
	}

	public static int getInputType(){
		return input_type;
	}

	public static boolean getExecAnaphRes(){
		if(exec_anaphora_resolution == 1){
			return true;
		}else{
			return false;
		}
	}

	public static int getRecogType(){
		return recognize_type;
	}

	public static double getTHoldWord(){
		return threshold_word;
	}

	public static double getTHoldPhrase(){
		return threshold_phrase;
	}

	public static double getTHoldWordMid(){
		return threshold_word_mid;
	}

	public static double getTHoldPhraseMid(){
		return threshold_phrase_mid;
	}

	public static boolean getUseSemFeat(){
		if(use_semantic_feature == 1){
			return true;
		}else{
			return false;
		}
	}

	public static String getRecognizerConfPath(){
		return recognizer_conf_path;
	}

	public static String getOpInputMic(){
		return option_input_mic;
	}

	public static String getOpInputFile(){
		return option_input_file;
	}

	public static String getOpInputFList(){
		return option_input_filelist;
	}

	public static String getOpCNet(){
		return option_confnet;
	}

	public static String getFListName(){
		return filelist_name;
	}
}
