package cl.fenbenix.eltelon.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.adapters.SearchAdapter;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;

import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * The Buscar tab: a search field over a list of the active media whose name contains the typed
 * text, ignoring case. An empty field lists nothing. Rows send "playMedia" when tapped.
 */
public class SearchListFragment extends Fragment {

    private final List<Media> results = new ArrayList<Media>();
    private SearchAdapter searchAdapter;

    public SearchListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        RecyclerView searchRecycler = (RecyclerView) rootView.findViewById(R.id.searchRecycler);
        searchRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this list, so a search refills it in place.
        searchAdapter = new SearchAdapter(results, getContext(), Glide.with(this));
        searchRecycler.setAdapter(searchAdapter);

        EditText searchField = (EditText) rootView.findViewById(R.id.searchField);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        return rootView;
    }

    /**
     * Replaces the results with the active media, by name, whose name contains text.
     */
    private void search(String text) {
        results.clear();
        if (text.length() > 0) {
            String needle = text.toLowerCase();
            for (Media media : new Select()
                    .from(Media.class)
                    .where(Media_Table.active.is(true))
                    .orderBy(Media_Table.name, true)
                    .queryList()) {
                if (media.getName() != null && media.getName().toLowerCase().contains(needle)) {
                    results.add(media);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }
}
