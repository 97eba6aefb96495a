/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.port;

import java.util.ArrayList;
import java.util.List;

import jp.go.aist.rtm.RTC.util.DataRef;

public class InPort<DataType> {
	private final DataRef<DataType> value;
	private final List<ConnectorDataListenerT<DataType>> listeners = new ArrayList<ConnectorDataListenerT<DataType>>();

	public InPort(String name, DataRef<DataType> value) {
		this.value = value;
	}

	public void addConnectorDataListener(int type, ConnectorDataListenerT<DataType> listener) {
		listeners.add(listener);
	}

	/**
	 * Stores data that arrived on this port and hands it to each listener of its type.
	 */
	public void receive(Object data) {
		for (ConnectorDataListenerT<DataType> listener : listeners) {
			if (listener.type.isInstance(data)) {
				value.v = listener.type.cast(data);
				listener.operator(new ConnectorBase.ConnectorInfo(), value.v);
			}
		}
	}
}
