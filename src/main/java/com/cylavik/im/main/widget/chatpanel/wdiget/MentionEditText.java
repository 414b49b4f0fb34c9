package com.cylavik.im.main.widget.chatpanel.wdiget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat input: keeps the "@name " mentions inserted for group members (who is mentioned and
 * where), drops a mention whose text is edited, and reports the word typed after a fresh "@" so
 * that members can be suggested.
 */
public class MentionEditText extends AppCompatEditText {

    public interface OnMentionInputListener {
        /**
         * No "@" word is being typed any more.
         */
        void onMentionCancel();

        /**
         * The word typed after "@" so far (may be empty).
         */
        void onMentionInput(String keyWord);

        void onMentionSelected(String keyWord);
    }

    private static class Mention {
        final long uin;
        int start;
        int end;

        Mention(long uin, int start, int end) {
            this.uin = uin;
            this.start = start;
            this.end = end;
        }
    }

    private final List<Mention> mentions = new ArrayList<>();
    private OnMentionInputListener mentionInputListener;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int changeEnd = start + before;
                for (int i = mentions.size() - 1; i >= 0; i--) {
                    Mention mention = mentions.get(i);
                    if (mention.end <= start) {
                        continue;
                    }
                    if (mention.start >= changeEnd) {
                        mention.start += count - before;
                        mention.end += count - before;
                    } else {
                        // the mention's own text was edited
                        mentions.remove(i);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMentionInput(s);
            }
        });
    }

    private void checkMentionInput(Editable text) {
        if (mentionInputListener == null) {
            return;
        }
        int cursor = getSelectionStart();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                break;
            }
            if (c == '@' && !isInMention(i)) {
                mentionInputListener.onMentionInput(text.subSequence(i + 1, cursor).toString());
                return;
            }
        }
        mentionInputListener.onMentionCancel();
    }

    private boolean isInMention(int index) {
        for (Mention mention : mentions) {
            if (index >= mention.start && index < mention.end) {
                return true;
            }
        }
        return false;
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        this.mentionInputListener = listener;
    }

    /**
     * Records that the text in [start, end) mentions the member uin.
     */
    public void addAtMember(long uin, int start, int end) {
        mentions.add(new Mention(uin, start, Math.min(end, length())));
    }

    /**
     * The mentioned members, in the order they were added; one entry per mention.
     */
    public List<Long> getAtOhersList() {
        List<Long> uins = new ArrayList<>();
        for (Mention mention : mentions) {
            uins.add(mention.uin);
        }
        return uins;
    }

    /**
     * The mentioned members, each once.
     */
    public Set<Long> getAtMemberSet() {
        return new LinkedHashSet<>(getAtOhersList());
    }

    public void removeAtOthersId(long uin) {
        for (int i = mentions.size() - 1; i >= 0; i--) {
            if (mentions.get(i).uin == uin) {
                mentions.remove(i);
            }
        }
    }
}
