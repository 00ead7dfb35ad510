// Part of the Play Core review stand-in: a Task that has already succeeded; its listeners are
// posted to the main looper.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

final class DoneTask<ResultT> extends Task<ResultT> {
    private final ResultT result;

    DoneTask(ResultT result) {
        this.result = result;
    }

    @NonNull
    @Override
    public Task<ResultT> addOnCompleteListener(@NonNull final OnCompleteListener<ResultT> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(DoneTask.this);
            }
        });
        return this;
    }

    @NonNull
    @Override
    public Task<ResultT> addOnSuccessListener(@NonNull final OnSuccessListener<? super ResultT> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    @Override
    public boolean isSuccessful() {
        // Always true in this stub, which never fails; a Play Core task can fail, and it then
        // reports its exception from getException.
        return true;
    }

    @Override
    public ResultT getResult() {
        return result;
    }

    @Override
    public Exception getException() {
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
