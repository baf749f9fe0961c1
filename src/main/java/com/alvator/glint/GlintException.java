/*
 * Unchecked, so readers and writers can wrap IOExceptions and throw them through methods that
 * declare no checked exceptions.
 */
package com.alvator.glint;

/**
 * Thrown when a glint document can't be written or read, or is not a glint document at all.
 */
public class GlintException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public GlintException(String message) {
        super(message);
    }

    public GlintException(String message, Throwable cause) {
        super(message, cause);
    }

}
