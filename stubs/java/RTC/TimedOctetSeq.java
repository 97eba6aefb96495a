/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package RTC;

public class TimedOctetSeq {
	public Time tm;
	public byte[] data;

	public TimedOctetSeq() {
	}

	public TimedOctetSeq(Time tm, byte[] data) {
		this.tm = tm;
		this.data = data;
	}
}
