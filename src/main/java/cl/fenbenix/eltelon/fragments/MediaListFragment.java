package cl.fenbenix.eltelon.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.adapters.MediaAdapter;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.MyDevice;

import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MediaListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MediaListFragment extends Fragment {
    private static final String ARG_SECTION = "section";
    /**
     * Static, so all instances share one value, and the last onCreateView to run sets it.
     */
    private static String section;

    private OnFragmentInteractionListener mListener;
    private RecyclerView.LayoutManager mLayoutManager;

    public MediaListFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is the section (a media kind); param2 is not used.
     */
    public static MediaListFragment newInstance(String param1, String param2) {
        MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (getArguments() != null) {
            // Overwrites the shared static for every instance. Without arguments the previous
            // value remains.
            section = getArguments().getString(ARG_SECTION);
        }

        View rootView = inflater.inflate(R.layout.fragment_media_list, container, false);

        FastScrollRecyclerView mediaRecyclerView = (FastScrollRecyclerView) rootView.findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mediaRecyclerView.setLayoutManager(mLayoutManager);


        //recently_played

        List<Media> recent = new Select()
                .from(Media.class)
                .where(Media_Table.kind.eq(section))
                .and(Media_Table.active.is(true))
                .and(Media_Table.lastPlay.isNotNull())
                .orderBy(Media_Table.lastPlay, false)
                .limit(4)
                .queryList();

        // Layout: index 0 is one featured Media, index 1 is a List of Media, index 2 is a header
        // string, and every later entry is a Media in name order.
        List<Object> dataList=new ArrayList<Object>();

        //featured
        MyDevice myDevice = new MyDevice(getContext());

        List<Media> featured = new Select()
                .from(Media.class)
                .where(Media_Table.kind.eq(section))
                .and(Media_Table.active.is(true))
                .and(Media_Table.featuredHome.is(true))
                .and(ConditionGroup.clause().or(Media_Table.country_iso.isNull()).or(Media_Table.country_iso.is(myDevice.getCountryISOSelected())))
                .queryList();

        // Math.random() * size lies in [0, size), so the cast gives a valid index; size 5 gives
        // 0..4. With no featured media the header gets null and shows no poster.
        dataList.add(featured.isEmpty() ? null : featured.get((int) (Math.random() * featured.size())));

        //mostlistened

        List<Media> popular = new Select()
                    .from(Media.class)
                    .where(Media_Table.kind.eq(section))
                    .and(Media_Table.active.is(true))
                    .orderBy(Media_Table.popularity, false)
                .and(ConditionGroup.clause().or(Media_Table.country_iso.isNull()).or(Media_Table.country_iso.is(myDevice.getCountryISOSelected())))
                    .limit(8)
                    .queryList();


            // fill the recent list up to 8 entries with popular ones it doesn't contain yet
            if (recent.size() > 0) {

                // c is the number of popular items to examine. Each popular item already in recent
                // raises it by one as it is skipped. Example: 4 recent, 1 overlap among the first
                // 5 popular: c = 5, 4 are added, 8 in total.
                int c = 8 - recent.size();
                boolean ok;

                // Also bounded by popular.size(), since popular has at most 8 entries.
                for (int i=0; i < c && i < popular.size(); i++) {
                    ok = true;
                    for (Media rec : recent) {
                        if (popular.get(i).getId() == rec.getId())
                            ok=false;
                    }
                    if (ok) recent.add(popular.get(i));
                    else c++;

                }

                // Added as one nested list, not as separate entries.
                dataList.add(recent);

            } else {
                dataList.add(popular);
            }


        // LISTA GENERAL DE MEDIAS POR ORDEN DE NOMBRE

        if (section.equals(ElTelon.MEDIA_KIND_RADIO)) {
            dataList.add("TODAS LAS RADIOS");
        } else {
            dataList.add("TODOS LOS CANALES");
        }
            for (Media media : new Select()
                    .from(Media.class)
                    .where(Media_Table.kind.eq(section))
                    .and(Media_Table.active.is(true))
                    .and(ConditionGroup.clause().or(Media_Table.country_iso.isNull()).or(Media_Table.country_iso.is(myDevice.getCountryISOSelected())))
                    .orderBy(Media_Table.name, true)
                    .queryList()) {

                dataList.add(media);
            }



        // Glide.with(this) ties image loading to this fragment's lifecycle.
        mediaRecyclerView.setAdapter(new MediaAdapter(dataList, getContext(), Glide.with(this)));
        return rootView;


    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
