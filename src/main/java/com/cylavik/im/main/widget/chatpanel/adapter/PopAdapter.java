package com.cylavik.im.main.widget.chatpanel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cylavik.im.model.remote.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggested questions shown above the chat input while typing to the assistant; the typed
 * keyword is highlighted in each question.
 */
public class PopAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private String keyWord;
    private List<QuestionBean.Question> list = new ArrayList<>();

    public PopAdapter(Context context) {
        this.context = context;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setList(List<QuestionBean.Question> list) {
        // The given list is kept as is, not copied; null becomes an empty list.
        this.list = list == null ? new ArrayList<QuestionBean.Question>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuestionBean.Question getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row keeps its height, padding and single-line ellipsis; only the text is
        // replaced.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            int height = (int) (50 * context.getResources().getDisplayMetrics().density);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
        }
        QuestionBean.Question question = getItem(position);
        // A null question and a null standard text both show as an empty row.
        String text = question == null || question.getStandQuestion() == null ? "" : question.getStandQuestion();
        SpannableString span = new SpannableString(text);
        // Matching is case-sensitive and resumes after each match, so matches never overlap. For
        // example, keyword "aa" colours 0–2 and 2–4 in "aaaa", but only 0–2 in "aaa".
        if (!TextUtils.isEmpty(keyWord)) {
            int index = text.indexOf(keyWord);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), index, index + keyWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyWord, index + keyWord.length());
            }
        }
        textView.setText(span);
        return textView;
    }
}
