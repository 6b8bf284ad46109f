/*
 * Fragment that, each time its view is created, shows a short toast with its class name and
 * inflates fragment_pot without attaching it to the container.
 */
package com.pellaDex.control;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cymevo.yd.R;

public class Fragmenthotpot extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Fragmenthotpot() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Toast.makeText(getActivity(), "Fragmenthotpot", Toast.LENGTH_SHORT).show();
        View view = inflater.inflate(R.layout.fragment_pot, container, false);
        return view;
    }
}
