package com.selbeza.reliable.mine.bean;

/**
 * A message of the user's message list (Messager_get). Field names are the JSON keys.
 */
public class Words {

	private String PMID;
	private String MessageTitle;
	private String PushTime;
	private String MessageContent;
	private boolean IsRead;

	public String getPMID() {
		return PMID;
	}

	public String getMessageTitle() {
		return MessageTitle;
	}

	public String getPushTime() {
		return PushTime;
	}

	public String getMessageContent() {
		return MessageContent;
	}

	public boolean isRead() {
		return IsRead;
	}
}
