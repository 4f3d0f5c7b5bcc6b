/*
 * Help screen: a fragment that inflates the static help layout and reports its screen name through
 * Utils each time its view is made.
 */
package com.zalveto.scaleapo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveto.scaleapo.R;
import com.zalveto.scaleapo.interfaces.GAInterface;
import com.zalveto.scaleapo.utilit.Utils;

/**
 * Help page: a text on how to use the app.
 */
public class HelpFragment extends Fragment implements GAInterface {

    /**
     * An empty argument bundle is set, so getArguments() returns non-null for this fragment.
     */
    public static HelpFragment createInstance() {
        HelpFragment fragment = new HelpFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        sendScreenName();
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void sendScreenName() {
        // The screen name is the class's full name, so moving or renaming the class changes what
        // is reported.
        Utils.sendScreenName(getClass().getName());
    }
}
