/*
 * Carries one question posted on a product: the question text, when it was asked, the asker's
 * nickname and the reply text. Every accessor passes its value straight through, so a field that
 * was never set reads as null.
 */
package com.selbeza.reliable.market.bean;

public class Ask {
	private String GoodsMessagesText;// 提问内容
	private String CreateDate;// 提问时间
	private String Nickname;
	private String ReplyMessagesText;// 回复内容

	public String getGoodsMessagesText() {
		return GoodsMessagesText;
	}

	public void setGoodsMessagesText(String goodsMessagesText) {
		GoodsMessagesText = goodsMessagesText;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getReplyMessagesText() {
		return ReplyMessagesText;
	}

	public void setReplyMessagesText(String replyMessagesText) {
		ReplyMessagesText = replyMessagesText;
	}

}
