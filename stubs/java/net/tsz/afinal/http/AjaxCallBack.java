// Replacement for afinal's AjaxCallBack (net.tsz.afinal, not served by any registry): the
// callbacks FinalHttp delivers on the main thread. Callers override the ones they need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /** Upload progress of a POST body: total bytes and bytes sent so far. */
    public void onLoading(long count, long current) {
    }

    /** The reply's text (T is String for every caller). */
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused reply, or 0 when no reply came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
