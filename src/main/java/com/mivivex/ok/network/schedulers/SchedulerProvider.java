/*
 * Supplies RxJava schedulers from one shared instance and builds transformers that callers pass to
 * compose. Each transformer starts upstream work on the I/O scheduler and then delivers results on
 * the main thread, or keeps them on I/O. The Context, fragment and activity overloads also tie the
 * stream to a lifecycle so it stops with the screen. composeContext decides which binding a
 * Context gets.
 */
package com.mivivex.ok.network.schedulers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider implements BaseSchedulerProvider {

    @Nullable
    private static SchedulerProvider INSTANCE;

    /**
     * Prevent direct instantiation.
     */
    private SchedulerProvider() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances.
     */
    public synchronized static SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    @NonNull
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    @NonNull
    public Scheduler io() {
        return Schedulers.io();

    }

    @Override
    @NonNull
    public Scheduler ui() {

        return AndroidSchedulers.mainThread();
    }

    @Override
    @NonNull
    public <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn sets where the subscription and source work start, and observeOn sets where
        // downstream operators and the subscriber run, so results reach the UI thread.
        return observable -> observable.subscribeOn(io())
                .observeOn(ui());
    }


    public <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
   /*说明：
            1.ObservableTransformer 继承自 Function<Observable<Upstream>, ObservableSource<Downstream>> 接口
            2.Observable.compose方法提供将一个 Observable 转成另一个 ObservableSource 的功能
            3.ObservableTransformer 本质就是一个 Function.  关键代码是apply方法实现   */
        return observable -> composeContext(context, observable.subscribeOn(io()).observeOn(ui()));
    }

    /**
     * Work and delivery both stay on the I/O scheduler, for chains whose results must not land on
     * the main thread, and binding still comes from composeContext.
     */
    public <T> ObservableTransformer<T, T> observableIO2IO(Context context) {
        return observable -> composeContext(context, observable.subscribeOn(io()).observeOn(io()));
    }

    /**
     * Binds after the thread switch with bindToLifecycle, so the component picks the ending event
     * instead of always waiting for DESTROY as composeContext does.
     */
    public <T> ObservableTransformer<T, T> observableIO2Main(RxFragment rxFragment) {

        return observable -> observable.subscribeOn(io()).observeOn(ui()).compose(rxFragment.bindToLifecycle());
    }


    public <T> ObservableTransformer<T, T> observableIO2Main(RxAppCompatActivity rxFragmentActivity) {

        return observable -> observable.subscribeOn(io()).observeOn(ui()).compose(rxFragmentActivity.bindToLifecycle());
    }

    public <T> FlowableTransformer<T, T> flowableIO2Main() {

        return flowable -> {
            return flowable
                    .subscribeOn(io())
                    .observeOn(ui());
        };
    }


    /**
     * Checks the three Rx activity types in turn and binds until DESTROY on the first match. An
     * application context or any other Context gets the stream back unbound, so the stream runs
     * until it ends on its own.
     */
    private <T> ObservableSource<T> composeContext(Context context, Observable<T> observable) {
        if (context instanceof RxActivity) {
            return observable.compose(((RxActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return observable.compose(((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return observable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        return observable;
    }
}
