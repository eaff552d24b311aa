package nl.norletec.huedisco.utils;

import com.philips.lighting.model.PHLight;

import nl.norletec.huedisco.model.BulbDataRow;
import nl.norletec.huedisco.model.HueBulbModelTypes;

/**
 * Builds a bulb list row from a bridge light, naming its model readably.
 */
public class BulbRowFactory {

    private static final HueBulbModelTypes modelTypes = new HueBulbModelTypes();

    public static BulbDataRow createRow(PHLight light, boolean selected) {
        BulbDataRow row = new BulbDataRow();
        row.name = light.getName();
        row.index = light.getIdentifier();
        row.type = modelTypes.getReadableModelType(light.getModelNumber());
        row.selected = selected;
        return row;
    }
}
