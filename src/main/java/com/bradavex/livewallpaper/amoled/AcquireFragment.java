/*
 * Dialog fragment that inflates the purchase layout in the app's dialog theme and sets its three
 * purchase buttons and free button to a waiting label; it attaches no click listeners and queries
 * no prices.
 */
package com.bradavex.livewallpaper.amoled;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class AcquireFragment extends DialogFragment{

    private static final String TAG = "AcquireFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The style has to be set here in onCreate, before the dialog is built, or the theme is
        // not applied.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.MYTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pay2, container, false);

        final Button mPrime1 = v.findViewById(R.id.bPrime1);
        final Button mPrime2 = v.findViewById(R.id.bPrime2);
        final Button mPrime3 = v.findViewById(R.id.bPrime3);
        final Button mFree = v.findViewById(R.id.bFree);
        Button mcancel = v.findViewById(R.id.bCancel);

        // Placeholder text until prices are known.
        mPrime1.setText("  ...waiting  ");
        mPrime2.setText("  ...waiting  ");
        mPrime3.setText("  ...waiting  ");
        mFree.setText("  ...waiting  ");

        return v;
    }


}
