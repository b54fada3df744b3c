package com.quanoro.qrbarkod.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        result = findViewById(R.id.result);
        copyButton = findViewById(R.id.copy);
    }

    private void initFunctionality() {
        // getSupportActionBar() is non-null here only because initViews already installed the
        // toolbar. Keep initViews before this method.
        getSupportActionBar().setTitle(getString(R.string.result));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The entry shown is the last one in "result_list". The list must be non-empty, or
        // get(size() - 1) throws IndexOutOfBoundsException.
        ArrayList<String> resultList = AppPreference.getInstance(mContext).getStringArray("result_list");
        String tmpString = TextUtils.htmlEncode(whichCountry(resultList.get(resultList.size() - 1)));

        // The two-argument Html.fromHtml exists from API 24. Flag 0 is the legacy mode, matching
        // the older single-argument call.
        if (Build.VERSION.SDK_INT >= 24) {
            // The scanned text was escaped above, so characters such as < and & in it are shown
            // literally, not treated as markup.
            result.setText(Html.fromHtml(tmpString, 0));
        } else {
            result.setText(Html.fromHtml(tmpString));
        }

        // The escaped text holds no HTML links, so this makes none tappable.
        result.setMovementMethod(LinkMovementMethod.getInstance());

        AdManager.getInstance(mContext).loadFullScreenAd(mActivity);

        // Shows the interstitial as soon as it has finished loading, with no user action.
        AdManager.getInstance(mContext).getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdManager.getInstance(mContext).showFullScreenAd();
            }
        });
    }

    // Appends the country of origin derived from the barcode's 3-digit GS1 prefix
    private String whichCountry(String code) {
        // Returns the input unchanged when it is shorter than three characters or its first three
        // characters are not all ASCII digits. This also keeps Integer.parseInt below from
        // throwing, for example with "AB1234" or "12".
        if (code.length() < 3 || !code.substring(0, 3).matches("^[0-9]*$")) {
            return code;
        }
        // firstTime is always in 0..999. Example: "8690000000000" gives 869, which appends " -
        // Made in Turkey". Any result starting with three digits gets a suffix, not only product
        // barcodes; "123abc" gets " - Made in United States".
        int firstTime = Integer.parseInt(code.substring(0, 3));
        // The ranges and single values do not overlap, so only one branch can match and reordering
        // does not change the result.
        if (firstTime >= 100 && firstTime <= 139) {
            code = code + " - Made in United States";
        } else if (firstTime == 275) {
            code = code + " - Made in Palestine";
        } else if (firstTime >= 300 && firstTime <= 379) {
            code = code + " - Made in France";
        } else if (firstTime == 380) {
            code = code + " - Made in Bulgaria";
        } else if (firstTime == 383) {
            code = code + " - Made in Slovenia";
        } else if (firstTime == 385) {
            code = code + " - Made in Croatia";
        } else if (firstTime == 387) {
            code = code + " - Made in Bosnia and Herzegovina";
        } else if (firstTime == 389) {
            code = code + " - Made in Montenegro";
        } else if (firstTime == 390) {
            code = code + " - Made in Kosovo";
        } else if (firstTime >= 400 && firstTime <= 440) {
            code = code + " - Made in Germany";
        } else if ((firstTime >= 450 && firstTime <= 459) || (firstTime >= 490 && firstTime <= 499)) {
            code = code + " - Made in Japan";
        } else if (firstTime >= 460 && firstTime <= 469) {
            code = code + " - Made in Russia";
        } else if (firstTime == 470) {
            code = code + " - Made in Kyrgyzstan";
        } else if (firstTime == 471) {
            code = code + " - Made in Taiwan";
        } else if (firstTime == 474) {
            code = code + " - Made in Estonia";
        } else if (firstTime == 475) {
            code = code + " - Made in Latvia";
        } else if (firstTime == 476) {
            code = code + " - Made in Azerbaijan";
        } else if (firstTime == 477) {
            code = code + " - Made in Lithuania";
        } else if (firstTime == 478) {
            code = code + " - Made in Uzbekistan";
        } else if (firstTime == 479) {
            code = code + " - Made in Sri Lanka";
        } else if (firstTime == 480) {
            code = code + " - Made in Philippines";
        } else if (firstTime == 481) {
            code = code + " - Made in Belarus";
        } else if (firstTime == 482) {
            code = code + " - Made in Ukraine";
        } else if (firstTime == 483) {
            code = code + " - Made in Turkmenistan";
        } else if (firstTime == 484) {
            code = code + " - Made in Moldova";
        } else if (firstTime == 485) {
            code = code + " - Made in Armenia";
        } else if (firstTime == 486) {
            code = code + " - Made in Georgia";
        } else if (firstTime == 487) {
            code = code + " - Made in Kazakhstan";
        } else if (firstTime == 488) {
            code = code + " - Made in Tajikistan";
        } else if (firstTime == 489) {
            code = code + " - Made in Hong Kong";
        } else if (firstTime >= 500 && firstTime <= 509) {
            code = code + " - Made in United Kingdom";
        } else if (firstTime >= 520 && firstTime <= 521) {
            code = code + " - Made in Greece";
        } else if (firstTime == 528) {
            code = code + " - Made in Lebanon";
        } else if (firstTime == 529) {
            code = code + " - Made in Cyprus";
        } else if (firstTime == 530) {
            code = code + " - Made in Albania";
        } else if (firstTime == 531) {
            code = code + " - Made in Macedonia";
        } else if (firstTime == 535) {
            code = code + " - Made in Malta";
        } else if (firstTime == 539) {
            code = code + " - Made in Ireland";
        } else if (firstTime >= 540 && firstTime <= 549) {
            code = code + " - Made in Belgium";
        } else if (firstTime == 560) {
            code = code + " - Made in Portugal";
        } else if (firstTime == 569) {
            code = code + " - Made in Iceland";
        } else if (firstTime >= 570 && firstTime <= 579) {
            code = code + " - Made in Denmark";
        } else if (firstTime == 590) {
            code = code + " - Made in Poland";
        } else if (firstTime == 594) {
            code = code + " - Made in Romania";
        } else if (firstTime == 599) {
            code = code + " - Made in Hungary";
        } else if (firstTime == 600 || firstTime == 601) {
            code = code + " - Made in South Africa";
        } else if (firstTime == 603) {
            code = code + " - Made in Ghana";
        } else if (firstTime == 604) {
            code = code + " - Made in Senegal";
        } else if (firstTime == 609) {
            code = code + " - Made in Mauritius";
        } else if (firstTime == 611) {
            code = code + " - Made in Morocco";
        } else if (firstTime == 613) {
            code = code + " - Made in Algeria";
        } else if (firstTime == 615) {
            code = code + " - Made in Nigeria";
        } else if (firstTime == 616) {
            code = code + " - Made in Kenya";
        } else if (firstTime == 618) {
            code = code + " - Made in Ivory Coast";
        } else if (firstTime == 619) {
            code = code + " - Made in Tunisia";
        } else if (firstTime == 620) {
            code = code + " - Made in Tanzania";
        } else if (firstTime == 621) {
            code = code + " - Made in Syria";
        } else if (firstTime == 622) {
            code = code + " - Made in Egypt";
        } else if (firstTime == 623) {
            code = code + " - Made in Brunei";
        } else if (firstTime == 624) {
            code = code + " - Made in Libya";
        } else if (firstTime == 625) {
            code = code + " - Made in Jordan";
        } else if (firstTime == 626) {
            code = code + " - Made in Iran";
        } else if (firstTime == 627) {
            code = code + " - Made in Kuwait";
        } else if (firstTime == 628) {
            code = code + " - Made in Saudi Arabia";
        } else if (firstTime == 629) {
            code = code + " - Made in United Arab Emirates";
        } else if (firstTime >= 640 && firstTime <= 649) {
            code = code + " - Made in Finland";
        } else if (firstTime >= 690 && firstTime <= 699) {
            code = code + " - Made in China";
        } else if (firstTime >= 700 && firstTime <= 709) {
            code = code + " - Made in Norway";
        } else if (firstTime == 729) {
            code = code + " - Made in Israel";
        } else if (firstTime >= 730 && firstTime <= 739) {
            code = code + " - Made in Sweden";
        } else if (firstTime == 740) {
            code = code + " - Made in Guatemala";
        } else if (firstTime == 741) {
            code = code + " - Made in El Salvador";
        } else if (firstTime == 742) {
            code = code + " - Made in Honduras";
        } else if (firstTime == 743) {
            code = code + " - Made in Nicaragua";
        } else if (firstTime == 744) {
            code = code + " - Made in Costa Rica";
        } else if (firstTime == 745) {
            code = code + " - Made in Panama";
        } else if (firstTime == 746) {
            code = code + " - Made in Dominican Republic";
        } else if (firstTime == 750) {
            code = code + " - Made in Mexico";
        } else if (firstTime == 754 || firstTime == 755) {
            code = code + " - Made in Canada";
        } else if (firstTime == 759) {
            code = code + " - Made in Venezuela";
        } else if (firstTime >= 760 && firstTime <= 769) {
            code = code + " - Made in Switzerland";
        } else if (firstTime == 770 || firstTime == 771) {
            code = code + " - Made in Colombia";
        } else if (firstTime == 773) {
            code = code + " - Made in Uruguay";
        } else if (firstTime == 775) {
            code = code + " - Made in Peru";
        } else if (firstTime == 777) {
            code = code + " - Made in Bolivia";
        } else if (firstTime == 778 || firstTime == 779) {
            code = code + " - Made in Argentina";
        } else if (firstTime == 780) {
            code = code + " - Made in Chile";
        } else if (firstTime == 784) {
            code = code + " - Made in Paraguay";
        } else if (firstTime == 786) {
            code = code + " - Made in Ecuador";
        } else if (firstTime == 789 || firstTime == 790) {
            code = code + " - Made in Brazil";
        } else if (firstTime >= 800 && firstTime <= 839) {
            code = code + " - Made in Italy";
        } else if (firstTime >= 840 && firstTime <= 849) {
            code = code + " - Made in Spain";
        } else if (firstTime == 850) {
            code = code + " - Made in Cuba";
        } else if (firstTime == 858) {
            code = code + " - Made in Slovakia";
        } else if (firstTime == 859) {
            code = code + " - Made in Czech Republic";
        } else if (firstTime == 860) {
            code = code + " - Made in Serbia";
        } else if (firstTime == 865) {
            code = code + " - Made in Mongolia";
        } else if (firstTime == 867) {
            code = code + " - Made in North Korea";
        } else if (firstTime == 868 || firstTime == 869) {
            code = code + " - Made in Turkey";
        } else if (firstTime >= 870 && firstTime <= 879) {
            code = code + " - Made in Netherlands";
        } else if (firstTime == 880) {
            code = code + " - Made in South Korea";
        } else if (firstTime == 884) {
            code = code + " - Made in Cambodia";
        } else if (firstTime == 885) {
            code = code + " - Made in Thailand";
        } else if (firstTime == 888) {
            code = code + " - Made in Singapore";
        } else if (firstTime == 890) {
            code = code + " - Made in India";
        } else if (firstTime == 893) {
            code = code + " - Made in Vietnam";
        } else if (firstTime == 894) {
            code = code + " - Made in Bangladesh";
        } else if (firstTime == 896) {
            code = code + " - Made in Pakistan";
        } else if (firstTime == 899) {
            code = code + " - Made in Indonesia";
        } else if (firstTime >= 900 && firstTime <= 910) {
            code = code + " - Made in Austria";
        } else if (firstTime >= 930 && firstTime <= 939) {
            code = code + " - Made in Australia";
        } else if (firstTime >= 940 && firstTime <= 949) {
            code = code + " - Made in New Zealand";
        } else if (firstTime == 955) {
            code = code + " - Made in Malaysia";
        } else if (firstTime == 958) {
            code = code + " - Made in Macau";
        } else {
            // Every prefix not listed above ends here, for example 000–099, 200–274 and 600-series
            // gaps such as 602. A suffix is therefore always appended once the guard passes.
            code = code + " - Unknown Origin";
        }

        return code;
    }

    private void initListeners() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the rendered text: HTML tags are already gone, and the origin suffix is
                // included.
                AppUtils.copyToClipboard(mContext, result.getText().toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar Up arrow just finishes this activity, returning to whatever screen is below
        // it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
