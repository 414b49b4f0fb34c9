/*
 * Supplies Menu objects for app search. Two menus with ids -1 and -2 are created lazily, and the
 * same instance is returned on later calls. createConversationMenu builds a new menu on each call
 * that targets "jump_conversation" for one fixed session.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.newVersion.realm.model.Menu;

import javax.inject.Inject;

public class SearchAppPresenter extends SuperiorPresenter<Object> {

    private Menu firstMenu;
    private Menu secondMenu;

    @Inject
    public SearchAppPresenter() {
    }

    public Menu getFirstMenu() {
        if (firstMenu != null) {
            return firstMenu;
        }
        firstMenu = new Menu();
        firstMenu.setId(-1);
        return firstMenu;
    }

    public Menu createConversationMenu(){
        Menu menu = new Menu();
        menu.setSessionId(487228233178152972L);
        menu.setTarget("jump_conversation");
        menu.setSessionType(3);
        menu.setSessionName("呱小秘");
        return menu;
    }

    public Menu getSecondMenu() {
        if (secondMenu != null) {
            return secondMenu;
        }
        secondMenu = new Menu();
        secondMenu.setId(-2);
        return secondMenu;
    }

}
