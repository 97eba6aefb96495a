/*
 * Writes a recognition result and its anaphora resolution as a small XML document, either to
 * output.xml or into a given StringWriter. The anaphoric string is scanned twice: findAnaphora
 * collects anaphor words found in the shared anaphora list, and findAnaphoricResult collects
 * resolved antecedents with their case, semantic role and score. Row j of each table is paired by
 * position. Each antecedent replaces its anaphor in a running copy of the text, which is written
 * out after every replacement.
 */
package ogss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutputResult {
	/**
	 * Static and reassigned by each constructor call to the array AnaphoraResolution holds, so
	 * every instance uses the list set last.
	 */
	private static String[] anaphora = new String[0];
	/**
	 * At most ten rows are read from each table.
	 */
	private static final int N_a = 10; // resultの数
    private static final int N_p = 4; // 変数の情報を格納する数

	OutputResult()
    {
        anaphora = AnaphoraResolution.anaphora;
    }

	/**
	 * Writes the fixed sample below to output.xml.
	 */
	public void main(){
		String text = "sentence1: <s> そこ にある 財布 を 取って 来て くれる？ </s>";
		double score = 0.033;
		String anaphoric = "[取って,[[財布:obj<1.0>],そこ:loc<1.0>]] 照応解析された単語[食堂(place):loc<0.7>(0.625)]";
		int dssr = 1;

		output(text, score, anaphoric, dssr);
	}

	public void output(String text, double score, String anaphoric, int dssr) {
		String filePath = "output.xml";

        String result = text;

		String[][] anaphoraWs = findAnaphora(anaphoric);

		String[][] nlpResult = findAnaphoricResult(anaphoric);

        try {
			FileOutputStream fos = new FileOutputStream(new File(filePath));

			Writer osw = new OutputStreamWriter(fos, "UTF-8");

			osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			osw.write("<listenText xmlns:sydania=\"http://lab.example/nlp/\">\n");
			osw.write("<data rank=\"" + 1 + "\" score=\"" + score + "\" dssr=\"" + dssr + "\" text=\"" + parse(text) + "\">\n");

			// Stops at the first empty antecedent row. Replacements build on the previous pass, so
			// they accumulate; replaceFirst treats the anaphor as a regular expression and needs a
			// space on both sides of it.
			for(int j = 0; j < N_a && nlpResult[j][0] != null; j++){
				result = result.replaceFirst(" "+anaphoraWs[j][0]+" ", " "+nlpResult[j][0]+" ");
				osw.write("\t<sydania:nlp_result rank=\"" + 1 + "\" score=\"" + nlpResult[j][2] + "\"\n");
				osw.write("\t\tanaphoric=\"" + anaphoraWs[j][0] + "\" case=\"" + nlpResult[j][1] + "\" "
						+ "semantic=\"" + nlpResult[j][3] + "\" antecedent=\"" + nlpResult[j][0] + "\"\n");
				osw.write("\t\ttext=\"" + parse(result) + "\">\n");
				osw.write("\t</sydania:nlp_result>\n");
			}

			osw.write("</data>\n");
			osw.write("</listenText>");
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same document as the file overload, written into sw; closing a StringWriter has no effect,
	 * so the caller can still read its contents afterwards.
	 */
	public void output(String text, double score, String anaphoric, int dssr, StringWriter sw) {

        String result = text;

		String[][] anaphoraWs = findAnaphora(anaphoric);

		String[][] nlpResult = findAnaphoricResult(anaphoric);

        try {
			sw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			sw.write("<listenText xmlns:sydania=\"http://lab.example/nlp/\">\n");
			sw.write("<data rank=\"" + 1 + "\" score=\"" + score + "\" dssr=\"" + dssr + "\" text=\"" + parse(text) + "\">\n");

			for(int j = 0; j < N_a && nlpResult[j][0] != null; j++){
				result = result.replaceFirst(" "+anaphoraWs[j][0]+" ", " "+nlpResult[j][0]+" ");
				sw.write("\t<sydania:nlp_result rank=\"" + 1 + "\" score=\"" + nlpResult[j][2] + "\"\n");
				sw.write("\t\tanaphoric=\"" + anaphoraWs[j][0] + "\" case=\"" + nlpResult[j][1] + "\" "
						+ "semantic=\"" + nlpResult[j][3] + "\" antecedent=\"" + nlpResult[j][0] + "\"\n");
				sw.write("\t\ttext=\"" + parse(result) + "\">\n");
				sw.write("\t</sydania:nlp_result>\n");
			}

			sw.write("</data>\n");
			sw.write("</listenText>");
			sw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "sentence1: <s> そこ 財布 </s>" loses the prefix first and then the tags, leaving " そこ 財布 " with
	 * its outer spaces.
	 */
	private String parse(String text){
		return parseTag(parseSentence(text));
	}

	//文頭の "sentence1: " を除去
    private String parseSentence(String text){
    	String parsedText = text;
		Pattern pHead = Pattern.compile("sentence1: (.+)");//頭部分
		Matcher head = pHead.matcher(text);

        // lookingAt needs the pattern at the very start; without a match the text comes back
        // unchanged, and parseTag below works the same way.
        if(head.lookingAt()){
        	parsedText = head.group(1);
        }

        return parsedText;
    }

  //文頭の <s>○○</s>を取り出す
    private String parseTag(String text){
    	String parsedText = text;
		Pattern pHead = Pattern.compile("<s>(.+)</s>");//頭部分
		Matcher head = pHead.matcher(text);

        if(head.lookingAt()){
        	parsedText = head.group(1);
        }

        return parsedText;
    }

    private String[][] findAnaphoricResult(String text){
    	String[][] target = new String[N_a][N_p];
    	// On the sample string this matches with group 1 "食堂(place):loc", group 2 "0.7" and group
    	// 3 "0.625"; only groups 1 and 3 are kept, as the word and the score.
    	String analysis ="照応解析された単語\\[(.*?)<(.*?)>\\((.*?)\\)";

    	Pattern pTarget = Pattern.compile(analysis);
    	Matcher target1 = pTarget.matcher(text);

    	int j = 0;

    	while(j < N_a && target1.find()){
    		target[j][0] = target1.group(1);
    		target[j][2] = target1.group(3);
    		j++;
    	}

    	// Splits "食堂(place):loc" into the word 食堂, the case loc and the semantic role place; a
    	// word without that shape keeps its text and gets "unknown" for both.
    	pTarget = Pattern.compile("(.*?)\\((.*?)\\):(.+)");

    	for(j = 0; j < N_a && target[j][0] != null; j++){
        	Matcher target2 = pTarget.matcher(target[j][0]);

        	if(target2.find()) {
        		target[j][0] = target2.group(1); //候補単語
        		target[j][1] = target2.group(3); //格
        		target[j][3] = target2.group(2); //意味役割
        	}else{
        		target[j][1] = "unknown";//格
        		target[j][3] =  "unknown";//意味役割
    		}
    	}

    	return target;
    }

    private String[][] findAnaphora(String text){
    	String[][] anaphora = new String[N_a][N_p];
    	// Only parts ending in ">]" match: on the sample, "財布:obj<1.0>]" and "そこ:loc<1.0>]" match,
    	// while the resolved entry ends in ")]" and does not. The name cannot contain [, ^, a
    	// comma or a period.
    	Pattern pAnaphora = Pattern.compile("([^\\[^,.]*?):(.*?)<(.*?)>]");

    	Matcher anaphoras = pAnaphora.matcher(text);

		int j = 0;

		while(j < N_a && anaphoras.find()){
    		// Parenthesized text is dropped before comparing with the list; each matching list
    		// entry fills one row with word, case and score, so a word listed twice fills two
    		// rows.
    		String word = anaphoras.group(1).replaceAll("\\(.*?\\)", "");//括弧を削除

    		for(int i = 0; i < OutputResult.anaphora.length ; i++){
				if(word.equals(OutputResult.anaphora[i])){
    	    		anaphora[j][0] = anaphoras.group(1).replaceAll("\\(.*?\\)", "");//照応詞
    	    		anaphora[j][1] = anaphoras.group(2); //格
    	    		anaphora[j][2] = anaphoras.group(3); //照応スコア
    	    		j++;
				}
    		}
		}

    	return anaphora;
    }

    public static void outputString(String[] str){//確認用メソッド
		for(int i = 0; i < str.length; i++){
    		System.out.print(str[i] + " ");
    	}
    	System.out.println();
    }

    public static void outputString(String[][] str){//確認用メソッド
		for(int i = 0; i < str.length; i++){
    		outputString(str[i]);
    	}
	}

}
