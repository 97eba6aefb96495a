/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.port;

import java.nio.charset.StandardCharsets;

import jp.go.aist.rtm.RTC.util.DataRef;

/**
 * Writing prints "<port name>: <data>" on standard output.
 */
public class OutPort<DataType> {
	private final String name;

	public OutPort(String name, DataRef<DataType> value) {
		this.name = name;
	}

	public boolean write(DataType value) {
		try {
			Object data = value.getClass().getField("data").get(value);
			if (data instanceof byte[]) {
				data = new String((byte[]) data, StandardCharsets.UTF_8);
			}
			System.out.println(name + ": " + data);
			return true;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}
}
