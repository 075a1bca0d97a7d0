package com.google.android.gms.tasks;
// Stand-in for Google Play services' Tasks (not served here): makes finished tasks.

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }
}
