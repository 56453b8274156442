package com.htc.AutoMotive.carousel;

/**
 * One notification of the lists and pager: its kind, its key ("kind;id"), its sender, body and
 * time texts. Two items are equal when their keys are.
 */
public class NotificationItem {
	private final NotificationType type;
	private final String key;
	private final ContactInfo content;
	private final String body;
	private final String time;
	private final String sender;

	public NotificationItem(NotificationType type, String key, ContactInfo content, String body, String time, String sender) {
		this.type = type;
		this.key = key;
		this.content = content;
		this.body = body;
		this.time = time;
		this.sender = sender;
	}

	public NotificationType getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public ContactInfo getContent() {
		return content;
	}

	public String getBody() {
		return body;
	}

	public String getTime() {
		return time;
	}

	public String getSender() {
		return sender;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NotificationItem && key != null && key.equals(((NotificationItem) other).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
