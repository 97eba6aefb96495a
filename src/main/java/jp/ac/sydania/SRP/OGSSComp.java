package jp.ac.sydania.SRP;

import jp.go.aist.rtm.RTC.Manager;
import jp.go.aist.rtm.RTC.ModuleInitProc;
import jp.go.aist.rtm.RTC.util.Properties;

/**
 * Component launch class
 * 
 */
public class OGSSComp implements ModuleInitProc {

	public void myModuleInit(Manager manager) {
		Properties prop = new Properties(OGSS.component_conf);
		// OGSS serves as both the create and the delete callback of the factory.
		manager.registerFactory(prop, new OGSS(), new OGSS());

        // Create a component
        if(manager.createComponent("OGSS") == null) {
        	System.err.println("Component create failed.");
        	System.exit(0);
        }
	}
	
    public static void main(String[] args)
    {
		Manager mgr = Manager.init(args);

		// This must be set before activateManager, which calls myModuleInit to register the
		// factory and create the component.
		mgr.setModuleInitProc(new OGSSComp());

		// Activate manager and register to naming service
		mgr.activateManager();

		// run the manager in blocking mode
		mgr.runManager();
    }
}
