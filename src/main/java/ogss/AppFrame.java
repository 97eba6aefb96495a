/*
 * Builds and runs the main Swing window of the recognizer front end. The constructor reads the
 * recognizer config into numbered markers, then lays out the option radio buttons, the control
 * buttons and four output tabs. Buttons start the julius worker threads, stop them, add a "/"
 * separator line to the DL1.txt and DL2.txt log files, or empty those files. The static methods
 * let other code write to the label and text areas and read the radio choices. They use static
 * fields set by the constructor, so a frame must be built before any of them is called. flg[0] is
 * shared by the start and stop buttons, and in carries the latest recognizer marker between
 * sendtextarea calls.
 */
package ogss;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * メインのウィンドウに関するクラス
 *  メインウィンドウの生成
 *  コンポーネントの追加
 *  各イベントの動作
 *  ログの記録
 */ 
public class AppFrame extends JFrame
{
	/** バージョン番号 */
	private static final long serialVersionUID = 1L;
	
	private JButton juliusButton,cancelButton,changeButton,allClearButton,clearButton,saveButton,nextFile;
	private JLabel inputLabel,anaphoraLabel,midLabel,detailLabel;
	/**
	 * Static so that the static run method can update the status text from outside any instance.
	 */
	private static JLabel runLabel;
	private JScrollPane scrollPane1,scrollPane2,scrollPane3,scrollPane4;
	private JPanel panel1,panel2,panel3,panel_input;
	/**
	 * Static so that the option methods can read the choices without a frame reference; radio_n,
	 * radio_t and radio_tb are only used in a button group, never placed in a panel.
	 */
	private static JRadioButton radio1,radio2,radio3,radio_sk1,radio_sk2,
		radio_SR1,radio_SR2,radio_SR3,radio_n,radio_t,radio_tb,radio_out1,radio_out2;
	private ButtonGroup group;
	/**
	 * Read by option_tab and the clear button to find which output tab is showing.
	 */
	private static JTabbedPane tabPane; 
	/**
	 * Tab order is textarea1 output log, textarea2 recognition result, textarea3 Juli result,
	 * textarea4 extraction/conversion; other classes in the package append to these directly.
	 */
	static JTextArea textarea1,textarea2,textarea3,textarea4;
	
	/** Julius 起動フラグ*/
	static int[] flg = {0,0,0,0};
	/**
	 * Latest recognizer marker seen by sendtextarea, kept across calls so that a later
	 * "sentence1:" heading names it.
	 */
	static String in = "";
	
	/** 認識器設定ファイルの -SR 行から作った認識器マーカー
	 *  認識結果の見出しに利用 */
	private static ArrayList<String> Recognizer_marker;

