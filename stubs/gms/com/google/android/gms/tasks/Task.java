// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which is not on Maven
// Central: a task that is already complete, with a result or a failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
  private final TResult result;
  private final Exception failure;

  Task(TResult result, Exception failure) {
    this.result = result;
    this.failure = failure;
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forFailure(Exception failure) {
    return new Task<>(null, failure);
  }

  public boolean isSuccessful() {
    return failure == null;
  }

  /** The task is complete already, so the listener runs at once. */
  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    listener.onComplete(this);
    return this;
  }

  /** The result, or the failure thrown as the given type (as Play services' Task does). */
  public <X extends Throwable> TResult getResult(Class<X> type) throws X {
    if (failure == null) return result;
    if (type.isInstance(failure)) throw type.cast(failure);
    throw new IllegalStateException(failure);
  }
}
