/*
 * Shows a bottom sheet that lists either the boarding points or the dropping points of a bus. The
 * list-taking constructor packs both lists and the type into the fragment arguments, and onCreate
 * reads them back. onCreateView then builds the title and a vertical list whose taps go to the
 * host activity, which must be a SeatSelectionBus.
 */
package com.briterel.redmilapp.activity.RedBus;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.RedBus.BusAdapter.AdapterPickupDrop;
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint;
import com.briterel.redmilapp.util.ContentValue;

import java.util.ArrayList;

public class BottomSheetBP_DP extends BottomSheetDialogFragment {
    AdapterPickupDrop adapter;
    RecyclerView recycler_bp_dp;
    ArrayList<BoardingPoint>bp;
    ArrayList<DestinationPoint>dp;
    String type;
    TextView type_txt;
    /**
     * The framework recreates the sheet through this constructor; the points and the type come back
     * from the arguments.
     */
    public BottomSheetBP_DP() {
    }

    public BottomSheetBP_DP(ArrayList<BoardingPoint> bp, ArrayList<DestinationPoint> dp,String type) {
        this.bp=new ArrayList<>();
        this.dp=new ArrayList<>();
        // The caller's lists are kept by reference, not copied. The arguments hold them too, for a
        // recreated sheet.
        this.bp=bp;
        this.dp=dp;
        this.type=type;
        Bundle arguments = new Bundle();
        arguments.putSerializable("bp", bp);
        arguments.putSerializable("dp", dp);
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this runs; with none, getArguments() returns null and this
        // line throws.
        bp = (ArrayList<BoardingPoint>) getArguments().getSerializable("bp");
        dp = (ArrayList<DestinationPoint>) getArguments().getSerializable("dp");
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        type_txt=view.findViewById(R.id.type_txt);
        recycler_bp_dp=view.findViewById(R.id.recycler_bp_dp);
        // Only a case-insensitive match with ContentValue.boarding_point shows boarding points;
        // every other type shows dropping points.
        if(type.equalsIgnoreCase(ContentValue.boarding_point)){
            // The bp text is used for exactly one point, and bp1 for any other count, including an
            // empty list.
            if(bp.size()==1){
                type_txt.setText(getString(R.string.bp));
            }
            else {
                type_txt.setText(getString(R.string.bp1));
            }
            // OR-ing in the underline flag keeps the text view's other paint flags.
            type_txt.setPaintFlags(type_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The host activity, cast to SeatSelectionBus, becomes the tap listener. The
            // three-argument constructor leaves the adapter's type unset, which puts the adapter
            // in boarding mode.
            adapter=new AdapterPickupDrop(getContext(),bp,(SeatSelectionBus)getActivity());
        }
        else {
            if(dp.size()==1){
                type_txt.setText(getString(R.string.dp));
            }
            else {
                type_txt.setText(getString(R.string.dp1));
            }
            type_txt.setPaintFlags(type_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Passing type switches the adapter to its dropping-point list, but only when type is
            // non-empty and not the text "null".
            adapter=new AdapterPickupDrop(getContext(),dp,type,(SeatSelectionBus)getActivity());
        }

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);

        recycler_bp_dp.setLayoutManager(recyclerLayoutManager);
        recycler_bp_dp.setAdapter(adapter);

        return view;
    }
}
