/*
 * When run, shows an open-file dialog; if a file is approved, it prints the file's absolute path
 * and passes that path to JuliusTask.file while AppFrame.flg[0] equals 1.
 */
package ogss;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class SelectTask extends JFrame implements Runnable {

	private static final long serialVersionUID = 1L;


	@Override
	public void run() {
		JFileChooser fc = new JFileChooser();
		int selected = fc.showOpenDialog(SelectTask.this);
		if (selected == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			System.out.println(file.getAbsolutePath());
			if(AppFrame.flg[0]==1){
				JuliusTask.file(file.getAbsolutePath());

			}

		}
	}
}
