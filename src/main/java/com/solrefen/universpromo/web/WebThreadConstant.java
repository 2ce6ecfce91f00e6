package com.solrefen.universpromo.web;

/**
 * Both limits are in seconds. The communication limit covers connecting plus receiving, so it
 * should not be smaller than the connect limit.
 */
public interface WebThreadConstant {
	/**
	 * Time in second for connecting to a server.
	 * After 9 seconds connection is aborted
	 */
	public static final int TIMEOUT_CONNECT_AD_SERVER = 9;
	/**
	 * Time in second for connecting and receiving data from server.
	 * After 12 seconds connection is aborted
	 */
	public static final int TIMEOUT_COMMUNICATION_AD_SERVER = 12;

}
