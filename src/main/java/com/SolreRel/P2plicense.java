/*
 * Downloads a document with HTTP GET and reads an integer result code out of its XML. BeginToDown
 * fetches a URL into a byte array. parseXml walks that array with a pull parser and passes each
 * start tag to startElement, which returns the value attribute of a Result or result tag. A return
 * of 0 means either that no result was found or that parsing failed. The class also has an RC4
 * helper and some shared static fields.
 */
package com.SolreRel;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

public class P2plicense {
	
	public static HttpURLConnection httpConnection = null;
	public static InputStream is = null;
	
	private static String key=null;
	final static String decode_key = "YOUR_DECODE_KEY";
	public static int Getp2pLicense()
	{
		int ret = 0;
		return ret;
	}
	
	
	
	
	/**
	 * Passes the content through encode.RC4, keyed with key.getBytes() in the platform default
	 * charset; any exception gives null instead of being thrown.
	 */
	private static byte[] getRC4(byte[] contenx, String key) {
		try {
			RC4 temprc4 = new RC4();
			temprc4.setKey(key.getBytes());
			byte[] enby = temprc4.encrypt(contenx);
			return enby;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A 200 reply returns the whole body. Any other code throws an IOException, which the catch
	 * below logs, so the method then returns null. A malformed URL or a failure in openConnection
	 * is thrown to the caller, because those lines sit outside the try.
	 */
	public static byte[] BeginToDown(String url) throws IOException {
		byte[] buf = null;
		URL mUrl = new URL(url);
		Log.d("Network", "BeginToDown url is:" + url);
	
		// 作一次http连接请求,取得httpConnection对象
		URLConnection urlConnection = mUrl.openConnection();
		HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
	
		try {
			// 设置URL http通信不允许用户交互
			httpConnection.setAllowUserInteraction(false);
			// 设置URL 处理重定向的问题(true:默认值)
			httpConnection.setInstanceFollowRedirects(true);
			// 设置URL http使用get方式
			httpConnection.setRequestMethod("GET");
	
			// Connect timeout in milliseconds (15 s); reads use the default timeout.
			httpConnection.setConnectTimeout(15000);
	
			httpConnection.connect();
	
			int response = httpConnection.getResponseCode();
	
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = httpConnection.getInputStream();
				
				// Copies in 1024-byte chunks and writes only count bytes each time, because a read
				// can return fewer bytes than the buffer holds.
				byte[] bs = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos=new DataOutputStream(baos);
				int count = -1;
				
				while((count = inputStream.read(bs)) != -1) 
				{
					dos.write(bs,0,count);
				}
				
				dos.close();
				inputStream.close();
				
				buf = baos.toByteArray();
	
			} else {
	
				throw new IOException("HTTP response code: " + response);
			}
	
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
	
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buf;
	}
	
	
	/**
	 * For input such as <Result value="3"/> this returns 3. Null input, a document with no
	 * matching tag, or any parse error gives 0.
	 */
	public static int parseXml(byte[] mxmlstr) {		
		if (mxmlstr == null) {
			return 0;
		}
		
		InputStream is = new ByteArrayInputStream(mxmlstr);

		try {
			InputStreamReader uhResponse = new InputStreamReader(is, "UTF-8");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(uhResponse);
			int event = parser.getEventType();
			// The loop stops at END_DOCUMENT or at the first start tag that yields a nonzero
			// value; a tag whose value is 0 does not end the scan.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					System.out.println("KXmlParser起始节点：" + parser.getName());
					break;
				case XmlPullParser.START_TAG:
					int ret = startElement(parser);
					if (ret!=0) {
						return ret;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}

	/**
	 * Stores the tag name in the shared static key field and uses only the first attribute named
	 * value. Integer.parseInt throws on non-numeric text, and parseXml catches that and returns 0.
	 */
	public static int startElement(XmlPullParser parser) throws Exception {

		key = parser.getName();
		if (key.equals("Result")||key.equals("result")) {
			int count = parser.getAttributeCount();
			Log.d("KXmlParser", "count" + count);
			for (int i = 0; i < count; i++) {

				if (parser.getAttributeName(i).equals("value")) {
					String id = parser.getAttributeValue(i);
					return Integer.parseInt(id);
				}
			}
		} 
		
		return 0;
	}
}
