/*
 * Lets the user pick a timezone from a searchable list and hands the choice back to the activity
 * that started it. onCreate builds one TimezoneListAdapter and attaches it to the list. The search
 * view's listener sends every text change and every submit through filterTimezones, which narrows
 * the adapter and toggles an empty-list message. A row click returns the pair's first string under
 * the "Timezone" extra with result code 12345 and closes the screen. Views fetched through
 * findCachedView share the viewCache map for the activity's lifetime.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.resources.ids.ViewIds;
import app.ui.adapter.TimezoneListAdapter;
import app.pair.StringPair;

public final class TimezoneSettingActivity extends AppCompatActivity {

    public static final String EXTRA_TIMEZONE = "Timezone";
    public static final Companion Companion = new Companion(null);
    /**
     * Raw map from boxed view id to View; findCachedView creates it on first use and only ever
     * adds to it.
     */
    public HashMap viewCache;

    /**
     * The Companion delegates here, so the click handler and any caller reading the result use the
     * same key string.
     */
    public static final String getExtraKey() {
        return EXTRA_TIMEZONE;
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null from findViewById is stored as well, but get returns null for it, so that id is
        // looked up again on every call instead of being served from the cache.
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getTimezoneExtraKey() {
            return TimezoneSettingActivity.getExtraKey();
        }

        /**
         * Marker constructor that only delegates to the no-argument one, so both build the same
         * stateless object.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Re-filters the adapter with the query and redraws the list. The empty-list text is shown
     * only when filter reports zero matches and hidden otherwise. Returns true on both paths, and
     * the search listener passes that back to SearchView to say the event was handled.
     */
    public final boolean filterTimezones(ListView listView, TimezoneListAdapter timezoneListAdapter, String str) {
        Intrinsics.checkParameterIsNotNull(timezoneListAdapter, "timezoneListAdapter");
        int matchCount = timezoneListAdapter.filter(str);
        timezoneListAdapter.notifyDataSetChanged();
        if (matchCount == 0) {
            TextView textView = (TextView) findCachedView(ViewIds.tv_emptyList);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_emptyList");
            textView.setVisibility(View.VISIBLE);
        } else {
            TextView textView2 = (TextView) findCachedView(ViewIds.tv_emptyList);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_emptyList");
            textView2.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_timezone_setting);
        final ListView listView = findViewById(R.id.timezone_list_items);
        Intrinsics.checkExpressionValueIsNotNull(listView, "listView");
        // Clears any animation attached to the list view.
        listView.setAnimation(null);
        final TimezoneListAdapter timezoneAdapter;
        try {
            // The listeners below capture this one adapter instance, so item clicks are resolved
            // against the same adapter the search filters.
            timezoneAdapter = TimezoneListAdapter.loadTimezones(this);
        } catch (Exception e) {
            // An unreadable timezone.csv fails the screen.
            throw new RuntimeException(e);
        }
        listView.setAdapter(timezoneAdapter);
        SearchView searchView = (SearchView) findCachedView(ViewIds.timezone_search);
        Intrinsics.checkExpressionValueIsNotNull(searchView, "timezone_search");
        Context context = searchView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "timezone_search.context");
        // Resolves the platform's search_plate id at runtime and clears that view's background, so
        // the default backdrop behind the query text is not drawn; the check that follows throws
        // if no view is found.
        View searchPlate = findViewById(context.getResources().getIdentifier("android:id/search_plate", null, null));
        Intrinsics.checkExpressionValueIsNotNull(searchPlate, "findViewById(searchPlateId)");
        searchPlate.setBackground(null);
        ((SearchView) findCachedView(ViewIds.timezone_search)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                // Typing and submitting run the same filter, so the list follows every keystroke
                // as well as the final query.
                Intrinsics.checkParameterIsNotNull(str, "str");
                Intrinsics.checkExpressionValueIsNotNull(timezoneAdapter, "timezoneListAdapter");
                return filterTimezones(listView, timezoneAdapter, str);
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                Intrinsics.checkParameterIsNotNull(str, "str");
                Intrinsics.checkExpressionValueIsNotNull(timezoneAdapter, "timezoneListAdapter");
                return filterTimezones(listView, timezoneAdapter, str);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                StringPair item = timezoneAdapter.getItem(position);
                Intent intent = new Intent();
                String key = TimezoneSettingActivity.Companion.getTimezoneExtraKey();
                // A null item throws before any result is set, so the screen stays open.
                if (item == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Only the first string of the pair goes back, under the Companion's key; the
                // caller has to read the extra with that same key.
                intent.putExtra(key, item.getFirst());
                // The caller receives result code 12345 together with the intent; finish then
                // closes the picker.
                TimezoneSettingActivity.this.setResult(12345, intent);
                TimezoneSettingActivity.this.finish();
            }
        });
        findCachedView(ViewIds.btn_back_timezone).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Goes through the normal back handling, which closes the screen without the
                // timezone extra that a row click sets.
                TimezoneSettingActivity.this.onBackPressed();
            }
        });
    }
}
