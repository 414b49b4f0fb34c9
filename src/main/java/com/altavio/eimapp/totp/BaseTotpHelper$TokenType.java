/*
 * Memberless, package-private annotation that is kept only in source, so it is absent from the
 * compiled classes.
 */
package com.altavio.eimapp.totp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface BaseTotpHelper$TokenType {
}
