/*
 * Stand-in for the RateMe dialog library (com.github.brinevex.rateme): told what the user did in
 * the dialog and with which rating. It is Parcelable so the dialog can keep it in its arguments.
 */
package com.github.brinevex.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        HIGH_RATING_WENT_TO_STORE, LOW_RATING_GAVE_FEEDBACK, LOW_RATING, SHARED, DISMISSED
    }

    void onRating(RatingAction action, float rating);
}
