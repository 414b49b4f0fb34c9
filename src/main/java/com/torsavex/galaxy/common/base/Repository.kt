/*
 * Callback that also exposes a load entry point and an optional ViewModel.
 */
package com.torsavex.galaxy.common.base

import androidx.lifecycle.ViewModel

interface Repository<Request, Response> : Callback<Request, Response> {
    val viewModel: ViewModel?
    fun load(request: Request)
}
