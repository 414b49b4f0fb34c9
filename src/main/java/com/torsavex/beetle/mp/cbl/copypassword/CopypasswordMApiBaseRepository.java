/*
 * Base for this module's network repositories, handing BaseNetworkRepository the ExecutorService
 * that javax.inject field injection supplies as its executor.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

import com.torsavex.galaxy.common.mvvm.model.BaseNetworkRepository;
import com.torsavex.galaxy.network.Model;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

public abstract class CopypasswordMApiBaseRepository extends BaseNetworkRepository<Object, Model<?>> {

    @Inject
    ExecutorService executorService;

    @Override
    protected ExecutorService getExecutor() {
        return executorService;
    }

}
