/*
 * Offers a verify check that passes unless an implementer overrides it.
 */
package com.torsavex.galaxy.common.base

interface Verify {
    fun verify(): Boolean {
        return true
    }
}
