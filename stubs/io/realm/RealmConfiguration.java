// Stand-in for Realm's RealmConfiguration (Realm Java, whose served library loads a native
// library): names the store a Realm opens and, through its modules, the classes it holds. Stores
// are kept in memory for the life of the process, one per name; no encryption is applied.
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {

    private final String realmFileName;
    private final Set<Class<?>> schema;
    private final boolean deleteRealmIfMigrationNeeded;
    private final byte[] encryptionKey;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.fileName;
        this.schema = Collections.unmodifiableSet(builder.schema);
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.encryptionKey = builder.key;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    /** Empty when no module was given: every class may be stored. */
    Set<Class<?>> getSchema() {
        return schema;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private final Set<Class<?>> schema = new LinkedHashSet<>();
        private boolean deleteRealmIfMigrationNeeded;
        private byte[] key;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            // Only a null key is rejected here, whereas Realm Java's builder also throws
            // IllegalArgumentException for a key that is not 64 bytes long.
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            this.key = key;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            schema.clear();
            addModule(baseModule);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    addModule(module);
                }
            }
            return this;
        }

        private void addModule(Object module) {
            if (module == null) {
                throw new IllegalArgumentException("A non-null module must be provided");
            }
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass().getCanonicalName()
                        + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            Collections.addAll(schema, annotation.classes());
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
