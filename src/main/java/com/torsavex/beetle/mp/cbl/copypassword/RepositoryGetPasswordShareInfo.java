/*
 * Requests share info for a password: requestShareInfo wraps the given LiveData in a
 * NetworkRequest, carries the parameters, such as the sharePassword map built by the service, as
 * headers and passes it to the inherited load.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

import androidx.lifecycle.MutableLiveData;

import com.torsavex.galaxy.common.base.Response;
import com.torsavex.galaxy.common.mvvm.model.NetworkRequest;
import com.torsavex.galaxy.common.mvvm.model.Resource;
import com.torsavex.galaxy.network.Model;

import java.util.Map;

public final class RepositoryGetPasswordShareInfo extends CopypasswordMApiBaseRepository {

    /**
     * Replaced on each requestShareInfo call.
     */
    public NetworkRequest request;

    public RepositoryGetPasswordShareInfo() {
    }

    @Override
    public Response fetchResponse(NetworkRequest<Object> networkRequest) {
        Map<String, String> headers = networkRequest.headers;
        throw null;
    }

    public void requestShareInfo(MutableLiveData<Resource<Model<CopyPasswordModel>>> liveData, Map<String, String> params) {
        request = new NetworkRequest<>((MutableLiveData) liveData);
        request.headers = params;
        load(request);
    }

}
