/*
 * Registers ARouter's fallback for routes that cannot be found; onLost and init both have empty
 * bodies, so a lost route leads to no further action here.
 */
package com.torsavex.beetle.mp.bsl.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

@Route(path = "/mp_bsl_router/degrade")
public class DegradeServiceImpl implements DegradeService {

    @Override
    public void onLost(Context context, Postcard postcard) {
    }

    @Override
    public void init(Context context) {
    }

}
