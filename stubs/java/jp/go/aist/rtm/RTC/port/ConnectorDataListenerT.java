/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.port;

public abstract class ConnectorDataListenerT<DataType> {
	final Class<DataType> type;

	public ConnectorDataListenerT(Class<DataType> type) {
		this.type = type;
	}

	public abstract void operator(ConnectorBase.ConnectorInfo info, DataType data);
}
