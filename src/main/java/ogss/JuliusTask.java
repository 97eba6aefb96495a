/*
 * Starts the recognizer as a child process, using a command built from ParseConfig for the input
 * mode AppFrame reports. It reads the child's standard output line by line on the calling thread,
 * while a pool thread copies the child's standard error to System.err. Each line is echoed to the
 * console, AppFrame and Juli, and the N-best and confusion-network blocks of the current result
 * are written to N_best.txt and Confnet.txt. Static flags track whether recognition has begun and
 * whether the last result was rejected, so that a blank line ending an accepted result calls
 * Juli.exec. file() writes text to the running process's standard input, and stop() destroys it.
 */
package ogss;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//juliusを起動し、その出力を受け取る処理
public class JuliusTask implements Runnable {

	/**
	 * Appended to the file-list name in input mode 3; Main sets it to 1 before starting the first
	 * run.
	 */
	static int FileNUM; // ファイル番号
	static String FolderNAME = new String(); //フォルダ名
	static int num;
	static int folderNo = 1;
	/**
	 * The current recognizer; run() replaces it, and file() and stop() act on whichever process it
	 * holds at the time.
	 */
	static Process process ;
	private static Shutdown hook;
	static  String cmd = "";
	private final static String InitialStr1 = "STAT: include config:";
	private final static String InitialStr2 = "STAT: All init successfully done";
	private final static String AnalysisStr1 = "------";
	private final static String AnalysisStr2 = "### read waveform input";
	/**
	 * Turns true once result output begins and false again on the startup lines; like the other
	 * flags it is static, so its state carries over into the next run().
	 */
	private static boolean AnalysisFlg = false;
	/**
	 * Set when a blank line has triggered Juli.exec and cleared on the next non-blank line, so a
	 * run of blank lines triggers it only once.
	 */
	private static boolean BreakFlg = false;
	private final static String JuliusResultStr = "[#1 julius]";
	private final static String RejectStr = "<input rejected by short input>";
	/**
	 * True only for the single line straight after "[#1 julius]"; if that line is RejectStr,
	 * RejectFlg suppresses Juli.exec at the next blank line.
	 */
	private static boolean JuliusResultFlg = false;
	private static boolean RejectFlg = false;

