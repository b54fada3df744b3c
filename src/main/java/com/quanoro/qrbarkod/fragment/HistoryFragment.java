package com.quanoro.qrbarkod.fragment;

import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.quanoro.qrbarkod.data.preference.AppPreference;

public class HistoryFragment extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a scan made meanwhile is listed.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                AppPreference.getInstance(getActivity()).getStringArray("result_list")));
    }
}
