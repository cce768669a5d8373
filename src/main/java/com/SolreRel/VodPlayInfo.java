package com.SolreRel;

import com.RalroVio.FileInfoSearchRet;

/**
 * The recording chosen from a search result and the device to play it from, handed to
 * VodPreview through StreamData.VODPlayInfo.
 */
public class VodPlayInfo {
	/**
	 * VodPreview closes at once when this is null.
	 */
	private FileInfoSearchRet fileInfoSearchRet;
	private String address;
	/**
	 * a negative port means a device reached by serial number
	 */
	private int port;
	/**
	 * The user name and password go unchanged to PlayerCore.InitParam in VodPreview.
	 */
	private String username;
	private String password;

	public FileInfoSearchRet getFileInfoSearchRet() {
		return fileInfoSearchRet;
	}

	public void setFileInfoSearchRet(FileInfoSearchRet fileInfoSearchRet) {
		this.fileInfoSearchRet = fileInfoSearchRet;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
