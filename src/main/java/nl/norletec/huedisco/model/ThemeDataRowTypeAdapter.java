package nl.norletec.huedisco.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a stored user theme. Gson reads the untyped colour list as doubles, while the palette
 * views and players use each colour as an int, so the colours are turned back into Integers.
 * ThemeModel hands itself in; reading a row needs nothing from it.
 */
public class ThemeDataRowTypeAdapter implements JsonDeserializer<ThemeDataRow> {

    private final Gson gson = new Gson();

    public ThemeDataRowTypeAdapter(ThemeModel themeModel) {
    }

    @Override
    public ThemeDataRow deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ThemeDataRow row = gson.fromJson(json, ThemeDataRow.class);
        List<Integer> colors = new ArrayList<>();
        for (Object color : row.colors) {
            colors.add(((Number) color).intValue());
        }
        row.colors = colors;
        return row;
    }
}
