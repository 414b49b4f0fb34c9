package com.torsavex.galaxy.common.base

interface Verify {
    @JvmDefault
    fun verify(): Boolean {
        return true
    }
}
