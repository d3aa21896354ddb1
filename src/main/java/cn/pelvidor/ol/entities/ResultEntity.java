package cn.pelvidor.ol.entities;

/**
 * 接口返回统一格式: success flag, code (4001 logged out elsewhere, 4002 token expired), message, data.
 */
public class ResultEntity<T> {
    /**
     * No setters or constructor arguments; these fields are only read through the getters.
     */
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
