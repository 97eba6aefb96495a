/*
 * Registers with the RT middleware manager a factory that builds OGSSImpl components from a fixed
 * property profile.
 */
package jp.ac.sydania.SRP;

import jp.go.aist.rtm.RTC.Manager;
import jp.go.aist.rtm.RTC.RTObject_impl;
import jp.go.aist.rtm.RTC.RegisterModuleFunc;
import jp.go.aist.rtm.RTC.RtcDeleteFunc;
import jp.go.aist.rtm.RTC.RtcNewFunc;
import jp.go.aist.rtm.RTC.util.Properties;

/**
 * OGSSコンポーネントの生成・削除およびマネージャへのファクトリ登録を行う．
 */

public class OGSS implements RtcNewFunc, RtcDeleteFunc, RegisterModuleFunc {


	/**
	 * Alternating key and value strings, turned into a Properties object in registerModule to
	 * describe the component type to the manager.
	 */
	public static String[] component_conf = {
	"implementation_id", "OGSS",
	"type_name",         "OGSS",
	"description",       "OGSS",
	"version",           "1.0.0",
	"vendor",            "Kyushu Institute of Technology",
	"category",          "Category",
	"activity_type",     "DataFlowComponent",
	"max_instance",      "0",
	"language",          "Java",
	"lang_type",         "compile",
	"",
	};
  /**
   * Builds each component instance, handing the manager to the OGSSImpl constructor.
   */
  public RTObject_impl createRtc(Manager mgr){
    return new OGSSImpl(mgr);
  }

  public void deleteRtc(RTObject_impl rtobj){
    rtobj=null;
  }
 public void registerModule(){
    Properties prop = new Properties(component_conf);
   // Two separate OGSS objects act as the creation and deletion callbacks, and this registration
   // has to happen before the manager can create this component type.
   Manager.instance().registerFactory(prop,new OGSS(),new OGSS());
  }
}
