/*
 * Builds its view on each onCreateView call: it inflates fragment_bahasa, finds its ListView and
 * fills it from the frasa_bahasa string array, one row per item in array order.
 */
package com.cyrarix.tourismbulukumba.tambahan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cyrarix.tourismbulukumba.R;

/**
 * Lists a few basic Indonesian phrases with their English meaning.
 */
public class BahasaFragment extends Fragment {

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_bahasa, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.frasa_bahasa)));
        return rootView;
    }
}
