/*
 * Gives every screen a toolbar whose up button closes it, plus one theming hook. A subclass sets
 * its layout, calls initToolbar and then setToolbarTitle, since both use the action bar that
 * initToolbar installs. onPostCreate then calls applyTheme, which subclasses extend after calling
 * super.
 */
package com.selrevan.cet6word;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import unnamed.ThemeColors;

/**
 * Title bar and theming shared by the screens. applyTheme() runs once the subclass's onCreate
 * has bound its views; subclasses override it to colour their own views.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Call after setContentView, so that the toolbar view can be found.
     */
    protected void initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyTheme();
    }

    protected void applyTheme() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Screens whose layout has no toolbar skip the colouring instead of failing.
        if (toolbar != null) {
            toolbar.setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.app_color));
            toolbar.setTitleTextColor(ThemeColors.getInstance().getColor(this, R.color.title_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
