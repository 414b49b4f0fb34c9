/*
 * Abstract RxJava observer of DownloadInfo events; subclasses supply the onSubscribe, onNext,
 * onError and onComplete callbacks.
 */
package com.altavio.eimapp.utils.download;

import io.reactivex.Observer;

public abstract class AbstractDownloadObserver implements Observer<DownloadInfo> {
}
