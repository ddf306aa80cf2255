/*
 * Shows a list of language names in a spinner, using the platform's plain spinner row for the
 * closed view and its drop-down row for the open list.
 */
package ocm.iptvCode.iptv.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over the language names of R.array.countrys.
 */
public class SpinnerCountryAdapter extends ArrayAdapter<String> {

      public SpinnerCountryAdapter(Context context, List<String> countrys) {
            super(context, android.R.layout.simple_spinner_item, countrys);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      }
}
