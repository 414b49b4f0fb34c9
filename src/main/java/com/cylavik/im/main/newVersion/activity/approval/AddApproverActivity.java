/*
 * Lets the user search for an employee to add as approver on an approval node and returns the
 * chosen one to the caller. The caller's bundle supplies the node, task and action code sent with
 * every search, and may carry a current approver whose name prefills the search box. Pressing
 * Enter runs the query, and the reply switches the screen between an empty message and a result
 * list with a highlighted header. Tapping a result asks for confirmation and, on OK, finishes with
 * RESULT_OK and the employee under approver.
 */
package com.cylavik.im.main.newVersion.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.adapter.SearchUserResultAbsAdapter;
import com.cylavik.im.main.newVersion.entity.contact.ContactsResult;
import com.cylavik.im.main.newVersion.entity.contact.EmployeeBean;
import com.cylavik.im.main.newVersion.net.query.ApprovalQuery;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.KeyboardUtils;
import com.cylavik.im.main.newVersion.view.dialog.CustomDialog;
import com.cylavik.im.main.newVersion.view.watermark.WaterMarkDrawable;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加审批人界面
 */
public class AddApproverActivity extends FragmentActivity implements AdapterView.OnItemClickListener,View.OnKeyListener,View.OnClickListener
{
    private ListView approverListView;
    private EditText searchApproverEdit;
    private SearchUserResultAbsAdapter adapter;
    private View backLayout;
    private String nodeId;//节点id
    private String taskId;//任务id
    private String actionCode;//节点状态
    private TextView tvTop;
    private TextView tvEmpty;
    private View contentLayout;
    private View bottomTv;
    /**
     * Text of the last submitted search, used in the reply's messages and for the adapter's
     * highlighting.
     */
    private String keyword;
    private View waterMarkView;//水印
    private View llTop;
    private View statusBar;

    /**
     * The order matters: initView must find the views before setListener attaches to them and
     * initData fills them. The status bar is made translucent first, and initView sizes the spacer
     * to match.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setLayout();
        initView();
        setListener();
        initData();
    }

    protected void setLayout()
    {
        setContentView(R.layout.activity_add_approver);
    }
    protected void initView(){
        approverListView = findViewById(R.id.mListView);
        searchApproverEdit = findViewById(R.id.edit_search_approver);
        backLayout = findViewById(R.id.back);
        tvTop = findViewById(R.id.tv_top);
        tvEmpty = findViewById(R.id.tv_empty);
        contentLayout = findViewById(R.id.content_layout);
        bottomTv = findViewById(R.id.bottom_tv);
        waterMarkView = findViewById(R.id.waterMarkView);
        llTop = findViewById(R.id.ll_top);
        statusBar = findViewById(R.id.statusBar);
        statusBarDisplay();
    }
    protected void initData(){
        // The caller packs its extras inside one bundle stored under bundle; without it nodeId,
        // taskId and actionCode stay null and are sent as null in searches.
        Bundle data = getIntent().getBundleExtra("bundle");
        if (data != null) {
            nodeId = data.getString("nodeId");
            taskId = data.getString("taskId");
            actionCode = data.getString("actionCode");
            EmployeeBean approver = (EmployeeBean) data.getSerializable("approver");
            if (approver != null) {
                searchApproverEdit.setText(approver.getEmplName());
                // Moves the cursor to the end of the prefilled name.
                searchApproverEdit.setSelection(searchApproverEdit.getText().toString().length());
            }
        }
        adapter = new SearchUserResultAbsAdapter(this);
        approverListView.setAdapter(adapter);
        WaterMarkDrawable resultDrawable = new WaterMarkDrawable(AccountCacheInfo.getAccountName());
        waterMarkView.setBackground(resultDrawable);
    }
    
    protected void setListener(){
        approverListView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        searchApproverEdit.setOnKeyListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        showAddApproverDialog(adapter.getItem(position));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only Enter is handled, and only its ACTION_DOWN runs a search and is consumed; the
        // matching ACTION_UP and every other key return false and go on to the edit text's normal
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    return true;
                }
        }
        return false;
    }
    
    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back){
            finish();
        }
    }

    private void search() {
        KeyboardUtils.hideKeyboard(this, searchApproverEdit);
        // A blank box does nothing beyond hiding the keyboard, so no empty query is sent.
        if (TextUtils.isEmpty(searchApproverEdit.getText())) {
            return;
        }
        keyword = searchApproverEdit.getText().toString();
        ApprovalQuery.getAddApprover(this, nodeId, taskId, searchApproverEdit.getText().toString(), actionCode, new Callback<ContactsResult>() {
            @Override
            public void onSuccess(int respone, String tag, ContactsResult data) {
                // The empty message is refreshed with the new keyword on every reply, even when it
                // stays hidden.
                tvEmpty.setText(String.format(getString(R.string.search_user_no_data), keyword));
                if (ArraysUtil.isNullOrEmpty(data.getDataList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    // The footer appears only when the server total is above 10: a total of 25
                    // shows it, a total of 10 does not.
                    bottomTv.setVisibility(data.getTotal() > 10 ? View.VISIBLE : View.GONE);
                    // Wraps the first occurrence of the keyword in the formatted header with a
                    // colored font tag. Pattern.quote makes characters such as . or * in the
                    // keyword match literally, and Matcher.quoteReplacement keeps a $ or backslash
                    // in it from being read as a group reference; for keyword a.b, a plain
                    // replaceFirst would also match axb.
                    String contentStr = String.format(getString(R.string.searchContactForResult), keyword, data.getTotal())
                            .replaceFirst(Pattern.quote(keyword), Matcher.quoteReplacement("<font color='#e66030'>" + keyword + "</font>"));
                    tvTop.setText(CommonUtil.fromHtml(contentStr));
                }
                // The adapter gets the keyword and list on both branches, so an empty reply also
                // clears the old rows.
                adapter.setKeyword(keyword);
                adapter.setData(data.getDataList());
            }

            // On failure, the results of any earlier search are hidden.
            @Override
            public void onFailure(int error, String tag, String errorMsg, @Nullable Object data) {
                // The empty message is hidden as well, so after a failure neither message nor list
                // is visible.
                tvEmpty.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * The dialog only confirms: the approver object goes back in the result intent under approver,
     * while cancel or a touch outside closes the dialog and keeps this screen open.
     */
    private void showAddApproverDialog(EmployeeBean approver){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        
        String mda = String.format(getString(R.string.Are_you_sure_to_add_to_classmates), approver.getEmplName());
        builder.setTitle(getString(R.string.tip));
        builder.setMessage(mda);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent();
                intent.putExtra("approver", approver);
                setResult(Activity.RESULT_OK, intent);
                builder.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        Dialog dialog = builder.createDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 修改状态栏显示
     */
    private void statusBarDisplay(){
        // Sets the spacer's height to the system status bar height so the layout below starts
        // beneath the status bar, which onCreate made translucent.
        ViewGroup.LayoutParams lpt = statusBar.getLayoutParams();
        int statusBarHeight = SystemBarStyleCompat.getStatusBarHeight(this);
        lpt.height = statusBarHeight;
        statusBar.setLayoutParams(lpt);
    }

}
