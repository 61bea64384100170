// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose recognition engine can't be had: a
// recognition result as JSON text. None is ever made here.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
