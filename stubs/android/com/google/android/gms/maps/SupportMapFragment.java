// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment, which needs Google
// Play services on a device. A plain renderer: its view lists the map's markers, one clickable
// row each (its title, or the first part of its snippet); tapping a row is tapping that pin, and
// tapping the space below the rows is tapping the map. The map is ready once the fragment's view
// exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private LinearLayout rows;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** Hands the map to the callback on the main thread: now if it is ready, else once it is. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (rows != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setFillViewport(true);
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.tapMap();
            }
        });
        scroll.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map.setOnChange(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
        render();
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.setOnChange(null);
        rows = null;
    }

    private void render() {
        if (rows == null) {
            return;
        }
        rows.removeAllViews();
        if (map.myLocationEnabled) {
            TextView button = new TextView(rows.getContext());
            button.setText("My location");
            button.setPadding(24, 16, 24, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.tapMyLocationButton();
                }
            });
            rows.addView(button);
        }
        for (final Marker marker : map.markers) {
            TextView row = new TextView(rows.getContext());
            String label = marker.getTitle();
            if ((label == null || label.isEmpty()) && marker.getSnippet() != null) {
                int end = marker.getSnippet().indexOf("=====");
                label = end < 0 ? marker.getSnippet() : marker.getSnippet().substring(0, end);
            }
            row.setText(label);
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.tapMarker(marker);
                }
            });
            rows.addView(row);
        }
    }
}
