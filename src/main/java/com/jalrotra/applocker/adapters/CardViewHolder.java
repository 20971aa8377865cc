/*
 * Caches the root, card, icon, title and subtitle views of one IntruderAdapter row, plus the
 * owning adapter.
 */
package com.jalrotra.applocker.adapters;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CardViewHolder {
	RelativeLayout root;
	CardView card;
	ImageView icon;
	TextView title;
	TextView subtitle;
	final IntruderAdapter owner;

	CardViewHolder(IntruderAdapter adapter) {
		owner = adapter;
	}
}
