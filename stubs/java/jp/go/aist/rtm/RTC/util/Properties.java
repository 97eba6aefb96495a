/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC.util;

import java.util.HashMap;
import java.util.Map;

public class Properties {
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * Takes key, value pairs; an unpaired last entry is ignored.
	 */
	public Properties(String[] defaults) {
		for (int i = 0; i + 1 < defaults.length; i += 2) {
			values.put(defaults[i], defaults[i + 1]);
		}
	}

	public String getProperty(String key) {
		return values.get(key);
	}
}
