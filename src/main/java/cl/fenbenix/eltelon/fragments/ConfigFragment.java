/*
 * Builds the settings screen as one RecyclerView list and acts on taps in it. createSetupList
 * produces a flat list of header strings, row strings and title/detail maps for ConfigAdapter to
 * render. adapterClickListener receives the tapped option number and starts login or logout, a
 * country picker, sharing, the store page, a web view, an email chooser or the Facebook page. The
 * list is rebuilt with a fresh adapter at three points: on view creation, on a "notihaveuserinfo"
 * local broadcast, and after a country is picked. getFacebookUrl and splitUrl turn the Facebook
 * page link into a URI that the installed Facebook app can open.
 */
package cl.fenbenix.eltelon.fragments;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.adapters.ConfigAdapter;
import cl.fenbenix.eltelon.models.MyDevice;
import cl.fenbenix.eltelon.models.User;

import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ConfigFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Kept from onCreateView so that onDestroyView can unregister the same receiver.
     */
    private LocalBroadcastManager bManager;


    /**
     * Rebuilds the whole list on "notihaveuserinfo", so the user row switches between the user's
     * name and "Inicia Sesión". The filter also admits "noticlosesesion", but this receiver
     * ignores it. It touches mRecyclerView, so it must only be registered while the view exists.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("notihaveuserinfo")) {
                ConfigAdapter adapter =  new ConfigAdapter(createSetupList(),getContext());
                adapter.setConfigAdapterClickListener(adapterClickListener);
                mRecyclerView.setAdapter(adapter);

            }
        }
    };

    public ConfigFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so every instance starts the same.
     */
    public static ConfigFragment newInstance() {

        return new ConfigFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_config, container, false);
        // Stored in a field because the receiver and the country dialog replace its adapter later.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.configRecycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Each rebuild must call setConfigAdapterClickListener on the new adapter, as the other
        // two rebuild points also do, or taps never reach adapterClickListener.
        ConfigAdapter adapter =  new ConfigAdapter(createSetupList(),getContext());
        adapter.setConfigAdapterClickListener(adapterClickListener);
        mRecyclerView.setAdapter(adapter);

        // The receiver is registered when the view is created and unregistered in onDestroyView.
        bManager=LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("noticlosesesion");
        intentFilter.addAction("notihaveuserinfo");
        bManager.registerReceiver(mMessageReceiver,intentFilter);

        return rootView;
    }



    /* Takes a facebook page's http URL and returns a URI that the facebook app can open.
    If the facebook app is not installed, the plain http URL is returned. */

    public static String getFacebookUrl(FragmentActivity activity,String facebookUrl) {

        // Returns null when there is no live activity; option 10 treats null as "no URL" and only
        // logs it.
        if (activity==null || activity.isFinishing()) {
            return null;
        }

        PackageManager pm = activity.getPackageManager();
        // facebook app versions from this code on open pages through facewebmodal URIs
        final int code_supporting_intent_uri = 3002850;

        // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
        // which lands in the catch and returns the plain web URL.
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana",0);
            if(packageInfo.versionCode >= code_supporting_intent_uri)
            {
                Log.d("facebook api","new");
                return "fb://facewebmodal/f?href=" + facebookUrl;}
            else {
                Log.d("facebook api","old");
                return "fb://page/" + splitUrl(activity,facebookUrl); }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("facebook api","exception");
            return facebookUrl; //normal web url
        }
    }



    // this method takes the part of the http URL after ".com/", used in "fb://page/<page>" for older
    // facebook apps
    public static String splitUrl(Context context, String url) {
        // A null context yields null, the same "nothing to open" signal that getFacebookUrl uses.
        if (context==null)
            return null;
        Log.d("Split string: ",url + " ");

        try {

            String[] splittedURL = url.split(".com/");
            Log.d("Split string: ", splittedURL[1] + " ");
            if(splittedURL.length==2)
                return splittedURL[1];
        }
        catch(Exception e)
        {
            return url;
        }
       return url;
    }

    /**
     * Positions matter. Index 1 is the user row and 3 is the country map; 5 and 6 are the share
     * and review rows; 8, 9 and 10 are the terms, email and Facebook rows. These are exactly the
     * option numbers adapterClickListener handles, so inserting or removing an entry shifts them.
     */
    public List<Object> createSetupList() {
        List<Object> dataList = new ArrayList<>();

        dataList.add("USUARIO");

        if (User.currentUser() == null)
            dataList.add("Inicia Sesión");
        else
            dataList.add(User.currentUser().getFirstName()+" "+User.currentUser().getLastName());

        dataList.add("PAÍS");

        HashMap<String, String> countryMap = new HashMap<String, String>();
        MyDevice myDevice = new MyDevice(getContext());
        List<?> myCountries = Arrays.asList(ElTelon.getInstance().countryISO);


        // countryISO and countryNames are read as parallel arrays: the index of the selected ISO
        // code picks the display name shown in the country row.
        int position = myCountries.indexOf(myDevice.getCountryISOSelected());

        countryMap.put("title", (String) ElTelon.getInstance().countryNames[position]);
        countryMap.put("detail", "CAMBIA PAÍS");

        dataList.add(countryMap);

        dataList.add("COMPARTIR");
        dataList.add("Cuéntale a un amigo");
        dataList.add("Danos un Review en Google Play");

        dataList.add("SOBRE NOSOTROS");
        dataList.add("Términos Legales y Copyright");
        dataList.add("Envíanos un email");
        dataList.add("Síguenos en Facebook");
        HashMap<String, String> versionMap = new HashMap<String, String>();
        versionMap.put("title","Versión de la App");
        // The version shown is a fixed string and is not read from the package.
        versionMap.put("detail","4.2.1");
        dataList.add(versionMap);

        return dataList;
    }

    /**
     * Does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the default handling, every result is also passed to the mCallbackManager held by
        // the ElTelon application object. getActivity() must be non-null here.
        super.onActivityResult(requestCode, resultCode, data);
        ((ElTelon)getActivity().getApplication()).mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public ConfigAdapter.ConfigAdapterClickListener adapterClickListener = new ConfigAdapter.ConfigAdapterClickListener() {

        @Override public void onViewClick(final Integer option) {

            // Option 1 toggles the session: with no current user it starts Facebook login for this
            // fragment, otherwise it logs out.
            if (option == 1) {
                if (User.currentUser() == null) {
                    ElTelon.getInstance().loginWithFacebook(ConfigFragment.this);
                } else {
                ElTelon.getInstance().logout(getActivity());
                }
            }
            else if (option==3) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Selecciona un País");
                // which indexes countryNames and is used unchanged on countryISO, so both arrays
                // must keep the same order. Saving and then rebuilding the list makes the country
                // row show the new name.
                builder.setItems(ElTelon.getInstance().countryNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        MyDevice myDevice = new MyDevice(getContext());
                        myDevice.setEditorMode();
                        myDevice.setCountryISO((String) ElTelon.getInstance().countryISO[which]);
                        myDevice.saveChanges();

                        ConfigAdapter adapter =  new ConfigAdapter(createSetupList(),getContext());
                        adapter.setConfigAdapterClickListener(adapterClickListener);
                        mRecyclerView.setAdapter(adapter);


                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
            else if(option == 5)
            {
                final String appName=getActivity().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out Aap Ka Sewak App at: https://share.mediaapp.example/app");

                sendIntent.setType("text/plain");
                // No chooser is shown; the text goes to whichever app the system resolves for a
                // plain-text ACTION_SEND.
                getActivity().startActivity(sendIntent);
            }
            else if(option == 6)
            {
                Uri uri = Uri.parse("market://details?id=cl.fenbenix.eltelon");  //This will open play store
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the back stack once the user leaves
                // it. MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task entry.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // without the Play Store app, fall back to the web page
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=cl.fenbenix.eltelon")));
                }
            }
            else if(option==8) {
                new FinestWebView.Builder(getActivity()).show("http://www.mediaapp.example/tos");

            } else if (option==9) {
                // The message/rfc822 type narrows the chooser to apps that handle email, with the
                // recipient and subject filled in.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setType("message/rfc822")
                        .addEmailTo("contacto@mediaapp.example")
                        .setSubject("Contacto desde la app El Telón")
                        .setChooserTitle("Contactanos")
                        .startChooser();
            }
            else if(option==10) {
                String pageURL = "https://www.facebook.com/examplepage";
                Intent intent = new Intent(Intent.ACTION_VIEW);

                String facebookUrl = getFacebookUrl(getActivity(),pageURL);
                if (facebookUrl==null || facebookUrl.length()==0)
                    Log.d("facebook Url"," is coming as " + facebookUrl);
                else{
                intent.setData(Uri.parse(facebookUrl)); startActivity(intent);}
            }
        }
    };



    @Override
    public void onDestroyView() {

        // Unregisters before super.onDestroyView, so the receiver, which rebuilds mRecyclerView's
        // adapter, stops together with the view it was registered for in onCreateView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);

        if (bManager != null) {
            bManager.unregisterReceiver(mMessageReceiver);
        }
        super.onDestroyView();
    }


    /**
     * Callback contract for onButtonPressed; it is never assigned in this class, so
     * onButtonPressed stays a no-op.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
