/*
 * Hosts one routed page inside this activity. It reads the "url" extra, asks the router service to
 * open it as a fragment, and adds that fragment as a sub-fragment in the container that
 * getSubContainerId returns. If the extra is empty or opening fails, the activity finishes at
 * once. The back key also closes it.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

@Route(path = "/beetle_test_tools/shell")
public class ToolsShellActivity extends GZBaseActivity {


    @Override
    protected void preHandle() {
        super.preHandle();
        StatusBarUtil.setTranslucentActivity(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mp_activity_tools_shell);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and returns true, so the superclass key handling is skipped.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected int getSubContainerId(){
		return R.id.sub_container;
	}

    private void loadFragment() {
        Intent intent = getIntent();
        String targetUrl = intent.getStringExtra("url");
        if(!TextUtils.isEmpty(targetUrl)){
        	try{
		        // If the result is not an ExpandFragment, the cast throws. That exception, like
		        // any other, reaches the catch, which finishes the activity.
		        ExpandFragment fragment = (ExpandFragment) Common.getService(IRouterService.class).openPage(targetUrl);
		        addSubFragment(fragment);

	        }catch (Exception e){
        		finish();
	        }
        }else{
        	finish();
        }
    }
}
