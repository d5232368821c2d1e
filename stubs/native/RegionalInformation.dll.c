/*
 * Stand-in for the native library "RegionalInformation.dll" (a Windows DLL reading the user's
 * regional settings), used by com.dradara.util.platforms.windows.regionalinformation.RegionalInformation.
 * The class loads it as "RegionalInformation.dll", which System.loadLibrary looks for as
 * libRegionalInformation.dll.so on Linux.
 *
 * The decimal separator is the one of the user's locale (LC_NUMERIC from the environment); the
 * list separator is ";" where the decimal separator is a comma and "," otherwise.
 * Built by the Maven build (gcc) into target/native/libRegionalInformation.dll.so.
 */
#include <jni.h>
#include <locale.h>
#include <string.h>

static const char *decimalPoint(void)
{
    static char point[8] = ".";
    locale_t loc = newlocale(LC_NUMERIC_MASK, "", (locale_t) 0);
    if (loc != (locale_t) 0) {
        locale_t old = uselocale(loc);
        strncpy(point, localeconv()->decimal_point, sizeof(point) - 1);
        uselocale(old);
        freelocale(loc);
    }
    return point;
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_regionalinformation_RegionalInformation_getListSeparator
  (JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, strcmp(decimalPoint(), ",") == 0 ? ";" : ",");
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_regionalinformation_RegionalInformation_getDecimalSeparator
  (JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, decimalPoint());
}
