/*
 * Gives each thread its own lazily made object, held through a WeakReference: get() returns the
 * thread's cached value or, when none was stored or it was collected, calls create() and caches
 * the result. Subclasses extend the raw type, so callers cast get()'s result.
 */
package jp.obtenor.app.widgets;

import java.lang.ref.WeakReference;

abstract class ThreadLocalCache<T> {
	final WidgetsCustomizeFragment fragment;

	private ThreadLocal<WeakReference<T>> values;

	public ThreadLocalCache(WidgetsCustomizeFragment fragment) {
		this.fragment = fragment;
		this.values = new ThreadLocal<WeakReference<T>>();
	}

	public void set(T data) {
		this.values.set(new WeakReference<T>(data));
	}

	public T get() {
		WeakReference<T> ref = this.values.get();
		T value;
		if (ref == null) {
			value = create();
			this.values.set(new WeakReference<T>(value));
		} else {
			value = ref.get();

			if (value == null) {
				value = create();
				this.values.set(new WeakReference<T>(value));
			}
		}

		return value;
	}

	abstract T create();
}
