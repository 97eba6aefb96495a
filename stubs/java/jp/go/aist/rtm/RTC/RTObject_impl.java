/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC;

import RTC.ReturnCode_t;
import jp.go.aist.rtm.RTC.port.InPort;
import jp.go.aist.rtm.RTC.port.OutPort;
import jp.go.aist.rtm.RTC.port.PortAdmin;

/**
 * A component: its ports and the callbacks that the manager runs.
 */
public class RTObject_impl {
	protected PortAdmin m_portAdmin = new PortAdmin();

	public RTObject_impl(Manager manager) {
	}

	public void addInPort(String name, InPort<?> inport) {
		m_portAdmin.inPorts.add(inport);
	}

	public void addOutPort(String name, OutPort<?> outport) {
		m_portAdmin.outPorts.add(outport);
	}

	protected ReturnCode_t onInitialize() {
		return ReturnCode_t.RTC_OK;
	}

	protected ReturnCode_t onStartup(int ec_id) {
		return ReturnCode_t.RTC_OK;
	}

	protected ReturnCode_t onShutdown(int ec_id) {
		return ReturnCode_t.RTC_OK;
	}

	protected ReturnCode_t onActivated(int ec_id) {
		return ReturnCode_t.RTC_OK;
	}

	protected ReturnCode_t onDeactivated(int ec_id) {
		return ReturnCode_t.RTC_OK;
	}

	protected ReturnCode_t onExecute(int ec_id) {
		return ReturnCode_t.RTC_OK;
	}
}
