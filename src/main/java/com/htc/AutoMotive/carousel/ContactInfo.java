package com.htc.AutoMotive.carousel;

import android.graphics.Bitmap;

/**
 * Who a notification is from: the number and the address it came from, the contact's name (the
 * number when unknown) and photo. recordId is the contact's id, or -1 when the number is no
 * contact.
 */
public class ContactInfo {
	public String number;
	public String name;
	public String address;
	public String displayName;
	public long recordId = -1;
	public Bitmap photo;
}
