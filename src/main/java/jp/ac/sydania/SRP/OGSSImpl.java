/*
 * Bridges RT ports and a Julius recognizer on localhost port 30001. onStartup starts a background
 * connector that retries until the audio socket connects, and onShutdown cancels it and closes the
 * sockets. Audio arriving on the "data" InPort goes to onData, which frames it and writes it to
 * that socket. Recognition results handed to the static enqueueRecognitionResult wait in a shared
 * queue. A sender thread, started in onActivated and stopped in onDeactivated, drains that queue
 * to the "result" OutPort.
 */
package jp.ac.sydania.SRP;

import RTC.ReturnCode_t;
import RTC.Time;
import RTC.TimedOctetSeq;
import RTC.TimedString;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import jp.go.aist.rtm.RTC.DataFlowComponentBase;
import jp.go.aist.rtm.RTC.Manager;
import jp.go.aist.rtm.RTC.port.ConnectorBase;
import jp.go.aist.rtm.RTC.port.ConnectorDataListenerT;
import jp.go.aist.rtm.RTC.port.InPort;
import jp.go.aist.rtm.RTC.port.OutPort;
import jp.go.aist.rtm.RTC.port.PortAdmin;
import jp.go.aist.rtm.RTC.util.DataRef;

import ogss.AppFrame;
import ogss.DemoFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OGSSImpl extends DataFlowComponentBase {
	protected static Log log = LogFactory.getLog(OGSSImpl.class);
	
	/**
	 * Stays null until the first getResultQueue call, which comes from the sender thread's poll.
	 * Until then enqueueRecognitionResult logs and drops results instead of queueing them.
	 */
	protected static BlockingQueue<String> s_resultQueue = null;
	protected static BlockingQueue<String> getResultQueue() {
		if(s_resultQueue == null) {
			synchronized(OGSSImpl.class) {
				// The second null check inside the lock keeps two threads that both saw null from
				// creating two separate queues.
				if(s_resultQueue == null) {
					s_resultQueue = new LinkedBlockingQueue<String>();
				}
			}
		}
		return s_resultQueue;
	}
	public static void enqueueRecognitionResult(String recognitionResult) {
		try {
			// Reads the field directly instead of calling getResultQueue, so a result is never the
			// call that creates the queue. put on an unbounded LinkedBlockingQueue does not wait
			// for capacity.
			synchronized(OGSSImpl.class) {
				if(s_resultQueue != null) {
					getResultQueue().put(recognitionResult);
					log.debug(String.format("enqeueue result: %s", recognitionResult));
				}
				else {
					log.debug(String.format("trash result: %s", recognitionResult));
				}
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
 
    public OGSSImpl(Manager manager) {
        super(manager);
    }
    
    /*
     * Input Port
     */
    protected TimedOctetSeq m_data_val = new TimedOctetSeq();
    protected DataRef<TimedOctetSeq> m_data = new DataRef<TimedOctetSeq>(m_data_val);
    protected InPort<TimedOctetSeq> m_dataIn = new InPort<TimedOctetSeq>("data", m_data);
    protected TimedString m_activategrammar_val = new TimedString();
    protected DataRef<TimedString> m_activategrammar = new DataRef<TimedString>(m_activategrammar_val);
    protected InPort<TimedString> m_activategrammarIn = new InPort<TimedString>("activategrammar", m_activategrammar);

    /*
     * Output Port
     */
    protected TimedString m_status_val = new TimedString();
    protected DataRef<TimedString> m_status = new DataRef<TimedString>(m_status_val);
    protected OutPort<TimedString> m_statusOut = new OutPort<TimedString>("status", m_status);
    protected TimedString m_result_val = new TimedString();
    protected DataRef<TimedString> m_result = new DataRef<TimedString>(m_result_val);
    protected OutPort<TimedString> m_resultOut = new OutPort<TimedString>("result", m_result);
    protected TimedOctetSeq m_log_val = new TimedOctetSeq();
    protected DataRef<TimedOctetSeq> m_log = new DataRef<TimedOctetSeq>(m_log_val);
    protected OutPort<TimedOctetSeq> m_logOut = new OutPort<TimedOctetSeq>("log", m_log);
    
    /*
     * Julius sockets (audio / module)
     */
    protected Socket m_audioSocket;
    protected Socket m_moduleSocket;
    // The connecting task, cancelled at shutdown, and the result sender of the current activation.
    protected Future<Object> m_connector;
    protected ExecutorService m_sender;

    // initialize
    @Override
    protected ReturnCode_t onInitialize()
    {
        // Set InPort buffers
        addInPort("data", m_dataIn);
        addInPort("activategrammar", m_activategrammarIn);
        
        // Each octet sequence that reaches the "data" port is pushed to onData through this
        // listener, because onExecute adds nothing to the base class.
        m_dataIn.addConnectorDataListener(
                0,
                new ConnectorDataListenerT<TimedOctetSeq>(TimedOctetSeq.class) {
							public void operator(ConnectorBase.ConnectorInfo info, TimedOctetSeq data) {	
								onData(info, data);
							}
		});	
           	  
        // Set OutPort buffers
        addOutPort("status", m_statusOut);
        addOutPort("result", m_resultOut);
        addOutPort("log", m_logOut);

        return super.onInitialize();
    }
    
	// forwards received audio to julius as a 4-byte little-endian length followed by the data
	protected void onData(ConnectorBase.ConnectorInfo info, TimedOctetSeq data) {	
		// Until the connector thread has connected the socket, incoming audio is discarded without
		// any log entry.
		if (m_audioSocket != null && m_audioSocket.isConnected()) {
			try {
		    	OutputStream stream = m_audioSocket.getOutputStream();
		    	byte[] payload = data.data;
		    	stream.write(int2octet(payload.length));
		    	stream.write(payload);
		    	stream.flush();		
		    } catch (IOException e) {
		      log.warn(e.getMessage(), e);
		    }
		}
	}
	
	/**
	 * Builds the length prefix with the low byte first. For example, 1000 (0x3E8) gives {0xE8,
	 * 0x03, 0x00, 0x00}.
	 */
	protected byte[] int2octet(int i) {
		  byte[] buff = new byte[4];
		  for (int t = 0; t < 4; t++) {
		    buff[t] = (byte)(i & 0xFF);
		    i >>= 8;
		  }
		  return buff;
	}
    // startup
    protected ReturnCode_t onStartup(int ec_id) {
    	new AppFrame().setVisible(true);
    	new DemoFrame().setVisible(true);

    	// Connecting runs on its own thread so that startup does not block while Julius is not yet
    	// listening.
    	m_connector = Executors.newSingleThreadExecutor().submit(new JuliusSocketConnector());
    	return super.onStartup(ec_id);
    }
    
    protected ReturnCode_t onShutdown(int ec_id) {

    	if (m_connector != null) {
    		// cancel(true) interrupts the connector thread, and its Thread.sleep throws
    		// InterruptedException, which ends the retry loop.
    		m_connector.cancel(true);
    	}
    	closeJuliusAudioSocket();
    	closeJuliusModuleSocket();
    	
    	return super.onShutdown(ec_id);
    }
    
    /**
     * Activated処理
     */
    protected ReturnCode_t onActivated(int ec_id) {
    	// When the queue is empty the sender sleeps 500 ms, so a result can wait about that long.
    	// Any exception is logged and the loop continues until onDeactivated stops the sender.
    	m_sender = Executors.newSingleThreadExecutor();
    	m_sender.submit(new Runnable() {
			public void run() {
				while(!Thread.currentThread().isInterrupted()) {
					try {
						String recognitionResult = OGSSImpl.getResultQueue().poll();
						if(recognitionResult != null) {							
							log.debug(String.format("sending result: %s", recognitionResult));
							// One TimedString is reused for every write, and its timestamp is
							// always set to zero.
							m_result_val.data = recognitionResult;
							m_result_val.tm = new RTC.Time(0, 0); 
							m_resultOut.write(m_result_val);
						}						
						else {
							sleep(500);
						}
					}
					catch (Exception e) {
						log.warn("Fail to send the recognition result.", e);
					}
				}
			}
			protected void sleep(long millis) {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					// Kept, so that the loop ends.
					Thread.currentThread().interrupt();
				}
			}
    	});
    	
        return super.onActivated(ec_id);
    }

    protected ReturnCode_t onDeactivated(int ec_id) {
    	// shutdownNow interrupts the sender thread. The loop then stops at its isInterrupted
    	// check, or after sleep restores the interrupt flag.
    	m_sender.shutdownNow();
        return super.onDeactivated(ec_id);
    }
 
    // execute
    protected ReturnCode_t onExecute(int ec_id)
    {
        return super.onExecute(ec_id);
    }
    
    protected boolean connectJuliusAudioSocket()
    {
    	boolean ret = false;

    			try {
    				// A new Socket is created for each attempt, because the connector closes the
    				// previous one before retrying. connect is called without a timeout.
    				m_audioSocket = new Socket();
    				m_audioSocket.connect(new InetSocketAddress("localhost", 30001));
    				log.info("Connected to julius audio socket");
    			} catch (ConnectException ex) {
    				// ConnectException is the normal outcome while nothing listens on the port
    				// yet, so it is only traced.
    				log.trace("Julius audio socket is closed", ex);
    			} catch (Exception ex) {
    				log.error("Fail to connect to julius audio socket", ex);
    			}
    	if (m_audioSocket != null && m_audioSocket.isConnected()) {
    		ret = true;
    	}
    	return ret;
    }
    
    protected boolean connectJuliusModuleSocket()
    {
    	// Reports success without opening anything, so the connector loop ends as soon as the
    	// audio socket connects and m_moduleSocket remains unset here.
    	return true;
    }
    
    
    protected void closeJuliusAudioSocket()
    {
    	try {
    		if (m_audioSocket != null && m_audioSocket.isConnected()) {
    			m_audioSocket.close();
    		}
    	}
    	catch(Exception e) {
    		log.error("Fail to close to julius audio socket", e);
    	}
    }
    
    protected void closeJuliusModuleSocket()
    {
    	try {
    		if (m_moduleSocket != null && m_moduleSocket.isConnected()) {
    			m_moduleSocket.close();
    		}
    	}
    	catch(Exception e) {
    		log.error("Fail to close to julius module socket", e);
    	}
    }
    
    public PortAdmin get_port_admin() {
        return m_portAdmin;
    }
   
    @SuppressWarnings("unused")
	protected class JuliusSocketConnector implements Callable<Object> {
		public Object call() throws Exception {
			boolean connectedAudioSocket = false;
			boolean connectedModuleSocket = false;
			
			// Each round retries only the sockets still unconnected and then waits 200 ms.
			while(connectedAudioSocket == false || connectedModuleSocket == false) {
				// audio port connection
				if (connectedAudioSocket == false) {
					closeJuliusAudioSocket();
					connectedAudioSocket = connectJuliusAudioSocket();
				}
				// module port connection
				if (connectedModuleSocket == false) {
					closeJuliusModuleSocket();
					connectedModuleSocket = connectJuliusModuleSocket();
				}
				Thread.sleep(200);			
			}
			return null;
		}
	};
}
