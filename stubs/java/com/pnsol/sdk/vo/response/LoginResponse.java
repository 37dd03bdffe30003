/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * the reply of a merchant activation, sent as the obj of Handler message 1018.
 */
package com.pnsol.sdk.vo.response;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    private String responseCode;
    private String responseMessage;

    public LoginResponse() {
    }

    public LoginResponse(String responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
