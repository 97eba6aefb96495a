/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package RTC;

public class TimedString {
	public Time tm;
	public String data;
}
