/*
 * Presenter for contacts that looks up conversations by id and writes a given id into
 * DataManager's shared lastSyncTime field.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ConversationEntity;

import javax.inject.Inject;

public class ContactsPresenter extends SuperiorPresenter<Object> {

    @Inject
    public ContactsPresenter(){

    }

    public ConversationEntity getConversation(long id) {
        // Delegates straight to ConversationManager and returns whatever it yields for this id.
        return ConversationManager.getInstance().getConversationById(id);
    }

    public void setCurrentUserId(long id) {
        // The id overwrites the shared lastSyncTime field, so any code reading that field
        // afterwards gets this id.
        DataManager.getInstance().lastSyncTime = id;
    }
}
