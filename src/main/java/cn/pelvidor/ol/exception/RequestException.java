/*
 * Unchecked exception whose constructor passes its message to RuntimeException.
 */
package cn.pelvidor.ol.exception;

public class RequestException extends RuntimeException {
    public RequestException(String msg) {
        super(msg);
    }
}
