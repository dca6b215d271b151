/*
 * Holds the five values a message is built from and hands them back unchanged through getters; the
 * parameter list is kept and returned as the same reference that was passed in.
 */
package edu.ellavo.cis.agenttool.validation.rules.plan.messages;

import edu.ellavo.cis.agenttool.core.model.Parameter;

import java.util.List;

public class Message {

	String prtcl;
	String prfrmtv;
	String sndr;
	String rcvr;
	List<Parameter>prms;
	
	
	public Message(String prtcl,String prfrmtv, String sndr, String rcvr, List<Parameter> prms){
		this.prtcl = prtcl;
		this.prfrmtv = prfrmtv;
		this.sndr = sndr;
		this.rcvr = rcvr;
		this.prms = prms;
	}
	
	/**
	 * Leaves prtcl unset, so getPrtcl returns null for messages built with this constructor.
	 */
	public Message(String prfrmtv, String sndr, String rcvr, List<Parameter> prms){
		this.prfrmtv = prfrmtv;
		this.sndr = sndr;
		this.rcvr = rcvr;
		this.prms = prms;
	}

	public String getPrtcl(){
		return prtcl;
	}
	
	public String getPrftmtv(){
		return prfrmtv;
	}
	
	public String getSndr(){
		return sndr;
	}
	
	public String getRcvr(){
		return rcvr;
	}
	
	public List<Parameter> getPrmtr(){
		return prms;
	}
}
