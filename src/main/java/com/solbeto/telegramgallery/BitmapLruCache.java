/*
 * Caches BitmapDrawables in an access-ordered map and evicts the least recently used entries once
 * the summed sizes exceed maxSize. Each removal path, whether trimming, replacing or explicit
 * removal, reports through entryRemoved and keeps keyGroups in step.
 */
package com.solbeto.telegramgallery;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序淘汰的图片缓存。
 * 形如 "组@名称" 的 key 会另外在 keyGroups 中按组记录其名称。
 * **/
public class BitmapLruCache {
	private final LinkedHashMap<String, BitmapDrawable> map;
	/**
	 * Only the first two "@" parts are used: "g@n@x" records "n" under "g", while "a@" splits to
	 * one part and is not grouped.
	 */
	private final LinkedHashMap<String, ArrayList<String>> keyGroups;
	/**
	 * This is the running sum of sizeOf over cached entries, so with the default sizeOf it equals
	 * the entry count.
	 */
	private int size;
	private int maxSize;

	public BitmapLruCache(int maxSize) {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		this.maxSize = maxSize;
		// With access order, each get or put moves the entry to the tail, so trimming starts from
		// the least recently used entry.
		this.map = new LinkedHashMap<String, BitmapDrawable>(0, 0.75f, true);
		keyGroups = new LinkedHashMap<String, ArrayList<String>>();
	}

	private void trimToSize(int maxSize, String pinKey) {
		synchronized (this) {
			Iterator<Map.Entry<String, BitmapDrawable>> i = map.entrySet().iterator();
			while (i.hasNext() && size > maxSize && !map.isEmpty()) {
				Map.Entry<String, BitmapDrawable> toEvict = i.next();
				String key = toEvict.getKey();
				// The key just put is never evicted, so if it alone exceeds maxSize, size stays
				// above the limit.
				if (pinKey != null && pinKey.equals(key))
					continue;
				BitmapDrawable value = toEvict.getValue();

				size -= safeSizeOf(key, value);
				i.remove();

				String[] ks = key.split("@");
				if (ks.length > 1) {
					ArrayList<String> group = keyGroups.get(ks[0]);
					if (group != null) {
						group.remove(ks[1]);
						if (group.isEmpty())
							keyGroups.remove(ks[0]);
					}
				}
				entryRemoved(true, key, value, null);
			}
		}
	}

	private int safeSizeOf(String key, BitmapDrawable value) {
		int result = sizeOf(key, value);
		if (result < 0) {
			throw new IllegalStateException("Negative size: " + key + "=" + value);
		}
		return result;
	}

	public final BitmapDrawable get(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		synchronized (this) {
			BitmapDrawable mapValue;
			mapValue = map.get(key);
			if (mapValue != null) {
				return mapValue;
			}
		}
		return null;
	}

	public BitmapDrawable put(String key, BitmapDrawable value) {
		if (key == null || value == null) {
			throw new NullPointerException("key == null || value == null");
		}
		BitmapDrawable previous;
		synchronized (this) {
			// The new size is added and the replaced value's size subtracted, so replacing a key
			// under the default sizeOf gives 1 + 1 - 1, leaving size unchanged.
			size += safeSizeOf(key, value);
			previous = map.put(key, value);
			if (previous != null) {
				size -= safeSizeOf(key, previous);
			}
		}

		String[] ks = key.split("@");
		if (ks.length > 1) {
			synchronized (this) {
				ArrayList<String> group = keyGroups.get(ks[0]);
				if (group == null) {
					group = new ArrayList<String>();
					keyGroups.put(ks[0], group);
				}
				// Putting an existing key again does not list its name twice.
				if (!group.contains(ks[1]))
					group.add(ks[1]);
			}
		}

		if (previous != null) {
			entryRemoved(false, key, previous, value);
		}

		trimToSize(maxSize, key);
		return previous;
	}

	public final void evictAll() {
		// A limit of -1 is below any size, including 0, so every entry is removed and reported as
		// evicted.
		trimToSize(-1, null);
	}
	protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
	}

	/**
	 * The default weight of one makes maxSize an entry count. An override must not return negative
	 * values, or safeSizeOf throws.
	 */
	protected int sizeOf(String key, BitmapDrawable value) {
		return 1;
	}

	public final BitmapDrawable remove(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		BitmapDrawable previous;
		synchronized (this) {
			previous = map.remove(key);
			if (previous != null) {
				size -= safeSizeOf(key, previous);
			}
		}
		if (previous != null) {
			String[] ks = key.split("@");
			if (ks.length > 1) {
				synchronized (this) {
					ArrayList<String> group = keyGroups.get(ks[0]);
					if (group != null) {
						group.remove(ks[1]);
						if (group.isEmpty())
							keyGroups.remove(ks[0]);
					}
				}
			}
			entryRemoved(false, key, previous, null);
		}
		return previous;
	}

}