	public void run() {

		ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);
		try {

			AppFrame.run( "       julius  run.... ");
			process = null;
			String output = "";
			// The three modes differ only in the input option taken from ParseConfig; any other
			// value leaves cmd as an earlier call set it, which is empty before the first run.
			int	a = AppFrame.option();
			if (a == 1) {
				cmd = (ParseConfig.getJuliusPath()
					   	+ " -C " + ParseConfig.getRecognizerConfPath()
					   	+ " " + ParseConfig.getOpInputMic()
					   	+ " " + ParseConfig.getOpCNet());
			} else if( a == 2 ){
				cmd = ( ParseConfig.getJuliusPath()
						+ " -C " + ParseConfig.getRecognizerConfPath()
						+ " " + ParseConfig.getOpInputFile()
						+ " " + ParseConfig.getOpCNet());
			} else if( a == 3 ){
				// The list name is joined with no separator: name "list" and FileNUM 1 give
				// "list1.jconf", placed directly after the option string.
				cmd = ( ParseConfig.getJuliusPath()
						+ " -C " + ParseConfig.getRecognizerConfPath()
						+ " " + ParseConfig.getOpInputFList() + ParseConfig.getFListName() + FileNUM +".jconf"
						+ " " + ParseConfig.getOpCNet());
			}
			// exec splits cmd at whitespace into the program and its arguments.
			process = Runtime.getRuntime().exec(cmd);
			// The first run registers the one hook, which stops whichever process is current. Stderr
			// is drained on the pool thread so the child cannot stall on a full error pipe while
			// this thread reads stdout.
			if (hook == null) {
				hook = new Shutdown();
				Runtime.getRuntime().addShutdownHook(hook);
			}
			//julius のstdErrorからメッセージを受け取ってコンソールに出力する
			fixedThreadPool.submit(new StdErrorConsumer(process.getErrorStream()));

			String result = "";
			int flg = 0;
			int flg2 = 0;
			// Placeholder header, used until a "[#" line arrives; it heads each N-best and
			// confusion-network block written to the files.
			output = "this_is_initial_string";
			//InputStreamを取得
			InputStream istream = process.getInputStream();

			//InputStreamReader（InputStreamをReaderに変換するヤツ）オブジェクト作成
			InputStreamReader ireader = new InputStreamReader(istream);

			//BufferedReaderオブジェクト作成
			BufferedReader breader = new BufferedReader(ireader);

			while((result = breader.readLine()) != null) {
				//コンソールに出力
				System.out.println(result);
				AppFrame.sendtextarea(result);//画面分離
				if(result.startsWith("[#")){
					output= result;
				}

				// flg2 goes back to 0 on each blank line, so the first "sentence1:" line of every
				// result truncates both files and they hold only the latest result.
				if(flg2 == 0 && result.startsWith("sentence1:")){
					fileInit("N_best.txt");
					fileInit("Confnet.txt");
					flg2 = 1;
				}
				if(result.startsWith("sentence1:")){
					fileAddData("N_best.txt", output);
				}
				if(result.startsWith("sentence")
						|| result.startsWith("wseq")
						|| result.startsWith("phseq")
						|| result.startsWith("score")){
					fileAddData("N_best.txt", result);
				}
				// flg is set before the append and cleared after it, so both marker lines are
				// written along with the lines between them.
				if(result.equals("---- begin confusion network ---")){
					fileAddData("Confnet.txt", output);
					flg = 1;
				}
				if(flg == 1){
					fileAddData("Confnet.txt", result);
				}
				if(result.equals("---- end confusion network ---")){
					flg = 0;
				}
				Juli.juli.sendtext(result);

				if (result.startsWith(InitialStr1) || result.equals(InitialStr2)) {
					AnalysisFlg = false;
				}
				if (result.equals(AnalysisStr1) || result.equals(AnalysisStr2)) {
					AnalysisFlg = true;
				}
				if(result.equals(JuliusResultStr)){
					JuliusResultFlg = true;
				}
				// Must come before the next check, which clears JuliusResultFlg on this same line;
				// in the other order RejectFlg could never be set.
				if (JuliusResultFlg == true && result.equals(RejectStr)) {
					RejectFlg = true;
				}
				if (JuliusResultFlg == true && !result.equals(JuliusResultStr)) {
					JuliusResultFlg = false;
				}
				// A blank line ends a result: the header and truncation state are reset, Juli.exec
				// runs only if output has begun, no break is pending and the result was not
				// rejected, and the rejection mark is cleared for the next result.
				if (result.equals("")) {
					output = "this_is_initial_string";
					flg2 = 0;
					if ((AnalysisFlg == true) && (BreakFlg == false)
							&& (RejectFlg == false)) {
			            BreakFlg = true;
			            Juli.exec();
			        }
					RejectFlg = false;
				}
				if ((BreakFlg == true) && !result.equals("")) {
					BreakFlg = false;
				}


			}
			breader.close();
			istream.close();



		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// shutdown accepts no new tasks but lets the stderr consumer keep copying until the
			// child closes its error stream.
			fixedThreadPool.shutdown();
		}
	}
	/**
	 * Opening without append creates the file or truncates it to zero length.
	 */
	static private void fileInit(String path) {
		  try {
		      BufferedWriter bw = new BufferedWriter(
		          new OutputStreamWriter(
		              new FileOutputStream(path)));
		      bw.close();
		  }catch (IOException e) {
		      e.printStackTrace();
		  }
	}

	/**
	 * Opens in append mode and closes again for every line, so each line reaches the file as soon
	 * as it is written.
	 */
	static private void fileAddData(String path, String result) {
		  try {
		      BufferedWriter bw = new BufferedWriter(
		          new OutputStreamWriter(
		              new FileOutputStream(path, true)));
		      bw.write(result);
		      bw.newLine();
		      bw.close();
		  }catch (IOException e) {
		      e.printStackTrace();
		  }
	}
	// cmdに引数を設定すれば処理を行う
	public static void file(String cc) {
		// Also overwrites the shared cmd field that run() built its command line in.
		cmd = cc;
		try{
			//Inputオブジェクト
			System.out.println(cmd);
			OutputStream ostream = process.getOutputStream();
			// Text shorter than the buffer waits here until bwriter.close() below flushes it and
			// closes the recognizer's standard input.
			BufferedWriter bwriter = new BufferedWriter(new OutputStreamWriter(ostream));
			bwriter.write(cmd);
			// The helper child gets its own reference, so process stays the recognizer that stop() ends.
			Process helper = Runtime.getRuntime().exec("cmd /C exit");
			//Outputオブジェクト
			//InputStreamを取得
			InputStream istream = helper.getInputStream();
			//InputStreamReader（InputStreamをReaderに変換するヤツ）オブジェクト作成
			InputStreamReader ireader = new InputStreamReader(istream);
			//BufferedReaderオブジェクト作成
			BufferedReader breader = new BufferedReader(ireader);

			String result = "";
			//BufferedReader.readLineから1行読み込む。
			//なおかつnullがかえってきたときはループ終了。
			while((result = breader.readLine()) != null)
			{
				//コンソールに出力
				System.out.println(result);
				//画面分離
				AppFrame.sendtextarea(result);
			}
			bwriter.close();
			ostream.close();
			istream.close();
			breader.close();
		}catch(IOException e){
			e.printStackTrace();
		}

	}

	public static void stop() {
		if (process != null) {
			process.destroy();
		}
	}

	class StdErrorConsumer implements Runnable {

		protected InputStream error;

		public StdErrorConsumer(InputStream error) {
			this.error = error;
		}

		public void run() {
			char[] buffer = new char[1024];
			int bytesRead = 0;

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					error));

			// Flushed after every chunk but never closed, since closing it would close System.err.
			Writer writer = new OutputStreamWriter(System.err);

			try {
				// read returns -1 at end of stream, which ends the loop; a read error ends it
				// silently.
				while ((bytesRead = reader.read(buffer)) > 0) {
					writer.write(buffer, 0, bytesRead);
					writer.flush();
				}
			} catch (Exception ex) {
			} finally {
				try {
					error.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
