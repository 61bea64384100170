/*
 * Adds an onCacheResponse hook for cached results to the inherited error and response hooks.
 */
package sdk.md.com.mdlibrary.network.callback;

public abstract class CachedResultCallback<T> extends MDBaseResponseCallBack<T> {
    public abstract void onCacheResponse(T response);
}
