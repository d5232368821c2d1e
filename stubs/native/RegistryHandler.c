/*
 * Stand-in for the native library "RegistryHandler" (a Windows DLL wrapping the Windows registry),
 * used by com.dradara.util.platforms.windows.registryhandler.RegistryHandler.
 *
 * There is no registry on Linux: the values are kept per hive, key and value name in the text file
 * ~/.RegistryHandler.reg, one value per line:
 *     hive TAB key TAB name TAB type TAB value
 * (tab, newline and backslash inside the fields are written as \t, \n and \\). Key and value names
 * are compared without regard to case, as the registry does. A value written is read back with its
 * type: S String, I Integer, J Long, F Float, D Double, Z Boolean, B Byte, X byte[] (hex); other
 * objects are stored as their toString(). Built by the Maven build (gcc) into
 * target/native/libRegistryHandler.so.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

typedef struct {
    int hive;
    char *key;
    char *name;
    char type;
    char *value;
} Entry;

typedef struct {
    Entry *items;
    int count;
    int capacity;
} Registry;

static void regPath(char *buf, size_t size)
{
    const char *home = getenv("HOME");
    snprintf(buf, size, "%s/.RegistryHandler.reg", home ? home : ".");
}

/* Removes backslashes at both ends, so "\A\B\" and "A\B" name the same key. */
static char *normalizeKey(const char *key)
{
    while (*key == '\\') key++;
    size_t n = strlen(key);
    while (n > 0 && key[n - 1] == '\\') n--;
    char *r = malloc(n + 1);
    memcpy(r, key, n);
    r[n] = 0;
    return r;
}

static char *unescape(const char *s, size_t n)
{
    char *r = malloc(n + 1);
    size_t j = 0;
    for (size_t i = 0; i < n; i++) {
        if (s[i] == '\\' && i + 1 < n) {
            i++;
            r[j++] = s[i] == 't' ? '\t' : s[i] == 'n' ? '\n' : s[i];
        } else {
            r[j++] = s[i];
        }
    }
    r[j] = 0;
    return r;
}

static void writeEscaped(FILE *f, const char *s)
{
    for (; *s; s++) {
        if (*s == '\t') fputs("\\t", f);
        else if (*s == '\n') fputs("\\n", f);
        else if (*s == '\\') fputs("\\\\", f);
        else fputc(*s, f);
    }
}

static void add(Registry *reg, int hive, char *key, char *name, char type, char *value)
{
    if (reg->count == reg->capacity) {
        reg->capacity = reg->capacity ? reg->capacity * 2 : 32;
        reg->items = realloc(reg->items, reg->capacity * sizeof(Entry));
    }
    Entry *e = &reg->items[reg->count++];
    e->hive = hive;
    e->key = key;
    e->name = name;
    e->type = type;
    e->value = value;
}

static void freeEntry(Entry *e)
{
    free(e->key);
    free(e->name);
    free(e->value);
}

static void freeRegistry(Registry *reg)
{
    for (int i = 0; i < reg->count; i++) freeEntry(&reg->items[i]);
    free(reg->items);
}

static void load(Registry *reg)
{
    char path[4096];
    memset(reg, 0, sizeof(*reg));
    regPath(path, sizeof(path));
    FILE *f = fopen(path, "r");
    if (!f) return;
    char *line = NULL;
    size_t cap = 0;
    ssize_t len;
    while ((len = getline(&line, &cap, f)) > 0) {
        if (line[len - 1] == '\n') line[--len] = 0;
        /* split at unescaped tabs; escaped tabs are written as \t, so every raw tab separates */
        char *fields[5];
        int nf = 0;
        char *start = line;
        for (char *p = line; nf < 5; p++) {
            if (*p == '\t' || *p == 0) {
                int end = (*p == 0);
                *p = 0;
                fields[nf++] = start;
                start = p + 1;
                if (end) break;
            }
        }
        if (nf != 5 || strlen(fields[3]) != 1) continue;
        add(reg, atoi(fields[0]), unescape(fields[1], strlen(fields[1])), unescape(fields[2], strlen(fields[2])),
            fields[3][0], unescape(fields[4], strlen(fields[4])));
    }
    free(line);
    fclose(f);
}

static void save(Registry *reg)
{
    char path[4096], tmp[4200];
    regPath(path, sizeof(path));
    snprintf(tmp, sizeof(tmp), "%s.%d", path, (int) getpid());
    FILE *f = fopen(tmp, "w");
    if (!f) return;
    for (int i = 0; i < reg->count; i++) {
        Entry *e = &reg->items[i];
        fprintf(f, "%d\t", e->hive);
        writeEscaped(f, e->key);
        fputc('\t', f);
        writeEscaped(f, e->name);
        fprintf(f, "\t%c\t", e->type);
        writeEscaped(f, e->value);
        fputc('\n', f);
    }
    fclose(f);
    rename(tmp, path);
}

