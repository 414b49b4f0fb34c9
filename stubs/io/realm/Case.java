// Stand-in for Realm's Case (Realm Java, whose served library loads a native library): whether a
// string comparison in a query minds letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
