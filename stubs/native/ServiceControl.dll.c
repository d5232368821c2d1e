/*
 * Stand-in for the native library "ServiceControl.dll" (a Windows DLL talking to the Windows
 * Service Control Manager), used by com.dradara.util.platforms.windows.servicecontrol.ServiceControl.
 * The class loads it as "ServiceControl.dll", which System.loadLibrary looks for as
 * libServiceControl.dll.so on Linux.
 *
 * Linux has no Windows services: none is installed or running, and the calls that would install,
 * remove, start, stop or command one fail (false). getCurrentTime gives the system time in
 * milliseconds since 1970, the unit its callers fall back to.
 * Built by the Maven build (gcc) into target/native/libServiceControl.dll.so.
 */
#include <jni.h>
#include <sys/time.h>

#define SC(name) Java_com_dradara_util_platforms_windows_servicecontrol_ServiceControl_##name

JNIEXPORT jboolean JNICALL SC(installService)(JNIEnv *env, jclass cls, jstring serviceName, jstring displayName,
        jstring binaryPath, jstring dependencies)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SC(removeService)(JNIEnv *env, jclass cls, jstring serviceName)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SC(startService)(JNIEnv *env, jclass cls, jstring serviceName)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SC(stopService)(JNIEnv *env, jclass cls, jstring serviceName)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SC(isInstalledService)(JNIEnv *env, jclass cls, jstring serviceName)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SC(isRunning)(JNIEnv *env, jclass cls, jstring serviceName)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SC(sendCustomCommand)(JNIEnv *env, jclass cls, jstring serviceName, jint cmd)
{
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL SC(getCurrentTime)(JNIEnv *env, jclass cls)
{
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (jlong) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}
