package com.mirotra.operator.goodcartoon;

/**
 * The card service's client key and address. AUTH_URL comes from the flyme.server setting
 * (host:port, read at start; 127.0.0.1:18960 when unset): its HTTPS side listens on port+1.
 */
public class BaseConfig {

	public static final String CLIENTKEY = "YOUR_CLIENT_KEY";
	public static final String AUTH_URL = authUrl(System.getProperty("flyme.server", "127.0.0.1:18960"));

	private static String authUrl(String server) {
		int colon = server.lastIndexOf(':');
		return "https://" + server.substring(0, colon) + ":"
				+ (Integer.parseInt(server.substring(colon + 1)) + 1) + "/";
	}
}
