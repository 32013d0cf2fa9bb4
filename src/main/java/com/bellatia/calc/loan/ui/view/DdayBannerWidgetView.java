/*
 * A banner view that shows one saved countdown row: a background image, a title and a day-count
 * string, each text drawn twice by a plain view and a stroke view. bindRow reads the row and fills
 * these views. It picks a stored image file or a dim color, falls back to the platform's untitled
 * string for an empty memo, and builds the day string from the row's date against the current
 * time. It then applies the row's text color and maps its alignment value to a gravity for the
 * text block.
 */
package com.bellatia.calc.loan.ui.view;

import app.misc.DateTime;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;

import app.image.ImageLoader;

import app.dday.DdayDateUtil;

import java.io.File;

import app.calc.CalcTypeHelper;

import util.AppUtils;

public class DdayBannerWidgetView extends LinearLayout {

    public ImageView widgetImageView;
    public LinearLayout textLayout;
    public TextView memoLeftTextView;
    public TextView memoLeftStrokeTextView;
    public TextView ddayLeftTextView;
    public TextView ddayLeftStrokeTextView;

    public DdayBannerWidgetView(Context context) {
        super(context);
        initViews(context);
    }

    public DdayBannerWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DdayBannerWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the six view fields are set before bindRow runs.
     */
    public final void initViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_appwidget_dday_banner, this);
        widgetImageView = (ImageView) findViewById(R.id.widget_imageview);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        memoLeftTextView = (TextView) findViewById(R.id.memo_left_textview);
        memoLeftStrokeTextView = (TextView) findViewById(R.id.memo_left_stroke_textview);
        ddayLeftTextView = (TextView) findViewById(R.id.dday_left_textview);
        ddayLeftStrokeTextView = (TextView) findViewById(R.id.dday_left_stroke_textview);
    }

    /**
     * The row must be non-null. Each call rebinds all views, so the same view can be reused for
     * another row.
     */
    public final void bindRow(final DdayTable$DdayRow row) {
        final Context appContext = getContext().getApplicationContext();

        // image
        File file = null;
        // There are two possible causes for the fallback: a null path, or a path that is not an
        // existing regular file. Either one leaves the image view showing the dim color instead of
        // a stale picture.
        final String filePath = DdayDateUtil.getImagePath(row.rowId);
        if (filePath != null) {
            file = new File(filePath);
        }

        if (file != null && file.isFile()) {
            ImageLoader.getInstance()
                    .load(file)
                    .into(widgetImageView, null);
        } else {
            widgetImageView.setImageResource(R.color.dim);
        }

        // memo
        String memo;
        if (TextUtils.isEmpty(row.memo)) {
            // The string is looked up through the application context. An empty or null memo shows
            // the platform's generic untitled label.
            memo = appContext.getString(android.R.string.untitled);
        } else {
            memo = row.memo;
        }
        memoLeftTextView.setText(memo);
        // The plain and stroke views always get identical text, so the two layers stay aligned.
        memoLeftStrokeTextView.setText(memo);

        // dday
        new DateTime(row.date).daysUntil(new DateTime());
        // Two separate current-time objects are created, one per call, so the day string is
        // measured against the moment of this line.
        String ddayString = DdayDateUtil.getDdayString(getContext(), DdayDateUtil.fromValue(row.dayType), new DateTime(row.date), new DateTime());
        ddayLeftTextView.setText(ddayString);
        ddayLeftStrokeTextView.setText(ddayString);

        // text color
        memoLeftTextView.setTextColor(row.textColor);
        ddayLeftTextView.setTextColor(row.textColor);

        // text gravity
        int gravity;
        // Ordinals 0, 1, 2, 4, 5 and 6 have explicit gravities. Ordinal 3 and any other value fall
        // to the default, bottom-right.
        switch (CalcTypeHelper.ordinalOf(row.textAlign)) {
            case 0:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;

            case 1:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;

            case 2:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;

            case 4:
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;

            case 5:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;

            case 6:
                gravity = Gravity.CENTER;
                break;

            default:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
        // The gravity is set on the text container, so the memo and day views move as one block.
        textLayout.setGravity(gravity);
    }
}
