/*
 * Builds a two-page tab screen whose pager adapter creates one list fragment per page. Each
 * fragment starts its own load in onCreate. showLoaded runs from both onCreateView and
 * receiveItems, so the rows appear whichever comes first, the view or the data. A row tap passes
 * the chosen species to the detail screen.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.HTTP.SharkIDAsync;
import renrorex.com.sharksmart.nsw.activity.HTTP.SharkOtherAsync;
import renrorex.com.sharksmart.nsw.activity.Model.SharkId;

/**
 * The Species tab: sharks and other marine animals as two lists; a tap opens the species.
 */
public class SpeciesActivity extends FragmentActivity {

    /**
     * Backend path of the species lists; the kind goes in postSubType.
     */
    public static final String SPECIES_PATH = "/api/v1/species/list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_species);
        ViewPager pager = (ViewPager) findViewById(R.id.species_pager);
        // The pager adapter creates each page's fragment through getItem only when the pager first
        // needs it.
        pager.setAdapter(new SpeciesPagesAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.species_tabs)).setupWithViewPager(pager);
    }

    public static class SpeciesPagesAdapter extends FragmentPagerAdapter {

        public SpeciesPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the shark list and any other position is the other list; with getCount
            // at 2, only positions 0 and 1 occur.
            return position == 0 ? new SharkIdFragment() : new SharkOtherFragment();
        }

        @Override
        public int getCount() {
            // This count must stay in step with getItem and getPageTitle, which both treat every
            // position except 0 as the second page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager takes the tab labels from here.
            return position == 0 ? "Sharks" : "Other species";
        }
    }

    /**
     * One species list. The task refills loaded on its own thread, index 0 being its placeholder,
     * then calls receiveItems; only then are the species copied into the list shown.
     */
    public abstract static class SpeciesListFragment extends Fragment {
        /**
         * Declared final so that the reference handed to the task in load stays the one this
         * fragment reads.
         */
        final ArrayList<SharkId> loaded = new ArrayList<>();
        /**
         * This flag is only set in receiveItems. Until then showLoaded leaves the adapter empty,
         * so a half-filled list is never shown.
         */
        boolean received;
        /**
         * Null until onCreateView runs; showLoaded does nothing while it is null.
         */
        SpeciesAdapter adapter;

        abstract void load();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The load starts before any view exists, so the request is already under way while
            // the layout inflates.
            load();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_species, container, false);
            ListView list = (ListView) view.findViewById(R.id.species_list);
            // A new adapter is built each time the view is built. The showLoaded call below
            // refills it if data has already arrived.
            adapter = new SpeciesAdapter(getActivity());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    Intent intent = new Intent(getActivity(), SharkDetailActivity.class);
                    // getItem returns the SharkId, which goes into the intent as a Serializable
                    // extra under the key item. List positions equal adapter positions because no
                    // header is added to this list.
                    intent.putExtra("item", adapter.getItem(position));
                    startActivity(intent);
                }
            });
            // This call covers data that arrived before the view existed; without it the list
            // would stay empty until another receiveItems.
            showLoaded();
            return view;
        }

        public void receiveItems(int type) {
            // The flag is set before showLoaded so that a view created later also shows the data.
            received = true;
            showLoaded();
        }

        private void showLoaded() {
            if (adapter != null && received) {
                // The adapter is cleared first so that repeated calls replace the rows instead of
                // appending duplicates.
                adapter.clear();
                // Index 0 is skipped. A size of 0 or 1 adds nothing, and a size of 4 adds the
                // items at indexes 1 to 3.
                if (loaded.size() > 1) {
                    adapter.addAll(loaded.subList(1, loaded.size()));
                }
            }
        }
    }

    public static class SharkIdFragment extends SpeciesListFragment {
        @Override
        void load() {
            // The shark task gets a single argument: the path with its query already built in.
            new SharkIDAsync(this, loaded, 0).execute(SPECIES_PATH + "?postSubType=SHARK");
        }
    }

    public static class SharkOtherFragment extends SpeciesListFragment {
        @Override
        void load() {
            // This task gets the path and the kind as two separate arguments, unlike the shark
            // task.
            new SharkOtherAsync(this, loaded, 1).execute(SPECIES_PATH, "OTHER");
        }
    }

    /**
     * Rows of species: the icon and the name.
     */
    static class SpeciesAdapter extends ArrayAdapter<SharkId> {

        SpeciesAdapter(Context context) {
            super(context, R.layout.species_cell);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row is reused when the list offers one; a new row is inflated only when
            // there is none.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.species_cell, parent, false);
            SharkId species = getItem(position);
            ((TextView) row.findViewById(R.id.species_title)).setText(species.getTitle());
            // Glide loads the thumbnail asynchronously. On a recycled row, the new request
            // replaces the one started for the row's previous species.
            Glide.with(getContext()).load(species.getThumbnail()).into((ImageView) row.findViewById(R.id.species_icon));
            return row;
        }
    }
}