static int find(Registry *reg, int hive, const char *key, const char *name)
{
    for (int i = 0; i < reg->count; i++) {
        Entry *e = &reg->items[i];
        if (e->hive == hive && strcasecmp(e->key, key) == 0 && strcasecmp(e->name, name) == 0) return i;
    }
    return -1;
}

static void removeAt(Registry *reg, int i)
{
    freeEntry(&reg->items[i]);
    reg->items[i] = reg->items[--reg->count];
}

/* 1 if key equals parent or lies below it; the part below is returned in rest */
static int isBelow(const char *key, const char *parent, const char **rest)
{
    size_t n = strlen(parent);
    if (n == 0) {
        *rest = key;
        return 1;
    }
    if (strncasecmp(key, parent, n) != 0) return 0;
    if (key[n] == 0) {
        *rest = key + n;
        return 1;
    }
    if (key[n] == '\\') {
        *rest = key + n + 1;
        return 1;
    }
    return 0;
}

static char *jstr(JNIEnv *env, jstring s)
{
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static int isA(JNIEnv *env, jobject o, const char *cls)
{
    jclass c = (*env)->FindClass(env, cls);
    return c != NULL && (*env)->IsInstanceOf(env, o, c);
}

static char *callToString(JNIEnv *env, jobject o)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, "toString", "()Ljava/lang/String;");
    return jstr(env, (jstring) (*env)->CallObjectMethod(env, o, m));
}

static jobject box(JNIEnv *env, const char *cls, const char *sig, jvalue v)
{
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    return (*env)->CallStaticObjectMethodA(env, c, m, &v);
}

JNIEXPORT void JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_writeToRegistry
  (JNIEnv *env, jclass cls, jint hive, jstring subkey, jstring valueName, jobject value)
{
    if (value == NULL) return;
    char type = 'S';
    char *text;
    if (isA(env, value, "[B")) {
        jsize n = (*env)->GetArrayLength(env, (jbyteArray) value);
        jbyte *b = (*env)->GetByteArrayElements(env, (jbyteArray) value, NULL);
        text = malloc(2 * n + 1);
        for (jsize i = 0; i < n; i++) sprintf(text + 2 * i, "%02x", (unsigned char) b[i]);
        text[2 * n] = 0;
        (*env)->ReleaseByteArrayElements(env, (jbyteArray) value, b, JNI_ABORT);
        type = 'X';
    } else {
        if (isA(env, value, "java/lang/Integer")) type = 'I';
        else if (isA(env, value, "java/lang/Long")) type = 'J';
        else if (isA(env, value, "java/lang/Float")) type = 'F';
        else if (isA(env, value, "java/lang/Double")) type = 'D';
        else if (isA(env, value, "java/lang/Boolean")) type = 'Z';
        else if (isA(env, value, "java/lang/Byte")) type = 'B';
        text = callToString(env, value);
    }
    char *raw = jstr(env, subkey);
    char *key = normalizeKey(raw);
    free(raw);
    char *name = jstr(env, valueName);
    Registry reg;
    load(&reg);
    int i = find(&reg, hive, key, name);
    if (i >= 0) {
        free(reg.items[i].value);
        reg.items[i].value = text;
        reg.items[i].type = type;
        free(key);
        free(name);
    } else {
        add(&reg, hive, key, name, type, text);
    }
    save(&reg);
    freeRegistry(&reg);
}

JNIEXPORT jobject JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_readFromRegistry
  (JNIEnv *env, jclass cls, jint hive, jstring subkey, jstring valueName, jobject defaultValue)
{
    char *raw = jstr(env, subkey);
    char *key = normalizeKey(raw);
    char *name = jstr(env, valueName);
    free(raw);
    Registry reg;
    load(&reg);
    int i = find(&reg, hive, key, name);
    jobject result = defaultValue;
    if (i >= 0) {
        Entry *e = &reg.items[i];
        jvalue v;
        switch (e->type) {
        case 'I': v.i = (jint) strtol(e->value, NULL, 10); result = box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v); break;
        case 'J': v.j = (jlong) strtoll(e->value, NULL, 10); result = box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v); break;
        case 'F': v.f = strtof(e->value, NULL); result = box(env, "java/lang/Float", "(F)Ljava/lang/Float;", v); break;
        case 'D': v.d = strtod(e->value, NULL); result = box(env, "java/lang/Double", "(D)Ljava/lang/Double;", v); break;
        case 'Z': v.z = strcmp(e->value, "true") == 0; result = box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v); break;
        case 'B': v.b = (jbyte) strtol(e->value, NULL, 10); result = box(env, "java/lang/Byte", "(B)Ljava/lang/Byte;", v); break;
        case 'X': {
            jsize n = (jsize) (strlen(e->value) / 2);
            jbyteArray a = (*env)->NewByteArray(env, n);
            for (jsize k = 0; k < n; k++) {
                unsigned int byte;
                sscanf(e->value + 2 * k, "%2x", &byte);
                jbyte b = (jbyte) byte;
                (*env)->SetByteArrayRegion(env, a, k, 1, &b);
            }
            result = a;
            break;
        }
        default: result = (*env)->NewStringUTF(env, e->value); break;
        }
    }
    freeRegistry(&reg);
    free(key);
    free(name);
    return result;
}

