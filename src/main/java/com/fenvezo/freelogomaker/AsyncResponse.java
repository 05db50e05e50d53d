/*
 * Receives a finished request's body, HTTP status code and the caller's service tag.
 */
package com.fenvezo.freelogomaker;

public interface AsyncResponse {
    void processFinish(String jObj, int respCode, String service);
}
