package com.cylavik.im.main.utils.search.multisearch.binder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylavik.im.main.utils.search.multisearch.data.SearchKeyData;

/**
 * Contract for filling a BaseViewHolder from one search result item. Implementations cast data to
 * their own entity type.
 */
public interface IDataBinder {
    /**
     * 对一个ViewHolder和其对应的数据对象进行绑定, 使两者在适配器的展示中建立起联系.
     *
     * @param holder ViewHolder.
     * @param data 数据对象.
     * @param searchKeyData 搜索关键字.
     */
    void bind(BaseViewHolder holder, MultiItemEntity data, SearchKeyData searchKeyData);
}
