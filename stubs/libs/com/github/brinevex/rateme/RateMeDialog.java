/*
 * Stand-in for the RateMe dialog library (com.github.brinevex.rateme): a DialogFragment with the
 * app icon and name, a RatingBar and the buttons the Builder enabled, in the Builder's colours.
 * Four stars or more open the store page, fewer an e-mail to the feedback address; share sends
 * the store link. Its views are built in code.
 */
package com.github.brinevex.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Collects the Builder's settings in one Bundle under short string keys, and build() hands that
 * Bundle to the fragment as its arguments. onCreateDialog reads the same keys back to build the
 * views; a colour that was never set reads as 0, which is transparent. Rate compares the star
 * count with HIGH_RATING and chooses among store, mail or nothing, while share sends the store
 * link. Both buttons go through finish, which tells the parcelable listener the action and rating
 * and then dismisses. Cancelling reports DISMISSED with rating 0.
 */
public class RateMeDialog extends DialogFragment {
    static final float HIGH_RATING = 4;

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("package", packageName);
            args.putString("app", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("header", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("body", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("text", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt("icon", icon);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("share", show);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rate", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("pressed", color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getActivity());
        header.setBackgroundColor(args.getInt("header"));
        header.setPadding(24, 24, 24, 24);
        if (args.containsKey("icon")) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt("icon"));
            header.addView(icon);
        }
        TextView name = new TextView(getActivity());
        name.setText(args.getString("app"));
        name.setTextColor(args.getInt("text"));
        name.setPadding(24, 0, 0, 0);
        header.addView(name);
        root.addView(header);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt("body"));
        body.setPadding(24, 24, 24, 24);
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button rate = new Button(getActivity());
        rate.setText("RATE");
        rate.setTextColor(args.getInt("text"));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("pressed")));
        states.addState(new int[]{}, new ColorDrawable(args.getInt("rate")));
        rate.setBackground(states);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ratingBar.getRating();
                OnRatingListener.RatingAction action;
                if (rating >= HIGH_RATING) {
                    open(new Intent(Intent.ACTION_VIEW, storeUri()));
                    action = OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_STORE;
                } else if (args.getString("email") != null) {
                    open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email")))
                            .putExtra(Intent.EXTRA_SUBJECT, args.getString("app")));
                    action = OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK;
                } else {
                    action = OnRatingListener.RatingAction.LOW_RATING;
                }
                finish(action, rating);
            }
        });
        body.addView(rate);

        if (args.getBoolean("share")) {
            Button share = new Button(getActivity());
            share.setText("SHARE");
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, storeUri().toString()), args.getString("app")));
                    finish(OnRatingListener.RatingAction.SHARED, ratingBar.getRating());
                }
            });
            body.addView(share);
        }
        root.addView(body);

        return new AlertDialog.Builder(getActivity()).setView(root).create();
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        OnRatingListener listener = getArguments().getParcelable("listener");
        if (listener != null) {
            listener.onRating(OnRatingListener.RatingAction.DISMISSED, 0);
        }
    }

    private Uri storeUri() {
        return Uri.parse("market://details?id=" + getArguments().getString("package"));
    }

    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store or mail app on this device: the rating is still reported
        }
    }

    private void finish(OnRatingListener.RatingAction action, float rating) {
        OnRatingListener listener = getArguments().getParcelable("listener");
        if (listener != null) {
            listener.onRating(action, rating);
        }
        dismiss();
    }
}
