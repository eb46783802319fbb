// Stand-in for the Easemob chat SDK (outside code): the messages between this user and another.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized boolean add(EMMessage message) {
		for (EMMessage m : messages) {
			if (m.getMsgId() != null && m.getMsgId().equals(message.getMsgId())) {
				return false;
			}
		}
		messages.add(message);
		return true;
	}
}
