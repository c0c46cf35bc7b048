package com.huawei.json;

import java.util.function.Supplier;

/**
 * Stand-in for the outside JSON library's exception (com.huawei.json, served by no registry):
 * unchecked, thrown for malformed text and missing or mistyped values.
 */
public class JSONException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }

    private JSONException(RuntimeException cause) {
        super(cause.getMessage(), cause);
    }

    /**
     * Runs a call on org.json and reports its failure as this exception.
     */
    static <T> T handOn(Supplier<T> call) {
        try {
            return call.get();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
