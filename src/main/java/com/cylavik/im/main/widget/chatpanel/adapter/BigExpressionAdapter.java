/*
 * Shows each BigExpEntity of a page as a 64dp image from its native preview resource. On a click,
 * it writes the entity's id, name, url, width, height and native image names into a JSON string
 * that becomes the click content. Every item must be a BigExpEntity, or the casts fail.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.model.entity.BigExpEntity;

import org.json.JSONObject;

/**
 * Large expressions (stickers) shown by their bundled preview; a click sends the expression as a
 * message whose content is its JSON.
 */
public class BigExpressionAdapter extends BaseExpressionGridAdapter {

    private final Context context;

    public BigExpressionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected String getClickContent(Object item) {
        BigExpEntity exp = (BigExpEntity) item;
        JSONObject json = new JSONObject();
        try {
            json.put("exp_id", exp.getExp_id());
            json.put("exp_name", exp.getExp_name());
            json.put("exp_url", exp.getExp_url());
            json.put("width", exp.getWidth());
            json.put("height", exp.getHeight());
            json.put("native_large", exp.getNative_large());
            json.put("native_preview", exp.getNative_preview());
        } catch (Exception e) {
            // put only fails for non-finite numbers
        }
        // If a put throws, the fields already added stay and the partly filled object is returned.
        return json.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView keeps its 64dp size and FIT_CENTER scaling; only its image is
        // replaced.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            int size = (int) (context.getResources().getDisplayMetrics().density * 64);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        BigExpEntity exp = (BigExpEntity) getItem(position);
        imageView.setImageResource(ExpressionUtils.getDrawableId(context, exp.getNative_preview()));
        return imageView;
    }
}
