/*
 * Edits the colour list, title and random-order switch of one user theme, or builds a new theme,
 * then saves through the app's ThemeModel. The colours live in a local list, and every change
 * rebuilds the row of swatches from it. The ColorEditorPresenter picker writes the chosen colour
 * at pickedIndex, which a tap on a swatch or the add button sets before opening the picker. Saving
 * copies the local list into the theme, so the stored theme changes only on save. Delete posts a
 * DeleteUserThemeEvent, saves the themes and closes the screen.
 */
package nl.norletec.huedisco;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.controllers.ColorEditorPresenter;
import nl.norletec.huedisco.events.disco.ThemeChangedEvent;
import nl.norletec.huedisco.events.mood.ThemeEvent;
import nl.norletec.huedisco.events.strobe.StrobeThemeChangedEvent;
import nl.norletec.huedisco.events.themes.DeleteUserThemeEvent;
import nl.norletec.huedisco.events.themes.ThemeCheckEvent;
import nl.norletec.huedisco.model.HelpModel;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.model.ThemeModel;
import nl.norletec.huedisco.model.ThemeType;
import nl.norletec.huedisco.views.ColorSwatch;

/**
 * The colour editor: makes a new user colour theme ("Action" "New") or edits or deletes one
 * ("Edit", with its "UNIQUEID"). "ORIGIN" names the theme picker that asked for a new theme
 * ("disco", "mood" or "strobe"); a new theme becomes that picker's theme. A tap on a colour
 * changes it, a long tap removes it (a theme keeps at least one colour).
 */
public class ColorEditorActivity extends AppCompatActivity {

    private EditText title;
    private LinearLayout colorContainer;
    private SwitchCompat randomOrder;
    /**
     * Working copy of the colours. A new theme starts with one colour, and a long tap removes one
     * only while two or more remain.
     */
    private final List<Integer> colors = new ArrayList<>();
    private ThemeDataRow editedTheme;
    private String origin;
    private ColorEditorPresenter picker;
    /**
     * Index that the next picked colour goes to; a value equal to colors.size() means append.
     */
    private int pickedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_editor);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title = (EditText) findViewById(R.id.editThemeTitle);
        colorContainer = (LinearLayout) findViewById(R.id.colorContainer);
        randomOrder = (SwitchCompat) findViewById(R.id.switchRandomOrder);
        origin = getIntent().getStringExtra("ORIGIN");

        // If editedTheme stays null (no Edit action, or the lookup returned null), the screen
        // makes a new theme. A missing UNIQUEID is read as 0.
        if ("Edit".equals(getIntent().getStringExtra("Action"))) {
            editedTheme = App.getInstance().getThemes().getThemeDataByUniqueId(getIntent().getIntExtra("UNIQUEID", 0));
        }
        if (editedTheme != null) {
            setTitle(R.string.color_editor_edit);
            title.setText(editedTheme.title);
            // Copied element by element, so edits here don't touch the stored theme until save.
            for (Object c : editedTheme.colors) {
                colors.add((Integer) c);
            }
            randomOrder.setChecked(editedTheme.isPickOrderRandomly());
        } else {
            setTitle(R.string.color_editor_new);
            colors.add(Color.RED);
            randomOrder.setChecked(true);
            // A new theme has nothing to delete, so the button is hidden; its handler reads
            // editedTheme, which is null here.
            findViewById(R.id.buttonDeleteTheme).setVisibility(View.GONE);
        }

        picker = new ColorEditorPresenter(this, new ColorEditorPresenter.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color) {
                // With 3 colours, a tap on the second sets pickedIndex to 1 and the picked colour
                // replaces it. The add button sets pickedIndex to 3, so the picked colour is
                // appended.
                if (pickedIndex < colors.size()) {
                    colors.set(pickedIndex, color);
                } else {
                    colors.add(color);
                }
                showColors();
            }
        });
        findViewById(R.id.buttonAddColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedIndex = colors.size();
                // The picker opens on the last colour as its starting value, which reads index
                // colors.size() - 1 and so needs at least one colour.
                picker.show(colors.get(colors.size() - 1));
            }
        });
        findViewById(R.id.buttonSaveTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.buttonDeleteTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteUserThemeEvent(editedTheme.getUniqueID()));
                App.getInstance().getThemes().save();
                finish();
            }
        });
        showColors();

        HelpModel help = App.getInstance().getHelpModel();
        if (help.isHelpColorEditorVisible()) {
            new AlertDialog.Builder(this).setMessage(R.string.color_editor_help)
                    .setPositiveButton(android.R.string.ok, null).show();
            // Cleared right after it is shown, so this help appears once.
            help.setHelpColorEditorVisible(false, true);
        }
    }

    private void showColors() {
        // Rebuilt from scratch, so each swatch's captured index matches its current position after
        // a removal.
        colorContainer.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.color_editor_swatch);
        for (int i = 0; i < colors.size(); i++) {
            final int index = i;
            ColorSwatch swatch = new ColorSwatch(this);
            swatch.setColor(colors.get(i));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickedIndex = index;
                    picker.show(colors.get(index));
                }
            });
            swatch.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With one colour left nothing is removed, but the long tap is still consumed.
                    if (colors.size() > 1) {
                        colors.remove(index);
                        showColors();
                    }
                    return true;
                }
            });
            colorContainer.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void save() {
        ThemeModel themes = App.getInstance().getThemes();
        // A blank or whitespace-only title falls back to the default title string.
        String name = title.getText().toString().trim();
        if (name.isEmpty()) {
            name = getString(R.string.color_editor_default_title);
        }
        if (editedTheme != null) {
            editedTheme.title = name;
            // A new list, so the theme does not share the editor's working list.
            editedTheme.colors = new ArrayList<>(colors);
            editedTheme.setPickOrderRandomly(randomOrder.isChecked());
            // The tabs showing this theme refresh.
            EventBus.getDefault().post(new ThemeCheckEvent());
        } else {
            ThemeDataRow theme = new ThemeDataRow(name, new ArrayList<>(colors), true, ThemeType.TYPE_COLOR_PALETTE);
            theme.setPickOrderRandomly(randomOrder.isChecked());
            themes.addNewUserTheme(theme);
            // Only a new theme is handed to the picker that asked for it; with any other origin,
            // or none, it is only added.
            if ("disco".equals(origin)) {
                EventBus.getDefault().post(new ThemeChangedEvent(theme.getUniqueID()));
            } else if ("mood".equals(origin)) {
                EventBus.getDefault().post(new ThemeEvent(theme.getUniqueID()));
            } else if ("strobe".equals(origin)) {
                EventBus.getDefault().post(new StrobeThemeChangedEvent(theme.getUniqueID()));
            }
        }
        // Both paths save all themes before the screen closes.
        themes.save();
        finish();
    }

}
