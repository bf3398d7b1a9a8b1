/*
 * Shows the signed-in user's favorite radio and TV media in two four-column grids, or a Facebook
 * login view when nobody is signed in. setupView reads User.currentUser() and queries the local
 * database for active favorites of each kind. When there are no radio favorites, it falls back to
 * staff-recommended media. setupView runs once from onCreateView and again on each
 * "notihaveuserinfo" local broadcast; the receiver lives from onCreate to onDestroy. Login results
 * from the embedded LoginButton return through onActivityResult, which passes them to the
 * application's callback manager.
 */
package cl.fenbenix.eltelon.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.Helpers.GridSpacingItemDecoration;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.adapters.FeaturedAdapter;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;
import cl.fenbenix.eltelon.models.User;

import com.facebook.login.widget.LoginButton;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FavoritesListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FavoritesListFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * rContainer holds both grids; after setupView, exactly one of rContainer and noSessionView is
     * visible.
     */
    private View rContainer, noSessionView;
    private TextView radioSectionTextView;
    private TextView tvSectionTextView;

    private List<Object> dataList;

    private LocalBroadcastManager bManager;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the default handling, every result, including the one for the login started by the
        // LoginButton bound to this fragment, is passed to the mCallbackManager held by the
        // ElTelon application object.
        super.onActivityResult(requestCode, resultCode, data);
        ((ElTelon)getActivity().getApplication()).mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private RecyclerView radioRecyclerview;
    private RecyclerView tvRecyclerView;


    public FavoritesListFragment() {
        // Required empty public constructor
    }

    /**
     * Refreshes on "notihaveuserinfo" only. "noticlosesesion" passes the filter but is ignored
     * here.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("notihaveuserinfo")) {
                setupView();
            }
        }
    };

    /**
     * Both parameters are ignored; every instance starts the same.
     */
    public static FavoritesListFragment newInstance(String param1, String param2) {
        return new FavoritesListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before any view exists, and unregistered in onDestroy.
        bManager=LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("noticlosesesion");
        intentFilter.addAction("notihaveuserinfo");
        bManager.registerReceiver(mMessageReceiver,intentFilter);
    }

    /**
     * Precondition: onCreateView must already have run, because every branch dereferences the view
     * fields it assigns.
     */
    public void setupView() {
        if (User.currentUser() == null) {
            noSessionView.setVisibility(View.VISIBLE); rContainer.setVisibility(View.GONE);
        } else {
            noSessionView.setVisibility(View.GONE);
            rContainer.setVisibility(View.VISIBLE);

            // Only media that are favorite, active and of the given kind are shown; each query
            // returns an empty list rather than null when nothing matches.
            List<Media> tvFavs = new Select().from(Media.class).where(Media_Table.favorite.is(true)).and(Media_Table.active.is(true)).and(Media_Table.kind.eq(ElTelon.MEDIA_KIND_TV)).queryList();
            List<Media> radioFavs = new Select().from(Media.class).where(Media_Table.favorite.is(true)).and(Media_Table.active.is(true)).and(Media_Table.kind.eq(ElTelon.MEDIA_KIND_RADIO)).queryList();

            radioSectionTextView.setText("RADIO");
            tvSectionTextView.setText("TELEVISIÓN");

            // Example: with no radio favorites and 2 TV favorites, the radio grid shows every
            // active staff-featured media of any kind, since that query has no kind filter, under
            // the staff title. The TV grid shows the 2 favorites.
            if (radioFavs.size()==0) {
                radioFavs = new Select().from(Media.class).where(Media_Table.active.is(true)).and(Media_Table.featuredStaff.is(true)).queryList();
                radioSectionTextView.setText("RECOMENDADOS POR NUESTRO STAFF ");
            }
            // With no TV favorites, the title is blanked and the grid gets an empty adapter, so
            // that section shows neither title nor items.
            if (tvFavs.size()==0) {
                tvSectionTextView.setText("");
            }

            // New adapters replace the previous ones on each call, so repeated broadcasts do not
            // stack content.
            radioRecyclerview.setAdapter(new FeaturedAdapter(radioFavs,getContext()));
            tvRecyclerView.setAdapter(new FeaturedAdapter(tvFavs,getContext()));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        rContainer = rootView.findViewById(R.id.recyclerViewContainer);
        noSessionView = rootView.findViewById(R.id.noSessionView);
        radioSectionTextView = (TextView) rootView.findViewById(R.id.radioSectionTitle);
        tvSectionTextView = (TextView) rootView.findViewById(R.id.tvSectionTitle);

        LoginButton loginButton = (LoginButton) rootView.findViewById(R.id.login_button);

        loginButton.setReadPermissions(Arrays.asList("public_profile","email","user_birthday"));
        // setFragment makes the login result arrive in this fragment's onActivityResult, where it
        // is passed on to the callback manager.
        loginButton.setFragment(this);

        radioRecyclerview = (RecyclerView) rootView.findViewById(R.id.radioRecyclerView);
        RecyclerView.LayoutManager radioLayoutManager = new GridLayoutManager(getContext(), 4);
        // The span count 4 matches the GridLayoutManager's 4 columns; the decoration is added once
        // per view creation.
        radioRecyclerview.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        radioRecyclerview.setLayoutManager(radioLayoutManager);

        tvRecyclerView = (RecyclerView) rootView.findViewById(R.id.tvRecyclerView);
        RecyclerView.LayoutManager tvLayoutManager = new GridLayoutManager(getContext(), 4);
        tvRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        tvRecyclerView.setLayoutManager(tvLayoutManager);

        // First fill. Later refreshes come only from the broadcast receiver.
        setupView();


        return rootView;


    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver outlives view recreation but
        // not the fragment.
        bManager.unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mListener is never assigned in this class, so clearing it only keeps onButtonPressed a
        // no-op.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
