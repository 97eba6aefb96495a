package ogss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves the text area of the current tab to the chosen file. Tabs 0 to 2 get a space after each
 * CRLF, tab 3 does not, and an error is shown in a message dialog.
 */
public class Savefile implements ActionListener {

	AppFrame owner = null;

	public Savefile(AppFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser filechooser = new JFileChooser(System.getProperty("user.dir"));

		int selected = filechooser.showSaveDialog(owner);

		try {
			if (selected == JFileChooser.APPROVE_OPTION) {
				FileOutputStream fos = new FileOutputStream(filechooser.getSelectedFile()); // ファイル出力設定
				PrintStream ps = new PrintStream(fos);

				if(AppFrame.option_tab()==0){
					ps.println(AppFrame.textarea1.getText().replace("\n", "\r\n "));
				}else if(AppFrame.option_tab()==1){
					ps.println(AppFrame.textarea2.getText().replace("\n", "\r\n "));
				}else if(AppFrame.option_tab()==2){
					ps.println(AppFrame.textarea3.getText().replace("\n", "\r\n "));
				}else if(AppFrame.option_tab()==3){
					ps.println(AppFrame.textarea4.getText().replace("\n", "\r\n"));
				}
				ps.close();
				fos.close();

			}

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(owner, ex.toString(), "save", JOptionPane.ERROR_MESSAGE);
		}
	}
}
