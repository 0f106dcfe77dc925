/*
 * Unchecked exception for internal failures, created with or without a message.
 */
package com.mob.adv.internal;

/**
 * 内部异常
 */
public final class InternalRuntimeException extends RuntimeException {

    public InternalRuntimeException() {
        super();
    }

    public InternalRuntimeException(String msg) {
        super(msg);
    }
}
