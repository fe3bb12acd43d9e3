package lib.event.bus;

/**
 * Stand-in for the app's event bus library: hands each call on to greenrobot EventBus 2.4.0,
 * which calls a subscriber's onEventMainThread methods on the main thread.
 */
public final class EventBus {
	private static final EventBus DEFAULT = new EventBus();
	private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public boolean isRegistered(Object subscriber) {
		return bus.isRegistered(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
