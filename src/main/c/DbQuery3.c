/*
 * DbQuery3: the native half of edu.gardevia.hunter.dbquery.DbQuery. It holds the method databases
 * data/pdb0.txt..pdb2.txt in memory and scores their methods against a query. Each database line is
 * "feature path TAB method name TAB type vector TAB bag of words", both vectors "index value ...".
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

#include "edu_gardevia_hunter_dbquery_DbQuery.h"

#define PDB_INSTANCE_NUM 3
#define DEFAULT_PDB_INDEX 1

typedef struct {
    int n;
    int *index;
    double *value;
} Vec;

typedef struct {
    char *path;
    char *name;
    Vec tv;
    Vec bow;
} Method;

typedef struct {
    int n;
    Method *methods;
} Pdb;

typedef struct {
    const char *path;
    double score;
    int order;
} Pick;

static Pdb pdbs[PDB_INSTANCE_NUM];

/* Parses "index value index value ..."; stops at the first pair that does not parse. */
static Vec parseVec(const char *s) {
    Vec v = { 0, NULL, NULL };
    int cap = 0;
    char *end;
    for (;;) {
        long index = strtol(s, &end, 10);
        if (end == s)
            break;
        s = end;
        double value = strtod(s, &end);
        if (end == s)
            break;
        s = end;
        if (v.n == cap) {
            cap = cap ? 2 * cap : 8;
            v.index = realloc(v.index, cap * sizeof(int));
            v.value = realloc(v.value, cap * sizeof(double));
        }
        v.index[v.n] = (int) index;
        v.value[v.n] = value;
        v.n++;
    }
    return v;
}

static void freeVec(Vec *v) {
    free(v->index);
    free(v->value);
    v->n = 0;
    v->index = NULL;
    v->value = NULL;
}

/* Pairs may come in any order; an index that one side lacks counts 0; an empty vector gives 0. */
static double cosine(const Vec *a, const Vec *b) {
    double dot = 0, na = 0, nb = 0;
    for (int i = 0; i < a->n; i++) {
        na += a->value[i] * a->value[i];
        for (int j = 0; j < b->n; j++) {
            if (a->index[i] == b->index[j])
                dot += a->value[i] * b->value[j];
        }
    }
    for (int j = 0; j < b->n; j++)
        nb += b->value[j] * b->value[j];
    if (na == 0 || nb == 0)
        return 0;
    return dot / (sqrt(na) * sqrt(nb));
}

/* 1 - edit distance / length of the longer name, case-insensitive. */
static double nameSimilarity(const char *a, const char *b) {
    int la = strlen(a), lb = strlen(b);
    int longer = la > lb ? la : lb;
    if (longer == 0)
        return 1;
    int *prev = malloc((lb + 1) * sizeof(int)), *cur = malloc((lb + 1) * sizeof(int));
    for (int j = 0; j <= lb; j++)
        prev[j] = j;
    for (int i = 1; i <= la; i++) {
        cur[0] = i;
        for (int j = 1; j <= lb; j++) {
            int cost = tolower((unsigned char) a[i - 1]) != tolower((unsigned char) b[j - 1]);
            int best = prev[j - 1] + cost;
            if (prev[j] + 1 < best)
                best = prev[j] + 1;
            if (cur[j - 1] + 1 < best)
                best = cur[j - 1] + 1;
            cur[j] = best;
        }
        int *t = prev;
        prev = cur;
        cur = t;
    }
    int distance = prev[lb];
    free(prev);
    free(cur);
    return 1 - (double) distance / longer;
}

static void freePdbs(void) {
    for (int p = 0; p < PDB_INSTANCE_NUM; p++) {
        for (int i = 0; i < pdbs[p].n; i++) {
            Method *m = &pdbs[p].methods[i];
            free(m->path);
            free(m->name);
            freeVec(&m->tv);
            freeVec(&m->bow);
        }
        free(pdbs[p].methods);
        pdbs[p].n = 0;
        pdbs[p].methods = NULL;
    }
}

/* Cuts the next TAB-separated field off *line; the last field ends at the line's end. */
static char *nextField(char **line) {
    char *field = *line;
    char *tab = strchr(field, '\t');
    if (tab) {
        *tab = '\0';
        *line = tab + 1;
    } else {
        field[strcspn(field, "\r\n")] = '\0';
        *line = field + strlen(field);
    }
    return field;
}

static void loadPdb(int p) {
    char path[32];
    snprintf(path, sizeof path, "data/pdb%d.txt", p);
    FILE *in = fopen(path, "r");
    if (!in) {
        fprintf(stderr, "DbQuery3: cannot read %s, instance %d is empty\n", path, p);
        return;
    }
    char *line = NULL;
    size_t size = 0;
    int cap = 0;
    while (getline(&line, &size, in) != -1) {
        if (line[strspn(line, " \t\r\n")] == '\0')
            continue;
        char *rest = line;
        if (pdbs[p].n == cap) {
            cap = cap ? 2 * cap : 64;
            pdbs[p].methods = realloc(pdbs[p].methods, cap * sizeof(Method));
        }
        Method *m = &pdbs[p].methods[pdbs[p].n++];
        m->path = strdup(nextField(&rest));
        m->name = strdup(nextField(&rest));
        m->tv = parseVec(nextField(&rest));
        m->bow = parseVec(nextField(&rest));
    }
    free(line);
    fclose(in);
}

