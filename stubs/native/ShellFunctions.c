/*
 * Stand-in for the native library "ShellFunctions" (a Windows DLL wrapping shell calls), used by
 * com.dradara.util.platforms.windows.shellfunctions.ShellFunctions.
 *
 * getSizeOfDisk gives the free bytes of the file system holding the path (statvfs); a Windows
 * drive such as "c:\" that does not exist here means the root. ShellExecute hands the file to
 * xdg-open for the "open" verb; like the Windows call it answers a value above 32 on success and
 * 2 (file not found) or 31 (no association) otherwise.
 * Built by the Maven build (gcc) into target/native/libShellFunctions.so.
 */
#include <jni.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_dradara_util_platforms_windows_shellfunctions_ShellFunctions_ShellExecute
  (JNIEnv *env, jclass cls, jstring operation, jstring file, jint showCmd)
{
    const char *op = operation ? (*env)->GetStringUTFChars(env, operation, NULL) : NULL;
    const char *f = (*env)->GetStringUTFChars(env, file, NULL);
    struct stat st;
    jint rc;
    if (stat(f, &st) != 0) {
        rc = 2;
    } else if (op != NULL && strcmp(op, "open") != 0) {
        rc = 31;
    } else {
        pid_t pid = fork();
        if (pid == 0) {
            execlp("xdg-open", "xdg-open", f, (char *) NULL);
            _exit(127);
        }
        rc = pid > 0 ? 42 : 31;
    }
    (*env)->ReleaseStringUTFChars(env, file, f);
    if (op) (*env)->ReleaseStringUTFChars(env, operation, op);
    return rc;
}

JNIEXPORT jlong JNICALL Java_com_dradara_util_platforms_windows_shellfunctions_ShellFunctions_getSizeOfDisk
  (JNIEnv *env, jclass cls, jstring partition)
{
    const char *p = (*env)->GetStringUTFChars(env, partition, NULL);
    struct stat st;
    struct statvfs vfs;
    const char *path = (stat(p, &st) == 0) ? p : "/";
    jlong free = (statvfs(path, &vfs) == 0) ? (jlong) vfs.f_bavail * (jlong) vfs.f_frsize : 0;
    (*env)->ReleaseStringUTFChars(env, partition, p);
    return free;
}
