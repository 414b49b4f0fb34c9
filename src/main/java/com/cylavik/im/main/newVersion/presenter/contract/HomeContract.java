package com.cylavik.im.main.newVersion.presenter.contract;

public interface HomeContract {

    interface View extends HomeContract$View {
    }
}
