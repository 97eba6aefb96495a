/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.util;

public class DataRef<T> {
	public T v;

	public DataRef(T v) {
		this.v = v;
	}
}
