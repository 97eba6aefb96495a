/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC;

public interface RtcNewFunc {
	RTObject_impl createRtc(Manager mgr);
}
