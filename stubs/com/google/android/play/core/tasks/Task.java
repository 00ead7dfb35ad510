// Stand-in for Play Core's Task: the result of an asynchronous Play Core call.
package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Task<ResultT> {

    /** Runs the listener on the main thread once the task is complete. */
    @NonNull
    public abstract Task<ResultT> addOnCompleteListener(@NonNull OnCompleteListener<ResultT> listener);

    /** Runs the listener on the main thread if the task succeeds. */
    @NonNull
    public abstract Task<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> listener);

    public abstract boolean isSuccessful();

    /** The result of a successful task; throws if the task failed or is not complete. */
    public abstract ResultT getResult();

    @Nullable
    public abstract Exception getException();
}
