/*
 * Sends JSON-shaped text bodies by HTTPS POST and returns the response body as a string. post and
 * postSyPhone build the body by string concatenation and pass it to getHttpsUrlConn, which opens
 * the connection and writes the body. The reply is then read through changeInputStream in the
 * encode charset. Both return the body on HTTP 200, an empty string on any other status, and "-2"
 * when an exception reaches their catch.
 */
package com.mirotra.operator.goodcartoon;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtils {
	private static URL url;
	public static String encode = "UTF-8";
	/**
	 * Read timeout in ms; the connect timeout is set separately to 3000 ms.
	 */
	private static final int HTTP_TIME_OUT = 15000;
	private static final int SO_TIMEOUT = HTTP_TIME_OUT;

	public static String post(String urlPath, HashMap<String, String> params) {
		try {

			StringBuilder sb = new StringBuilder();
			sb.append("{");
			// With null or empty params, nothing is sent and the method returns an empty string.
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					try {
						// Each pair becomes "key":"value", with only the value URL-encoded; for
						// the pair a=x y this appends "a":"x+y",.
						sb.append("\"" + entry.getKey()).append("\":\"")
								.append(URLEncoder.encode(entry.getValue(),encode)).append(
										"\",");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Log.i("msg", "数据发送格式出错");
					}
				}
				// Drops the comma left after the last pair before closing the brace.
				sb.deleteCharAt(sb.length() - 1);
				sb.append("}");
				Log.i("msg", "rsponse body = " + sb.toString());
				// If opening the connection fails, getHttpsUrlConn returns null, the call below
				// then throws, and the outer catch turns that into "-2".
				HttpsURLConnection conn = getHttpsUrlConn(urlPath, sb.toString());
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return changeInputStream(conn.getInputStream(),encode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-2";
		}
		return "";
	}


	@SuppressLint("NewApi")
	public static String postSyPhone(String urlPath, String clientkey,
			String casimid, String card_random, String card_device_type,
			String phoneDataStr) {
		try {
			StringBuilder sb = new StringBuilder();
			// card_device_type is placed without quotes, so it must already be valid JSON such as
			// a number; phoneDataStr goes inside the callno_list array as given.
			sb.append("{\"clientkey\":\"" + clientkey + "\",\"casimid\":\""
					+ casimid + "\",\"card_random\":\"" + card_random
					+ "\",\"card_device_type\":" + card_device_type + ","
					+ "\"callno_list\":[");
			if(!TextUtils.isEmpty(phoneDataStr)){
				sb.append(phoneDataStr);
			}
			sb.append("]}");

			Log.i("msg", "rsponse body = " + sb.toString());
			HttpsURLConnection conn = getHttpsUrlConn(urlPath, sb.toString());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return changeInputStream(conn.getInputStream(),encode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-2";
		}
		return "";
	}

@SuppressLint("TrulyRandom")
public static HttpsURLConnection getHttpsUrlConn(String urlPath,String paramStr){
	HttpsURLConnection connection = null;
	try {

			// Content-Length is set below from this byte count, so the header matches the bytes
			// written in the platform default charset.
			byte [] myData =paramStr.getBytes();			
			SSLContext sslContext = SSLContext.getInstance("SSL");
			// Null key and trust managers make the context use the platform defaults.
			sslContext.init(null, null, new SecureRandom());
			URL url = new URL(urlPath);
			

			connection = (HttpsURLConnection) url.openConnection();
			connection.setSSLSocketFactory(sslContext.getSocketFactory());
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(SO_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length",
					String.valueOf(myData.length));
			OutputStream output = connection.getOutputStream();
			output.write(myData, 0, myData.length);
			output.close();
		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return connection;
	}

	
	// 解析输入流
	private static String changeInputStream(InputStream inputStream, String encode) {
		// Reads the stream to its end in 1024-byte chunks, then decodes all bytes at once, so a
		// multi-byte character split between chunks still decodes correctly; a null stream yields
		// null and a read error yields "-2".
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		String result = null;
		if (inputStream != null) {
			try {
				while ((len = inputStream.read(data)) != -1) {
					outputStream.write(data, 0, len);
				}
				inputStream.close();
				result = new String(outputStream.toByteArray(), encode);
			} catch (IOException e) {
				e.printStackTrace();
				return "-2";
			}
		}

		return result;
	}
}
