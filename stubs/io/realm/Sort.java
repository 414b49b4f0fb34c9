// Stand-in for Realm's Sort (Realm Java, whose served library loads a native library): the order of
// a sorted query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
