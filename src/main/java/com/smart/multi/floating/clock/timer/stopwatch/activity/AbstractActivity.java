/*
 * Base activity for the app's screens. attachBaseContext wraps the context with ViewPump so the
 * font interceptor set up in AppController applies to every subclass. The static menu helpers let
 * a PopupMenu show icons by drawing each icon as an ImageSpan inside the item title.
 * setTitleAndIcon puts a white-tinted icon and the title on the support action bar, so a subclass
 * calls it after setSupportActionBar, as AddSoundActivity does.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.media.util.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class AbstractActivity extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Lets ViewPump apply the default font that AppController sets up.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	
	/**
	 * Returns true at the first item that has an icon and false for an empty menu.
	 */
	public static boolean hasMenuIcons (Menu menu) {
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getIcon() != null) return true;
		return false;
	}
	
	/**
	 * An item without an icon gets a transparent drawable of the same size, so its text lines up
	 * with items that have icons. The menu icon is then cleared so the image appears only in the
	 * title.
	 */
	public static void addIconSpan (Context context, MenuItem menuItem) {
		Drawable drawable = menuItem.getIcon();
		if (drawable == null) drawable = new ColorDrawable(Color.TRANSPARENT);
		int size  = context.getResources().getDimensionPixelSize(R.dimen.menu_item_icon_size);
		drawable.setBounds(0, 0, size, size);
		ImageSpan span = new ImageSpan(drawable);
		// Leading spaces leave room for the icon span
		SpannableStringBuilder ssb = new SpannableStringBuilder("       " + menuItem.getTitle() );
		// The span covers the character at index 1, so one of the seven leading spaces is drawn as
		// the icon and the rest act as padding.
		ssb.setSpan(span, 1, 2, 0);
		menuItem.setTitle(ssb);
		menuItem.setIcon(null);
	}

	public static void addIconSpansToMenu (Context context, PopupMenu popupMenu) {
		Menu menu = popupMenu.getMenu();
		// A menu with no icons keeps its plain titles and gets no padding.
		if (hasMenuIcons(menu))
			for (int i = 0; i < menu.size(); i++)
				addIconSpan(context, menu.getItem(i));
	}

	public void setTitleAndIcon (int text, int icon) {
		applyTitleAndIcon(text, icon, true);
	}

	public void applyTitleAndIcon (int text, int icon, boolean setColor) {
		// The two leading spaces separate the title text from the action bar icon.
		setTitle("  " + getResources().getString(text));
		Drawable d = getResources().getDrawable(icon);
		if (setColor) {
			// A new drawable from the constant state, mutated, keeps the tint from changing the
			// shared resource drawable that other users of the same icon see.
			Drawable tinted = d.getConstantState().newDrawable();
			tinted.mutate();
			// SRC_ATOP paints white only where the icon is opaque, so the icon keeps its shape.
			tinted.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
			d = tinted;
		}
		// The icon shows before the title; the elevation is set only on API 21 and above. Any
		// exception is logged and ignored.
		try {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(d);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				getSupportActionBar().setElevation(24);
		} catch (Exception e) {
			Logger.error("AbstractActivity", Logger.getStackTrace(e));
		}
	}
}
