/*
 * Shows a dialog listing themes, with each row picturing its theme either as an image or as a
 * colour palette. Tapping a row hands the theme to the listener, and the neutral button posts a
 * request for a new theme. Rows of user themes get edit and delete buttons, which dismiss the
 * dialog and post the matching event. The origin string passed to show travels with each editor
 * request, so the receiver knows which picker asked.
 */
package nl.norletec.huedisco.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.App;
import nl.norletec.huedisco.R;
import nl.norletec.huedisco.event.coloreditor.ColorEditByIdEvent;
import nl.norletec.huedisco.event.coloreditor.ColorEditEvent;
import nl.norletec.huedisco.events.themes.DeleteUserThemeEvent;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.views.PaletteImage;

/**
 * The theme picker: a dialog listing a tab's themes. A tap chooses a theme; user themes can be
 * edited or deleted, and a new one made in the colour editor.
 */
public class BridgeConnector {

    public interface OnThemeSelectedListener {
        void onThemeSelected(ThemeDataRow theme);
    }

    private final Context context;
    private final OnThemeSelectedListener listener;
    /**
     * Set by show and read by the row buttons to dismiss the dialog; each call to show replaces
     * it.
     */
    private AlertDialog dialog;

    public BridgeConnector(Context context, OnThemeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows the given themes; origin ("disco", "mood" or "strobe") goes with the editor requests. */
    public void show(final List themes, final String origin) {
        // Every element of themes must be a ThemeDataRow, since rows are bound and picked as one.
        final ArrayAdapter<ThemeDataRow> adapter = new ArrayAdapter<ThemeDataRow>(context, R.layout.theme_picker_row, themes) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused as they are; bindRow then resets every view so nothing
                // from the previous theme remains.
                if (row == null) {
                    row = LayoutInflater.from(context).inflate(R.layout.theme_picker_row, parent, false);
                }
                bindRow(row, getItem(position), origin);
                return row;
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.theme_picker_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onThemeSelected(adapter.getItem(which));
                    }
                })
                .setNeutralButton(R.string.theme_picker_new, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the origin is sent and no theme id, so the receiver opens the
                        // editor for a new theme.
                        EventBus.getDefault().post(new ColorEditByIdEvent(origin));
                    }
                })
                .show();
    }

    private void bindRow(View row, final ThemeDataRow theme, final String origin) {
        ((TextView) row.findViewById(R.id.themeTitle)).setText(theme.title);
        ImageView image = (ImageView) row.findViewById(R.id.themeRowImage);
        PaletteImage palette = (PaletteImage) row.findViewById(R.id.themeRowPalette);
        // Both visibilities are set on every bind, so exactly one of image and palette shows, even
        // in a recycled row.
        image.setVisibility(theme.hasDrawable() ? View.VISIBLE : View.GONE);
        palette.setVisibility(theme.hasDrawable() ? View.GONE : View.VISIBLE);
        if (theme.hasDrawable()) {
            Picasso.with(context).load(theme.getDrawableID()).into(image);
        } else {
            palette.setColors(theme.colors);
        }

        View edit = row.findViewById(R.id.themeEdit);
        View delete = row.findViewById(R.id.themeDelete);
        // Edit and delete follow separate flags, so a theme can show one of these buttons without
        // the other.
        edit.setVisibility(theme.isUserTheme() ? View.VISIBLE : View.GONE);
        delete.setVisibility(theme.isDeleteAble() ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new ColorEditEvent(theme.getUniqueID(), origin));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new DeleteUserThemeEvent(theme.getUniqueID()));
                // The delete request is posted first, and then the shared themes store is saved.
                App.getInstance().getThemes().save();
            }
        });
    }
}
