/*
 * Builds the home screen: three cards open the recent-status, saved-status and how-to screens, and
 * a horizontal grid shows the shared image list. It also shows a native ad, but only when the
 * device is online at view creation. The ad is requested in nativeView, and its views are inflated
 * and bound in viewNativeInflate once the load callback fires. Each card click starts its
 * activity, then shows the shared interstitial held by SplashActivity if it is loaded, or asks it
 * to load otherwise. All methods read homeContext, which onCreateView sets, so onCreateView must
 * run before any of them.
 */
package com.lanmelin.whatsweb.ss.ssFragements;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.SplashActivity;
import com.lanmelin.whatsweb.ss.ssAct.ActHow;
import com.lanmelin.whatsweb.ss.ssAct.ActSRecent;
import com.lanmelin.whatsweb.ss.ssAct.ActSSave;
import com.lanmelin.whatsweb.ss.ssAdapters.AdaptCircle;
import com.lanmelin.whatsweb.ss.ssConts.MyConstants;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;
import java.util.List;

public class FragMain extends Fragment implements View.OnClickListener {

    /**
     * Created only when the shared image list has entries; otherwise the grid keeps no adapter.
     */
    AdaptCircle adaptCircle;
    CardView cRecent, cSaved, cHow;
    TwoWayGridView gridRecentStatus;
    /**
     * Host activity captured in onCreateView; connectivity checks, activity launches and ad
     * construction all depend on it being set.
     */
    Context homeContext;
    /**
     * Container that receives the inflated native ad layout once the ad has loaded.
     */
    LinearLayout layNative;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        homeContext = getActivity();
        gridRecentStatus = view.findViewById(R.id.gridRecentStatus);


        cRecent = view.findViewById(R.id.cRecent);
        cSaved = view.findViewById(R.id.cSaved);
        cHow = view.findViewById(R.id.cHow);

        cRecent.setOnClickListener(this);
        cSaved.setOnClickListener(this);
        cHow.setOnClickListener(this);


        // A null or empty shared list leaves the grid empty instead of building an adapter over
        // nothing.
        if (MyConstants.allImageList != null && !MyConstants.allImageList.isEmpty()) {
            adaptCircle = new AdaptCircle(homeContext, MyConstants.allImageList);
            gridRecentStatus.setAdapter(adaptCircle);
        }

        layNative = view.findViewById(R.id.nativeLayouts);

        // The ad request is made once per view creation and only when a connected network exists
        // at that moment.
        if (isOnline()) {
            nativeView();
        }

        return view;

    }


    /**
     * Returns true only if there is an active network and it reports connected; no active network
     * gives null and so false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                homeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onClick(View v) {
        // Each card's branch opens its screen and then applies the same interstitial logic; ids
        // not listed here do nothing.
        switch (v.getId()) {
            case R.id.cSaved:
                // The activity is started before the ad is handled, so navigation happens whether
                // or not an ad is available or the ad calls fail.
                startActivity(new Intent(homeContext, ActSSave.class));
                if (isOnline()) {
                    try {
                        // If the shared interstitial is ready it is shown; if not, a load is
                        // requested so a later click can show it. Exceptions from the ad calls are
                        // caught and printed so they cannot interrupt the click.
                        if (SplashActivity.fbfull3 != null && SplashActivity.fbfull3.isAdLoaded()) {
                            SplashActivity.fbfull3.show();
                        } else {
                            if (SplashActivity.fbfull3 != null) {
                                SplashActivity.fbfull3.loadAd();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.cHow:
                startActivity(new Intent(homeContext, ActHow.class));
                if (isOnline()) {
                    try {
                        if (SplashActivity.fbfull3 != null && SplashActivity.fbfull3.isAdLoaded()) {
                            SplashActivity.fbfull3.show();
                        } else {
                            if (SplashActivity.fbfull3 != null) {
                                SplashActivity.fbfull3.loadAd();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.cRecent:
                startActivity(new Intent(homeContext, ActSRecent.class));
                if (isOnline()) {
                    try {
                        if (SplashActivity.fbfull3 != null && SplashActivity.fbfull3.isAdLoaded()) {
                            SplashActivity.fbfull3.show();
                        } else {
                            if (SplashActivity.fbfull3 != null) {
                                SplashActivity.fbfull3.loadAd();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Creates the native ad, attaches a listener and starts an asynchronous load; the ad's views
     * are built only later, in onAdLoaded. Errors, clicks and impressions are received but
     * ignored.
     */
    private void nativeView() {
        try {


            //FbNtiveAds----------------------------------
            fbadNative = new NativeAd(homeContext, "YOUR_PLACEMENT_ID");
            fbadNative.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The identity check ensures only the callback for the ad currently held in
                    // the field triggers inflation.
                    if (fbadNative != null) {
                        if (fbadNative == ad) {
                            viewNativeInflate(fbadNative);
                        }
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Request an ad
            fbadNative.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so the listener can compare the loaded ad against the current request.
     */
    private NativeAd fbadNative;

    private void viewNativeInflate(NativeAd fbadNative) {
        try {

            // Clears any views previously registered with this ad before new ones are bound.
            fbadNative.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(homeContext);
            // Inflating with layNative as parent supplies the right layout params, while
            // attachToRoot false leaves the addView call below to do the attaching.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ntv_laymain, layNative, false);
            layNative.addView(adView);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // Inserted at index 0 so the AdChoices icon comes before any other children of its
            // container.
            AdChoicesView adChoicesView = new AdChoicesView(homeContext, fbadNative, true);
            adChoicesContainer.addView(adChoicesView, 0);

            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(fbadNative.getAdvertiserName());
            nativeAdBody.setText(fbadNative.getAdBodyText());
            nativeAdSocialContext.setText(fbadNative.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(fbadNative.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(fbadNative.getAdCallToAction());
            sponsoredLabel.setText(fbadNative.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button are registered as clickable; the body
            // and social context text do not respond to clicks.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            fbadNative.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
