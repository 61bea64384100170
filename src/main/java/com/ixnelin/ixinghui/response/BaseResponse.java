/*
 * Base type for the response classes: it holds only an ErrorModel and implements Serializable, and
 * subclasses inherit both.
 */
package com.ixnelin.ixinghui.response;

import java.io.Serializable;

import sdk.md.com.mdlibrary.network.model.ErrorModel;

/**
 * 接口返回数据基类
 */
public class BaseResponse implements Serializable {

    /**
     * The field has no access modifier, so classes in this package can also read it directly as
     * err, outside the ErrorModel accessors.
     */
    ErrorModel err;

    public ErrorModel getErrorModel() {
        return err;
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.err = errorModel;
    }

}