/* Best score first; equal scores keep database order. */
static int comparePicks(const void *x, const void *y) {
    const Pick *a = x, *b = y;
    if (a->score != b->score)
        return a->score < b->score ? 1 : -1;
    return a->order - b->order;
}

/* Appends instance p's topk best methods to picks; returns how many were added. */
static int pick(int p, const Vec *bow, const char *name, const Vec *tv, int topk, double wname,
        double wimpl, double wparam, Pick *picks) {
    Pdb *pdb = &pdbs[p];
    if (pdb->n == 0)
        return 0;
    Pick *all = malloc(pdb->n * sizeof(Pick));
    for (int i = 0; i < pdb->n; i++) {
        Method *m = &pdb->methods[i];
        all[i].path = m->path;
        all[i].order = i;
        all[i].score = wname * nameSimilarity(name, m->name) + wimpl * cosine(bow, &m->bow)
                + wparam * cosine(tv, &m->tv);
    }
    qsort(all, pdb->n, sizeof(Pick), comparePicks);
    int n = topk < pdb->n ? topk : pdb->n;
    memcpy(picks, all, n * sizeof(Pick));
    free(all);
    return n;
}

static jobjectArray toPaths(JNIEnv *env, Pick *picks, int n) {
    jobjectArray paths = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"),
            NULL);
    for (int i = 0; i < n; i++) {
        jstring path = (*env)->NewStringUTF(env, picks[i].path);
        (*env)->SetObjectArrayElement(env, paths, i, path);
        (*env)->DeleteLocalRef(env, path);
    }
    return paths;
}

static Vec vecOf(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    Vec v = parseVec(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return v;
}

JNIEXPORT void JNICALL Java_edu_gardevia_hunter_dbquery_DbQuery_nativeInit(JNIEnv *env,
        jobject self) {
    freePdbs();
    for (int p = 0; p < PDB_INSTANCE_NUM; p++)
        loadPdb(p);
}

/* Instance p gives its topks[p] best methods, scored with bows[p]; all picks, best first. */
static jobjectArray query(JNIEnv *env, jstring *bows, const int *topks, jstring name, jstring tv,
        double wname, double wimpl, double wparam) {
    int total = 0;
    for (int p = 0; p < PDB_INSTANCE_NUM; p++)
        total += topks[p] > 0 ? topks[p] : 0;
    Pick *picks = malloc((total + 1) * sizeof(Pick));
    const char *qname = (*env)->GetStringUTFChars(env, name, NULL);
    Vec qtv = vecOf(env, tv);
    int n = 0;
    for (int p = 0; p < PDB_INSTANCE_NUM; p++) {
        if (topks[p] <= 0)
            continue;
        Vec qbow = vecOf(env, bows[p]);
        n += pick(p, &qbow, qname, &qtv, topks[p], wname, wimpl, wparam, picks + n);
        freeVec(&qbow);
    }
    for (int i = 0; i < n; i++)
        picks[i].order = i;
    qsort(picks, n, sizeof(Pick), comparePicks);
    jobjectArray paths = toPaths(env, picks, n);
    freeVec(&qtv);
    (*env)->ReleaseStringUTFChars(env, name, qname);
    free(picks);
    return paths;
}

JNIEXPORT jobjectArray JNICALL Java_edu_gardevia_hunter_dbquery_DbQuery_nativeQuery(JNIEnv *env,
        jobject self, jstring bow, jstring name, jstring tv, jint topk, jdouble wname,
        jdouble wimpl, jdouble wparam) {
    jstring bows[PDB_INSTANCE_NUM] = { NULL };
    int topks[PDB_INSTANCE_NUM] = { 0 };
    bows[DEFAULT_PDB_INDEX] = bow;
    topks[DEFAULT_PDB_INDEX] = topk;
    return query(env, bows, topks, name, tv, wname, wimpl, wparam);
}

JNIEXPORT jobjectArray JNICALL Java_edu_gardevia_hunter_dbquery_DbQuery_nativeQuery3(JNIEnv *env,
        jobject self, jstring bow0, jstring bow1, jstring bow2, jstring name, jstring tv,
        jint topk0, jint topk1, jint topk2, jdouble wname, jdouble wimpl, jdouble wparam) {
    jstring bows[PDB_INSTANCE_NUM] = { bow0, bow1, bow2 };
    int topks[PDB_INSTANCE_NUM] = { topk0, topk1, topk2 };
    return query(env, bows, topks, name, tv, wname, wimpl, wparam);
}

JNIEXPORT void JNICALL Java_edu_gardevia_hunter_dbquery_DbQuery_nativeDestruct(JNIEnv *env,
        jobject self) {
    freePdbs();
}
