package ru.rustore.sdk.core.exception;
// Stand-in for RuStore's RuStoreException (not served here): the error its calls fail with.

public class RuStoreException extends RuntimeException {
    public RuStoreException(String message) {
        super(message);
    }
}
