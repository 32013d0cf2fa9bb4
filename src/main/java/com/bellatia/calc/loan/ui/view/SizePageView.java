/*
 * A page that shows a size chart. Each constructor inflates view_size_page. setSizeEntry then
 * stores the Gender and SizeCategory and binds a SizeChartAdapter built from them to the
 * fixed-header table in that layout.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.bellatia.calc.loan.R;

import size.Gender;
import size.SizeCategory;


import app.history.adapter.SizeChartAdapter;

public class SizePageView extends LinearLayout {

    public Gender entry;
    public SizeCategory pageData;
    public TableFixHeaders tableView;

    public SizePageView(Context context) {
        super(context);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_size_page, this);
    }

    public SizePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_size_page, this);
    }

    public SizePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_size_page, this);
    }

    /**
     * Calling again replaces the stored entry and page and sets a fresh adapter, so the table
     * always reflects the latest pair.
     */
    public void setSizeEntry(Context context, Gender entry, SizeCategory page) {
        this.entry = entry;
        this.pageData = page;

        tableView = findViewById(R.id.tablefixheaders);
        SizeChartAdapter adapter = new SizeChartAdapter(context, this.entry, this.pageData);
        tableView.setAdapter(adapter);
    }

}
