/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package RTC;

public enum ReturnCode_t {
	RTC_OK
}
