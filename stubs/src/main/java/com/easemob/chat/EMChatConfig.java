// Stand-in for the Easemob chat SDK (outside code): where its server and file storage are.
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig instance = new EMChatConfig();
	String server;

	public static EMChatConfig getInstance() {
		return instance;
	}

	public String getStorageUrl() {
		return server;
	}
}
