/*
 * Two-way outcome of a request; RequestQueue calls exactly one of these per request.
 */
package cn.veltelio.common.http;

/**
 * Result of a request, called on the main thread.
 */
public interface ResponseListener<T> {

    void onSuccess(T t);

    void onFailure(Exception e);
}
