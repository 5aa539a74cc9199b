/*
 * Holds three subscriber strings that are set once by the constructor; there are no setters, so
 * after that they can only be read.
 */
package com.torreto.gh.speakersvoice.utils;

/**
 * The subscriber's details stored in info_tbl: operator code (MCC+MNC), SIM subscriber id and
 * phone number.
 */
public class Contact {
	private String net_code,imsi,msisdn;
	
	public Contact(String net_code, String imsi, String msisdn) {
		super();
		this.net_code = net_code;
		this.imsi = imsi;
		this.msisdn = msisdn;
	}
	
	public String getNet_code() {
		return net_code;
	}
	public String getImsi() {
		return imsi;
	}
	public String getMsisdn() {
		return msisdn;
	}
}
