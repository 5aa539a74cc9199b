/*
 * Holds one inbox message (speaker, text, received date, photo bytes) as it moves between DbHelper
 * and callers. fillInbox reads it, and the list queries fill it through the setters.
 */
package com.torreto.gh.speakersvoice.utils;

public class InboxHandler {
	private String speaker_name,msg,rcvDate;
	private byte[] photo;
	
	public InboxHandler(){
		
	}
	
	public InboxHandler(String speaker_name, String msg, String rcvDate,byte[] pic) {
		super();
		this.speaker_name = speaker_name;
		this.msg = msg;
		this.rcvDate = rcvDate;
		this.photo=pic;
	}
	
	/**
	 * Leaves rcvDate null, so passing this object to fillInbox makes the insert fail on the NOT
	 * NULL rcvDate column.
	 */
	public InboxHandler(String speaker_name, String msg,byte[] pic) {
		super();
		this.speaker_name = speaker_name;
		this.msg = msg;
		this.photo=pic;
	}
	
	
	/**
	 * Leaves both rcvDate and photo null. The same NOT NULL limit as the photo constructor applies
	 * before fillInbox.
	 */
	public InboxHandler(String speaker_name, String msg) {
		super();
		this.speaker_name = speaker_name;
		this.msg = msg;
		
	}
	
	
	public String getSpeaker() {
		return speaker_name;
	}
	public void setSpeaker(String speaker_name) {
		this.speaker_name = speaker_name;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getRcvdate() {
		return rcvDate;
	}
	public void setRcvdate(String rcvdate) {
		this.rcvDate = rcvdate;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	
}
