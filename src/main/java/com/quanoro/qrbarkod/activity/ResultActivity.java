/*
 * Builds the result screen in onCreate. initViews installs the layout and toolbar.
 * initFunctionality reads the stored "result_list" array from AppPreference, passes its last entry
 * through whichCountry, HTML-escapes it and renders it, and also requests a full-screen ad that is
 * shown from its load callback. whichCountry works only on the text: it reads the first three
 * digits as a number and picks one label from a chain of disjoint ranges and single values. The
 * view and context fields are set once during onCreate and then only read.
 */
package com.quanoro.qrbarkod.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quanoro.qrbarkod.R;
import com.quanoro.qrbarkod.data.preference.AppPreference;
import com.quanoro.qrbarkod.utility.AdManager;
import com.quanoro.qrbarkod.utility.AppUtils;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

/**
 * Shows the most recent scan result with an origin suffix. The scanned text is escaped, so any
 * markup in it is shown literally and makes no links.
 * The copy button copies the displayed text.
 */
public class ResultActivity extends AppCompatActivity {
    /**
     * Application context from initVars, passed to AppPreference, AdManager and the clipboard
     * helper.
     */
    private Context mContext;
    private Activity mActivity;
    private TextView result;
    private FloatingActionButton copyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initVars();
        initViews();
        initFunctionality();
        initListeners();
    }

    private void initVars() {
        mActivity = ResultActivity.this;
        mContext = mActivity.getApplicationContext();
    }

    private void initViews() {
        setContentView(R.layout.activity_result);
        // The toolbar must be installed here, before initFunctionality, because
        // getSupportActionBar() returns the action bar it supplies.
        setSupportActionBar(findViewById(R.id.toolbar));
        result = findViewById(R.id.result);
        copyButton = findViewById(R.id.copy);
    }

    private void initFunctionality() {
        // The up arrow enabled just below is handled in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setTitle(getString(R.string.result));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The last element of the stored list is taken, so the list must hold at least one entry
        // when this screen opens.
        ArrayList<String> resultList = AppPreference.getInstance(mContext).getStringArray("result_list");
        // whichCountry runs before escaping, so the digit test sees the raw characters, and the
        // suffix is then escaped along with the text; for example "869&x" becomes "869&amp;x -
        // Made in Turkey".
        String resultText = TextUtils.htmlEncode(whichCountry(resultList.get(resultList.size() - 1)));

        // Html.fromHtml(String, int) exists only from API level 24, and flag 0 is
        // FROM_HTML_MODE_LEGACY; older levels fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            // The scanned text was escaped above, so characters such as < and & in it are shown
            // literally, not treated as markup.
            result.setText(Html.fromHtml(resultText, 0));
        } else {
            result.setText(Html.fromHtml(resultText));
        }

        // The escaped text holds no HTML links, so this makes none tappable.
        result.setMovementMethod(LinkMovementMethod.getInstance());

        // The load starts here, and the listener below shows the ad from onAdLoaded, so it appears
        // only once a load succeeds; a failed load shows nothing, since no failure callback is
        // overridden.
        AdManager.getInstance(mContext).loadFullScreenAd(mActivity);

        AdManager.getInstance(mContext).getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing from this callback keeps the ad from being shown before its content has
                // loaded.
                AdManager.getInstance(mContext).showFullScreenAd();
            }
        });
    }

    // Appends the country of origin derived from the barcode's 3-digit GS1 prefix
    private String whichCountry(String code) {
        // Text under three characters, or whose first three characters are not all ASCII digits
        // (such as a URL), comes back unchanged; this also guarantees that parseInt below gets
        // exactly three digits.
        if (code.length() < 3 || !code.substring(0, 3).matches("^[0-9]*$")) {
            return code;
        }
        // prefix is always in 0..999. Example: "8690000000000" gives 869, which appends " -
        // Made in Turkey". Any result starting with three digits gets a suffix, not only product
        // barcodes; "123abc" gets " - Made in United States".
        int prefix = Integer.parseInt(code.substring(0, 3));
        // The ranges and single values below were checked one by one and are disjoint, so each
        // prefix matches at most one branch and reordering them changes no result; a prefix
        // matching none falls to the final else.
        if (prefix >= 100 && prefix <= 139) {
            code = code + " - Made in United States";
        } else if (prefix == 275) {
            code = code + " - Made in Palestine";
        } else if (prefix >= 300 && prefix <= 379) {
            code = code + " - Made in France";
        } else if (prefix == 380) {
            code = code + " - Made in Bulgaria";
        } else if (prefix == 383) {
            code = code + " - Made in Slovenia";
        } else if (prefix == 385) {
            code = code + " - Made in Croatia";
        } else if (prefix == 387) {
            code = code + " - Made in Bosnia and Herzegovina";
        } else if (prefix == 389) {
            code = code + " - Made in Montenegro";
        } else if (prefix == 390) {
            code = code + " - Made in Kosovo";
        } else if (prefix >= 400 && prefix <= 440) {
            code = code + " - Made in Germany";
        } else if ((prefix >= 450 && prefix <= 459) || (prefix >= 490 && prefix <= 499)) {
            code = code + " - Made in Japan";
        } else if (prefix >= 460 && prefix <= 469) {
            code = code + " - Made in Russia";
        } else if (prefix == 470) {
            code = code + " - Made in Kyrgyzstan";
        } else if (prefix == 471) {
            code = code + " - Made in Taiwan";
        } else if (prefix == 474) {
            code = code + " - Made in Estonia";
        } else if (prefix == 475) {
            code = code + " - Made in Latvia";
        } else if (prefix == 476) {
            code = code + " - Made in Azerbaijan";
        } else if (prefix == 477) {
            code = code + " - Made in Lithuania";
        } else if (prefix == 478) {
            code = code + " - Made in Uzbekistan";
        } else if (prefix == 479) {
            code = code + " - Made in Sri Lanka";
        } else if (prefix == 480) {
            code = code + " - Made in Philippines";
        } else if (prefix == 481) {
            code = code + " - Made in Belarus";
        } else if (prefix == 482) {
            code = code + " - Made in Ukraine";
        } else if (prefix == 483) {
            code = code + " - Made in Turkmenistan";
        } else if (prefix == 484) {
            code = code + " - Made in Moldova";
        } else if (prefix == 485) {
            code = code + " - Made in Armenia";
        } else if (prefix == 486) {
            code = code + " - Made in Georgia";
        } else if (prefix == 487) {
            code = code + " - Made in Kazakhstan";
        } else if (prefix == 488) {
            code = code + " - Made in Tajikistan";
        } else if (prefix == 489) {
            code = code + " - Made in Hong Kong";
        } else if (prefix >= 500 && prefix <= 509) {
            code = code + " - Made in United Kingdom";
        } else if (prefix >= 520 && prefix <= 521) {
            code = code + " - Made in Greece";
        } else if (prefix == 528) {
            code = code + " - Made in Lebanon";
        } else if (prefix == 529) {
            code = code + " - Made in Cyprus";
        } else if (prefix == 530) {
            code = code + " - Made in Albania";
        } else if (prefix == 531) {
            code = code + " - Made in Macedonia";
        } else if (prefix == 535) {
            code = code + " - Made in Malta";
        } else if (prefix == 539) {
            code = code + " - Made in Ireland";
        } else if (prefix >= 540 && prefix <= 549) {
            code = code + " - Made in Belgium";
        } else if (prefix == 560) {
            code = code + " - Made in Portugal";
        } else if (prefix == 569) {
            code = code + " - Made in Iceland";
        } else if (prefix >= 570 && prefix <= 579) {
            code = code + " - Made in Denmark";
        } else if (prefix == 590) {
            code = code + " - Made in Poland";
        } else if (prefix == 594) {
            code = code + " - Made in Romania";
        } else if (prefix == 599) {
            code = code + " - Made in Hungary";
        } else if (prefix == 600 || prefix == 601) {
            code = code + " - Made in South Africa";
        } else if (prefix == 603) {
            code = code + " - Made in Ghana";
        } else if (prefix == 604) {
            code = code + " - Made in Senegal";
        } else if (prefix == 609) {
            code = code + " - Made in Mauritius";
        } else if (prefix == 611) {
            code = code + " - Made in Morocco";
        } else if (prefix == 613) {
            code = code + " - Made in Algeria";
        } else if (prefix == 615) {
            code = code + " - Made in Nigeria";
        } else if (prefix == 616) {
            code = code + " - Made in Kenya";
        } else if (prefix == 618) {
            code = code + " - Made in Ivory Coast";
        } else if (prefix == 619) {
            code = code + " - Made in Tunisia";
        } else if (prefix == 620) {
            code = code + " - Made in Tanzania";
        } else if (prefix == 621) {
            code = code + " - Made in Syria";
        } else if (prefix == 622) {
            code = code + " - Made in Egypt";
        } else if (prefix == 623) {
            code = code + " - Made in Brunei";
        } else if (prefix == 624) {
            code = code + " - Made in Libya";
        } else if (prefix == 625) {
            code = code + " - Made in Jordan";
        } else if (prefix == 626) {
            code = code + " - Made in Iran";
        } else if (prefix == 627) {
            code = code + " - Made in Kuwait";
        } else if (prefix == 628) {
            code = code + " - Made in Saudi Arabia";
        } else if (prefix == 629) {
            code = code + " - Made in United Arab Emirates";
        } else if (prefix >= 640 && prefix <= 649) {
            code = code + " - Made in Finland";
        } else if (prefix >= 690 && prefix <= 699) {
            code = code + " - Made in China";
        } else if (prefix >= 700 && prefix <= 709) {
            code = code + " - Made in Norway";
        } else if (prefix == 729) {
            code = code + " - Made in Israel";
        } else if (prefix >= 730 && prefix <= 739) {
            code = code + " - Made in Sweden";
        } else if (prefix == 740) {
            code = code + " - Made in Guatemala";
        } else if (prefix == 741) {
            code = code + " - Made in El Salvador";
        } else if (prefix == 742) {
            code = code + " - Made in Honduras";
        } else if (prefix == 743) {
            code = code + " - Made in Nicaragua";
        } else if (prefix == 744) {
            code = code + " - Made in Costa Rica";
        } else if (prefix == 745) {
            code = code + " - Made in Panama";
        } else if (prefix == 746) {
            code = code + " - Made in Dominican Republic";
        } else if (prefix == 750) {
            code = code + " - Made in Mexico";
        } else if (prefix == 754 || prefix == 755) {
            code = code + " - Made in Canada";
        } else if (prefix == 759) {
            code = code + " - Made in Venezuela";
        } else if (prefix >= 760 && prefix <= 769) {
            code = code + " - Made in Switzerland";
        } else if (prefix == 770 || prefix == 771) {
            code = code + " - Made in Colombia";
        } else if (prefix == 773) {
            code = code + " - Made in Uruguay";
        } else if (prefix == 775) {
            code = code + " - Made in Peru";
        } else if (prefix == 777) {
            code = code + " - Made in Bolivia";
        } else if (prefix == 778 || prefix == 779) {
            code = code + " - Made in Argentina";
        } else if (prefix == 780) {
            code = code + " - Made in Chile";
        } else if (prefix == 784) {
            code = code + " - Made in Paraguay";
        } else if (prefix == 786) {
            code = code + " - Made in Ecuador";
        } else if (prefix == 789 || prefix == 790) {
            code = code + " - Made in Brazil";
        } else if (prefix >= 800 && prefix <= 839) {
            code = code + " - Made in Italy";
        } else if (prefix >= 840 && prefix <= 849) {
            code = code + " - Made in Spain";
        } else if (prefix == 850) {
            code = code + " - Made in Cuba";
        } else if (prefix == 858) {
            code = code + " - Made in Slovakia";
        } else if (prefix == 859) {
            code = code + " - Made in Czech Republic";
        } else if (prefix == 860) {
            code = code + " - Made in Serbia";
        } else if (prefix == 865) {
            code = code + " - Made in Mongolia";
        } else if (prefix == 867) {
            code = code + " - Made in North Korea";
        } else if (prefix == 868 || prefix == 869) {
            code = code + " - Made in Turkey";
        } else if (prefix >= 870 && prefix <= 879) {
            code = code + " - Made in Netherlands";
        } else if (prefix == 880) {
            code = code + " - Made in South Korea";
        } else if (prefix == 884) {
            code = code + " - Made in Cambodia";
        } else if (prefix == 885) {
            code = code + " - Made in Thailand";
        } else if (prefix == 888) {
            code = code + " - Made in Singapore";
        } else if (prefix == 890) {
            code = code + " - Made in India";
        } else if (prefix == 893) {
            code = code + " - Made in Vietnam";
        } else if (prefix == 894) {
            code = code + " - Made in Bangladesh";
        } else if (prefix == 896) {
            code = code + " - Made in Pakistan";
        } else if (prefix == 899) {
            code = code + " - Made in Indonesia";
        } else if (prefix >= 900 && prefix <= 910) {
            code = code + " - Made in Austria";
        } else if (prefix >= 930 && prefix <= 939) {
            code = code + " - Made in Australia";
        } else if (prefix >= 940 && prefix <= 949) {
            code = code + " - Made in New Zealand";
        } else if (prefix == 955) {
            code = code + " - Made in Malaysia";
        } else if (prefix == 958) {
            code = code + " - Made in Macau";
        } else {
            // Reached for every prefix without a branch; for example "2001234" gives "2001234 -
            // Unknown Origin", and "0123" parses to 12, which is below 100, so codes with a
            // leading zero land here too.
            code = code + " - Unknown Origin";
        }

        // Once the three-digit test has passed, the input comes back with exactly one suffix
        // appended.
        return code;
    }

    private void initListeners() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // result holds the rendered text, so the copy includes the origin suffix and the
                // decoded characters, for example "&" rather than "&amp;".
                AppUtils.copyToClipboard(mContext, result.getText().toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // finish() closes this screen, and returning true marks the tap as handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
