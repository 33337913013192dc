/*
 * Inflates the home layout and gives its four entries one click listener, which passes an action
 * code to MainActivity.checkPermission. What each action does is decided there. The back handler
 * is not a Fragment callback, so it runs only when the host activity calls it.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ZalreTec.GiantInstaSquare.R;

/**
 * The home screen: one entry for each action that MainActivity.checkPermission carries out.
 */
public class HomeFrag extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frag, container, false);
        view.findViewById(R.id.home_facebook).setOnClickListener(this);
        view.findViewById(R.id.home_twitter).setOnClickListener(this);
        view.findViewById(R.id.home_grid).setOnClickListener(this);
        view.findViewById(R.id.home_nocrop).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        // Take the mapping from the cases, not the ids' names: home_facebook starts
        // ACTION_COLLAGE, home_twitter starts ACTION_TWITTER_COLLAGE, home_grid starts
        // ACTION_EDIT, and home_nocrop starts ACTION_INSTA. Ids with no case do nothing.
        switch (v.getId()) {
            case R.id.home_facebook:
                activity.checkPermission(MainActivity.ACTION_COLLAGE);
                break;
            case R.id.home_twitter:
                activity.checkPermission(MainActivity.ACTION_TWITTER_COLLAGE);
                break;
            case R.id.home_grid:
                activity.checkPermission(MainActivity.ACTION_EDIT);
                break;
            case R.id.home_nocrop:
                activity.checkPermission(MainActivity.ACTION_INSTA);
                break;
        }
    }

    // Back on the home screen leaves the app.
    public void onBackPressed() {
        getActivity().finish();
    }
}
