/*
 * Serializable base class for parsed JSON responses, carrying one ErrorModel in field err, which
 * getErrorModel and setErrorModel read and write.
 */
package sdk.md.com.mdlibrary.network.response;

import java.io.Serializable;

import sdk.md.com.mdlibrary.network.model.ErrorModel;

/**
 * 返回Json基类
 *
 */
public class BaseResponse implements Serializable {


    ErrorModel err;

    public ErrorModel getErrorModel() {
        return err;
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.err = errorModel;
    }
}
