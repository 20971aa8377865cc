/*
 * Slides the floating add button out of view while the app list is scrolled toward later rows and
 * back in while it is scrolled toward the top. It keeps its memory in fields of the fragment: the
 * last first-visible row, that row's last top offset, and whether the button is shown. When the
 * same row stays first, onScroll uses the pixel offset to judge direction; otherwise it compares
 * row indexes. onScrollStateChanged tracks flings and refreshes the adapter when a fling ends.
 */
package com.jalrotra.applocker.settings;

import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

// Hides the floating button while scrolling down and shows it again while scrolling up
class AppsScrollListener implements AbsListView.OnScrollListener {

    final SettingsAppsFragment fragment;

    AppsScrollListener(SettingsAppsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // An empty list is ignored, so the stored offsets keep their old values.
        if (totalItemCount != 0) {

            int scrollTop = 0;

            if (fragment.listView != null && fragment.listView.getChildAt(0) != null) {

                scrollTop = fragment.listView.getChildAt(0).getTop();

            }

            if (firstVisibleItem == fragment.lastFirstVisibleItem && firstVisibleItem != 0) {

                // Jitter is ignored: the offset must change by more than 4 dp. At density 2 that
                // is 8 px, so a move from -10 to -2 (a change of exactly 8) does nothing.
                if (Math.abs((fragment.lastScrollTop - scrollTop)) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, fragment.getResources().getDisplayMetrics())) {

                    // A larger top value means the first row moved down on screen, which means the
                    // user is scrolling toward the top, so the button comes back.
                    if (fragment.lastScrollTop < scrollTop) {

                        if (!fragment.addButtonShown) {

                            fragment.addButtonShown = true;
                            fragment.addButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(0);

                        }

                    } else {

                        if (fragment.addButtonShown) {

                            fragment.addButtonShown = false;
                            // Hiding pushes the button 85 dp below its resting place (170 px at
                            // density 2). The addButtonShown flag keeps the same animation from
                            // restarting on every scroll event.
                            fragment.addButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, fragment.getResources().getDisplayMetrics()));

                        }


                    }

                }

            } else if (firstVisibleItem == 0) {

                if (!fragment.addButtonShown) {

                    fragment.addButtonShown = true;
                    fragment.addButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(0);

                }

            } else {

                // When a different, nonzero row is now first, a lower index than last time means
                // scrolling up.
                if (firstVisibleItem < fragment.lastFirstVisibleItem) {

                    if (!fragment.addButtonShown) {

                        fragment.addButtonShown = true;
                        fragment.addButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(0);

                    }

                } else {

                    if (fragment.addButtonShown) {

                        fragment.addButtonShown = false;
                        fragment.addButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, fragment.getResources().getDisplayMetrics()));

                    }

                }

                // The first-visible index is stored only in this branch.
                fragment.lastFirstVisibleItem = firstVisibleItem;

            }

            fragment.lastScrollTop = scrollTop;

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only a fling sets scrolling. Any other state clears it and tells the adapter to rebind
        // its rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

            fragment.scrolling = true;

        } else {

            fragment.scrolling = false;

            if (fragment.adapter != null) {

                fragment.adapter.notifyDataSetChanged();

            }

        }

    }
}
