package com.quabetix.hxim.applib.db;

/**
 * A chat contact, kept by DemoHXSDKHelper under its chat user name.
 */
public class User {
	public String username;
	public String nick;
}