JNIEXPORT jint JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_deleteValueFromRegistry
  (JNIEnv *env, jclass cls, jint hive, jstring subkey, jstring valueName)
{
    char *raw = jstr(env, subkey);
    char *key = normalizeKey(raw);
    char *name = jstr(env, valueName);
    free(raw);
    Registry reg;
    load(&reg);
    int i = find(&reg, hive, key, name);
    int rc = 2; /* value name not valid */
    if (i >= 0) {
        removeAt(&reg, i);
        save(&reg);
        rc = 0;
    }
    freeRegistry(&reg);
    free(key);
    free(name);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_deleteKeyFromRegistry
  (JNIEnv *env, jclass cls, jint hive, jstring subkey)
{
    char *raw = jstr(env, subkey);
    char *key = normalizeKey(raw);
    free(raw);
    Registry reg;
    load(&reg);
    int removed = 0;
    const char *rest;
    for (int i = reg.count - 1; i >= 0; i--) {
        if (reg.items[i].hive == hive && strlen(key) > 0 && isBelow(reg.items[i].key, key, &rest)) {
            removeAt(&reg, i);
            removed++;
        }
    }
    if (removed) save(&reg);
    freeRegistry(&reg);
    free(key);
    return removed ? 0 : 1;
}

static int cmpNames(const void *a, const void *b)
{
    return strcasecmp(*(char *const *) a, *(char *const *) b);
}

/* Sorted array of distinct names (case-insensitive), or NULL when the key does not exist. */
static jobjectArray toArray(JNIEnv *env, char **names, int n, int keyExists)
{
    if (!keyExists) return NULL;
    qsort(names, n, sizeof(char *), cmpNames);
    int distinct = 0;
    for (int i = 0; i < n; i++) {
        if (i == 0 || strcasecmp(names[i - 1], names[i]) != 0) distinct++;
    }
    jobjectArray a = (*env)->NewObjectArray(env, distinct, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0, k = 0; i < n; i++) {
        if (i == 0 || strcasecmp(names[i - 1], names[i]) != 0) {
            (*env)->SetObjectArrayElement(env, a, k++, (*env)->NewStringUTF(env, names[i]));
        }
    }
    return a;
}

static jobjectArray listNames(JNIEnv *env, jint hive, jstring subkey, jstring filter, int subKeys)
{
    char *raw = jstr(env, subkey);
    char *key = normalizeKey(raw);
    char *flt = filter ? jstr(env, filter) : NULL;
    free(raw);
    Registry reg;
    load(&reg);
    char **names = malloc((reg.count + 1) * sizeof(char *));
    int n = 0, exists = 0;
    const char *rest;
    for (int i = 0; i < reg.count; i++) {
        Entry *e = &reg.items[i];
        if (e->hive != hive || !isBelow(e->key, key, &rest)) continue;
        exists = 1;
        if (!subKeys) {
            if (*rest == 0) names[n++] = strdup(e->name);
        } else if (*rest != 0) {
            const char *end = strchr(rest, '\\');
            size_t len = end ? (size_t) (end - rest) : strlen(rest);
            char *child = strndup(rest, len);
            if (flt == NULL || strcasestr(child, flt) != NULL) names[n++] = child;
            else free(child);
        }
    }
    jobjectArray result = toArray(env, names, n, exists);
    for (int i = 0; i < n; i++) free(names[i]);
    free(names);
    freeRegistry(&reg);
    free(key);
    free(flt);
    return result;
}

JNIEXPORT jobjectArray JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_listValueNames
  (JNIEnv *env, jclass cls, jint hive, jstring subkey)
{
    return listNames(env, hive, subkey, NULL, 0);
}

JNIEXPORT jobjectArray JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_listSubKeyNames
  (JNIEnv *env, jclass cls, jint hive, jstring subkey)
{
    return listNames(env, hive, subkey, NULL, 1);
}

JNIEXPORT jobjectArray JNICALL Java_com_dradara_util_platforms_windows_registryhandler_RegistryHandler_listSubKeyNamesForString
  (JNIEnv *env, jclass cls, jint hive, jstring subkey, jstring str)
{
    return listNames(env, hive, subkey, str, 1);
}
