/*
 * When the thread runs, it only calls JuliusTask.stop.
 */
package ogss;

public class Shutdown  extends Thread{

	@Override
	public void run() {

		JuliusTask.stop();
	}
}
