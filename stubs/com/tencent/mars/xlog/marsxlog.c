/* Stand-in for Mars xlog's native library libmarsxlog (not served for this host): the Java stand-in
 * Xlog does the logging, so this library holds nothing; it exists so that the app's
 * System.loadLibrary("marsxlog") finds a library. The build compiles it with gcc into target/native. */
