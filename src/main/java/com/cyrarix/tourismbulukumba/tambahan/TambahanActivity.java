/*
 * Builds a screen with a toolbar, a back button and a two-tab strip tied to a ViewPager whose
 * pages come from ViewPagerAdapter. onCreate calls init first so that the view fields are set
 * before any listener or adapter is attached to them.
 */
package com.cyrarix.tourismbulukumba.tambahan;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class TambahanActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    LinearLayout backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambahan);
        init();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);


        setSupportActionBar(toolbar);

        // create tabs
        TabLayout.Tab bahasa = tabLayout.newTab();
        TabLayout.Tab konversi = tabLayout.newTab();


        bahasa.setText("Bahasa");
        konversi.setText("Konversi");

        tabLayout.addTab(bahasa, 0);
        tabLayout.addTab(konversi, 1);

        // Tab text uses the putih color state list for both states, while the blue color marks
        // only the selected tab's indicator.
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.putih));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.c9_blue4));
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter's
        // pages. After this, selecting a tab moves the pager, and swiping the pager selects the
        // tab.
        tabLayout.setupWithViewPager(viewPager);

        // The titles are set again from string resources after the rebuild. getTabAt(1) needs the
        // adapter to supply at least two pages, otherwise it returns null and this line throws.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.bahasa));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.konversi));


    }

    private void init() {
        // initialize toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // initialize tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // initialize viewpager
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        backButton = (LinearLayout) findViewById(R.id.back_button);
    }
}
