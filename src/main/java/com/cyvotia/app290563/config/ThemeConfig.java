/*
 * Holds the header and list colours built by ConfigLoader.parseTheme and applies the title bar
 * style to an activity. The constructor sets white header backgrounds and black text colours, and
 * parseTheme then replaces the colours it reads. applyToActivity needs the activity's layout to
 * contain the titletext and titleimage views; otherwise it fails with a NullPointerException.
 */
package com.cyvotia.app290563.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app290563.R;

public final class ThemeConfig {
	private int headerBgColor;
    private int headerTitleBgColor;
    private int sectionHeaderBgColor;
    private int rowDescColor;
    private int rowTitleColor;
    /**
     * Starts as a hex string, while parseTheme stores the rgb(...) form; callers get whichever was
     * set last.
     */
    private String rowTitleCss;
    private boolean headerImageEnabled;
    /**
     * Stored by parseTheme, but applyToActivity shows the bundled R.drawable.header rather than
     * anything derived from this value.
     */
    private String headerImage;

    public ThemeConfig() {
        headerBgColor = Color.WHITE;
        sectionHeaderBgColor = Color.WHITE;
        headerTitleBgColor = Color.BLACK;
        rowDescColor = Color.BLACK;
        rowTitleColor = Color.BLACK;
        rowTitleCss = "#000000";
        headerImageEnabled = false;
    }

    public final void setHeaderBgColor(int headerBgColor) {
		this.headerBgColor = headerBgColor;
	}

	public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}

	public final void setHeaderTitleBgColor(int headerTitleBgColor) {
		this.headerTitleBgColor = headerTitleBgColor;
	}

	public final int getRowDescColor() {
		return rowDescColor;
	}

	public final void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

    public final String getRowTitleCss() {
        return rowTitleCss;
    }

    public final void setRowTitleCss(String rowTitleCss) {
        this.rowTitleCss = rowTitleCss;
    }

    public final void setHeaderImageEnabled(boolean enabled) {
        headerImageEnabled = enabled;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public final void applyToActivity(Activity activity, String title) {
        TextView titleText = (TextView) activity.findViewById(R.id.titletext);
        ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);

        // Fullscreen in landscape
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Do image title
        else if (headerImageEnabled) {
            titleText.setVisibility(View.GONE);
            // The text is hidden and the image shown only when parseTheme found a non-empty
            // header_image.
            titleImage.setImageResource(R.drawable.header);
            titleImage.setVisibility(View.VISIBLE);
        }
        // Do text title
        else {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            // Only this branch applies a theme colour; the image and landscape branches leave
            // colours unchanged.
            titleText.setBackgroundColor(headerBgColor);
        }
    }
}