	/**
	 * コンストラクタ
	 */
	public AppFrame()
	{
		// Rebuilt on every construction, so the marker numbers restart at 1 each time.
		Recognizer_marker = new ArrayList<String>();

		/* 認識器設定ファイルの "-SR 名前 設定" の行から名前の部分だけを取得 */
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ParseConfig.getRecognizerConfPath())));
			String str;
			String strBefore = "";
			// With matches() the whole line must fit: the lazy first group takes the text up to
			// the first space after "-SR ", so "-SR large a.jconf" gives the marker "[#1 large]".
			Pattern p = Pattern.compile("-SR (.*?) (.+)");
			Matcher m;
			while((str = br.readLine()) != null)
			{
				m = p.matcher(str);
				if(m.matches())
				{
					Recognizer_marker.add("[#" + (Recognizer_marker.size()+1) + " " + m.group(1) + "]");
				}
			}
			br.close();
		}
		catch (IOException e2)
		{
			// On a read error the markers gathered so far stay in use, and sendtextarea then only
			// finds those.
			e2.printStackTrace();
		}

		
		// ウィンドウ設定
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(810,710);
		setTitle("OGSS Speech Recognizer ver1.0");
		
		// コンポーネントの生成
		inputLabel 		= new JLabel("<html><br><br><font color=#C71585>入力方法</font></html>");
		anaphoraLabel 	= new JLabel("<html><br><html><font color=#C71585>照応解析</font></html>");
		midLabel 		= new JLabel("<html><br><html><font color=#C71585>認識器</font></html>");
		detailLabel 	= new JLabel("<html><br><html><font color=#C71585>編集距離出力</font></html>");
		runLabel 		= new JLabel(      "       julius stop....");

		// JuliusButton
		juliusButton = new JButton("julius");
		juliusButton.setSize(200, 30);
		juliusButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				
				/* 複数起動禁止 */
				if (flg[0] == 0)
				{
					// Setting the flag before the threads start blocks a second click from
					// launching julius again until cancel resets it.
					flg[0]++;

					JuliusTask jul_task = new JuliusTask();
					Thread juliusThread = new Thread(jul_task, "julius");
					juliusThread.start();

					// A value of 2 means the single-file radio button is selected, and only then
					// is a second worker started alongside julius.
					if (option() == 2){
						SelectTask select_task = new SelectTask();
						Thread juliusThread2 = new Thread(select_task, "julius");
						juliusThread2.start();
					}
					
				}
				
			}
		});
		
		// nextFile Button
		nextFile = new JButton("nextFile");
		nextFile.setSize(200, 30);
		nextFile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Caps the counter at 33; clicks beyond that leave it unchanged.
				if(JuliusTask.FileNUM < 33){
					JuliusTask.FileNUM++;
				}
				
			}
		});
		
		// duliusCancel Button
		cancelButton = new JButton("stop");
		cancelButton.setSize(200,30);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancel();
			}
		});
		
		// DIalogueLog ChangeBUtton
		changeButton = new JButton("Change");
		changeButton.setSize(200,30);
		changeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				addChangeMark();
			}
		});
	
		// DialogueLog AllClearButton
		allClearButton = new JButton("logClear");
		allClearButton.setSize(200,30);
		allClearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				logAllClear();
			}
		});
		
		// clearButton
		clearButton  = new JButton("clear");
		clearButton.setSize(200,30);
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Only tabs 0 to 2 are handled, so while the fourth tab is showing this button
				// clears nothing.
				if (tabPane.getSelectedIndex() == 0)
					textarea1.setText("");
				else if (tabPane.getSelectedIndex() == 1)
					textarea2.setText("");
				else if (tabPane.getSelectedIndex() == 2)
					textarea3.setText("");
			}
		});
		
		// saveButton
		saveButton  = new JButton("save");
		saveButton.addActionListener(new Savefile(this));
		saveButton.setSize(200,30);
		
		// textArea出力欄),(v_scrollbar)
		textarea1 = new JTextArea();
		textarea1.setWrapStyleWord(true);
		textarea1.setLineWrap(false);
		scrollPane1  = new JScrollPane(textarea1);
		scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane1.setPreferredSize(new Dimension(660, 512));

		textarea2 = new JTextArea();
		textarea2.setWrapStyleWord(true);
		textarea2.setLineWrap(false);
		scrollPane2  = new JScrollPane(textarea2);
		scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane2.setPreferredSize(new Dimension(660, 512));

		textarea3 = new JTextArea();
		textarea3.setWrapStyleWord(true);
		textarea3.setLineWrap(false);
		scrollPane3  = new JScrollPane(textarea3);
		scrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane3.setPreferredSize(new Dimension(660, 512));

		textarea4 = new JTextArea();
		textarea4.setWrapStyleWord(true);
		textarea4.setLineWrap(false);
		scrollPane4  = new JScrollPane(textarea4);
		scrollPane4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane4.setPreferredSize(new Dimension(660, 512));
		
		// Center 表示,TabPort
		tabPane = new JTabbedPane();
		tabPane.addTab("Output Log",scrollPane1);
		tabPane.addTab("Recognition Result",scrollPane2);
		tabPane.addTab("Juli Result",scrollPane3);
		tabPane.addTab("Extraction / conversion",scrollPane4);
		
		// ラジオボタンの設定 
		radio1 = new JRadioButton("マイク");
		radio2 = new JRadioButton("単一ファイル");
		radio3 = new JRadioButton("複数ファイル");
		switch (ParseConfig.getInputType())
		{
			case(1):
				radio1 = new JRadioButton("マイク", true);
			case(2):
				radio2 = new JRadioButton("単一ファイル", true);
			case(3):
				radio3 = new JRadioButton("複数ファイル", true);
			break;
		}
		
		radio_sk1 = new JRadioButton("なし");
		radio_sk2 = new JRadioButton("あり");
		if(ParseConfig.getExecAnaphRes() == false){
			radio_sk1 = new JRadioButton("なし", true);
		}else{
			radio_sk2 = new JRadioButton("あり", true);
		}
		
		radio_SR1 = new JRadioButton("大語彙のみ");
		radio_SR2 = new JRadioButton("大+ドメイン");
		radio_SR3 = new JRadioButton("大+中+ドメイン");
		switch (ParseConfig.getRecogType())
		{
			case(1):
				radio_SR1 = new JRadioButton("大語彙のみ", true);
			case(2):
				radio_SR2 = new JRadioButton("大+ドメイン", true);
			case(3):
				radio_SR3 = new JRadioButton("大+中+ドメイン", true);
			break;
		}
		
		radio_out1 = new JRadioButton("なし");
		radio_out2 = new JRadioButton("あり", true);
		
		// ラジオボタンのグループ化
		group = new ButtonGroup();
		// Each group is kept by its buttons, so reusing the group field for the next set still
		// leaves every earlier set mutually exclusive.
		group.add(radio1); 
		group.add(radio2);
		group.add(radio3);
		
		group = new ButtonGroup();
		group.add(radio_sk1);
		group.add(radio_sk2);
		
		group = new ButtonGroup();
		group.add(radio_SR1);
		group.add(radio_SR2);
		group.add(radio_SR3);
			
		group = new ButtonGroup();
		group.add(radio_n);
		group.add(radio_t);
		group.add(radio_tb);
		
		group = new ButtonGroup();
		group.add(radio_out1);
		group.add(radio_out2);
		
		// 各ボタンの入ったpanel生成
		panel_input = new JPanel();
		panel_input.setLayout(new BoxLayout(panel_input,BoxLayout.Y_AXIS));
		panel_input.add(inputLabel);
		panel_input.add(radio1);
		panel_input.add(radio2);
		panel_input.add(radio3);
		panel_input.add(anaphoraLabel);
		panel_input.add(radio_sk1);
		panel_input.add(radio_sk2);
		panel_input.add(midLabel);
		panel_input.add(radio_SR1);
		panel_input.add(radio_SR2);
		panel_input.add(radio_SR3);
		panel_input.add(detailLabel);
		panel_input.add(radio_out1);
		panel_input.add(radio_out2);
		
		// 各ボタンの入ったpanel生成
		panel1 = new JPanel();
		panel1.setLayout(new FlowLayout());
		panel1.add(juliusButton);
		panel1.add(cancelButton);
		panel1.add(nextFile);
		panel1.add(changeButton);
		panel1.add(allClearButton);
		panel1.add(runLabel); 
		
		// タブの入ったpanel生成
		panel2 = new JPanel();
		panel2.add(tabPane);
		
		// クリアボタンと保存ボタンの入ったpanel生成
		panel3  = new JPanel();
		panel3.setLayout(new FlowLayout());
		panel3.add(clearButton);
		panel3.add(saveButton);

		// 要素のアタッチ
		Container container = getContentPane();
		// The content pane lays out with BorderLayout, so these strings place the panels on its
		// four sides.
		container.add(panel1,"North");
		container.add(panel2,"Center");
		container.add(panel3,"South");
		container.add(panel_input,"West");
			
	}


	/**
	 * juliusラベル表示
	 */
	public static void run(String jul)
	{
		// Must run after a frame has been built, since runLabel is null until then.
		AppFrame.runLabel.setText(jul);
	}

	/**
	 * 音声認識結果
	 */
	public static void sendtextarea(String msg)
	{
		// Every message goes to the output log; only lines starting with "sentence", "phseq" or
		// "cmscore" are also copied to the recognition result tab.
		AppFrame.textarea1.append(msg);
		AppFrame.textarea1.append("\n");
		
		Calendar cal = Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added; no field is zero-padded, so 9:05:03
		// prints as 9:5:3.
		int month=cal.get(Calendar.MONTH) +1;
		int day=cal.get(Calendar.DAY_OF_MONTH);
		int hour=cal.get(Calendar.HOUR_OF_DAY);
		int min=cal.get(Calendar.MINUTE);
		int sec=cal.get(Calendar.SECOND);
		String str = "（"+year+"/"+month+"/"+day+" "+hour+":"+min+":"+sec+"）";
		for(int i = 0; i < Recognizer_marker.size(); i++)
		{
			// When more than one marker matches, the last one in list order is kept.
			if(msg.startsWith(Recognizer_marker.get(i)))
			{
				AppFrame.in = Recognizer_marker.get(i);
			}
		}

		if(msg.startsWith("sentence"))
		{
			// A "sentence1:" line opens a new result block headed by the current marker and
			// timestamp; other sentence lines are added under it.
			if(msg.startsWith("sentence1:"))
				AppFrame.textarea2.append("\n\n"+"◆認識結果"+ AppFrame.in + str);
			AppFrame.textarea2.append("\n");
			AppFrame.textarea2.append(msg);
			AppFrame.textarea2.append("\n");
		}
		if(msg.startsWith("phseq"))
		{
			AppFrame.textarea2.append(msg);
			AppFrame.textarea2.append("\n");
		}
		if(msg.startsWith("cmscore"))
		{
			AppFrame.textarea2.append(msg);
			AppFrame.textarea2.append("\n");
		}
	}

	/**
	 * juliusキャンセル
	 */
	public void cancel()
	{
		System.out.println("cancel");
		AppFrame.textarea1.append("◆動作を終了しました\n");

		// The worker is stopped only if a start was recorded; resetting the flag lets the julius
		// button launch again.
		if (flg[0] > 0)
		{
			JuliusTask.stop();;
			flg[0] = 0;
		}
		
		runLabel.setText(      "       julius stop....");

		/* juliusのクリア */
		Juli.juli.juli_clear();
	}

	/**
	 * 対話ログ,Change
	 */
	public static void addChangeMark()
	{
		// For each log file, DL2.txt then DL1.txt, the lines are read fully and written back with
		// a "/" line at the end, so "a","b" becomes "a","b","/".
		System.out.println("Change");
		AppFrame.textarea4.append("◆チェンジボタンを押しました！\n");
		String str = new String();
		ArrayList<String> strList_DL = new ArrayList<String>();
		strList_DL.clear();

		try
		{
			BufferedReader in_text1 = new BufferedReader(new FileReader("DL2.txt"));

			while((str = in_text1.readLine())!= null)
				strList_DL.add(str);
			in_text1.close();

			strList_DL.add("/");

			// The file must be read completely before this line, because opening a
			// FileOutputStream truncates it.
			BufferedWriter out_text1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("DL2.txt")));

			for(int i = 0; i < strList_DL.size(); i++)
			{
				out_text1.write(strList_DL.get(i));
				out_text1.newLine();
			}

			out_text1.close();
		}
		catch(IOException e1)
		{
			// A missing or unreadable DL2.txt skips only that file; DL1.txt is still processed
			// below.
			e1.printStackTrace();
		}
		strList_DL.clear();


		try
		{
			BufferedReader in_text2 = new BufferedReader(new FileReader("DL1.txt"));

			while((str = in_text2.readLine())!= null)
				strList_DL.add(str);
			in_text2.close();
			strList_DL.add("/");

			BufferedWriter out_text2 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("DL1.txt")));

			for(int i = 0; i < strList_DL.size(); i++)
			{
				out_text2.write(strList_DL.get(i));
				out_text2.newLine();
			}

			out_text2.close();
		}
		catch(IOException e2)
		{
			e2.printStackTrace();
		}
		
		strList_DL.clear();
	}

	/**
	 * 対話ログAllClear
	 */
	public void logAllClear()
	{
		System.out.println("logAllClear");
		textarea4.append("◆会話履歴を削除しました！\n");

		try
		{
			// Opening each stream truncates the file to empty, or creates it if absent, and
			// closing writes nothing.
			BufferedWriter out_text1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("DL2.txt")));
			out_text1.close();
			BufferedWriter out_text2 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("DL1.txt")));
			out_text2.close();
		}
		catch(IOException e2)
		{
			e2.printStackTrace();
		}
	}
	
	 /**
		 * Option(入力方法)
		 */
		public static int option()
		{
			// Returns 1, 2 or 3 for microphone, single file or multiple files, and 0 when no
			// button is selected.
			if(radio1.isSelected())return 1;
			else if(radio2.isSelected())return 2;
			else if(radio3.isSelected())return 3;
			
			return 0;
		}
		
		/**
		* Option(照応解析のあり、なし)
		**/
		public static int option_anaphora()
		{
			// Returns 1 for none, 2 for on, and 0 when neither is selected.
			if(radio_sk1.isSelected())return 1;
			else if(radio_sk2.isSelected())return 2;
		
			return 0;
		}
	
	  /**
	   * Option(認識器)
		 */
		public static int option_recogType()
		{
			// Returns 1, 2 or 3 for the three recognizer sets, and 0 when none is selected.
			if(radio_SR1.isSelected())return 1;
			else if(radio_SR2.isSelected())return 2;
			else if(radio_SR3.isSelected())return 3;
		
			return 0;
		}
	
	/**
	 * 詳細(なし、あり)
	 */
	public static int option_detail()
	{
		// Returns 1 for none and 2 for on; since "あり" starts selected, the result is 2 until the
		// user changes it.
		if(radio_out1.isSelected())return 1;
		else if(radio_out2.isSelected())return 2;
	
		return 0;
	}	
	
	/**
	 * TabPort指定
	 */
	public static int option_tab()
	{
		// Gives the index of the showing tab, 0 to 3, in the order they were added.
		return AppFrame.tabPane.getSelectedIndex();
	}
}
