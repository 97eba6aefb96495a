/*
 * Shows a simple demo window with a large read-only text line and an image that static methods
 * switch when recognition happens. The constructor sets the static fields, so settext and setimg
 * work only after a DemoFrame has been built.
 */
package ogss;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DemoFrame extends JFrame{
	
	/** Version Number */
	private static final long serialVersionUID = 1L;
	
	/** 変数定義 */
	private JLabel label1,label2;
	private static JTextField text;
	private JPanel mainPanel;
	
	private static ImageIcon icon1,icon2,icon3,icon4,icon5;
	private static JLabel label_img;
	
	/**
	 * デモ用ウィンドウクラス(コンストラクタ)
	 */
	public DemoFrame(){
		// Closing only hides the window, so the static components stay valid for later calls.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(1000,800);
		setTitle("Demo Sample");
		
		// コンポーネント生位置指定,中央寄せ
		setLocationRelativeTo(null);
		label1 = new JLabel(" ");
		label1.setAlignmentX(Component.CENTER_ALIGNMENT);
		label2 = new JLabel(" ");
		label2.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		text = new JTextField("待機中・・・");
		text.setMaximumSize(new Dimension(900,200));
		text.setEditable(false);
		text.setBackground(new Color(255,255,255));
		text.setFont(new Font("ＭＳ ゴシック",Font.BOLD,40));
		text.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		icon1 = new ImageIcon("./img/01.png");
		icon2 = new ImageIcon("./img/01-a.png");
		icon3 = new ImageIcon("./img/01-b.png");
		icon4 = new ImageIcon("./img/01-c.png");
		icon5 = new ImageIcon("./img/01-d.png");
		label_img = new JLabel();
		label_img.setAlignmentX(Component.CENTER_ALIGNMENT);
				
		label_img.setIcon(icon1);
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
		mainPanel.add(label1);
		mainPanel.add(text);
		mainPanel.add(label2);
		mainPanel.add(label_img);
		
		getContentPane().add(mainPanel,"Center");
	}
	
	
	/**
	 * 認識結果をデモで表示する
	 *
	 * @param str 表示する文字列
	 */
	public static void settext(String str){
		// Replaces the whole line, whose starting text is "待機中・・・".
		text.setText(str);
	}	
	
	/**
	 * 認識のタイミングで絵を変える
	 *
	 * @param i イメージの種類
	 */
	public static void setimg(int i){
		// Values 0 to 3 select the four alternative images in order; any other value restores the
		// starting image.
		if(i == 0){
			label_img.setIcon(icon2);
		}else if(i == 1){
			label_img.setIcon(icon3);
		}else if(i == 2){
			label_img.setIcon(icon4);
		}else if(i == 3){
			label_img.setIcon(icon5);
		}else{
			label_img.setIcon(icon1);
		}
	}
}
