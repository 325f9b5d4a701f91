/*
 * Base for the per-thread drawing-object slots: each thread sees its own value, held weakly so the
 * collector may reclaim it, and get builds a fresh one through createValue when none exists yet or
 * the old one was cleared.
 */
package jp.obtenor.app.widgets;

import java.lang.ref.WeakReference;

/**
 * Keeps a per-thread value behind a weak reference and recreates it when it is gone.
 */
abstract class ThreadLocalHolder<T> {
	final WidgetPreviewLoader owner;
	private ThreadLocal<WeakReference<T>> threadLocal;

	public ThreadLocalHolder(WidgetPreviewLoader owner) {
		this.owner = owner;
		this.threadLocal = new ThreadLocal<WeakReference<T>>();
	}

	public void set(T value) {
		threadLocal.set(new WeakReference<T>(value));
	}

	/**
	 * A null from createValue is stored as well, so the next get calls createValue again.
	 */
	public T get() {
		T result = null;
		WeakReference<T> ref = threadLocal.get();
		if (ref == null) {
			result = createValue();
			threadLocal.set(new WeakReference<T>(result));
		} else {
			result = ref.get();
			if (result == null) {
				result = createValue();
				threadLocal.set(new WeakReference<T>(result));
			}
		}
		return result;
	}

	abstract T createValue();

}
