/*
 * Starts the GUI, prints one DPmatching comparison to stderr, empties DL1.txt, DL2.txt and
 * phoneme.txt, then rebuilds the dialogue logs from test files. Line i of DL2test.txt is appended
 * to DL2.txt and, when the anaphora option is 2, checked for zero anaphora. Line i of the DL1
 * buffer goes to DL1.txt when the recognition type is 3.
 */
package ogss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Test {
	public static void main(String[] args){
		new AppFrame();
		System.err.println(DPmatching.compare("ika", "yuka"));

		//テキストデータの初期化
		String init="";

		//ファイルの初期化を行う
	    try {
            // Opening without append truncates each file, so the appends below start from empty
            // files.
            FileWriter filewriter1 = new FileWriter(new File("DL1.txt"));
            FileWriter filewriter2 = new FileWriter(new File("DL2.txt"));
            FileWriter filewriter5 = new FileWriter(new File("phoneme.txt"));
			filewriter1.write(init);
			filewriter2.write(init);
			filewriter5.write(init);
            filewriter1.close();
			filewriter2.close();
			filewriter5.close();
	    } catch(IOException e) {
	    	e.printStackTrace();
	    }

	    //テストデータを入れるバッファ
	    try {
	    	String line;
		    ArrayList<String> textTestl=new ArrayList<String>();;
		    ArrayList<String> textTestl2=new ArrayList<String>();;
		    ArrayList<String> textTestl3=new ArrayList<String>();;

			//テストデータを用いて対話ログを初期
			if((AppFrame.option_recogType())==3){
				//識別・生成対話ログテストデータ
				BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream("DL1test.txt")));
				while((line = buf.readLine()) != null) {
					textTestl.add(line);
					if(textTestl.size()>300){
							textTestl.remove(0);
					}
				}
				buf.close();
			}

			//識別対話ログテストデータ
			BufferedReader buf2 = new BufferedReader(new InputStreamReader(new FileInputStream("DL2test.txt")));
			while((line = buf2.readLine()) != null) {
				textTestl2.add(line);

			}
			buf2.close();

			//音韻データ
			BufferedReader buf3 = new BufferedReader(new InputStreamReader(new FileInputStream("phonemet.txt")));
			while((line = buf3.readLine()) != null) {
				textTestl3.add(line);
			}
			buf3.close();

			//テストデータを教師データとして対話ログを修正
		    for(int i=0; i<238; i++){
		    	//識別対話テキストデータ
				FileWriter filewriter2 = new FileWriter(new File("DL2.txt"),true);
				// DL2.txt is reopened in append mode and closed on every pass. The fixed count of
				// 238 needs at least 238 lines in DL2test.txt, or get throws
				// IndexOutOfBoundsException, which the IOException handler does not catch.
				filewriter2.write(textTestl2.get(i)+"\n");
				filewriter2.close();

				//係り受けNTCIR PAS用Corpusの用意
				if((AppFrame.option_anaphora())==2 ){
					String AnaphoraDecisionZero=AnaphoraResolution.zeroDitect(textTestl2.get(i));
					boolean AnaphoraTypeZero=AnaphoraResolution.searchAnarhora(AnaphoraDecisionZero);
					if(AnaphoraTypeZero){
						// coreAR runs only when the zeroDitect result passes searchAnarhora.
						AnaphoraResolution.coreAR(textTestl2.get(i));
					}
				}

				//識別生成対話テキストデータ
				FileWriter filewriter1 = new FileWriter(new File("DL1.txt"),true);
				if((ParseConfig.getRecogType())==3){
					filewriter1.write(textTestl.get(i)+"\n");
				}
				filewriter1.close();

		    }

	    } catch(IOException e) {
	        e.printStackTrace();

	    }

        // Printed even after an IOException ends the rebuild early, since both handlers only print
        // the stack trace.
        System.out.println("Done.");
	}
}
