// Stand-in for the Zalo SDK's feed: the message, link and link title to share.
package com.zing.zalo.zalosdk.oauth;

public class FeedData {
	String msg;
	String link;
	String linkTitle;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}
}
