/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.port;

public class ConnectorBase {
	public static class ConnectorInfo {
	}
}
