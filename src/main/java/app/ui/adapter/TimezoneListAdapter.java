/*
 * Builds a filterable list of time zones from a semicolon-separated CSV asset, keeping only names
 * that match a zone ID known to the device and pairing each ID with its UTC offset text.
 * loadTimezones creates the adapter; filter then narrows what is shown by substring on the ID,
 * always starting from the full set kept in timezones, while getView draws each pair as name and
 * offset.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.media.util.Logger;
import app.pair.StringPair;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimezoneListAdapter extends ArrayAdapter<StringPair> {
    public Context context;
    public List<StringPair> timezones = new ArrayList();

    public static TimezoneListAdapter loadTimezones(Context context) throws Exception {
        ArrayList arrayList = new ArrayList();
        InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("timezone.csv"), "UTF-8");
        // Column names are given here rather than read from the file, so its first line is parsed
        // as a record too; a header line there would match no zone ID and drop out.
        CSVParser parser = new CSVParser(inputStreamReader, CSVFormat.EXCEL.withHeader("Name", "Format", "UTC offset", "UTC DST offset").withDelimiter(';'));
        String[] availableIDs = TimeZone.getAvailableIDs();
        try {
            for (CSVRecord record : parser) {
                // Underscores become spaces on both sides of the ID comparison, and the matching
                // ID itself is listed, so a name with an underscore still finds its zone.
                String name = record.get("Name").replace("_", " ");
                // Example: a Name of America/New_York becomes America/New York, the device ID
                // America/New_York compares equal to it, and with an offset of -05:00 the pair is
                // (America/New_York, UTC -05:00).
                String offset = "UTC " + record.get("UTC offset");
                for (String id : availableIDs) {
                    if (id != null && id.replace("_", " ").equals(name)) {
                        arrayList.add(new StringPair(id, offset));
                    }
                }
            }
            return new TimezoneListAdapter(context, arrayList);
        } finally {
            // Parser and reader are closed on success and on failure alike; any read error still
            // reaches the caller.
            parser.close();
            inputStreamReader.close();
        }
    }

    public TimezoneListAdapter(Context context, ArrayList<StringPair> arrayList) {
        super(context, 0, arrayList);
        this.context = context;
        // The ArrayAdapter shows the passed list itself, which clear and addAll in filter change,
        // so the full set is kept in this separate list.
        this.timezones = copyTimezones(arrayList);
    }

    public static List<StringPair> copyTimezones(List<StringPair> list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (StringPair stringPair : list) {
            arrayList.add(new StringPair(stringPair));
        }
        return arrayList;
    }

    public int filter(String str) {
        ArrayList arrayList = new ArrayList();
        for (StringPair stringPair : this.timezones) {
            // Case-insensitive match on the ID only; an empty query keeps every zone, and york
            // keeps America/New_York.
            if (stringPair.getFirst().toLowerCase().contains(str.toLowerCase())) {
                arrayList.add(stringPair);
            }
        }
        clear();
        addAll(arrayList);
        return arrayList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.listitem_timezone, viewGroup, false);
        }
        try {
            StringPair stringPair = getItem(i);
            ((TextView) view.findViewById(R.id.timezone_item_name)).setText(stringPair.getFirst());
            ((TextView) view.findViewById(R.id.timezone_item_offset)).setText(stringPair.getSecond());
        } catch (Exception e) {
            Logger.error("TimezoneListAdapter", Logger.getStackTrace(e));
        }
        return view;
    }
}
