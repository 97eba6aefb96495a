/*
 * Stand-in for OpenRTM-aist for Java (no registry serves it): only the members that OGSS calls.
 */
package jp.go.aist.rtm.RTC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import RTC.Time;
import RTC.TimedOctetSeq;
import jp.go.aist.rtm.RTC.port.InPort;
import jp.go.aist.rtm.RTC.util.Properties;

/**
 * The one manager of the process: keeps the factories, creates the components and runs them. Each
 * line of standard input stands for one packet on the components' TimedOctetSeq in-ports.
 */
public class Manager {
	private static Manager manager;
	private ModuleInitProc moduleInitProc;
	private final Map<String, RtcNewFunc> factories = new HashMap<String, RtcNewFunc>();
	private final List<RTObject_impl> components = new ArrayList<RTObject_impl>();

	/**
	 * The args are ignored in this stub, unlike OpenRTM-aist, whose init reads command-line
	 * options and configuration from them.
	 */
	public static synchronized Manager init(String[] args) {
		if (manager == null) {
			manager = new Manager();
		}
		return manager;
	}

	public static Manager instance() {
		return init(new String[0]);
	}

	public void setModuleInitProc(ModuleInitProc proc) {
		moduleInitProc = proc;
	}

	public boolean activateManager() {
		if (moduleInitProc != null) {
			moduleInitProc.myModuleInit(this);
		}
		return true;
	}

	public boolean registerFactory(Properties profile, RtcNewFunc new_func, RtcDeleteFunc delete_func) {
		factories.put(profile.getProperty("implementation_id"), new_func);
		return true;
	}

	public RTObject_impl createComponent(String comp_args) {
		RtcNewFunc factory = factories.get(comp_args);
		if (factory == null) {
			return null;
		}
		RTObject_impl comp = factory.createRtc(this);
		comp.onInitialize();
		components.add(comp);
		return comp;
	}

	public void runManager() {
		for (RTObject_impl comp : components) {
			comp.onStartup(0);
			comp.onActivated(0);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			for (RTObject_impl comp : components) {
				comp.onShutdown(0);
			}
		}));
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			// Each line of standard input is pushed as a packet to every in-port, which
			// OpenRTM-aist does not do; there, data arrives only through port connections.
			while ((line = in.readLine()) != null) {
				TimedOctetSeq packet = new TimedOctetSeq(new Time(0, 0), line.getBytes(StandardCharsets.UTF_8));
				for (RTObject_impl comp : components) {
					for (InPort<?> port : comp.m_portAdmin.inPorts) {
						port.receive(packet);
					}
				}
			}
			new CountDownLatch(1).await();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
