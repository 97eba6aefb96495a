/*
 * Entry point: it creates or empties DL1.txt and DL2.txt, then shows both frames if use_gui is 1.
 * Without the GUI, it starts the recognizer thread once, guarded by AppFrame.flg[0], and in input
 * mode 2 it also starts SelectTask.
 */
package ogss;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Main {

	public static void main(String[] args) {
		JuliusTask.FileNUM = 1;

		AppFrame Frame = new AppFrame();

		try {
			FileWriter fw1 = new FileWriter(new File("DL1.txt"));
			FileWriter fw2 = new FileWriter(new File("DL2.txt"));

		    fw1.close();
		    fw2.close();
		}catch(IOException e){
		    e.printStackTrace();
		}


		// guiの使用
		Frame.setVisible(ParseConfig.getUseGui());
		new DemoFrame().setVisible(ParseConfig.getUseGui());

		if (ParseConfig.getUseGui() == false) {
			if( AppFrame.flg[0]==0){
				AppFrame.flg[0]++;
				//juliusを起動するスレッドを開始
				new Thread( new JuliusTask(), "julius").start();
				//ファイル入力の場合は選択取得のスレッドも開始
				if(AppFrame.option()==2){
					new Thread( new SelectTask(), "julius").start();
				}
			}
		}


	}


}
