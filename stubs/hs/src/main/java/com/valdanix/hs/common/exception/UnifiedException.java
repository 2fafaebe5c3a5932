// Stand-in for the hs-basic platform's business exception (com.valdanix.hs.common.exception.UnifiedException).
package com.valdanix.hs.common.exception;

public class UnifiedException extends RuntimeException {
    public UnifiedException(String message) {
        super(message);
    }
}
