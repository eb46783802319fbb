/*
 * Two integer codes, 1000000 to start login and 1000001 to start logout.
 */
package com.quabetix.mykarsport;

public class LoginConst {
	public final static int STARTLOGIN =1000000;
	public final static int STARTLOGINOUT =1000001;
}
