/*
 * Tests the OGSS component through the RT manager. The first test registers the factory, creates
 * the component by name, checks its port counts, and shuts it down while its audio socket is
 * connected to a local server. The second test counts the live threads that run a nested class of
 * OGSSImpl, to check how activation and deactivation start and stop them.
 */
package jp.ac.sydania.SRP;

import static ogss.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import jp.go.aist.rtm.RTC.Manager;

import org.junit.jupiter.api.Test;

/** registerModule, as a manager that loads OGSS calls it, and the component's shutdown. */
class OGSSTest {
	@Test
	void registeredFactoryCreatesTheComponentThatClosesItsSocketsOnShutdown() throws Exception {
		new OGSS().registerModule();
		OGSSImpl component = (OGSSImpl) Manager.instance().createComponent("OGSS");
		// Two input ports and three output ports.
		assertEquals(2, component.get_port_admin().inPorts.size());
		assertEquals(3, component.get_port_admin().outPorts.size());
		// Port 0 lets the system pick a free port, and the try block closes the server afterwards.
		try (ServerSocket julius = new ServerSocket(0)) {
			component.m_audioSocket = new Socket("localhost", julius.getLocalPort());
			component.onShutdown(0);
			assertTrue(component.m_audioSocket.isClosed());
		}
	}

	/**
	 * Counts the threads whose stack holds a run frame of any class named OGSSImpl$..., which
	 * covers both anonymous and nested classes.
	 */
	static long senders() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(OGSSImpl.class.getName() + "$") && frame.getMethodName().equals("run"))).count();
	}

	@Test
	void eachActivationHasOneResultSenderThatDeactivationStops() throws Exception {
		OGSSImpl component = new OGSSImpl(Manager.instance());
		component.onActivated(0);
		// The first activation's sender has to be gone by the second one, or the count below would
		// reach 2.
		component.onDeactivated(0);
		component.onActivated(0);
		waitFor(() -> senders() == 1);
		component.onDeactivated(0);
		waitFor(() -> senders() == 0);
	}
}
