package io.galvafen.library.rx.bus;

import io.galvafen.library.rx.RxHelper;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** An event bus: events are sent under a tag and received by tag and type. */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void send(Object event, String tag) {
        bus.onNext(new Event(tag, event));
    }

    /** Events sent under tag from now on that are of the given type. */
    public <T> Observable<T> receiveEvent(final Class<T> type, final String tag) {
        return bus.filter(e -> tag.equals(e.tag) && type.isInstance(e.data)).map(e -> type.cast(e.data));
    }

    public static void dispose(Disposable disposable) {
        RxHelper.safeDispose(disposable);
    }

    private static class Event {
        final String tag;
        final Object data;

        Event(String tag, Object data) {
            this.tag = tag;
            this.data = data;
        }
    }
}
