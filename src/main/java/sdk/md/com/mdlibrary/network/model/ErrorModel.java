package sdk.md.com.mdlibrary.network.model;

import java.io.Serializable;

/**
 * The "err" object of every reply: code 0 is success.
 */
public class ErrorModel implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
