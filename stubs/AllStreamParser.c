/* Stand-in for the DVR vendor's native AllStreamParser library, which cannot be had here: it
 * exports the NAT client entry that com.stream.ClientNatParser declares and starts no client. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_stream_ClientNatParser_InitNatClient(JNIEnv *env, jclass cls,
		jstring ip, jint streamType, jstring packetName) {
	return 0;
}
