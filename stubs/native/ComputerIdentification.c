/*
 * Stand-in for the native library "ComputerIdentification" (a Windows DLL reading hardware
 * identifiers and checking licence keys), used by
 * com.dradara.util.platforms.windows.computeridentification.ComputerIdentification.
 *
 * The identifiers are read from this Linux machine (/proc, /sys, /etc/machine-id, statvfs).
 * checkLicenseKey refuses every key: the key check of the real library is not rebuilt, and no
 * key passes here. Keys reported as expired are appended to ~/.ComputerIdentification.expired.
 * Built by the Maven build (gcc) into target/native/libComputerIdentification.so.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/statvfs.h>
#include <sys/stat.h>

/* First line of a file without the line end, or "" */
static void readLine(const char *path, char *buf, size_t size)
{
    buf[0] = 0;
    FILE *f = fopen(path, "r");
    if (!f) return;
    if (fgets(buf, (int) size, f)) buf[strcspn(buf, "\r\n")] = 0;
    fclose(f);
}

static void append(char *buf, size_t size, const char *part)
{
    if (part[0] == 0) return;
    if (buf[0] != 0) strncat(buf, "&&", size - strlen(buf) - 1);
    strncat(buf, part, size - strlen(buf) - 1);
}

/* Joins the given file of every entry of a /sys directory whose name passes the filter. */
static void collect(const char *dir, const char *file, int (*accept)(const char *name), char *buf, size_t size)
{
    DIR *d = opendir(dir);
    buf[0] = 0;
    if (!d) return;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] == '.' || (accept && !accept(e->d_name))) continue;
        char path[1024], line[512];
        snprintf(path, sizeof(path), "%s/%s/%s", dir, e->d_name, file);
        readLine(path, line, sizeof(line));
        append(buf, size, line);
    }
    closedir(d);
}

static jstring str(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jboolean JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_isReadSerial
  (JNIEnv *env, jclass cls)
{
    char id[256];
    readLine("/etc/machine-id", id, sizeof(id));
    return id[0] != 0;
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getProcessorsId
  (JNIEnv *env, jclass cls)
{
    char result[1024] = "", line[512];
    const char *keys[] = { "vendor_id", "cpu family", "model\t", "stepping" };
    FILE *f = fopen("/proc/cpuinfo", "r");
    if (f) {
        int found[4] = { 0, 0, 0, 0 };
        while (fgets(line, sizeof(line), f)) {
            for (int i = 0; i < 4; i++) {
                if (!found[i] && strncmp(line, keys[i], strlen(keys[i])) == 0 && strchr(line, ':')) {
                    char *v = strchr(line, ':') + 1;
                    while (*v == ' ') v++;
                    v[strcspn(v, "\r\n")] = 0;
                    append(result, sizeof(result), v);
                    found[i] = 1;
                }
            }
        }
        fclose(f);
    }
    return str(env, result);
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getBiosID
  (JNIEnv *env, jclass cls)
{
    char result[1024] = "", part[256];
    const char *files[] = { "/sys/class/dmi/id/bios_vendor", "/sys/class/dmi/id/bios_version", "/sys/class/dmi/id/bios_date" };
    for (int i = 0; i < 3; i++) {
        readLine(files[i], part, sizeof(part));
        append(result, sizeof(result), part);
    }
    return str(env, result);
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getMotherBoardID
  (JNIEnv *env, jclass cls)
{
    char result[1024] = "", part[256];
    const char *files[] = { "/sys/class/dmi/id/board_vendor", "/sys/class/dmi/id/board_name", "/sys/class/dmi/id/board_serial" };
    for (int i = 0; i < 3; i++) {
        readLine(files[i], part, sizeof(part));
        append(result, sizeof(result), part);
    }
    return str(env, result);
}

static int isDisplayDevice(const char *name)
{
    char path[512], cls[64];
    snprintf(path, sizeof(path), "/sys/bus/pci/devices/%s/class", name);
    readLine(path, cls, sizeof(cls));
    return strncmp(cls, "0x03", 4) == 0;
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getVideoCardsID
  (JNIEnv *env, jclass cls)
{
    char result[2048];
    collect("/sys/bus/pci/devices", "device", isDisplayDevice, result, sizeof(result));
    return str(env, result);
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getLogicalDeviceSerialNumber
  (JNIEnv *env, jclass cls)
{
    char id[256];
    readLine("/etc/machine-id", id, sizeof(id));
    return str(env, id);
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getPhysicalDriverIDs
  (JNIEnv *env, jclass cls)
{
    char result[2048];
    collect("/sys/block", "device/serial", NULL, result, sizeof(result));
    if (result[0] == 0) collect("/sys/block", "device/model", NULL, result, sizeof(result));
    return str(env, result);
}

static int isNetworkCard(const char *name)
{
    return strcmp(name, "lo") != 0;
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getMacAddress
  (JNIEnv *env, jclass cls)
{
    char result[2048];
    collect("/sys/class/net", "address", isNetworkCard, result, sizeof(result));
    return str(env, result);
}

/* The file system id of the given path; a Windows drive such as "c:\" means the root. */
JNIEXPORT jlong JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getVolumeSerialNumber
  (JNIEnv *env, jclass cls, jstring drive)
{
    const char *d = (*env)->GetStringUTFChars(env, drive, NULL);
    struct stat st;
    const char *path = (stat(d, &st) == 0) ? d : "/";
    struct statvfs vfs;
    jlong serial = (statvfs(path, &vfs) == 0) ? (jlong) (vfs.f_fsid & 0xffffffffUL) : 0;
    (*env)->ReleaseStringUTFChars(env, drive, d);
    return serial;
}

JNIEXPORT jboolean JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_checkLicenseKey
  (JNIEnv *env, jclass cls, jstring key)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_addToExpiriedLicKeyList
  (JNIEnv *env, jclass cls, jstring key)
{
    char path[4096];
    const char *home = getenv("HOME");
    snprintf(path, sizeof(path), "%s/.ComputerIdentification.expired", home ? home : ".");
    FILE *f = fopen(path, "a");
    if (!f) return;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    fprintf(f, "%s\n", k);
    (*env)->ReleaseStringUTFChars(env, key, k);
    fclose(f);
}

JNIEXPORT jboolean JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_isWin98Op
  (JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_dradara_util_platforms_windows_computeridentification_ComputerIdentification_getEnvVariable
  (JNIEnv *env, jclass cls, jstring variable)
{
    const char *name = (*env)->GetStringUTFChars(env, variable, NULL);
    const char *value = getenv(name);
    (*env)->ReleaseStringUTFChars(env, variable, name);
    return value ? str(env, value) : NULL;
}
