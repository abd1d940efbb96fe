package com.cyrarix.tourismbulukumba.helper;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows a list screen's state with its loading and error layouts. The third constructor argument
 * is not used; every caller passes null.
 */
public class DataStatus {
    LinearLayout error, loading;

    public DataStatus(LinearLayout error, LinearLayout loading, Object other) {
        this.error = error;
        this.loading = loading;
    }

    public void gettingData() {
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    public void dataSuccess() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    public void dataError() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }
}
