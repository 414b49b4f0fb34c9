// Stand-in for WCDB's SQLiteCipherSpec (WCDB, whose served AAR loads a native library): the
// encryption settings type the app passes (always null) when it opens a database.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
}
