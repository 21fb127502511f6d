/*
 * Every change of level happens in two steps. A pick or a tab tap only moves pendingIndex and
 * calls out, and nothing on screen switches until the listener answers with setCities. setCities
 * commits pendingIndex to currentIndex, widens lastIndex and redraws the tabs, while onLoadFailed
 * cancels the pending move. setTabAmount must run before any pick, since tab lookups use
 * currentIndex.
 */
package cn.galdeza.b2c.common.view.addressselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.jdaddress.JDAddressListResponse;

/**
 * Region picker: a row of level tabs over a list of regions. Picking a region names its tab and
 * tells the OnAddressSelectedListener, which loads the next level; setCities then opens the next
 * tab with that list. A tap on an earlier tab tells the OnTabSelectedListener, which reloads that
 * level; setCities then shows it again. onLoadFailed keeps the tab that was shown.
 */
public class AddressSelector extends LinearLayout {
    private LinearLayout tabLayout;
    private ListView listView;
    /**
     * Tab i sits at position i, so tabs.get(index) and tab.index always agree after setTabAmount.
     */
    private List<Tab> tabs = new ArrayList<>();
    /**
     * Holds the list passed to the last setCities; list positions index into it directly.
     */
    private List<JDAddressListResponse.JDAddress> cities = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    /** Tab whose list is shown. */
    private int currentIndex;
    /** Tab that the list from the next setCities belongs to. */
    private int pendingIndex;
    /** Last tab of the current choice; tabs past it are hidden. */
    private int lastIndex;
    private OnAddressSelectedListener onAddressSelectedListener;
    private OnTabSelectedListener onTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector selector, Tab tab);

        void onTabReselected(AddressSelector selector, Tab tab);
    }

    /**
     * One level tab; its text is the picked region, or a prompt while none is picked.
     */
    public class Tab {
        private int index;
        private TextView textView;

        Tab(int index) {
            this.index = index;
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // dp truncates, so 12dp gives 18 px at density 1.5 and 33 px at 2.75.
            int padding = dp(12);
            textView.setPadding(padding, padding, padding, padding);
            // Every new tab shows the prompt text until a region is picked for it.
            textView.setText(R.string.views_address_choose);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(Tab.this);
                }
            });
        }

        public int getIndex() {
            return index;
        }
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        // The adapter holds only region names; the full JDAddress objects stay in cities at the
        // same positions.
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCityClick(position);
            }
        });
        // The list is fixed at 300dp high, whatever the number of regions.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(300)));
    }

    private int dp(int value) {
        // Truncates instead of rounding as ScreenUtils.dpToPx does: 3dp at density 1.5 gives 4
        // here, and 5 there.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Number of levels, e.g. 4 for province, city, district and street.
     */
    public void setTabAmount(int amount) {
        // Rebuilds every tab, so picked names are lost and all indexes go back to the first tab;
        // only tab 0 is visible afterwards.
        tabLayout.removeAllViews();
        tabs.clear();
        for (int i = 0; i < amount; i++) {
            Tab tab = new Tab(i);
            tabs.add(tab);
            tabLayout.addView(tab.textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        currentIndex = 0;
        pendingIndex = 0;
        lastIndex = 0;
        updateTabs();
    }

    /**
     * Shows the regions of the level that was asked for last.
     */
    public void setCities(List<JDAddressListResponse.JDAddress> cities) {
        this.cities = cities;
        // The list always lands on the tab asked for last: by a pick, by a tab tap, or tab 0 after
        // setTabAmount.
        currentIndex = pendingIndex;
        // Reloading an earlier tab keeps the later ones visible. After picks down to tab 2,
        // tapping tab 0 and receiving its list leaves tabs 0 to 2 shown, with tab 0 highlighted.
        lastIndex = Math.max(lastIndex, currentIndex);
        listAdapter.clear();
        for (JDAddressListResponse.JDAddress city : cities) {
            listAdapter.add(city.regionname);
        }
        // Jumps back to the first row for the new list.
        listView.setSelection(0);
        updateTabs();
    }

    public void onLoadFailed() {
        // After a failed load, the next setCities goes to the tab already shown, not to the one
        // that was requested.
        pendingIndex = currentIndex;
    }

    public void setOnItemClickListener(OnAddressSelectedListener listener) {
        this.onAddressSelectedListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * Uses cities and currentIndex, so it relies on setCities having run for the shown tab. With
     * four tabs and tab 1 shown, a pick names tab 1, resets tabs 2 and 3 to the prompt, sets
     * lastIndex to 1 and pendingIndex to 2, and reports tabIndex 1. Tab visibility is not
     * refreshed here; it changes on the next setCities.
     */
    private void onCityClick(int position) {
        Tab tab = tabs.get(currentIndex);
        tab.textView.setText(cities.get(position).regionname);
        // Deeper levels go back to the prompt: they belong to the old choice.
        for (int i = currentIndex + 1; i < tabs.size(); i++) {
            tabs.get(i).textView.setText(R.string.views_address_choose);
        }
        lastIndex = currentIndex;
        // On the last tab the pending index stays where it is: with four tabs, a pick on tab 3
        // keeps pendingIndex at 3, so a following setCities replaces that tab's list.
        pendingIndex = Math.min(currentIndex + 1, tabs.size() - 1);
        if (onAddressSelectedListener != null) {
            onAddressSelectedListener.onAddressSelected(this, cities.get(position), currentIndex);
        }
    }

    private void onTabClick(Tab tab) {
        // Without a listener, tab taps are ignored and pendingIndex does not move.
        if (onTabSelectedListener == null) {
            return;
        }
        if (tab.index == currentIndex) {
            onTabSelectedListener.onTabReselected(this, tab);
        } else {
            // Set before the call, so that a setCities made from inside onTabSelected already
            // shows this tab.
            pendingIndex = tab.index;
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    /**
     * Tabs of the current choice are visible; the shown one is highlighted.
     */
    private void updateTabs() {
        for (Tab tab : tabs) {
            // Tabs past lastIndex are GONE; the shown tab is red and the others dark gray.
            tab.textView.setVisibility(tab.index <= lastIndex ? VISIBLE : GONE);
            tab.textView.setTextColor(tab.index == currentIndex ? Color.RED : Color.DKGRAY);
        }
    }
}
