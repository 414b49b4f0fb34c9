/*
 * Sends a generate-password request: requestGeneratePassword wraps the caller's LiveData in a
 * NetworkRequest, stores the parameters as its headers and passes it to the inherited load.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

import androidx.lifecycle.MutableLiveData;

import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.galaxy.common.base.Response;
import com.torsavex.galaxy.common.mvvm.model.NetworkRequest;
import com.torsavex.galaxy.common.mvvm.model.Resource;
import com.torsavex.galaxy.network.Model;

import java.util.Map;

public final class RepositoryGeneratePassword extends CopypasswordMApiBaseRepository {

    /**
     * Holds the most recent request; each requestGeneratePassword call replaces it.
     */
    public NetworkRequest request;

    public RepositoryGeneratePassword() {
    }

    @Override
    public Response fetchResponse(NetworkRequest<Object> networkRequest) {
        Map<String, String> headers = networkRequest.headers;
        throw null;
    }

    public void requestGeneratePassword(MutableLiveData<Resource<Model<ICopyPasswordService.GeneratePasswordModel>>> liveData, Map<String, String> params) {
        request = new NetworkRequest<>((MutableLiveData) liveData);
        request.headers = params;
        load(request);
    }

}
