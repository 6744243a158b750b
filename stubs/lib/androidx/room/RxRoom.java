// Stand-in for androidx.room.RxRoom of room-rxjava2, unserved for the Room 2.2.5 in this build (the served 2.8.x calls Room 2.8 runtime members that 2.2.5 lacks): only the members soc_epod calls, written from its callers.
package androidx.room;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {
    /**
     * Runs callable once per subscription, on the subscribing thread, and emits its result; a null
     * result is an EmptyResultSetException.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                T result = callable.call();
                if (result == null) throw new EmptyResultSetException("Query returned no result");
                emitter.onSuccess(result);
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    /**
     * Emits callable's result on subscribe and again each time the database's InvalidationTracker
     * reports a change to one of tableNames; a null result is skipped. The query runs on the
     * database's query executor (its transaction executor when inTransaction), and the tracker
     * observer is removed on cancel.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(
                inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        Flowable<Set<String>> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            if (!emitter.isCancelled()) emitter.onNext(Collections.<String>emptySet());
        }, BackpressureStrategy.LATEST);
        return changes.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
                .flatMapMaybe(tables -> Maybe.fromCallable(callable));
    }
}
