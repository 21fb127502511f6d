// Stand-in for okhttputils (com.zhy:okhttputils): the callback of a RequestCall. parseNetworkResponse
// runs on OkHttp's thread; onResponse and onError are called on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike okhttputils, this has no onBefore, onAfter, inProgress or validateReponse hooks.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
