package com.tortavel.cutewallpaper.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortavel.cutewallpaper.R;
import com.tortavel.cutewallpaper.activity_detail;

/**
 * Lets the user choose a wallpaper target with radio buttons and passes the chosen button's tag to
 * the hosting activity_detail.
 */
public class SelectBottomSheet extends BottomSheetDialogFragment {
    String color ="";

    /**
     * The system calls this one when it recreates the sheet, with the arguments it had.
     */
    public SelectBottomSheet() {
    }

    /**
     * color goes to Color.parseColor, so it must be a form that method accepts, such as "#9C61AC".
     * Any other string makes onCreateView throw IllegalArgumentException. It is kept in the
     * arguments, so a recreated sheet has it too.
     */
    public SelectBottomSheet(String color) {
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        color = getArguments().getString("color");
        root = inflater.inflate(R.layout.sheet_main, container, false);
        root.findViewById(R.id.bottomlinear).setBackgroundColor(Color.parseColor(color));

        final RadioGroup radioGroup= root.findViewById(R.id.radiogrup);

        // The host activity must be an activity_detail because of the cast. Otherwise the click
        // throws ClassCastException.
        root.findViewById(R.id.setwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_ID means no radio button is checked yet.
                if (radioGroup.getCheckedRadioButtonId()==View.NO_ID){
                    Toast.makeText(getContext(), "Please select one of them", Toast.LENGTH_SHORT).show();

                }else {
                    // The checked button's tag names the wallpaper target
                    ((activity_detail)getActivity()).setWallpaper(root.findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString());
                    dismiss();

                }
            }
        });

        return root;
    }
    public View root;



}
