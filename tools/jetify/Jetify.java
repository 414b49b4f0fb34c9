// Build step: runs Jetifier, the support-library-to-AndroidX rewrite that an Android build applies to its
// libraries (android.enableJetifier), over the given jars in place. ARouter's classes name
// android.support.v4 types; the app and its other libraries use AndroidX.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (String path : args) {
            File jar = new File(path);
            File out = new File(path + ".jetified");
            processor.transform(Collections.singleton(new FileMapping(jar, out)), false);
            // no output where the jar names no support-library type (already rewritten)
            if (out.exists() && !out.renameTo(jar)) throw new IllegalStateException("cannot replace " + jar);
        }
    }
}
