package com.torsavex.awesome.utils.text;

public final class PreconditionUtil {

    private PreconditionUtil() {
    }

    /**
     * Returns the reference when it is not null; otherwise throws a NullPointerException whose
     * message is the template formatted with the arguments.
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... args) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, args));
        }
        return reference;
    }
}
