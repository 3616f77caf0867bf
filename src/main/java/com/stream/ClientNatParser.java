/*
 * Loads a native library on class load and forwards NAT client setup arguments to its native entry
 * point.
 */
package com.stream;

public class ClientNatParser {

	static {
		System.loadLibrary("AllStreamParser");
	}
	
	public void NatClientInit(String Ip, int StreamType, String PacketName)
	{
		// The int the native call returns is not passed back to the caller.
		InitNatClient(Ip, StreamType, PacketName);
	}
	
	private native static int InitNatClient(String Ip, int StreamType, String PacketName);
	
}
