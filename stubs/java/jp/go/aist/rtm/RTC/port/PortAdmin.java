/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.port;

import java.util.ArrayList;
import java.util.List;

public class PortAdmin {
	public final List<InPort<?>> inPorts = new ArrayList<InPort<?>>();
	public final List<OutPort<?>> outPorts = new ArrayList<OutPort<?>>();
}
