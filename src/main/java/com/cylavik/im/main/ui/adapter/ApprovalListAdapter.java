/*
 * Shows approval entries in a RecyclerView, where each element of the backing list declares its
 * own row kind through getType: 0 for an approval or performance row, 1 for a search result count,
 * 2 for a historical-documents entry, 3 for an empty-state placeholder and 4 for a no-more footer.
 * onCreateViewHolder inflates a layout for each kind, and onBindViewHolder casts the holder back
 * using the same kind before filling it. The list type, performance mode and search keyword decide
 * which fields appear, how status badges are coloured and whether text is highlighted. Taps on
 * data rows go to an OnApprovalClickListener, while the historical entry opens a web page itself.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.bean.AllTaskList;
import com.cylavik.im.push.utils.LogUtils;

import java.util.List;

public class ApprovalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ApprovalListAdapter";
    private Context context;
    /**
     * Holds the caller's list reference, so changes the caller makes to it show up after the
     * adapter is notified. Marker rows such as the count, empty and footer entries are elements of
     * this same list.
     */
    private List<AllTaskList.ApprovalItem> items;
    private OnApprovalClickListener approvalClickListener;
    /**
     * Selects the status shown on approval rows: 0 and 3 use the task status, 2 uses the flow
     * status, and any other value skips status handling. Value 0 also enables the overtime badge
     * and the pending-specific empty hint.
     */
    private int listType;
    /**
     * Null or empty means fields are shown as plain text; otherwise every bound field is passed
     * through highlightKeyword.
     */
    private String searchKeyword;
    /**
     * Fixed at construction, so the type-0 layout and holder class chosen in onCreateViewHolder
     * always match the cast made in onBindViewHolder.
     */
    private boolean performanceMode;

    public interface OnApprovalClickListener {
        void onApprovalClick(AllTaskList.ApprovalItem item, boolean isPerformance);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleText; // 标题字段
        public TextView extAKeyText; // 扩展字段A key
        public TextView extAValueText; // 扩展字段A value
        public TextView extBKeyText; // 扩展字段B key
        public TextView extBValueText; // 扩展字段B value
        public TextView dateText; // 审批日期
        public TextView codeText; // 审批编号
        public TextView statusText; // 审批状态

        public ViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            extAKeyText = (TextView) rootView.findViewById(R.id.ext_a_key_tv);
            extAValueText = (TextView) rootView.findViewById(R.id.ext_a_value_tv);
            extBKeyText = (TextView) rootView.findViewById(R.id.ext_b_key_tv);
            extBValueText = (TextView) rootView.findViewById(R.id.ext_b_value_tv);
            dateText = (TextView) rootView.findViewById(R.id.date_tv);
            codeText = (TextView) rootView.findViewById(R.id.code_tv);
            statusText = (TextView) rootView.findViewById(R.id.status_tv);
        }
    }

    /**
     * Holds two alternative count blocks, and only one of them is visible per row, depending on
     * the item's isShowEva flag. Both blocks are always filled.
     */
    public class PerformanceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleText; // 标题字段
        // 未评价
        public LinearLayout withScoreLayout;
        public TextView toScoreText; // 待评分
        public TextView pendingText; // 待审批
        public TextView processedText; // 已审批
        // 已评价
        public LinearLayout withoutScoreLayout;
        public TextView pendingText2; // 待审批
        public TextView processedText2; // 已审批
        public TextView codeText; // 审批编号

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView)itemView.findViewById(R.id.title_tv);
            // 未评价
            withScoreLayout = (LinearLayout)rootView.findViewById(R.id.with_score_layout);
            toScoreText = rootView.findViewById(R.id.to_score_tv);
            pendingText = rootView.findViewById(R.id.pending_tv);
            processedText = rootView.findViewById(R.id.processed_tv);
            // 已评价
            withoutScoreLayout = (LinearLayout)rootView.findViewById(R.id.without_score_layout);
            pendingText2 = rootView.findViewById(R.id.pending_tv2);
            processedText2 = rootView.findViewById(R.id.processed_tv2);
            codeText = rootView.findViewById(R.id.code_tv);
        }
    }

    public class CountViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView resultCountText; // 搜索结果统计

        public CountViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            resultCountText = itemView.findViewById(R.id.result_count_tv);;
        }
    }

    public class HistoricalHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public HistoricalHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView emptyImage;
        public TextView emptyText;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            emptyImage = (ImageView)itemView.findViewById(R.id.empty_img);
            emptyText = rootView.findViewById(R.id.empty_tv);
        }
    }

    public class NoMoreHolder extends RecyclerView.ViewHolder {
        public NoMoreHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public ApprovalListAdapter(Context context, List<AllTaskList.ApprovalItem> items, int listType, boolean performanceMode) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        this.performanceMode = performanceMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                // Type 0 shares one view type between the two modes, which works because
                // performanceMode never changes for this adapter instance.
                int layoutId = performanceMode ? R.layout.performance_item_layout : R.layout.approval_item_layout;
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                if (performanceMode) {
                    holder = new PerformanceViewHolder(view);
                } else {
                    holder = new ApprovalListAdapter.ViewHolder(view);
                }
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_count_item_layout, parent, false);
                holder = new ApprovalListAdapter.CountViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_historical_docs, parent, false);
                holder = new ApprovalListAdapter.HistoricalHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_layout, parent, false);
                holder = new EmptyHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_no_more_footer, parent, false);
                holder = new NoMoreHolder(view);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reuses getItemViewType so each cast targets the holder class that onCreateViewHolder
        // built for the same kind.
        switch (getItemViewType(position)) {
            case 0:
                if (performanceMode) {
                    bindPerformanceHolder((PerformanceViewHolder)holder, position);
                } else {
                    bindApprovalItem((ViewHolder)holder, position);
                }
                break;
            case 1:
                bindCountHolder((CountViewHolder)holder, position);
                break;
            case 2:
                bindHistoricalHolder((HistoricalHolder)holder, position);
                break;
            case 3:
                bindEmptyHolder((EmptyHolder)holder, position);
                break;
            case 4:
                bindNoMoreHolder((NoMoreHolder)holder);
                break;
            default:
                break;
        }
    }

    private void bindApprovalItem(final ViewHolder holder, int position) {
        final AllTaskList.ApprovalItem item = items.get(position);
        holder.extAKeyText.setText(item.getExtAKey() + "：");
        holder.extBKeyText.setText(item.getExtBKey() + "：");
        String taskStatus = "";
        // For list types 0 and 3, a task status is used only if it is non-empty and does not
        // contain the text "null". For example, a status of "null" leaves taskStatus empty, so the
        // badge is hidden unless the overtime case applies.
        if (listType == 0 || listType == 3) {
            if (item.getTaskStatus().length() > 0 && !item.getTaskStatus().contains("null")) {
                taskStatus = item.getTaskStatus();
            }
        } else if (listType == 2) {
            taskStatus = item.getFlowStatus();
        }

        // On the plain path, "" + value turns a null field into the text "null" instead of
        // failing. The same holds for the fields below.
        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.titleText.setText("" + item.getNodeDesc());
        } else {
            holder.titleText.setText(highlightKeyword(item.getNodeDesc()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.extAValueText.setText("" + item.getExtAValue());
        } else {
            holder.extAValueText.setText(highlightKeyword(item.getExtAValue()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.extBValueText.setText("" + item.getExtBValue());
        } else {
            holder.extBValueText.setText(highlightKeyword(item.getExtBValue()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.dateText.setText("" + item.getTimeDiff());
        } else {
            holder.dateText.setText(highlightKeyword(item.getTimeDiff()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.codeText.setText("" + item.getBizId());
        } else {
            holder.codeText.setText(highlightKeyword(item.getBizId()));
        }

        // Each branch sets visibility explicitly, because recycled holders may keep a badge state
        // from an earlier row.
        if (listType == 3 || listType == 2 || listType == 0) {
            if (CommonUtils.getInstance().isEmptyString(taskStatus)) {
                // With list type 0, an empty status and a create type of "overtime", the row shows
                // a fixed overtime label styled like a rejection. Otherwise the badge is hidden.
                if (listType == 0 && !CommonUtils.getInstance().isEmptyString(item.getCreateType())
                        && item.getCreateType().equals("overtime")) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("超期转交");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.status_approval_reject));
                    holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.approval_reject_shape)); // 对应的背景
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
            } else {
                holder.statusText.setText(taskStatus);
                holder.statusText.setVisibility(View.VISIBLE);

                // The status is matched against exact labels. The first group gets the passed
                // colour and shape, the second group gets the reject style, and any other text
                // falls through to the in-process style.
                if ("同意".equals(taskStatus) || "已完成".equals(taskStatus)) {
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.status_approval_passed));
                    holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.approval_passed_shape));
                } else if ("驳回".equals(taskStatus) || "退回".equals(taskStatus) || "已驳回".equals(taskStatus) || "已取消".equals(taskStatus)) {
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.status_approval_reject));
                    holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.approval_reject_shape));
                } else {
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.status_approval_in_process));
                    holder.statusText.setBackground(context.getResources().getDrawable(R.drawable.approval_in_process_shape));
                }
            }
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps. The false flag marks a regular approval row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (approvalClickListener != null) {
                    approvalClickListener.onApprovalClick(item, false);
                }
            }
        });
    }

    private void bindPerformanceHolder(final PerformanceViewHolder holder, int position) {
        final AllTaskList.ApprovalItem item = items.get(position);
        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.titleText.setText("" + item.getBatchName());
        } else {
            holder.titleText.setText(highlightKeyword(item.getBatchName()));
        }

        // isShowEva true shows the block with the to-score count, and false shows the block with
        // only pending and processed counts.
        boolean isShowEva = item.isShowEva();
        holder.withScoreLayout.setVisibility(isShowEva ? View.VISIBLE : View.GONE);
        holder.withoutScoreLayout.setVisibility(isShowEva ? View.GONE : View.VISIBLE);

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.toScoreText.setText(item.getWaitEvaNum());
        } else {
            holder.toScoreText.setText(highlightKeyword(item.getWaitEvaNum()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.pendingText.setText("" + item.getWaitNum());
        } else {
            holder.pendingText.setText(highlightKeyword(item.getWaitNum()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.processedText.setText("" + item.getAleadyDoneNum());
        } else {
            holder.processedText.setText(highlightKeyword(item.getAleadyDoneNum()));
        }

        // These fields repeat the pending and processed values into the second block, so both
        // layouts stay correct whichever one is visible.
        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.pendingText2.setText("" + item.getWaitNum());
        } else {
            holder.pendingText2.setText(highlightKeyword(item.getWaitNum()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.processedText2.setText("" + item.getAleadyDoneNum());
        } else {
            holder.processedText2.setText(highlightKeyword(item.getAleadyDoneNum()));
        }

        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.codeText.setText("" + item.getBatchNo());
        } else {
            holder.codeText.setText(highlightKeyword(item.getBatchNo()));
        }

        // The true flag tells the listener that the tapped item came from a performance row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (approvalClickListener != null) {
                    approvalClickListener.onApprovalClick(item, true);
                }
            }
        });
    }

    private void bindCountHolder(final CountViewHolder holder, int position) {
        final AllTaskList.ApprovalItem item = items.get(position);
        // The count is read from the marker item itself. For example, a search count of 5 becomes
        // "5" and is passed as the format argument of search_count_s.
        holder.resultCountText.setText(context.getString(R.string.search_count_s, "" + item.getSearchCount()));
    }

    private void bindHistoricalHolder(final HistoricalHolder holder, int position) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "历史单据click");
                // Opens the historical-documents URL from AppConstant in WebviewActivity, with an
                // empty third argument.
                WebviewActivity.startActivity(context, AppConstant.getHistoricalDocsUrl(), "");
            }
        });
    }

    /**
     * The image depends only on whether a search is active, while the text also depends on
     * listType.
     */
    private void bindEmptyHolder(final EmptyHolder holder, int position) {
        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            holder.emptyImage.setImageResource(R.drawable.ic_approval_list_empty);
        } else {
            holder.emptyImage.setImageResource(R.drawable.ic_approval_list_serach_empty);
        }

        // Without a keyword, list type 0 gets the pending hint and any other type gets the
        // no-approval-order text. With a keyword, the search-empty hint is used regardless of
        // listType.
        if (CommonUtils.getInstance().isEmptyString(searchKeyword)) {
            if (listType == 0) {
                holder.emptyText.setText(context.getResources().getString(R.string.approval_pending_empty_hint));
            } else {
                holder.emptyText.setText(context.getResources().getString(R.string.no_approval_order));
            }
        } else {
            holder.emptyText.setText(context.getResources().getString(R.string.approval_search_empty_hint));
        }
    }

    private void bindNoMoreHolder(final NoMoreHolder holder) {

    }

    /**
     * The highlight colour is resolved from the application's resources rather than the adapter's
     * context. content + "" turns a null value into "null" before matching.
     */
    private SpannableStringBuilder highlightKeyword(String content) {
        return CommonUtils.highlightMatches(searchKeyword, content + "", 0, MainApplication.getInstance()
                .getResources().getColor(R.color.approval_highlight_color));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Otherwise the row kind comes straight from the item, so a marker row appears only if the
        // caller inserts such an item into the list.
        if (items == null || items.isEmpty()) {
            return 0;
        } else {
            return items.get(position).getType();
        }
    }

    /**
     * Does not refresh the list. The new keyword takes effect only when rows are bound again.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setOnApprovalClickListener(OnApprovalClickListener listener) {
        this.approvalClickListener = listener;
    }
}
