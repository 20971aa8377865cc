/*
 * Comparator over AppLockEntry objects that orders them newest first by timestamp.
 */
package com.jalrotra.applocker.settings;

import java.util.Comparator;

import com.jalrotra.applocker.adapters.AppLockEntry;

class TimestampComparator implements Comparator {

	final LoadIntrudersTask panel;

	TimestampComparator(final LoadIntrudersTask recipient) {
		super();
		this.panel = recipient;
	}

	public int compareByTimestampDescending(final AppLockEntry lhs, final AppLockEntry rhs) {
		final Long timestampLhs = lhs.getTimestamp();
		final Long timestampRhs = rhs.getTimestamp();
		// The arguments are swapped to get descending order. For timestamps 5 and 9, comparing the
		// entry at 5 with the one at 9 gives 9.compareTo(5) > 0, so the entry at 5 sorts after the
		// one at 9.
		return timestampRhs.compareTo(timestampLhs);
	}

	@Override
	public int compare(final Object lhs, final Object rhs) {
		// The raw Comparator hands in Objects, so anything that is not an AppLockEntry fails this
		// cast with ClassCastException.
		return this.compareByTimestampDescending((AppLockEntry) lhs, (AppLockEntry) rhs);
	}

}
