/*
 * Declares the schedulers a reactive chain can run on (computation, background I/O and the UI
 * thread) and one transformer that applies them.
 */
package com.mivivex.ok.network.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * 在这里定义的各个通用的任务.
 */
public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();

    @NonNull
    <T> ObservableTransformer<T, T> applySchedulers();

}
