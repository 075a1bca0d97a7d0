package ru.rustore.sdk.core.tasks;
// Stand-in for RuStore's Task (not served here): a finished result that calls each added listener at once.

public class Task<T> {
    private final T result;
    private final Throwable error;

    public Task(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) {
            listener.onFailure(error);
        }
        return this;
    }

    public Task<T> addOnCompletionListener(OnCompletionListener listener) {
        listener.onComplete(error);
        return this;
    }

    public interface OnSuccessListener<R> {
        void onSuccess(R result);
    }

    public interface OnFailureListener {
        void onFailure(Throwable throwable);
    }

    public interface OnCompletionListener {
        void onComplete(Throwable throwable);
    }
}
