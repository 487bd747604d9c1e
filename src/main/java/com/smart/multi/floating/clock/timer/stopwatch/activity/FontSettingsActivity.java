/*
 * Shows the available font files as a list, each row drawn in its own typeface, and returns the
 * font the user taps to the caller. onCreate reads the current font from the "Font" extra, fills
 * FontAdapter from FontUtil.listFontFiles, and wires the row click and the back button. fontName
 * and selectedView are shared between the adapter and the click handler: getView highlights
 * whichever row matches fontName, and the click handler resets the previously highlighted row
 * before marking the tapped one. A tap ends the screen at once, with the chosen name in the result
 * intent.
 */
package com.smart.multi.floating.clock.timer.stopwatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.view.FontPickerView;

import app.media.util.FontUtil;

import java.util.ArrayList;

public class FontSettingsActivity extends AppCompatActivity {
    public ImageView backButton;
    public FontPickerView fontPicker;
    /**
     * Name of the chosen font, compared with each list item in getView to decide which row is
     * highlighted; it starts null and onCreate replaces it with the "Font" extra.
     */
    public String fontName = null;
    public FontAdapter adapter;
    /**
     * Row currently drawn as selected, set by selectFontItem and by getView when a row matches
     * fontName; null means no row has been highlighted yet.
     */
    public View selectedView = null;
    public TextView selectedText = null;

    /**
     * Marks the row as selected and records the item at index as fontName; it does not reset the
     * previous row, so callers must do that first, as onItemClick does.
     */
    public void selectFontItem(View view, int index)
    {
        selectedView = view;

        selectedText = view.findViewById(R.id.font_picker_text);
        selectedText.setTextColor(ContextCompat.getColor(FontSettingsActivity.this, R.color.blue));
        selectedView.setBackground(ContextCompat.getDrawable(FontSettingsActivity.this, R.drawable.ic_list_item_background_selected));
        fontName = (String)fontPicker.getItemAtPosition(index);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_picker);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the starting intent carries no extras, so this screen must
        // be started with a "Font" extra or this line throws.
        fontName = extras.getString("Font");

        fontPicker = findViewById(R.id.font_picker);
        backButton = findViewById(R.id.btn_back_font);

        // Starts empty so that if listing the fonts fails, the picker shows no rows instead of
        // getting a null list.
        ArrayList<String> fontList = new ArrayList<>();
        try
        {
            fontList = FontUtil.listFontFiles(FontSettingsActivity.this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        adapter = new FontAdapter(this, fontList);

        fontPicker.setAdapter(adapter);

        fontPicker.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                selectedText = view.findViewById(R.id.font_picker_text);

                // Resets the text and background of the row selected before, so at most one row
                // looks selected.
                if (selectedView != null)
                {
                    ((TextView) selectedView.findViewById(R.id.font_picker_text)).setTextColor(ContextCompat.getColor(FontSettingsActivity.this, R.color.black));
                    selectedView.setBackground(ContextCompat.getDrawable(FontSettingsActivity.this, R.drawable.ic_list_item_background_unselected));
                }
                // The row that was already selected was just reset above, so it is highlighted
                // again here; any other row goes through selectFontItem.
                if (selectedView == view)
                {
                    selectedText.setTextColor(ContextCompat.getColor(FontSettingsActivity.this, R.color.blue));
                    selectedView.setBackground(ContextCompat.getDrawable(FontSettingsActivity.this, R.drawable.ic_list_item_background_selected));
                }
                else
                {
                    selectFontItem(view, position);
                }

                Intent intent = new Intent();
                // Set from the tapped position in both branches, so the result always names the
                // tapped font.
                fontName = (String)fontPicker.getItemAtPosition(position);
                intent.putExtra("Font", fontName);
                // The chosen name goes back under the same "Font" key the screen was started with,
                // with result code 12345.
                setResult(12345, intent);

                // Redraws the rows so that getView's highlight matches the new fontName before the
                // screen closes.
                adapter.notifyDataSetChanged();

                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FontSettingsActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout.
     */
    public class FontAdapter extends ArrayAdapter<String>
    {
        public FontAdapter(Context context, ArrayList<String> fonts)
        {
            super(context, 0, fonts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            String font = getItem(position);

            // Rows are recycled, and a reused row may still carry another font's highlight, so
            // both branches below set the colour and background explicitly.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_font_picker, parent, false);
            }

            TextView fontText = convertView.findViewById(R.id.font_picker_text);
            ConstraintLayout layout = convertView.findViewById(R.id.cl_font_item);

            // compareTo returning 0 means the strings are exactly equal, so a fontName of "a.ttf"
            // highlights only the row whose item is "a.ttf".
            if (fontName != null && fontName.compareTo(font) == 0)
            {
                fontText.setTextColor(ContextCompat.getColor(FontSettingsActivity.this, R.color.blue));
                layout.setBackground(ContextCompat.getDrawable(FontSettingsActivity.this, R.drawable.ic_list_item_background_selected));
                selectedView = layout;
            }
            else
            {
                fontText.setTextColor(ContextCompat.getColor(FontSettingsActivity.this, R.color.black));
                layout.setBackground(ContextCompat.getDrawable(FontSettingsActivity.this, R.drawable.ic_list_item_background_unselected));
            }

            fontText.setTypeface(FontUtil.loadTypeface(getContext(), font));

            return convertView;
        }
    }

}
