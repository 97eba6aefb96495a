/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package RTC;

public class Time {
	public int sec;
	public int nsec;

	public Time(int sec, int nsec) {
		this.sec = sec;
		this.nsec = nsec;
	}
}
