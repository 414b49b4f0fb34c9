/*
 * Runs network fetches through the shared repository machinery. load passes a NetworkRequest to an
 * inner AbsRepository, which uses the executor from getExecutor, calls the subclass's
 * fetchResponse and attaches the request to the response it returns. Results are delivered by
 * writing into the request's LiveData tag: postResponse writes a success Resource and postError
 * writes an error Resource. Callers therefore observe the tag instead of using a return value.
 */
package com.torsavex.galaxy.common.mvvm.model;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.torsavex.galaxy.common.base.AbsRepository;
import com.torsavex.galaxy.common.base.Repository;
import com.torsavex.galaxy.common.base.Request;
import com.torsavex.galaxy.common.base.Response;
import com.torsavex.galaxy.common.mvvm.ExpandInjection;

import java.util.concurrent.ExecutorService;

/**
 * 先获取网络请求对象 {@link NetworkRequest},然后调用 {@link #load(NetworkRequest)} 即可
 * 结果会通过 {@link NetworkRequest#tag} 异步返回
 *
 */

public abstract class BaseNetworkRepository<Body, Result> implements Repository<NetworkRequest<Body>, Response<Result>> {

  /**
   * Holds the request machinery, and each of its callbacks forwards to this outer class.
   * Subclasses implement only fetchResponse and getExecutor, and may override postResponse or
   * postError.
   */
  private final Repository requestRepository = new AbsRepository<NetworkRequest<Body>, Response<Result>>() {
    @Override
    public ViewModel getViewModel() {
      return BaseNetworkRepository.this.getViewModel();
    }

    @Override
    protected ExecutorService createExecutor() {
      return BaseNetworkRepository.this.getExecutor();
    }

    @Override
    public Response fetchInBackground(Request request) {
      Response<Result> response = fetchResponse((NetworkRequest<Body>) request);
      // A null result from fetchResponse is handed back as null, so setRequest is never called on
      // a missing response.
      if (response == null) {
        return null;
      }
      return response.setRequest(request);
    }

    @Override
    public void deliverResult(@NonNull Request request, @NonNull Response response) {
      postResponse((NetworkRequest<Body>) request, response);
    }

    @Override
    public void onFailure(@NonNull Request request, int code, String msg) {
      postError((NetworkRequest<Body>) request, code, msg);
    }
  };

  private ViewModel viewModel;

  public BaseNetworkRepository() {
    // This runs before any subclass field initializer or constructor body, so ExpandInjection
    // receives a partly built object.
    ExpandInjection.injectRepository(this);
  }

  @Nullable
  @Override
  public ViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public void load(@NonNull NetworkRequest<Body> request) {
    requestRepository.load(request);
  }

  public abstract Response<Result> fetchResponse(@NonNull NetworkRequest<Body> request);

  @MainThread
  public void postResponse(@NonNull NetworkRequest<Body> request, @NonNull Response<Result> response) {
    // setValue must be called on the main thread, hence @MainThread. Only response.data reaches
    // observers, wrapped in a success Resource.
    request.tag.setValue(Resource.success(response.data));
  }

  /**
   * A failure reported to this repository is posted like one of its own requests.
   */
  @Override
  public void onFailure(@NonNull NetworkRequest<Body> request, int errorCode, @NonNull String content) {
    postError(request, errorCode, content);
  }

  @MainThread
  public void postError(@NonNull NetworkRequest<Body> request, int code, String msg) {
    request.tag.setValue(Resource.error(code, msg));
  }

  protected abstract ExecutorService getExecutor();
}
