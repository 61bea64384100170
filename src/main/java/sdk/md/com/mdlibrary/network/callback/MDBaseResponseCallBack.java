/*
 * Callback contract for requests: onError receives the failure and onResponse receives the parsed
 * result of type T.
 */
package sdk.md.com.mdlibrary.network.callback;

public abstract class MDBaseResponseCallBack<T> {

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);

}
