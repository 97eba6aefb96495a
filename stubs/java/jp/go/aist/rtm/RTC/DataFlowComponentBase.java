/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC;

public class DataFlowComponentBase extends RTObject_impl {
	public DataFlowComponentBase(Manager manager) {
		super(manager);
	}
}
